package com.bralerix.plugin.manager;

import android.content.Context;

/**
 * Finds the theme images by name once and keeps their ids (0 when missing).
 */
public class ResourcesManager {

    private static Integer sApplyImgResId;

    private static Integer sMainLockerBlurImgResId;

    /**
     * The theme image shown on the main screen.
     */
    public static synchronized int getApplyImgResId(Context context) {
        if (sApplyImgResId == null) {
            sApplyImgResId = findDrawable(context, "img_apply");
        }
        return sApplyImgResId;
    }

    /**
     * The blurred locker image of the theme.
     */
    public static synchronized int getMainLockerBlurImgResId(Context context) {
        if (sMainLockerBlurImgResId == null) {
            sMainLockerBlurImgResId = findDrawable(context, "img_apply_blur");
        }
        return sMainLockerBlurImgResId;
    }

    private static int findDrawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

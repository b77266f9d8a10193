// Stand-in for the common utils library's PackageUtil (not served by any registry): installed-package
// check and the store's details page.
package com.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store app on pkg's details page, or the store's web page when no app handles the
     * market: scheme.
     */
    public static void gotoGooglePlay(Context context, String pkg, String referrer) {
        String query = "?id=" + pkg + "&referrer=" + Uri.encode(referrer);
        try {
            startView(context, "market://details" + query);
        } catch (ActivityNotFoundException e) {
            startView(context, "https://play.google.com/store/apps/details" + query);
        }
    }

    private static void startView(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.bralerix.plugin.utils;

import android.content.Context;
import android.content.Intent;

import com.common.util.PackageUtil;
import com.bralerix.plugin.BuildConfig;

/**
 * What depends on the build flavor: the flavor checks and the main program the theme belongs to.
 */
public class ThemeFlavorPackageUtils {

    private static final String FLAVOR_LOCKER = "locker";
    private static final String FLAVOR_LAUNCHER = "launcher";
    private static final String FLAVOR_WALLPAPER = "wallpaper";

    private static final String MAIN_PROGRAM_PACKAGE
            = "com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher";

    private static final String ACTION_APPLY_THEME = "intent.action.color.launcher.APPLY_THEME";
    private static final String ACTION_SET_WALLPAPER_RESULT = "intent.action.color.launcher.SET_WALLPAPER_RESULT";
    private static final String EXTRA_THEME_PACKAGE = "theme_package";
    private static final String EXTRA_RESULT = "result";

    public static boolean isHiLockerFlavor() {
        return FLAVOR_LOCKER.equals(BuildConfig.FLAVOR);
    }

    public static boolean isKikaLauncherFlavor() {
        return FLAVOR_LAUNCHER.equals(BuildConfig.FLAVOR);
    }

    public static boolean isKikaWallpaperFlavor() {
        return FLAVOR_WALLPAPER.equals(BuildConfig.FLAVOR);
    }

    public static String getMainProgramPackage() {
        return MAIN_PROGRAM_PACKAGE;
    }

    /**
     * True when the main program is not installed, so the user has to get it from the store.
     */
    public static boolean checkIfNeedToGoPlayStore(Context context) {
        return !PackageUtil.isPackageInstalled(context, MAIN_PROGRAM_PACKAGE);
    }

    public static String getPlayStoreReferrer() {
        return "utm_source=" + BuildConfig.APPLICATION_ID;
    }

    public static Intent getIntentToNotifyMainProgramToApplyTheme(Context context) {
        return getMainProgramIntent(context, ACTION_APPLY_THEME);
    }

    public static Intent getIntentToNotifyMainProgramSetWallpaperResult(Context context, boolean result) {
        return getMainProgramIntent(context, ACTION_SET_WALLPAPER_RESULT).putExtra(EXTRA_RESULT, result);
    }

    /**
     * A broadcast to the main program only, carrying this theme's package.
     */
    private static Intent getMainProgramIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(MAIN_PROGRAM_PACKAGE);
        intent.putExtra(EXTRA_THEME_PACKAGE, context.getPackageName());
        return intent;
    }

    /**
     * Brings the home screen to the front.
     */
    public static void sendGoToLauncherAfterThemeApplied(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.bralerix.plugin;

/**
 * Written by hand: there is no Gradle build to generate it. This build is the launcher flavor.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bralerix.plugin";
    public static final String FLAVOR = "launcher";
    public static final boolean SHOW_VIEW_PAGER_LOCKER = true;
    public static final boolean SHOW_VIEW_PAGER_LAUNCHER = true;
    public static final boolean SHOW_VIEW_PAGER_FONT = true;
    public static final boolean SHOW_VIEW_PAGER_KEYBOARD_THEME = true;
    public static final boolean SUPPORT_LIVE_WALLPAPER = true;
    public static final boolean THEME_APPLY_USE_NATIVE_ADMOD_AD = true;
}

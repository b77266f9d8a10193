// Stand-in for the theme library's Config (not served by any registry): the static settings the app
// sets and the library reads.
package com.monti.lib;

import com.monti.lib.ui.BaseDetailActivity;

public class Config {

    private static String sProductName;
    private static String sDefaultPkg;
    private static int sDefaultVersionCode;
    private static String sDefaultVersionName;
    private static int sAppIconRes;
    private static String sAdmobNativeIdLauncher;
    private static String sAdmobInsDefault;
    private static String sAdmobNativeIdDetailedView;
    private static int sAdInstallButtonColor;
    private static boolean sAdButtonWithAnimation;
    private static BaseDetailActivity.StatusChangedListener sDetailStatusChangeListener;

    public static void setProductName(String productName) {
        sProductName = productName;
    }

    public static String getProductName() {
        return sProductName;
    }

    public static void setAppDefaults(String pkg, int versionCode, String versionName) {
        sDefaultPkg = pkg;
        sDefaultVersionCode = versionCode;
        sDefaultVersionName = versionName;
    }

    public static void setAppIconRes(int res) {
        sAppIconRes = res;
    }

    public static void setAdmobNativeIdLauncher(String id) {
        sAdmobNativeIdLauncher = id;
    }

    public static void setAdmobInsDefault(String id) {
        sAdmobInsDefault = id;
    }

    public static void setAdmobNativeIdDetailedView(String id) {
        sAdmobNativeIdDetailedView = id;
    }

    public static void setAdInstallButtonColor(int color) {
        sAdInstallButtonColor = color;
    }

    public static int getAdInstallButtonColor() {
        return sAdInstallButtonColor;
    }

    public static void setAdButtonWithAnimation(boolean withAnimation) {
        sAdButtonWithAnimation = withAnimation;
    }

    public static void setDetailStatusChangeListener(BaseDetailActivity.StatusChangedListener listener) {
        sDetailStatusChangeListener = listener;
    }

    public static BaseDetailActivity.StatusChangedListener getDetailStatusChangeListener() {
        return sDetailStatusChangeListener;
    }
}

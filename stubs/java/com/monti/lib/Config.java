// Stand-in for the theme library's Config (not served by any registry): the static settings the app
// sets and the library reads. Settings that only the real library's ads and defaults use are taken
// and not kept.
package com.monti.lib;

import com.monti.lib.ui.BaseDetailActivity;

public class Config {

    private static String sProductName;
    private static int sAdInstallButtonColor;
    private static BaseDetailActivity.StatusChangedListener sDetailStatusChangeListener;

    public static void setProductName(String productName) {
        sProductName = productName;
    }

    public static String getProductName() {
        return sProductName;
    }

    public static void setAppDefaults(String pkg, int versionCode, String versionName) {
    }

    public static void setAppIconRes(int res) {
    }

    public static void setAdmobNativeIdLauncher(String id) {
    }

    public static void setAdmobInsDefault(String id) {
    }

    public static void setAdmobNativeIdDetailedView(String id) {
    }

    public static void setAdInstallButtonColor(int color) {
        sAdInstallButtonColor = color;
    }

    public static int getAdInstallButtonColor() {
        return sAdInstallButtonColor;
    }

    public static void setAdButtonWithAnimation(boolean withAnimation) {
    }

    public static void setDetailStatusChangeListener(BaseDetailActivity.StatusChangedListener listener) {
        sDetailStatusChangeListener = listener;
    }

    public static BaseDetailActivity.StatusChangedListener getDetailStatusChangeListener() {
        return sDetailStatusChangeListener;
    }
}

// Stand-in for the cross-promotion SDK's entry point (not served by any registry): keeps the
// application context and the notification icon; the other settings are taken and not kept.
package com.smartcross.app;

import android.content.Context;

public class SmartCross {

    private static Context sContext;
    private static final Config sConfig = new Config();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Config getConfigInstance() {
        return sConfig;
    }

    public static class Config {
        private int mAlertIcon;

        /** Small icon of the SDK's notifications. */
        public Config setAlertIcon(int alertIcon) {
            mAlertIcon = alertIcon;
            return this;
        }

        public int getAlertIcon() {
            return mAlertIcon;
        }

        public Config setMainActivityClass(Class<?> mainActivityClass) {
            return this;
        }

        public Config setSplashActivityClass(Class<?> splashActivityClass) {
            return this;
        }

        public Config setDebug(boolean debug) {
            return this;
        }
    }
}

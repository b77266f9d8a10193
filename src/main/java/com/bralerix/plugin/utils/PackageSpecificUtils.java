package com.bralerix.plugin.utils;

import android.content.Context;
import android.util.Log;

/**
 * Steps that only some packages of the theme run.
 */
public class PackageSpecificUtils {

    private static final String TAG = "PackageSpecificUtils";

    public static boolean isAstronaut() {
        return false;
    }

    /**
     * Logs uncaught exceptions, then hands them on to the handler that was set before.
     */
    public static void initCrashlytics(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void processDeferredAppLinkData(Context context) {
        // No deferred app link source is available in this build, so there is nothing to process.
    }
}

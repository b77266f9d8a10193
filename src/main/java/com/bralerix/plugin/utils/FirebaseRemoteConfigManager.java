package com.bralerix.plugin.utils;

/**
 * Remote configuration of the app. No remote config service is available in this build, so the
 * app runs with its built-in values.
 */
public class FirebaseRemoteConfigManager {

    private static FirebaseRemoteConfigManager sInstance;

    public static synchronized FirebaseRemoteConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfigManager();
        }
        return sInstance;
    }

    public void init() {
        // Nothing to fetch: the built-in values are the configuration.
    }
}

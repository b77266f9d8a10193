/*
 * Lazily creates one shared instance on the first getInstance call; synchronized, so concurrent
 * first calls cannot create two.
 */
package com.bralerix.plugin.manager;

import com.google.gson.Gson;

/**
 * Holds the app's one Gson.
 */
public class DataCenter {

    private static DataCenter sInstance;

    private final Gson mGson = new Gson();

    public static synchronized DataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new DataCenter();
        }
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }
}

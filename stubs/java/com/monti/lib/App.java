// Stand-in for the theme library's App (not served by any registry): keeps the application for the library.
package com.monti.lib;

import android.app.Application;

public class App {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}

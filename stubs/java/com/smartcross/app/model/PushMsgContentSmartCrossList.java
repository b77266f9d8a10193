// Stand-in for the cross-promotion SDK's push content (not served by any registry), Gson-mapped: the
// promoted apps.
package com.smartcross.app.model;

import java.util.List;

public class PushMsgContentSmartCrossList {

    public List<App> apps;

    public static class App {
        public String name;
        public String pkgName;
    }
}

// Stand-in for the common utils library's LOG (not served by any registry): only the logging switch.
package com.common.util;

public class LOG {

    private static boolean sLogSwitch = true;

    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            sLogSwitch = on;
            return this;
        }
    }
}

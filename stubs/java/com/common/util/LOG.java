// Stand-in for the common utils library's LOG (not served by any registry): only the logging switch;
// the stand-ins write no library log, so the switch is taken and not kept.
package com.common.util;

public class LOG {

    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            return this;
        }
    }
}

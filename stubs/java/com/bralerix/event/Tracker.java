// Stand-in for the event tracker library's Tracker (not served by any registry): only the Extra
// bundle of event parameters.
package com.bralerix.event;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    public static class Extra {
        private final Map<String, String> mValues = new LinkedHashMap<>();

        public void put(String key, String value) {
            mValues.put(key, value);
        }

        /** A bare flag: the key without a value. */
        public void put(String key) {
            mValues.put(key, null);
        }

        @Override
        public String toString() {
            return mValues.toString();
        }
    }
}

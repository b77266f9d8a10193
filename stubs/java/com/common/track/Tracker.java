// Stand-in for the common analytics library's Tracker (not served by any registry): writes each event
// with its extras to the log under the tag "Tracker" instead of sending it anywhere.
package com.common.track;

import android.content.Context;
import android.util.Log;

public class Tracker {

    private static final String TAG = "Tracker";

    public static void init(Context context, String key, String secret) {
        Log.i(TAG, "init");
    }

    public static void onEvent(Context context, String layout, String item) {
        onEvent(context, layout, item, null);
    }

    public static void onEvent(Context context, String layout, String item,
                               com.bralerix.event.Tracker.Extra extra) {
        Log.i(TAG, layout + " " + item + (extra == null ? "" : " " + extra));
    }
}

/*
 * Launches the rating activity on a broadcast only while a stored boolean flag is unset, setting
 * the flag first so later broadcasts skip it.
 */
package com.bralerix.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralerix.plugin.activity.RateMeActivity;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.utils.SharedPreferencesUtils;

public class RateMeReceiver extends BroadcastReceiver {

    public static final String PREF_IS_RATE_VIEW_SHOWN = "pref_rate_view_shown";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is written before the launch, so a failed start still counts as shown.
        if (!SharedPreferencesUtils.getBoolean(context, PREF_IS_RATE_VIEW_SHOWN, false)) {
            // start new activity
            SharedPreferencesUtils.setBoolean(context, PREF_IS_RATE_VIEW_SHOWN, true);
            Intent rateMeIntent = new Intent(App.getContext(), RateMeActivity.class);
            // NEW_TASK is required to start an activity from a receiver's non-activity context;
            // CLEAR_TASK empties that task first.
            rateMeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(rateMeIntent);
        }
    }
}

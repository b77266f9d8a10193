package com.bralerix.plugin.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bralerix.plugin.manager.LocalPushManager;
import com.bralerix.plugin.utils.SharedPreferencesUtils;

/**
 * Used before N instead of the job: checks for a local push, then sets an alarm that starts this
 * service again after the same delay the job would use.
 */
public class LocalPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalPushManager.getInstance(this).onUserPresent(this);

        boolean isFirst = SharedPreferencesUtils.getLong(this, LocalPushManager.SP_KEY_LAST_PUSH_TIME, 0) == 0;
        long delay = isFirst ? LocalPushManager.PUSH_TIME_FIRST_GAP : LocalPushManager.PUSH_TIME_GAP;
        PendingIntent pendingIntent = PendingIntent.getService(this, 0,
                new Intent(this, LocalPushService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);

        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

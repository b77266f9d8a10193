// Stand-in for the cross-promotion SDK's idle push manager (not served by any registry): queues push
// ids, and check() asks the app for each one and posts it as a notification.
package com.smartcross.app.pushmsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.smartcross.app.SmartCross;

import java.util.ArrayList;
import java.util.List;

public class IdlePushMsgManager {

    private static final String CHANNEL_ID = "idle_push";

    private static final List<Integer> sQueue = new ArrayList<>();
    private static OnGetItemListener sGetItemCallback;

    public interface OnGetItemListener {
        ItemData onGetItem(int id);
    }

    public static class ItemData {
        public String title;
        public String subTitle;
        public String icon;
        public String banner;
        public String activityToLaunch;
        public String activityIntentExtraKey;
        public String activityIntentExtraValue;

        public ItemData(String title, String subTitle, String icon, String banner) {
            this.title = title;
            this.subTitle = subTitle;
            this.icon = icon;
            this.banner = banner;
        }
    }

    public static synchronized void init() {
        sQueue.clear();
    }

    public static synchronized void setGetItemCallback(OnGetItemListener callback) {
        sGetItemCallback = callback;
    }

    /** The delay is not kept: the next check() handles every queued id. */
    public static synchronized void addItem(int id, int delay) {
        sQueue.add(id);
    }

    /** The SDK refreshes its remote push settings here; the stand-in has none, so nothing to do. */
    public static void update() {
    }

    /** Asks the callback for each queued id (removing it) and posts the items that have a title. */
    public static synchronized void check() {
        while (!sQueue.isEmpty()) {
            int id = sQueue.remove(0);
            ItemData item = sGetItemCallback == null ? null : sGetItemCallback.onGetItem(id);
            if (item != null && !TextUtils.isEmpty(item.title)) {
                postNotification(SmartCross.getContext(), id, item);
            }
        }
    }

    private static void postNotification(Context context, int id, ItemData item) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Recommendations",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), item.activityToLaunch);
        intent.putExtra(item.activityIntentExtraKey, item.activityIntentExtraValue);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, flags);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(SmartCross.getConfigInstance().getAlertIcon())
                .setContentTitle(item.title)
                .setContentText(item.subTitle)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .build());
    }
}

package com.bralerix.plugin.deduplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the commander declarations of peer apps and stores their time when the sender is a
 * valid peer of the group.
 */
public class CommanderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DeduplicationManager.GroupManager groupManager = DeduplicationManager.getInstance()
                .getGroupManager(intent.getStringExtra(DeduplicationManager.EXTRA_GROUP));
        String pkg = intent.getStringExtra(DeduplicationManager.EXTRA_PACKAGE);
        if (groupManager != null && pkg != null && groupManager.isValidPeer(pkg)) {
            groupManager.onPeerDeclared(intent.getLongExtra(DeduplicationManager.EXTRA_TIME, 0));
        }
    }
}

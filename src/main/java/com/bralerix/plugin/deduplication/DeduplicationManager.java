package com.bralerix.plugin.deduplication;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bralerix.plugin.deduplication.peer.BasePeerHelper;
import com.bralerix.plugin.deduplication.peer.LauncherPeerHelper;
import com.bralerix.plugin.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Several theme apps of one group may be installed; only the commander of the group pushes. The
 * app that declared itself last is the commander: each declaration is broadcast to the installed
 * peers, which store its time (see CommanderReceiver).
 */
public class DeduplicationManager {

    public static final String ACTION_DECLARE_COMMANDER = "intent.action.theme.DECLARE_COMMANDER";
    public static final String EXTRA_GROUP = "group";
    public static final String EXTRA_PACKAGE = "package";
    public static final String EXTRA_TIME = "time";

    public static final String GROUP_LAUNCHER_THEME = "launcher_theme";

    private static final String SP_KEY_OWN_TIME = "commander_own_time_";
    private static final String SP_KEY_PEER_TIME = "commander_peer_time_";

    private static DeduplicationManager sInstance;

    private final Map<String, GroupManager> mGroups = new HashMap<>();

    private Context mContext;

    private DeduplicationManager() {
    }

    public static synchronized DeduplicationManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeduplicationManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        addGroup(GROUP_LAUNCHER_THEME, new LauncherPeerHelper());
    }

    void addGroup(String group, BasePeerHelper peerHelper) {
        mGroups.put(group, new GroupManager(group, peerHelper));
    }

    public GroupManager getGroupManager(String group) {
        return mGroups.get(group);
    }

    public class GroupManager {

        private final String mGroup;

        private final BasePeerHelper mPeerHelper;

        GroupManager(String group, BasePeerHelper peerHelper) {
            mGroup = group;
            mPeerHelper = peerHelper;
        }

        /**
         * Makes this app the commander of the group and tells every installed valid peer.
         */
        public void declareCommander() {
            long time = System.currentTimeMillis();
            SharedPreferencesUtils.setLong(mContext, SP_KEY_OWN_TIME + mGroup, time);

            String self = mContext.getPackageName();
            for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
                if (!self.equals(info.packageName) && isValidPeer(info.packageName)) {
                    Intent intent = new Intent(ACTION_DECLARE_COMMANDER);
                    intent.setPackage(info.packageName);
                    intent.putExtra(EXTRA_GROUP, mGroup);
                    intent.putExtra(EXTRA_PACKAGE, self);
                    intent.putExtra(EXTRA_TIME, time);
                    mContext.sendBroadcast(intent);
                }
            }
        }

        /**
         * True when no valid peer has declared itself after this app.
         */
        public boolean isCommander() {
            long ownTime = SharedPreferencesUtils.getLong(mContext, SP_KEY_OWN_TIME + mGroup, 0);
            long peerTime = SharedPreferencesUtils.getLong(mContext, SP_KEY_PEER_TIME + mGroup, 0);
            return peerTime <= ownTime;
        }

        boolean isValidPeer(String pkg) {
            return mPeerHelper.isValidPeer(mContext, pkg);
        }

        /**
         * Keeps the latest declaration time of the group's peers.
         */
        void onPeerDeclared(long time) {
            if (time > SharedPreferencesUtils.getLong(mContext, SP_KEY_PEER_TIME + mGroup, 0)) {
                SharedPreferencesUtils.setLong(mContext, SP_KEY_PEER_TIME + mGroup, time);
            }
        }
    }
}

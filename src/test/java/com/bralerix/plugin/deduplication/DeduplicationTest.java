/*
 * Tests peer deduplication under Robolectric. Fake peer packages are installed with chosen
 * signatures, and a helper with fixed signature lists decides which peers are valid. validPeer
 * queries the helper directly. commander registers the helper with the DeduplicationManager
 * singleton, feeds the group peer declarations as broadcasts, then runs the push job after command
 * is lost.
 */
package com.bralerix.plugin.deduplication;

import static com.bralerix.plugin.deduplication.DeduplicationManager.*;
import static com.bralerix.plugin.manager.LocalPushManager.SP_KEY_LAST_PUSH_TIME;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.bralerix.plugin.AppRun;
import com.bralerix.plugin.deduplication.peer.LauncherPeerHelper;
import com.bralerix.plugin.service.LocalPushSchedulerScheduler;
import com.bralerix.plugin.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeduplicationTest {
    private static final String OK = "com.phone.wallpapers.live.background.smart.launcher.theme.a";
    /**
     * OLD and BADSIG extend OK, so they share its package prefix and differ only by signature;
     * BADPRE has another prefix but the same signature as OK.
     */
    private static final String OLD = OK + "b", BADSIG = OK + "c", BADPRE = "com.other.launcher.theme";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The double-brace initializer adds one current and one old entry; the assertions expect
     * signature "aa" to match the current list, "bb" the old one and "cc" neither.
     */
    private final LauncherPeerHelper helper = new LauncherPeerHelper() {{
        mValidSignatureList.add("9fe0f7244a7da1d3f5b3d21f9b1e1ea8");
        mValidOldSignatureList.add("d68442a8d2cade052324fc2aa5d7039c");
    }};

    private void install(String pkg, String sig) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = new Signature[] {new Signature(sig)};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Fakes a peer's announcement: the broadcast declareCommander sends, but aimed at this app,
     * naming pkg as sender and time as its declaration time; idling lets the receiver handle it
     * before the caller asserts.
     */
    private void declare(String pkg, long time) {
        app.sendBroadcast(new Intent(ACTION_DECLARE_COMMANDER).setPackage(app.getPackageName())
                .putExtra(EXTRA_GROUP, GROUP_LAUNCHER_THEME).putExtra(EXTRA_PACKAGE, pkg).putExtra(EXTRA_TIME, time));
        AppRun.idle(0);
    }

    // Job: a peer needs a valid prefix and a signature MD5 from the current or old list.
    @Test
    public void validPeer() {
        install(OK, "aa");
        install(OLD, "bb");
        install(BADSIG, "cc");
        install(BADPRE, "aa");
        assertTrue(helper.isValidPeer(app, OK));
        assertTrue(helper.isValidPeer(app, OLD));
        assertFalse(helper.isValidPeer(app, BADSIG));
        assertFalse(helper.isValidPeer(app, BADPRE));
        // OK + "x" has a valid prefix but is not installed, so there is no signature to match.
        assertFalse(helper.isValidPeer(app, OK + "x"));
    }

    // Job: declareCommander tells valid peers; only a valid peer's later declaration ends command and pushes.
    @Test
    public void commander() {
        install(OK, "aa");
        install(BADSIG, "cc");
        install(BADPRE, "aa");
        getInstance().addGroup(GROUP_LAUNCHER_THEME, helper);
        DeduplicationManager.GroupManager group = getInstance().getGroupManager(GROUP_LAUNCHER_THEME);
        group.declareCommander();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // One comparison over the concatenated fields: action, target OK (the only valid installed
        // peer), group, and this app as sender.
        assertEquals(ACTION_DECLARE_COMMANDER + OK + GROUP_LAUNCHER_THEME + app.getPackageName(), sent.getAction()
                + sent.getPackage() + sent.getStringExtra(EXTRA_GROUP) + sent.getStringExtra(EXTRA_PACKAGE));
        // Peer times are set relative to this: own - 1 from OK keeps command, own + 1 from invalid
        // peers is ignored, own + 1 from OK ends it.
        long own = sent.getLongExtra(EXTRA_TIME, 0);
        declare(OK, own - 1);
        declare(BADSIG, own + 1);
        declare(BADPRE, own + 1);
        assertTrue(group.isCommander());
        declare(OK, own + 1);
        assertFalse(group.isCommander());
        // A group that is no longer commander must not push, so the last push time stays at its
        // default 0.
        Robolectric.setupService(LocalPushSchedulerScheduler.class).onStartJob(null);
        assertEquals(0, SharedPreferencesUtils.getLong(app, SP_KEY_LAST_PUSH_TIME, 0));
    }
}

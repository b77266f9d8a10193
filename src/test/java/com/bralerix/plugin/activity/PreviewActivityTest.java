/*
 * Robolectric tests of PreviewActivity's dependence on its starter. The open helper launches it
 * with the skip-recommend flag and an optional starter package. A listed starter must get the
 * live-wallpaper picker for this app's wallpaper service, broadcast the result to the main
 * program, and finish. Depending on the run, it then opens the applied screen. Any other starter,
 * or none, must start nothing and broadcast nothing.
 */
package com.bralerix.plugin.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.app.WallpaperManager.*;
import static com.bralerix.plugin.utils.ThemeFlavorPackageUtils.getIntentToNotifyMainProgramSetWallpaperResult;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.bralerix.plugin.R;
import com.bralerix.plugin.service.KikaWallpaperService;
import com.bralerix.plugin.utils.ThemeApplyingDialogUtils;
import com.monti.lib.ui.fragment.LauncherNewListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    PreviewActivity open(String from, boolean skip) {
        Intent i = new Intent(app, PreviewActivity.class).putExtra("extra_skip_recommend_layout", skip);
        // STARTING_APP is added only for a non-null starter, so passing null tests the case where
        // the extra is absent.
        return Robolectric.buildActivity(PreviewActivity.class, from == null ? i : i.putExtra(PreviewActivity.STARTING_APP, from)).setup().get();
    }

    // Whitelisted starter: picker for our wallpaper, result broadcast, applied screen unless skipped.
    @Test
    public void whitelistedSetsWallpaper() {
        // Shows the loading dialog on a bare activity first, so the test can prove that
        // PreviewActivity dismisses it.
        ThemeApplyingDialogUtils.showThemeLoadingDialog(Robolectric.setupActivity(Activity.class));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The loop runs RESULT_OK first and then RESULT_CANCELED. The cancelled run is also the
        // one opened with the skip flag.
        for (int code : new int[] {RESULT_OK, RESULT_CANCELED}) {
            // A starter package that the test expects to be on the list.
            PreviewActivity a = open("com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher", code != RESULT_OK);
            assertFalse(d.isShowing());
            Intent pick = shadowOf(app).getNextStartedActivity();
            assertEquals(ACTION_CHANGE_LIVE_WALLPAPER, pick.getAction());
            assertEquals(new ComponentName(app, KikaWallpaperService.class), pick.getParcelableExtra(EXTRA_LIVE_WALLPAPER_COMPONENT));
            shadowOf(a).receiveResult(pick, code, null);
            // Removing the oldest broadcast leaves the list empty for the next run's check.
            Intent b = shadowOf(app).getBroadcastIntents().remove(0);
            // filterEquals ignores extras, so it matches the action and target package only. The
            // result flag is checked next.
            assertTrue(b.filterEquals(getIntentToNotifyMainProgramSetWallpaperResult(app, true)));
            // The default is set to the opposite of the expected value, so a missing result extra
            // fails the check.
            assertEquals(code == RESULT_OK, b.getBooleanExtra("result", code != RESULT_OK));
            assertTrue(a.isFinishing());
            Intent next = shadowOf(app).getNextStartedActivity();
            if (code != RESULT_OK) {
                assertNull(next);
                // The cancelled, skipped run is the last one, so returning here ends the test.
                return;
            }
            ActivityController<ThemeAppliedActivity> c = Robolectric.buildActivity(ThemeAppliedActivity.class, next).setup();
            ThemeAppliedActivity t = c.get();
            assertEquals(t.getString(R.string.theme_enabled, t.getString(R.string.app_name)),
                    ((TextView) t.findViewById(R.id.tv_tips_title)).getText().toString());
            assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof LauncherNewListFragment);
            // The applied screen finishes once it stops.
            c.pause().stop();
            assertTrue(t.isFinishing());
        }
    }

    // Starter not on the list: no picker, other results ignored; no starter: finishes at once.
    @Test
    public void otherOrNoStarterSetsNothing() {
        PreviewActivity a = open("com.other.app", false);
        // Calls onActivityResult directly with any request code. Without a picker launched, the
        // result must leave the screen open.
        a.onActivityResult(1, RESULT_OK, null);
        assertFalse(a.isFinishing());
        // With no starter extra at all, the activity finishes during setup.
        assertTrue(open(null, false).isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}

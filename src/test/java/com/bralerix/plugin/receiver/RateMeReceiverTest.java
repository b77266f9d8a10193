/*
 * Tests the rate prompt. A SHOW_RATE broadcast should start RateMeActivity in a new task only the
 * first time. rate sends the broadcast and returns the activity it started, or null. click builds
 * RateMeActivity from that intent, presses a child of its root layout by index, and expects the
 * activity to finish.
 */
package com.bralerix.plugin.receiver;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.bralerix.plugin.AppRun;
import com.bralerix.plugin.activity.RateMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RateMeReceiverTest {
    Application app = RuntimeEnvironment.getApplication();

    Intent rate() {
        app.sendBroadcast(new Intent("intent.action.color.launcher.SHOW_RATE"));
        AppRun.idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    RateMeActivity click(Intent i, int button) {
        RateMeActivity a = Robolectric.buildActivity(RateMeActivity.class, i).setup().get();
        ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        assertTrue(a.isFinishing());
        return a;
    }

    // SHOW_RATE opens RateMeActivity once; rate opens this app's store page, later just closes.
    @Test
    public void showRateOpensRateMeOnce() {
        Intent i = rate();
        assertEquals(RateMeActivity.class.getName(), i.getComponent().getClassName());
        // A start from a broadcast receiver has no activity task to join, so the new-task flag is
        // expected.
        assertTrue((i.getFlags() & FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(rate());
        // Button index 1 opens this app's market details page; the text after "&" is not checked.
        assertTrue(shadowOf(click(i, 1)).getNextStartedActivity().getDataString().startsWith("market://details?id=com.bralerix.plugin&"));
        // Button index 2 just closes the prompt and starts nothing.
        assertNull(shadowOf(click(i, 2)).getNextStartedActivity());
    }
}

package com.bralerix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the app the way Android would, following the activities it starts.
 */
public final class AppRun {

    public static void installMainProgram() {
        PackageInfo info = new PackageInfo();
        info.packageName = ThemeFlavorPackageUtils.getMainProgramPackage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper for a while, so posted work and server answers arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the intent's activity through create, start and resume. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** While the front activity finishes after starting another of this app's activities, starts that one. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        idle(100);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        for (int hops = 0; hops < 5 && activity.isFinishing() && next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName()); hops++) {
            shadowOf(activity).getNextStartedActivity();
            activity = start(next);
            idle(100);
            next = shadowOf(activity).peekNextStartedActivity();
        }
        return activity;
    }
}

/*
 * Runs as a JUnit test but acts as a manual launcher. It starts the local theme server, lets
 * Robolectric build the application from the manifest, and launches the app's launcher activity.
 * It then follows any redirects through AppRun and waits for loading. Finally it prints the
 * visible texts and tab labels of the front screen, lists every activity that was started, and
 * renders the decor view to a PNG.
 */
package com.bralerix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import themeserver.ThemeServer;

/**
 * The start (not a test of a job): mvn -q test -Dtest=AppStart [-Dmain.installed=true]. Starts the local
 * theme server, lets Robolectric create App from the manifest, starts the launcher activity, prints the
 * screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the theme server, or reuses one that is already running, and prints its return
        // value. This happens before any activity loads remote content.
        System.out.println("theme server: " + ThemeServer.ensureStarted());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Boolean.getBoolean reads the JVM system property main.installed. The property is true
        // only when given as -Dmain.installed=true, so by default the main program counts as
        // absent.
        if (Boolean.getBoolean("main.installed")) {
            AppRun.installMainProgram();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // follow keeps starting the next activity of this package while the front one finishes,
        // for up to five hops. The result is the screen the user would actually land on.
        Activity activity = AppRun.follow(AppRun.start(launch));
        // Gives posted work and server responses 1.5 seconds to arrive before the screen is
        // printed.
        AppRun.idle(1500);
        System.out.println("in front: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        // Drains the application's queue of started activities, so every start made during the run
        // is listed, including the ones follow already consumed.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode the view tree renders real pixels. The PNG path is relative to
        // the working directory, which is the project root under mvn.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    /**
     * Walks the view tree depth first and prints only views that are visible and have a non-empty
     * on-screen rectangle.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A TabLayout is handled as one unit. Its labels live in custom tab views, so it prints
        // each label and marks the selected one instead of descending into the children.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_recommend_type);
                System.out.println("tab " + i + ": " + label.getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs LocalPushManager against the local test ThemeServer under Robolectric. fetch clears the
 * "push_data" preference, starts the recommend and title requests and idles until the merged list
 * is cached there. push runs the push job once and turns the first posted notification into its
 * tap intent. job checks the single pending push job. The cache must be filled before push can
 * notify, and the last push time preference decides whether a run may push again.
 */
package com.bralerix.plugin.manager;

import static com.bralerix.plugin.AppRun.*;
import static com.bralerix.plugin.manager.LocalPushManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.push.PushData;
import com.bralerix.plugin.service.LocalPushSchedulerScheduler;
import com.bralerix.plugin.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.monti.lib.ui.LauncherDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class LocalPushManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalPushManager manager = LocalPushManager.getInstance(app);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * The merged push list as cached JSON; empty means nothing is cached yet.
     */
    private String cached() {
        return SharedPreferencesUtils.getString(app, "push_data", "");
    }

    private void fetch() {
        ThemeServer.ensureStarted();
        // Cleared first so the wait below ends only on data from these two requests.
        SharedPreferencesUtils.setString(app, "push_data", "");
        manager.fetchData();
        manager.fetchTitle();
        // Gives up after 300 rounds of idle(10); if the cache is still empty, the caller's
        // assertions fail instead.
        for (int i = 0; i < 300 && cached().isEmpty(); i++) {
            idle(10);
        }
    }

    private Intent push() {
        // Cancelled first so only notifications from this run are read.
        notifications.cancelAll();
        Robolectric.setupService(LocalPushSchedulerScheduler.class).onStartJob(null);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        if (posted.isEmpty()) {
            // Null when the job posted nothing, e.g. inside the gap since the last push.
            return null;
        }
        Notification n = posted.get(0);
        // The notification title is copied onto the saved tap intent so show can report title and
        // target together.
        return shadowOf(n.contentIntent).getSavedIntent().putExtra("title", n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private String show(Intent tap) {
        // Gives "title|key", where the key extra joins item key and package with "#!#", e.g.
        // "Freshen up your home screen|l-blue-ocean#!#com.sample.themes.launcher.blueocean".
        return tap.getStringExtra("title") + "|" + tap.getStringExtra(INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH);
    }

    private JobInfo job() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly one pending job: rescheduling must replace the push job, not add a second one.
        assertEquals(1, jobs.size());
        assertEquals(LocalPushSchedulerScheduler.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(JOB_ID_LOCAL_PUSH, jobs.get(0).getId());
        return jobs.get(0);
    }

    // Job: fetchData + fetchTitle in either order cache the merged list, titles in the device language or English.
    @Test
    public void fetchMergesInEitherOrder() {
        RuntimeEnvironment.setQualifiers("fr");
        // One fetch before the loop, so the server is running and has answered both requests once.
        fetch();
        for (int order = 0; order < 2; order++) {
            SharedPreferencesUtils.setString(app, "push_data", "");
            // order 0 fetches data first, order 1 fetches titles first.
            if (order == 0) manager.fetchData(); else manager.fetchTitle();
            idle(1000);
            // Either answer alone caches nothing; the list appears only once both are in.
            assertEquals("", cached());
            if (order == 0) manager.fetchTitle(); else manager.fetchData();
            idle(1000);
            StringBuilder s = new StringBuilder();
            for (PushData p : new Gson().fromJson(cached(), PushData[].class)) {
                s.append(p.getPkgItemKey()).append(' ').append(p.getPkgName()).append(' ').append(p.getTitle()).append(' ').append(p.getSubTitle()).append('\n');
            }
            // With the French qualifier, neon-city and autumn get French title and subtitle, while
            // blue-ocean comes out in English.
            assertEquals("l-neon-city com.sample.themes.launcher.neoncity Nouveau thème pour vous Touchez pour le voir\n"
                    + "l-blue-ocean com.sample.themes.launcher.blueocean Freshen up your home screen A theme picked for you\n"
                    + "l-autumn com.sample.themes.launcher.autumn Nouveau thème pour vous Touchez pour le voir\n", s.toString());
        }
    }

    // Job: the push job as commander notifies the next theme not installed, at most every 12 h; the tap opens its detail.
    @Test
    public void pushJobNotifiesNextThemeAndTapOpensDetail() throws Exception {
        fetch();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sample.themes.launcher.neoncity";
        // neon-city is installed and so skipped, which makes blue-ocean the next theme to push.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent tap = push();
        assertEquals("Freshen up your home screen|l-blue-ocean#!#com.sample.themes.launcher.blueocean", show(tap));
        // The tap goes through MainActivity rather than straight to the detail screen.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        installMainProgram();
        Activity main = follow(start(tap));
        // MainActivity forwards to LauncherDetailActivity with the item key, the part before
        // "#!#".
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(LauncherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("l-blue-ocean", detail.getStringExtra("key"));
        // A second run right after a push posts nothing, because less than PUSH_TIME_GAP has
        // passed.
        assertNull(push());
        // Moving the last push time back by the gap plus one second lets the next run push; it
        // moves on to autumn, the next theme after blue-ocean that is not installed.
        SharedPreferencesUtils.setLong(app, SP_KEY_LAST_PUSH_TIME, System.currentTimeMillis() - PUSH_TIME_GAP - 1000);
        assertEquals("New theme for you|l-autumn#!#com.sample.themes.launcher.autumn", show(push()));
    }

    // An empty title list from the server still builds and caches the push list, untitled.
    @Test
    public void emptyTitleListStillCachesPushList() throws Exception {
        Path data = Files.createTempFile("theme-data", ".json");
        // One recommend list holding a single item, and an empty title list under type "1".
        Files.write(data, "{\"recommend\":{\"ozfA2ZSe20\":[{\"key\":\"l-a\",\"pkgName\":\"p.a\"}]},\"title\":{\"1\":[]}}".getBytes());
        // With the URL property cleared, RequestManager falls back to its default base URL.
        System.clearProperty("theme.server.url");
        System.setProperty("theme.server.data", data.toString());
        try {
            fetch();
            PushData[] list = new Gson().fromJson(cached(), PushData[].class);
            assertTrue(list.length > 0);
            // Every cached item must have an empty title but keep its package name.
            for (PushData p : list) {
                assertEquals("", p.getTitle());
                assertFalse(p.getPkgName().isEmpty());
            }
        } finally {
            // Both properties are cleared even when an assertion fails, so later tests see the
            // defaults.
            System.clearProperty("theme.server.url");
            System.clearProperty("theme.server.data");
        }
    }

    // Job: startCheckIsDefaultService schedules the push job after 60 s, and 12 h once the job has pushed.
    @Test
    public void schedulesPushJob() {
        manager.startCheckIsDefaultService(app);
        // The first schedule waits PUSH_TIME_FIRST_GAP; after one run of the job, the single
        // pending job carries PUSH_TIME_GAP instead.
        assertEquals(PUSH_TIME_FIRST_GAP, job().getMinLatencyMillis());
        Robolectric.setupService(LocalPushSchedulerScheduler.class).onStartJob(null);
        assertEquals(PUSH_TIME_GAP, job().getMinLatencyMillis());
    }
}

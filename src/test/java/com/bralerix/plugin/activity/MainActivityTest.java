/*
 * Robolectric tests of MainActivity's entry paths: the normal screen, applying a theme, the
 * install guide, push and SmartCross intents, the back press, and the go-home event. Helpers build
 * MainActivity through the whole lifecycle, drain the queue of started activities, and check
 * tracking events by their exact messages on the "Tracker" log tag. Static state survives between
 * tests in the same JVM. For that reason each test resets MainActivity's download click counter,
 * and the apply test hides the statically held loading dialog.
 */
package com.bralerix.plugin.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.plugin.AppRun;
import com.bralerix.plugin.R;
import com.bralerix.plugin.utils.ThemeApplyingDialogUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;
import com.monti.lib.Config;
import com.monti.lib.kika.model.Launcher;
import com.monti.lib.ui.LauncherDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * KEY is the intent extra that carries a push target in the form "key#!#name". The
     * pushRoundTrip test shows the part before "#!#" ending up as the detail screen's "key" extra,
     * and the part after it as theme_name in the tracked push click.
     */
    private static final String KEY = "THEME_PKG_ITEM_KEY_TO_LAUNCH", MAIN = ThemeFlavorPackageUtils.getMainProgramPackage();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() throws Exception {
        // The counter is a static field of MainActivity, so its value would carry over from an
        // earlier test without this reset.
        setDownloadClicks(1);
    }

    private static void setDownloadClicks(int count) throws Exception {
        // The counter is private, so reflection sets it. Passing null works because the field is
        // static.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("sCountOfClickDownload");
        f.setAccessible(true);
        f.setInt(null, count);
    }

    private ActivityController<MainActivity> main(Intent i) {
        // setClass changes the given intent and returns it. setup() runs the full launch lifecycle
        // up to resume, and the short idle lets posted work run before any assertions.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, i.setClass(app, MainActivity.class)).setup();
        AppRun.idle(100);
        return c;
    }

    /**
     * Installs the main program so MainActivity does not redirect to the install guide. The
     * skip_splash extra keeps it from sending the user through the splash screen.
     */
    private MainActivity shown() {
        AppRun.installMainProgram();
        return main(new Intent().putExtra("skip_splash", true)).get();
    }

    private Intent next() {
        // Takes and removes the oldest activity start queued on the application. It returns null
        // when no start is left, which lets tests assert that nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean tracked(String s) {
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(l -> l.msg.equals(s));
    }

    /**
     * Returns the first view of the requested class in a depth-first pre-order walk, starting with
     * v itself.
     */
    private static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    private static boolean dot(TabLayout tabs, int i) {
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.recommend_hint_dot).getVisibility() == View.VISIBLE;
    }

    private static void assertStore(Intent i) {
        // Requires a store page for the main program with at least one more query parameter after
        // the id. The message shows the real URI when the check fails.
        assertTrue(i.getDataString(), i.getDataString().startsWith("market://details?id=" + MAIN + "&"));
    }

    // main screen: image, tabs in order, tab/page in step, red dots kept across restart, launcher list click
    @Test
    public void mainScreen() {
        ThemeServer.ensureStarted();
        MainActivity a = shown();
        ImageView img = a.findViewById(R.id.main_img);
        // Polls for up to 50 × 100 ms = 5 seconds while the image loads from the theme server.
        for (int i = 0; i < 50 && img.getDrawable() == null; i++) AppRun.idle(100);
        assertNotNull(img.getDrawable());
        TabLayout tabs = a.findViewById(R.id.recommend_tabs);
        ViewPager pager = a.findViewById(R.id.recommend_view_pager);
        int[] labels = {R.string.main_page_recommend_tab_launcher, R.string.main_page_recommend_tab_locker,
                R.string.main_page_recommend_tab_font, R.string.main_page_recommend_tab_keyboard};
        for (int i = 0; i < 4; i++) {
            TextView t = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_recommend_type);
            assertEquals(a.getString(labels[i]), t.getText().toString());
            // On a fresh screen only the first tab has no red dot.
            assertEquals(i > 0, dot(tabs, i));
        }
        // Selecting tab 2 moves the pager, and moving the pager to page 1 selects tab 1. Between
        // them, tabs 0, 1 and 2 have now been viewed.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        MainActivity b = main(new Intent().putExtra("skip_splash", true)).get();
        TabLayout tabs2 = b.findViewById(R.id.recommend_tabs);
        // A second instance shows a dot only on tab 3, the tab that was never viewed. This proves
        // the viewed state outlives the activity.
        for (int i = 0; i < 4; i++) assertEquals(i == 3, dot(tabs2, i));
        ListView list = find(b.findViewById(R.id.recommend_view_pager), ListView.class);
        // The launcher list fills from the server asynchronously, so the test waits up to 5
        // seconds for its 3 items.
        for (int i = 0; i < 50 && list.getCount() < 3; i++) AppRun.idle(100);
        assertEquals(3, list.getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(tracked("LAUNCHER_THEME ITEM_CLICK"));
        Intent d = next();
        assertEquals(LauncherDetailActivity.class.getName(), d.getComponent().getClassName());
        // The first launcher item from the server has the key "l-neon-city".
        assertEquals("l-neon-city", d.getStringExtra("key"));
    }

    // apply: broadcast to the main program and loading dialog; store page once it is gone
    @Test
    public void apply() {
        MainActivity a = shown();
        a.findViewById(R.id.btn_apply).performClick();
        // Finds the apply broadcast by its action alone. get() fails the test if no such broadcast
        // was sent.
        Intent b = shadowOf(app).getBroadcastIntents().stream().filter(i -> ThemeFlavorPackageUtils
                .getIntentToNotifyMainProgramToApplyTheme(app).getAction().equals(i.getAction())).findFirst().get();
        assertEquals(MAIN, b.getPackage());
        assertEquals(app.getPackageName(), b.getStringExtra("theme_package"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog stays reachable through ThemeApplyingDialogUtils' static reference. It is
        // hidden here so that later tests start without it.
        ThemeApplyingDialogUtils.hideThemeLoadingDialog(); // kept statically: don't leave it to later tests
        // While the main program is installed, applying starts no activity.
        assertNull(next());
        // With the main program removed, the same button opens the store page instead.
        shadowOf(app.getPackageManager()).removePackage(MAIN);
        a.findViewById(R.id.btn_apply).performClick();
        assertStore(next());
    }

    // main program missing: install guide with the key, store page, back to main once installed
    @Test
    public void guideToInstall() {
        // The main program is not installed here, so MainActivity finishes and hands the key on to
        // the install guide.
        MainActivity m = main(new Intent().putExtra(KEY, "k#!#n")).get();
        assertTrue(m.isFinishing());
        Intent g = next();
        assertEquals(GuideToInstallActivity.class.getName(), g.getComponent().getClassName());
        assertEquals("k#!#n", g.getStringExtra(KEY));
        ActivityController<GuideToInstallActivity> c = Robolectric.buildActivity(GuideToInstallActivity.class, g).setup();
        find(c.get().getWindow().getDecorView(), Button.class).performClick();
        assertStore(next());
        // Installing between pause and resume makes the guide notice the program on resume. It
        // then returns to MainActivity with the same key and finishes itself.
        c.pause();
        AppRun.installMainProgram();
        c.resume();
        Intent n = next();
        assertEquals(MainActivity.class.getName(), n.getComponent().getClassName());
        assertEquals("k#!#n", n.getStringExtra(KEY));
        assertTrue(c.get().isFinishing());
    }

    // push: splash round trip, then the detail of the key with the push flag on its download click;
    // an ad check due on resume (after download clicks) must not start a second splash without the key
    @Test
    public void pushRoundTrip() throws Exception {
        // Sets the counter to a value at which, per the test comment, an ad check falls due on
        // resume.
        setDownloadClicks(2);
        ThemeServer.ensureStarted();
        AppRun.installMainProgram();
        MainActivity m = main(new Intent().putExtra(KEY, "l-neon-city#!#Neon City")).get();
        assertTrue(m.isFinishing());
        // Peeks rather than takes, because follow needs the same queued start to continue the
        // round trip.
        Intent s = shadowOf(m).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), s.getComponent().getClassName());
        assertEquals("l-neon-city#!#Neon City", s.getStringExtra(KEY));
        // Follows the splash screen until a non-finishing activity is in front. That activity must
        // be a MainActivity opened with skip_splash.
        Activity m2 = AppRun.follow(m);
        assertTrue(m2 instanceof MainActivity && !m2.isFinishing());
        assertTrue(m2.getIntent().getBooleanExtra("skip_splash", false));
        Intent d = next();
        assertEquals(LauncherDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("l-neon-city", d.getStringExtra("key"));
        // Exactly one start follows the detail screen, the detail itself. A second splash without
        // the key would show up here.
        assertNull(next());
        assertTrue(tracked("push_notification click {theme_name=Neon City}"));
        Activity detail = Robolectric.buildActivity(LauncherDetailActivity.class, d).setup().get();
        find(detail.getWindow().getDecorView(), Button.class).performClick();
        // The expected event text is compared exactly, including its CARD_TARGET and push entries.
        assertTrue(tracked("LAUNCHER_THEME DOWNLOAD_CLICK {CARD_TARGET=null, push=null}"));
    }

    // push tap on the running screen: the new intent's key opens its detail
    @Test
    public void pushToRunningScreen() {
        AppRun.installMainProgram();
        ActivityController<MainActivity> c = main(new Intent().putExtra("skip_splash", true));
        // Android delivers a new intent to a paused activity. Pausing first and resuming
        // afterwards mirrors a push tapped while the screen is running.
        c.pause().newIntent(new Intent(app, MainActivity.class).putExtra(KEY, "l-autumn#!#Autumn")).resume();
        Intent d = next();
        assertEquals(LauncherDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("l-autumn", d.getStringExtra("key"));
    }

    // detail status listener: product name "push" while a detail is resumed, download click counted
    @Test
    public void detailStatus() {
        shown();
        Launcher l = new Launcher();
        l.key = "l-autumn";
        l.pkgName = "p.autumn";
        ActivityController<LauncherDetailActivity> c = Robolectric.buildActivity(LauncherDetailActivity.class,
                LauncherDetailActivity.newIntent(app, l, "card", null)).setup();
        // The product name is "push" only while a detail screen is resumed. Once that screen
        // pauses, the name goes back to "theme launcher".
        assertEquals("push", Config.getProductName());
        find(c.get().getWindow().getDecorView(), Button.class).performClick();
        assertTrue(tracked("LAUNCHER_THEME DOWNLOAD_CLICK {CARD_TARGET=card}"));
        c.pause();
        assertEquals("theme launcher", Config.getProductName());
    }

    // SmartCross intent: its list shown, no splash or ad check
    @Test
    public void smartCross() {
        AppRun.installMainProgram();
        // The data extra is JSON with an apps array. The dialog lists each app by its name.
        MainActivity m = main(new Intent().putExtra("openType", "SmartCross")
                .putExtra("data", "{\"apps\":[{\"name\":\"Cross A\",\"pkgName\":\"p.a\"}]}")).get();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Cross A", d.getListView().getAdapter().getItem(0));
        assertFalse(m.isFinishing());
        // No activity start means no splash and no ad screen on this path.
        assertNull(next());
    }

    // back press: no back ad, so the press finishes the screen
    @Test
    public void backPress() {
        MainActivity m = shown();
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertTrue(tracked("MAIN_PAGE BACK_CLICK"));
    }

    // EventShouldShowLauncher from ThemeAppliedActivity's stop: home at once when stopped, else on stop
    @Test
    public void showLauncher() {
        AppRun.installMainProgram();
        // Case one: MainActivity is already stopped when ThemeAppliedActivity stops, so going home
        // must happen at once.
        ActivityController<MainActivity> c = main(new Intent().putExtra("skip_splash", true)).pause().stop();
        Robolectric.buildActivity(ThemeAppliedActivity.class).setup().pause().stop();
        assertHome(c);
        c = main(new Intent().putExtra("skip_splash", true));
        // Case two: MainActivity is still resumed, so it stays open until its own stop triggers
        // going home.
        Robolectric.buildActivity(ThemeAppliedActivity.class).setup().pause().stop();
        assertFalse(c.get().isFinishing());
        assertHome(c.pause().stop());
    }

    private void assertHome(ActivityController<MainActivity> c) {
        Intent h = next();
        assertEquals(Intent.ACTION_MAIN, h.getAction());
        assertTrue(h.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(c.get().isFinishing());
        // Destroys the controller so that the next MainActivity in the same test starts clean.
        c.destroy();
    }
}

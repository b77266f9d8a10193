/*
 * Sets up shared services once per process. onCreate stores the instance returned by getContext
 * and starts the single background HandlerThread. It then initializes analytics, cross-promotion,
 * ads, remote config, the library config and deduplication. Last, it registers a rate-me receiver
 * until that prompt has been shown. Analytics keys come from manifest meta-data through
 * getMetaData. commitInWorkThread queues jobs on the shared worker looper, and the memory
 * callbacks pass trim and low-memory signals on to Glide.
 */
package com.bralerix.plugin.manager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.common.track.Tracker;
import com.common.util.LOG;
import com.common.util.PackageUtil;
import com.monti.lib.Config;
import com.bralerix.plugin.R;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.activity.SplashActivity;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.deduplication.DeduplicationManager;
import com.bralerix.plugin.receiver.RateMeReceiver;
import com.bralerix.plugin.utils.FirebaseRemoteConfigManager;
import com.bralerix.plugin.utils.PackageSpecificUtils;
import com.bralerix.plugin.utils.SharedPreferencesUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;
import com.smartcross.app.SmartCross;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate; getContext returns null before that point.
     */
    private static App mInstance;

    /**
     * Both are created together, lazily and under the class lock, in getWorkerHandler and are
     * never stopped here, so every job shares one serial looper.
     */
    private static Handler mWorkerHandler;
    private static HandlerThread mHandlerThread;

    public static final String KEY_INSTALL_PAGE_SHOW_COUNT = "install_page_count";
    public static final String KEY_INSTALL_PAGE_CLICK_INSTALL_COUNT = "install_page_click_install_count";

    private static final Application.ActivityLifecycleCallbacks ACTIVITY_LIFECYCLE_CALLBACKS
            = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Registered in onCreate only while pref_rate_view_shown is still false.
     */
    BroadcastReceiver mRateMeReceiver = new RateMeReceiver();

    /**
     * Reads one meta-data value from this package's manifest as a string. A NameNotFoundException
     * yields null. The metaData bundle and the named entry are dereferenced without checks, so a
     * missing meta-data block or key ends in a NullPointerException rather than null.
     */
    private static String getMetaData(Context context, String name) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle.get(name).toString();
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return value;
    }

    /**
     * The context is used directly by getMetaData, so it must be non-null here; the same holds for
     * the two getters below.
     */
    public static String getAGENT_APPKEY(@Nullable Context context) {
        return getMetaData(context, "AGENT_APPKEY");
    }

    public static String getAGENT_SECRET(@Nullable Context context) {
        return getMetaData(context, "AGENT_SECRET");
    }

    public static String getAGENT_CHANNEL(@Nullable Context context) {
        return getMetaData(context, "AGENT_CHANNEL");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run in attachBaseContext, before onCreate loads classes that may
        // live in secondary dex files.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so App.getContext, which is used later in this method for tracking, already
        // returns this instance.
        mInstance = this;
        // 日志初始化
        final LOG.Builder logBuilder = new LOG.Builder();
        logBuilder.setLogSwitch(false);

        // worker thread
        getWorkerHandler();
        // Crash reporting is initialized only when isAstronaut returns true.
        if (PackageSpecificUtils.isAstronaut()) {
            PackageSpecificUtils.initCrashlytics(getApplicationContext());
        }

        // analytics init
        Tracker.init(this, getAGENT_APPKEY(this), getAGENT_SECRET(this));

        // SmartCross init
        initSmartCross();

        // ad start
        AdManager.getInstance().init();

        FirebaseRemoteConfigManager.getInstance().init();
        registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE_CALLBACKS);
        initMontiLib();

        // Called only for its side effect; the returned resource id is discarded.
        ResourcesManager.getMainLockerBlurImgResId(this);

        com.bralerix.event.Tracker.Extra extra = new com.bralerix.event.Tracker.Extra();
        // Records whether the main program's package is installed, as the string "true" or
        // "false".
        extra.put("launcher_install", String.valueOf(PackageUtil.isPackageInstalled(this, ThemeFlavorPackageUtils.getMainProgramPackage())));
        Tracker.onEvent(App.getContext(), "MAIN_PAGE", "create", extra);

        DeduplicationManager.getInstance().init(this);

        // Once the rate view has been shown and the preference is true, later launches skip
        // registering the receiver.
        if (!SharedPreferencesUtils.getBoolean(this, "pref_rate_view_shown", false)) {
            registerReceiver(mRateMeReceiver, new IntentFilter("intent.action.color.launcher.SHOW_RATE"));
        }
    }

    /**
     * Configures cross-promotion with the app icon and the main and splash activity classes, with
     * debug off.
     */
    private void initSmartCross() {
        SmartCross.init(getApplicationContext());
        SmartCross.getConfigInstance()
                .setAlertIcon(R.drawable.ic_icon)
                .setMainActivityClass(MainActivity.class)
                .setSplashActivityClass(SplashActivity.class)
                .setDebug(false);
    }

    private void initMontiLib() {
        Config.setProductName("theme launcher");
        Config.setAppDefaults("com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.phone.xs", 5, "1.0");
        Config.setAppIconRes(R.drawable.ic_icon);

        // Each ad unit id is looked up by the enum ordinal, so the AdUnit order must match the
        // order of mAdmobAdUnitId.
        Config.setAdmobNativeIdLauncher(AdManager.getAdUnitId(AdManager.mAdmobAdUnitId.get(AdConstants.AdUnit.Ins_splash.ordinal())));
        Config.setAdmobInsDefault(AdManager.getAdUnitId(AdManager.mAdmobAdUnitId.get(AdConstants.AdUnit.Ins_splash_default.ordinal())));
        Config.setAdmobNativeIdDetailedView(AdManager.getAdUnitId(AdManager.mAdmobAdUnitId.get(AdConstants.AdUnit.Native_Detail.ordinal())));

        // ARGB colour: alpha 0xff (fully opaque) with RGB 00c8d8.
        Config.setAdInstallButtonColor(0xff00c8d8);
        Config.setAdButtonWithAnimation(true);
        // Library init runs last, after every Config setter above has been applied.
        com.monti.lib.App.init(this);
    }


    public static Context getContext() {
        return mInstance;
    }

    /**
     * Synchronized so that concurrent first calls create exactly one thread; after that the same
     * handler is returned. For example, the first call from onCreate starts the "Worker" thread,
     * and later calls from commitInWorkThread reuse it.
     */
    public synchronized static Handler getWorkerHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("Worker");
            mHandlerThread.start();
            mWorkerHandler = new Handler(mHandlerThread.getLooper());
        }
        return mWorkerHandler;
    }

    /**
     * Null jobs are ignored. Other jobs run one at a time, in posting order, on the shared worker
     * thread, or on a new Thread only if no handler is available.
     */
    public static void commitInWorkThread(Runnable job) {
        if (job != null) {
            Handler worker = App.getWorkerHandler();
            if (worker != null) {
                worker.post(job);
            } else {
                new Thread(job).start();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so Glide can shrink its memory caches to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory () {
        super.onLowMemory();
        // On low memory, Glide's memory cache is cleared entirely.
        Glide.get(this).clearMemory();
    }
}

/*
 * Builds a rotating list of theme push items and, when the user becomes present, hands the next
 * suitable one to IdlePushMsgManager. Two independent requests fill sRecommendList and sTitleList,
 * and whichever succeeds second merges them into the shared IDLE_PUSH_LIST, which is also cached
 * as JSON in shared preferences. Push timing is kept in preferences: the last push time limits
 * pushes to one per 12 hours, and the last pushed index lets each push resume the round-robin
 * search. All reads and writes of IDLE_PUSH_LIST happen inside synchronized blocks on the list
 * itself. On API 24 and above a delayed, persisted job is scheduled; below that a service is
 * started instead.
 */
package com.bralerix.plugin.manager;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.monti.lib.kika.model.Recommend;
import com.monti.lib.kika.model.RecommendList;
import com.monti.lib.kika.model.ResultData;
import com.monti.lib.kika.model.Title;
import com.monti.lib.kika.model.TitleList;
import com.monti.lib.kika.request.RequestManager;
import com.monti.lib.utils.RecommendManager;
import com.monti.util.PackageUtils;
import com.bralerix.event.Tracker;
import com.bralerix.plugin.activity.MainActivity;
import com.bralerix.plugin.deduplication.DeduplicationManager;
import com.bralerix.plugin.push.PushData;
import com.bralerix.plugin.service.LocalPushSchedulerScheduler;
import com.bralerix.plugin.service.LocalPushService;
import com.bralerix.plugin.utils.SharedPreferencesUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;
import com.smartcross.app.pushmsg.IdlePushMsgManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Response;

public class LocalPushManager {
    public static final String INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH = "THEME_PKG_ITEM_KEY_TO_LAUNCH";
    /**
     * The launch extra value is pkgItemKey, this splitter, then pkgName, e.g. "k1" and "a.b.c"
     * give "k1#!#a.b.c", so the receiver must split on the same token.
     */
    public static final String INTENT_KEY_SPLITTER = "#!#";

    private static LocalPushManager sInstance = null;
    /**
     * The list object is final and only cleared or refilled, never replaced, so every synchronized
     * block on it locks the same monitor.
     */
    private static final List<PushData> IDLE_PUSH_LIST = new ArrayList<>(0); // ThreadSafe
    /**
     * Each fetch result waits here until the other one arrives; the merge then sets both back to
     * null.
     */
    private static List<Recommend> sRecommendList;
    private static List<Title> sTitleList;

    private static final String SP_KEY_PUSH_DATA = "push_data";
    public static final String SP_KEY_LAST_PUSH_TIME = "last_push_time";
    /**
     * Stores the index of the last pushed item; -1 (also the default) makes the next search start
     * at entry 0.
     */
    private static final String SP_KEY_LAST_PUSH_IDX = "last_push_idx";
    private static final String EMPTY_STRING = "";

    public static final int JOB_ID_LOCAL_PUSH = 1;

    /**
     * The first gap is used when no push time has been stored yet, the 12-hour gap otherwise.
     */
    public static final long PUSH_TIME_FIRST_GAP = TimeUnit.SECONDS.toMillis(60); // 60s
    public static final long PUSH_TIME_GAP = TimeUnit.HOURS.toMillis(12); // 12H

    private static final String KEY_LAUNCHER = "ozfA2ZSe20";
    private static final String KEY_LOCKER = "VXhbP-GrNM";
    private static final String TITLE_LAUNCHER = "1";
    private static final String TITLE_LOCKER = "2";
    private static final String TITLE_FONT = "3";
    private static final String TITLE_WALLPAPER = "4";

    private static final String DEFAULT_LANGUAGE_LOCALE = "en";

    private LocalPushManager(@NonNull Context context) {
        // Because of the singleton, this clear runs only on the first getInstance call.
        IDLE_PUSH_LIST.clear();
    }

    public static synchronized LocalPushManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new LocalPushManager(context);
        }
        return sInstance;
    }

    /**
     * Returns local midnight of the day containing the given time, using the default Calendar time
     * zone.
     */
    private long getStartOfDayTime(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        return c.getTimeInMillis();
    }

    public void onUserPresent(@NonNull final Context context) {
        // The push runs only when the "launcher_theme" group manager reports this instance as
        // commander; otherwise the call does nothing.
        if (DeduplicationManager.getInstance().getGroupManager("launcher_theme").isCommander()) {
            final long currentTime = System.currentTimeMillis();
            // A stored value of 0 or less means no push has ever been recorded, so the first
            // unlock always qualifies.
            long lastTime = SharedPreferencesUtils.getLong(context, SP_KEY_LAST_PUSH_TIME, 0);
            // IDLE PUSH : interval > 12H
            if (lastTime <= 0 ||
                    (currentTime - lastTime > PUSH_TIME_GAP)) {
                // The id keeps only the low 32 bits of the millisecond time. It tags this push so
                // the callback can tell its own item from any other id.
                final int pushId = (int) currentTime;
                // The time is saved before the item is built, so another unlock within 12 hours
                // returns early even if this push shows nothing.
                SharedPreferencesUtils.setLong(context, SP_KEY_LAST_PUSH_TIME, currentTime);
                IdlePushMsgManager.init();
                IdlePushMsgManager.setGetItemCallback(new IdlePushMsgManager.OnGetItemListener() {
                    @Override
                    public IdlePushMsgManager.ItemData onGetItem(int id) {
                        final PushData pushData;
                        // Any id other than this push's yields all-null data instead of advancing
                        // the rotation.
                        if (id != pushId) { // validate push id
                            pushData = invalidPushData();
                        } else {
                            pushData = getNextPushTheme();
                        }

                        // Track when show push notifications.
                        {
                            // All-null data has no title, so no show event is tracked for it.
                            if (!TextUtils.isEmpty(pushData.getTitle())) {
                                Tracker.Extra extra = new Tracker.Extra();
                                final String pkgName = pushData.getPkgName();
                                if (!TextUtils.isEmpty(pkgName)) {
                                    extra.put("theme_name", pkgName);
                                }
                                com.common.track.Tracker.onEvent(App.getContext(), "push_notification", "show", extra);
                            }
                        }

                        IdlePushMsgManager.ItemData itemData = new IdlePushMsgManager.ItemData(pushData.getTitle(), pushData.getSubTitle(),
                                pushData.getIcon(), pushData.getBanner());
                        itemData.activityToLaunch = MainActivity.class.getName();
                        itemData.activityIntentExtraKey = INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH;
                        // Plain string concatenation, so all-null data gives "null#!#null".
                        itemData.activityIntentExtraValue = pushData.getPkgItemKey() + INTENT_KEY_SPLITTER + pushData.getPkgName();
                        return itemData;
                    }
                });

                // The callback is registered before the item is added and update/check run, so it
                // is in place when the manager asks for this item's data.
                IdlePushMsgManager.addItem(pushId, 0);
                IdlePushMsgManager.update();
                IdlePushMsgManager.check();
            }
        }
    }

    @NonNull
    private static PushData getNextPushTheme() {
        PushData pushData = null;
        Context context = App.getContext();
        if (context == null) {
            pushData = invalidPushData();
        } else {
            final String pkgName = context.getPackageName();
            // The default -1 makes the first search start at 0.
            final int lastPushIndex = SharedPreferencesUtils.getInt(context, SP_KEY_LAST_PUSH_IDX, -1);
            // iterate from next index
            int idx = lastPushIndex + 1;
            synchronized (IDLE_PUSH_LIST) {
                // reload data if needed
                if (IDLE_PUSH_LIST.size() == 0) {
                    List<PushData> cachedList = loadCachedData();
                    if (cachedList != null && cachedList.size() > 0) {
                        IDLE_PUSH_LIST.clear();
                        IDLE_PUSH_LIST.addAll(cachedList);
                    }
                }
                // avoid search index-out-of-bounds
                final int count = IDLE_PUSH_LIST.size();
                // A stale index from a longer earlier list, or the -1 reset, restarts the search
                // at 0.
                if (idx < 0 || idx >= count) {
                    idx = 0; // start from 1st
                }
                // search from idx to last, then wrap to the entries before idx
                for (int n = 0; n < count; n++) {
                    final int i = (idx + n) % count;
                    final PushData pd = IDLE_PUSH_LIST.get(i);
                    if (pd != null) {
                        final String pkg = pd.getPkgName();
                        if (!TextUtils.isEmpty(pkg)
                                && !TextUtils.equals(pkg, pkgName) && !PackageUtils.isPackageInstalled(context, pkg)) {
                            pushData = pd;
                            idx = i; // for persist
                            break;
                        }
                    }
                }
            }
            // break if no recommend push data found.
            if (pushData == null) {
                // With nothing eligible, -1 is stored so the next search starts over at 0.
                idx = -1; // reset before break out.
                pushData = invalidPushData();
            }
            // persist next pkg index
            SharedPreferencesUtils.setInt(context, SP_KEY_LAST_PUSH_IDX, idx);
        }
        return pushData;
    }

    @NonNull
    private static PushData invalidPushData() {
        // Title, subtitle, key, banner, icon and package are all null, in the constructor order
        // used by mergePushData.
        return new PushData(null, null, null, null,
                null, null);
    }

    private void saveCacheData() {
        // Serializing under the lock keeps the list from being cleared or refilled during Gson's
        // traversal.
        synchronized (IDLE_PUSH_LIST) {
            final String jsonString = new Gson().toJson(IDLE_PUSH_LIST);
            SharedPreferencesUtils.setString(App.getContext(), SP_KEY_PUSH_DATA, jsonString);
        }
    }

    @Nullable
    private static List<PushData> loadCachedData() {
        List<PushData> cachedData = null;
        final String jsonString = SharedPreferencesUtils.getString(App.getContext(), SP_KEY_PUSH_DATA, EMPTY_STRING);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                cachedData = new Gson().fromJson(jsonString, new TypeToken<List<PushData>>(){}.getType());
            } catch (Exception e) {
                // Ignore exception
            }
        }
        return cachedData;
    }

    public void fetchData() {
        // The request key depends on the build flavor: the locker key for the locker flavor,
        // otherwise the launcher key.
        String extra = ThemeFlavorPackageUtils.isHiLockerFlavor() ? KEY_LOCKER : KEY_LAUNCHER;
        // The last argument is ten minutes in milliseconds, 600000.
        RecommendManager.getInstance().retrieveRecommend(extra, new RequestManager.Callback<ResultData<RecommendList>>(){
            @Override
            public void success(Response<ResultData<RecommendList>> response, ResultData<RecommendList> resultData) {
                if (resultData != null &&  resultData.data != null) {
                    sRecommendList = resultData.data.recommendList;
                    // Merges only if titles already arrived; otherwise the title callback performs
                    // the merge once it succeeds.
                    if (sTitleList != null) {
                        mergeToPushList(sRecommendList, sTitleList);
                    }
                }
            }

            @Override
            public void clientError(Response<ResultData<RecommendList>> response, RequestManager.Error error, String errorBody) {
                super.clientError(response, error, errorBody);
            }

            @Override
            public void serverError(Response<ResultData<RecommendList>> response, String errorBody) {
                super.serverError(response, errorBody);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
            }

            private void showEmpty(String error) {}
        }, TimeUnit.MINUTES.toMillis(10));
    }

    public void fetchTitle() {
        // Title type "2" for the locker flavor, "1" otherwise.
        String titleType = ThemeFlavorPackageUtils.isHiLockerFlavor() ? TITLE_LOCKER : TITLE_LAUNCHER;
        RequestManager.getInstance().kikaApi().fetchItemTitle(titleType).
                enqueue(new RequestManager.Callback<ResultData<TitleList>>() {
                    @Override
                    public void success(@Nullable Response<ResultData<TitleList>> response, @Nullable final ResultData<TitleList> data) {
                        if (data != null && data.data != null) {
                            sTitleList = data.data.titleList;
                            // Mirrors fetchData: whichever callback finishes second triggers the
                            // merge.
                            if (sRecommendList != null) {
                                mergeToPushList(sRecommendList, sTitleList);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }

                });
    }

    /**
     * Pairs each recommendation with a title, cycling through titles by index: with 5 recommends
     * and 2 titles, titles go 0,1,0,1,0. With an empty title list the entries get no title.
     * The list is rebuilt from scratch, both pending lists are cleared so the next merge waits for
     * a fresh pair, and the result is cached.
     */
    private void mergeToPushList(@NonNull List<Recommend> recommends, @NonNull List<Title> titles) {
        final Context context = App.getContext();
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        final Locale locale = configuration.locale;
        // The language code of the current configuration locale, such as "fr", is the key looked
        // up in each title's JSON.
        final String language = locale.getLanguage();
        synchronized (IDLE_PUSH_LIST) {
            IDLE_PUSH_LIST.clear();
            for (int i = 0; i < recommends.size(); i++) {
                Recommend recommend = recommends.get(i);
                Title title = titles.isEmpty() ? null : titles.get(i % titles.size()); // sequence loop
                // The recommend part supplies key, banner, icon and package, and the title part
                // supplies title and subtitle. A null title skips the merge and keeps the
                // recommend part alone.
                final PushData pushData = mergePushData(genPartialData(recommend), genPartialData(title, language));
                IDLE_PUSH_LIST.add(pushData);
            }
        }
        sRecommendList = null;
        sTitleList = null;
        saveCacheData();
    }

    @Nullable
    private PushData genPartialData(@Nullable Recommend recommend) {
        return recommend == null ? null :
                new PushData(EMPTY_STRING, EMPTY_STRING, recommend.key,
                        recommend.pushBanner, recommend.pushIcon, recommend.pkgName);
    }

    @Nullable
    private String getJSStringByKey(@Nullable JSONObject jsonObject, @Nullable String key) {
        String result = null;
        if (jsonObject != null && !TextUtils.isEmpty(key)) {
            try {
                if (jsonObject.has(key)) {
                    result = jsonObject.getString(key);
                }
            } catch (Exception e) {
                // Ignore exception
            }
        }
        return result;
    }

    @Nullable
    private PushData genPartialData(@Nullable Title title, @NonNull String language) {
        if (title == null) {
            return null;
        }

        String titlePart = EMPTY_STRING;
        try {
            JSONObject jsoTitle = new JSONObject(title.title);
            titlePart = getJSStringByKey(jsoTitle, language);
            if (TextUtils.isEmpty(titlePart)) {
                titlePart = getJSStringByKey(jsoTitle, DEFAULT_LANGUAGE_LOCALE);
            }
        } catch (Exception e) {
            // Ignore exception
        }

        String subTitlePart = EMPTY_STRING;
        try {
            JSONObject jsoSubTitle = new JSONObject(title.subTitle);
            subTitlePart = getJSStringByKey(jsoSubTitle, language);
            if (TextUtils.isEmpty(subTitlePart)) {
                subTitlePart = getJSStringByKey(jsoSubTitle, DEFAULT_LANGUAGE_LOCALE);
            }
        } catch (Exception e) {
            // Ignore exception
        }

        // Only title and subtitle are set; the empty strings elsewhere let mergePushData take
        // those fields from the recommend part.
        return new PushData(titlePart, subTitlePart,
                EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
    }

    @Nullable
    private PushData mergePushData(@Nullable PushData partial1, @Nullable PushData partial2) {
        if (partial1 == null) {
            return partial2;
        }
        if (partial2 == null) {
            return partial1;
        }

        final String title = TextUtils.isEmpty(partial1.getTitle()) ? partial2.getTitle() : partial1.getTitle();
        final String subTitle = TextUtils.isEmpty(partial1.getSubTitle()) ? partial2.getSubTitle() : partial1.getSubTitle();
        final String pkgItemKey = TextUtils.isEmpty(partial1.getPkgItemKey()) ? partial2.getPkgItemKey() : partial1.getPkgItemKey();
        final String banner = TextUtils.isEmpty(partial1.getBanner()) ? partial2.getBanner() : partial1.getBanner();
        final String icon = TextUtils.isEmpty(partial1.getIcon()) ? partial2.getIcon() : partial1.getIcon();
        final String pkgName = TextUtils.isEmpty(partial1.getPkgName()) ? partial2.getPkgName() : partial1.getPkgName();
        return new PushData(title, subTitle,
                pkgItemKey, banner, icon, pkgName);
    }

    public void startCheckIsDefaultService(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                // A stored push time of 0 means no push has happened yet, so the short 60-second
                // delay is used.
                boolean isFirst = SharedPreferencesUtils.getLong(context, LocalPushManager.SP_KEY_LAST_PUSH_TIME, 0) == 0;
                long delay = isFirst ? LocalPushManager.PUSH_TIME_FIRST_GAP : LocalPushManager.PUSH_TIME_GAP;
                JobInfo.Builder builder = new JobInfo.Builder(JOB_ID_LOCAL_PUSH, new ComponentName(context, LocalPushSchedulerScheduler.class));
                builder.setMinimumLatency(delay);
                // Minimum latency and deadline are equal, so the job is due exactly at the delay:
                // 60000 ms first, 43200000 ms afterwards.
                builder.setOverrideDeadline(delay);
                builder.setPersisted(true);
                builder.setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_LINEAR);
                JobInfo jobInfo = builder.build();
                // Scheduling with a fixed job id replaces any pending job with that id, so
                // repeated calls keep a single job.
                jobScheduler.schedule(jobInfo);
            }
        } else {
            // Below API 24 no job is scheduled; the service is started directly instead.
            context.startService(new Intent(context, LocalPushService.class));
        }
    }
}

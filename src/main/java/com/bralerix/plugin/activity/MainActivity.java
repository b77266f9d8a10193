/*
 * Runs the main screen of a theme package: a preview image and apply button, a tabbed pager of
 * recommendation lists, a bottom banner with interstitial and native ads, and handoff to detail,
 * splash, install-guide and Play Store screens. onNewIntent stores each launch intent with
 * setIntent, and its THEME_PKG_ITEM_KEY_TO_LAUNCH extra later drives a one-shot jump to a detail
 * screen in launchThemeDetailIfNeeded. The mShowAlert flag is shared by lifecycle callbacks, click
 * handlers and ad callbacks; while it is true, the next ad check and the detail jump are skipped.
 * Ad checks run from onPostCreate, and again from onResume after a close-system-dialogs broadcast
 * or every second download click. Either path may finish this activity in favour of another
 * screen.
 */
package com.bralerix.plugin.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.track.Tracker;
import com.common.util.NetworkTools;
import com.common.util.PackageUtil;
import com.common.util.SharedPreferenceUtil;
import com.google.android.gms.ads.AdView;
import com.monti.lib.Config;
import com.monti.lib.kika.model.Launcher;
import com.monti.lib.kika.model.Locker;
import com.monti.lib.kika.model.Recommend;
import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.LauncherDetailActivity;
import com.monti.lib.ui.LockerDetailActivity;
import com.monti.lib.ui.adapter.KeyBoardThemeAdapter;
import com.monti.lib.ui.adapter.LauncherListAdapter;
import com.monti.lib.ui.adapter.LockerListAdapter;
import com.monti.lib.ui.fragment.FontListFragment;
import com.monti.lib.ui.fragment.KeyboardThemeFragment;
import com.monti.lib.ui.fragment.LauncherListFragment;
import com.monti.lib.ui.fragment.LockerListFragment;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.R;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.ad.AdListener;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.bralerix.plugin.back.BackAd;
import com.bralerix.plugin.deduplication.DeduplicationManager;
import com.bralerix.plugin.eventbus.EventShouldShowLauncher;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.manager.LocalPushManager;
import com.bralerix.plugin.manager.ResourcesManager;
import com.bralerix.plugin.utils.AnimationUtils;
import com.bralerix.plugin.utils.PackageSpecificUtils;
import com.bralerix.plugin.utils.ThemeApplyingDialogUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;
import com.bralerix.plugin.view.RippleImageButton;
import com.smartcross.app.ad.AdUtils;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 无论哪个app的 首页 请修改这个Activity 的首页
 */
@BaseActivity.PageName(value = "page_main")
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * TRACKER
     */
    public static final String TRACKER_LAYOUT = "MAIN_PAGE";

    /**
     * Request code passed to showMainAd. onActivityResult answers it by opening the pending theme
     * detail, because that jump is held back while the ad is up.
     */
    public static final int LAUNCHER_MAIN_AD = 105;

    /**
     * Request code for the native ad shown on apply. Its result calls
     * checkAndSendBroadcastForApply, so applying waits until the ad screen returns.
     */
    public static final int LAUNCH_APPLY_AD = 104;

    // from splash
    private static final int LAUNCH_SPLASH = 101;

    public static final int LAUNCH_THEME_TRY = 102;

    public static final String MORE_THEME_URL = "https://play.google.com/store/apps/developer?id=Kika+Theme+Lab";

    /**
     * Request code whose RESULT_CANCELED result finishes this screen in onActivityResult.
     */
    public static final int REQUEST_CODE_LAUNCH_GUIDE_INSTALL_HILOCKER = 103;

    /**
     * These four keys are stored as tab view tags and used as SharedPreferences keys. A stored
     * true means that tab was viewed, so its red dot stays hidden.
     */
    private static final String PREF_KEY_LOCKER = "prefLocker";

    private static final String PREF_KEY_KEYBOARD = "prefKeyboard";

    private static final String PREF_KEY_FONT = "prefFont";

    private static final String PREF_KEY_LAUNCHER = "prefLauncher";

    private static final int SHOW_AD_INTERVAL = 2;

    /**
     * Shared by every instance in the process and starting at SHOW_AD_INTERVAL - 1 = 1. The first
     * download click makes it 2, and 2 % 2 == 0 lets the next onResume run the ad check. The third
     * click gives 3, which does not, and the fourth gives 4, which does.
     */
    private static int sCountOfClickDownload = SHOW_AD_INTERVAL - 1;

    /**
     * Pager positions of the four recommendation categories, assigned by the static block below.
     * getOrderTabs and getOrderFragments use them as SparseArray keys, which keeps tab i and page
     * i on the same category.
     */
    private static int VIEW_PAGER_IDX_FONT = 0;

    private static int VIEW_PAGER_IDX_KEYBOARD_THEME = 0;

    private static int VIEW_PAGER_IDX_LOCKER = 0;

    private static int VIEW_PAGER_IDX_LAUNCHER = 0;

    static {
        // Gives consecutive positions to the enabled categories, in an order that depends on the
        // flavor. In the isHiLockerFlavor branch with only the locker, font and keyboard flags on,
        // locker gets 0, font 1 and keyboard 2. In the launcher or wallpaper branch with all four
        // flags on, the order is launcher 0, locker 1, font 2, keyboard 3. For any other flavor
        // every index stays 0.
        if (ThemeFlavorPackageUtils.isHiLockerFlavor()) {
            int idxOffset = 0;
            if (BuildConfig.SHOW_VIEW_PAGER_LOCKER) {
                VIEW_PAGER_IDX_LOCKER = idxOffset;// 0
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_LAUNCHER) {
                VIEW_PAGER_IDX_LAUNCHER = idxOffset;
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_FONT) {
                VIEW_PAGER_IDX_FONT = idxOffset;
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_KEYBOARD_THEME) {
                VIEW_PAGER_IDX_KEYBOARD_THEME = idxOffset;
                idxOffset++;
            }
        } else if (ThemeFlavorPackageUtils.isKikaLauncherFlavor() || ThemeFlavorPackageUtils.isKikaWallpaperFlavor()) {
            int idxOffset = 0;
            if (BuildConfig.SHOW_VIEW_PAGER_LAUNCHER) {
                VIEW_PAGER_IDX_LAUNCHER = idxOffset;// 0
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_LOCKER) {
                VIEW_PAGER_IDX_LOCKER = idxOffset;// 1
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_FONT) {
                VIEW_PAGER_IDX_FONT = idxOffset;// 2
                idxOffset++;
            }
            if (BuildConfig.SHOW_VIEW_PAGER_KEYBOARD_THEME) {
                VIEW_PAGER_IDX_KEYBOARD_THEME = idxOffset;// 3
                idxOffset++;
            }
        }
    }

    private TabLayout mRecommendTabs;

    private ViewPager mRecommendViewPager;

    private BackAd mBackAd;

    private RippleImageButton mApplyBtn;

    private TextView mApplyBtnText;

    private ImageView mLockerImg;

    private AdView mAdView;

    private FrameLayout mAdContainer;

    private View mContentView;

    /**
     * Spinner over the ad area. onPostResume shows it until the first banner load succeeds or
     * fails, and onPause hides it.
     */
    private View mAdLoadingView;

    /**
     * 是否已经广告显示结束
     */
    private boolean mAdLoadFinish;

    /**
     * Holds the product name that Config had when a detail screen resumed, so it can be put back
     * when that screen pauses.
     */
    private String mSavedProductName;

    /**
     * While true, onResume and checkIfNeedToShowOrLoadAd skip the ad check, and onPostResume skips
     * the detail jump and the MAIN_PAGE SHOW event. It is set by list item taps, apply taps, a
     * back press that BackAd consumes, SmartCross intents and a shown main ad. It is cleared by
     * download clicks, item-key intents and the check itself.
     */
    private boolean mShowAlert = false;

    @Nullable
    private WeakReference<Dialog> mDialog = null;

    private boolean mForceShowMainAd = false;

    private boolean mPomotionIconClicked;

    /**
     * Set by mNavigationKeyEventReceiver. It forces the ad check on the next onResume regardless
     * of the download counter, and onResume clears it there.
     */
    private boolean mWasHomePressed = false;

    /**
     * A tap on a list item opens that item, so mShowAlert is set to keep the return from it from
     * running the ad check. Unlike the other three listeners, the keyboard listener sends no
     * tracking event.
     */
    private final LockerListAdapter.OnItemClickListener mLockerListItemClickListener = new LockerListAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Recommend recommend, int position) {
            mShowAlert = true;
            Tracker.onEvent(MainActivity.this, "LOCKER", "ITEM_CLICK");
        }
    };

    private final KeyBoardThemeAdapter.OnItemClickListener mKeyboardThemeListItemClickListener = new KeyBoardThemeAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Recommend recommend, int position) {
            mShowAlert = true;
        }
    };

    private final KeyBoardThemeAdapter.OnItemClickListener mFontListItemClickListener = new KeyBoardThemeAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Recommend recommend, int position) {
            mShowAlert = true;
            Tracker.onEvent(MainActivity.this, "FONT", "ITEM_CLICK");
        }
    };

    private final LauncherListAdapter.OnItemClickListener mLauncherListItemClickListener = new LauncherListAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Recommend recommend, int position) {
            mShowAlert = true;
            Tracker.onEvent(MainActivity.this, "LAUNCHER_THEME", "ITEM_CLICK");
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * That exception is swallowed here, so an unmatched onPause cannot crash.
     */
    private void unregisterReceiver() {
        if (mNavigationKeyEventReceiver != null) {
            try {
                unregisterReceiver(mNavigationKeyEventReceiver);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Registered in onResume and removed in onPause, so broadcasts are only seen while this screen
     * is in the foreground.
     */
    private void registerReceiver() {
        if (mNavigationKeyEventReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mNavigationKeyEventReceiver, intentFilter);
        }
    }

    /**
     * Set once a push item key has opened a detail screen. From then on, every download click
     * event carries the extra "push".
     */
    private boolean mIsFromPush = false;

    /**
     * Created and started by setFingerAnimation. onDestroy cancels it, so the repeating animation
     * stops driving the finger view and the ripple.
     */
    @Nullable
    ValueAnimator mFingerAnimator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The done flag is written with a synchronous commit on a worker thread before
        // processDeferredAppLinkData runs. So the processing is attempted at most once per
        // preference store, even if it fails.
        if (PackageSpecificUtils.isAstronaut()) {
            App.commitInWorkThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences pref = SharedPreferenceUtil.getDefault(App.getContext().getApplicationContext());
                    if (!pref.getBoolean("IS_DAL_PROCESSED", false)) {
                        pref.edit().putBoolean("IS_DAL_PROCESSED", true).commit();
                        PackageSpecificUtils.processDeferredAppLinkData(App.getContext().getApplicationContext());
                    }
                }
            });
        }

        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(this).inflate(R.layout.main_hilocker_independent_package, null);
        setContentView(mContentView);
        mLockerImg = findViewById(R.id.main_img);
        mLockerImg.setOnClickListener(this);
        mApplyBtn = findViewById(R.id.btn_apply);
        mApplyBtnText = findViewById(R.id.btn_apply_text);
        mAdContainer = findViewById(R.id.ad_container);
        mRecommendTabs = findViewById(R.id.recommend_tabs);
        mRecommendViewPager = findViewById(R.id.recommend_view_pager);
        mAdLoadingView = findViewById(R.id.ad_loading);
        // Kept hidden until onPostResume decides whether a banner load is still pending.
        mAdLoadingView.setVisibility(View.GONE);
        setFingerAnimation(findViewById(R.id.finger));
        setMainImg();
        setBtnBottom();
        setRecommends();
        setRecommendThemesLayout();
        // Must come after mContentView is set, because the SmartCross branch of onNewIntent shows
        // content over that view. Calling it here handles the launch intent the same way as later
        // intents.
        onNewIntent(getIntent());
        mBackAd = new BackAd(this);
        mBackAd.attach();
        // Detail screens report resume, pause and download clicks to
        // mDetailActivityStatusListener.
        Config.setDetailStatusChangeListener(mDetailActivityStatusListener);

        sendNotificationClickedEventIfNeeded();

        // Paired with the unregister call in onDestroy. It lets onEvent receive
        // EventShouldShowLauncher on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Logs a push click when the launch intent carries an item key of the form "key#!#name". For
     * example, "k1#!#Blue" logs theme_name "Blue". A key without the separator logs the whole key
     * as the name, and an empty name part adds no theme_name.
     */
    private void sendNotificationClickedEventIfNeeded() {
        Intent intent = getIntent();
        if (intent != null) {
            final String itemKey = intent.getStringExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");
            if (!TextUtils.isEmpty(itemKey)) {
                com.bralerix.event.Tracker.Extra extra = new com.bralerix.event.Tracker.Extra();
                String itemName = getBackPartOfString(itemKey);
                if (!TextUtils.isEmpty(itemName)) {
                    extra.put("theme_name", itemName);
                }
                Tracker.onEvent(App.getContext(), "push_notification", "click", extra);
            }
        }
    }

    /*
    这里把view传进去，动画每次重复时给一个回调，可以做Finger的点击效果。
     */
    private void setFingerAnimation(@Nullable final View finger) {
        // A null finger view means no animation, and mFingerAnimator then stays null.
        if (finger != null) {
            final Context context = finger.getContext();
            final int maxHeight = context.getResources().getDimensionPixelSize(R.dimen.finger_animation_translate_height);
            final int singleDuration = 1000;
            mFingerAnimator = AnimationUtils.getFingerTranslationAnimation(finger, maxHeight, singleDuration);
            mFingerAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    // The ripple starts at the finger's offset from the button's top-left corner.
                    // For example, a finger left of 300 and a button left of 100 give x = 200, and
                    // the y value is worked out the same way from the tops.
                    if (mApplyBtn != null) {
                        mApplyBtn.startRipple(finger.getLeft() - mApplyBtn.getLeft(),
                                finger.getTop() - mApplyBtn.getTop());
                    }

                }
            });

            mFingerAnimator.start();
        }
    }

    /**
     * Builds one tab per enabled category, keyed by that category's pager index. Each custom tab
     * view carries its preference key as a tag, for the red-dot logic.
     */
    @NonNull
    private SparseArray<TabLayout.Tab> getOrderTabs() {

        SparseArray<TabLayout.Tab> orderTabs = new SparseArray<>();

        if (BuildConfig.SHOW_VIEW_PAGER_LOCKER) {
            View lockerTabView = getTabView(R.string.main_page_recommend_tab_locker);
            lockerTabView.setTag(PREF_KEY_LOCKER);
            TabLayout.Tab recommendTab = mRecommendTabs.newTab().setCustomView(lockerTabView);
            orderTabs.put(VIEW_PAGER_IDX_LOCKER, recommendTab);
        }

        if (BuildConfig.SHOW_VIEW_PAGER_KEYBOARD_THEME) {
            View keyboardTabView = getTabView(R.string.main_page_recommend_tab_keyboard);
            keyboardTabView.setTag(PREF_KEY_KEYBOARD);
            TabLayout.Tab recommendTab = mRecommendTabs.newTab().setCustomView(keyboardTabView);
            orderTabs.put(VIEW_PAGER_IDX_KEYBOARD_THEME, recommendTab);
        }

        if (BuildConfig.SHOW_VIEW_PAGER_FONT) {
            View fontTabView = getTabView(R.string.main_page_recommend_tab_font);
            fontTabView.setTag(PREF_KEY_FONT);
            TabLayout.Tab recommendTab = mRecommendTabs.newTab().setCustomView(fontTabView);
            orderTabs.put(VIEW_PAGER_IDX_FONT, recommendTab);
        }

        if (BuildConfig.SHOW_VIEW_PAGER_LAUNCHER) {
            View launcherTabView = getTabView(R.string.main_page_recommend_tab_launcher);
            launcherTabView.setTag(PREF_KEY_LAUNCHER);
            TabLayout.Tab recommendTab = mRecommendTabs.newTab().setCustomView(launcherTabView);
            orderTabs.put(VIEW_PAGER_IDX_LAUNCHER, recommendTab);
        }

        return orderTabs;

    }

    private View getTabView(@StringRes int stringRid) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_recommend_tab, null);
        TextView text = view.findViewById(R.id.tv_recommend_type);
        text.setText(stringRid);
        return view;
    }

    /**
     * 刷新Tab上的小红点
     */
    private void updateTabHintDot() {
        if (mRecommendTabs == null) {
            return;
        }

        // A tab shows its red dot until notifyTabIsViewed has stored true under its tag key.
        // INVISIBLE hides the dot but keeps its space in the tab layout.
        SharedPreferences pref = SharedPreferenceUtil.getDefault(this);

        int count = mRecommendTabs.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mRecommendTabs.getTabAt(i);
            View tabCustomView = tab.getCustomView();
            if (tabCustomView != null) {
                Object tag = tabCustomView.getTag();
                if (tag instanceof String) {
                    String key = (String) tag;
                    boolean optionViewed = pref.getBoolean(key, false);
                    View redHintDot = tabCustomView.findViewById(R.id.recommend_hint_dot);
                    redHintDot.setVisibility(optionViewed ? View.INVISIBLE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * Uses the same keys as getOrderTabs, so tab i and page i are one category. Each fragment gets
     * the item listener that sets mShowAlert.
     */
    @NonNull
    private SparseArray<Fragment> getOrderFragments() {
        SparseArray<Fragment> orderFragments = new SparseArray<>();

        if (BuildConfig.SHOW_VIEW_PAGER_LOCKER) {
            LockerListFragment lockerListFragment = LockerListFragment.getInstance(0);
            lockerListFragment.addOnItemClickListener(mLockerListItemClickListener);
            orderFragments.put(VIEW_PAGER_IDX_LOCKER, lockerListFragment);
        }


        if (BuildConfig.SHOW_VIEW_PAGER_KEYBOARD_THEME) {
            KeyboardThemeFragment keyboardThemeFragment = KeyboardThemeFragment
                    .getInstance(0);
            keyboardThemeFragment.addOnItemClickListener(mKeyboardThemeListItemClickListener);
            orderFragments.put(VIEW_PAGER_IDX_KEYBOARD_THEME, keyboardThemeFragment);
        }

        if (BuildConfig.SHOW_VIEW_PAGER_FONT) {
            FontListFragment fontListFragment = FontListFragment
                    .getInstance(0);
            fontListFragment.addOnItemClickListener(mFontListItemClickListener);
            orderFragments.put(VIEW_PAGER_IDX_FONT, fontListFragment);
        }

        if (BuildConfig.SHOW_VIEW_PAGER_LAUNCHER) {
            LauncherListFragment launcherListFragment = LauncherListFragment
                    .getInstance(0);
            launcherListFragment.addOnItemClickListener(mLauncherListItemClickListener);
            orderFragments.put(VIEW_PAGER_IDX_LAUNCHER, launcherListFragment);
        }

        return orderFragments;
    }

    private void setRecommends() {
        if (mRecommendTabs != null) {
            SparseArray<TabLayout.Tab> orderTabs = getOrderTabs();
            // SparseArray.get(i) looks up by key, not by position, so this loop relies on the keys
            // being 0..n-1 with no gaps, as the static block assigns them. With keys 0, 1 and 2,
            // size() is 3 and the loop adds exactly those three tabs in order.
            for (int i = 0; i < orderTabs.size(); i++) {
                TabLayout.Tab tab = orderTabs.get(i);
                if (tab != null) {
                    mRecommendTabs.addTab(tab);
                }
            }

            mRecommendTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Jumps to the page without smooth scrolling. The position check stops this
                    // listener and onPageSelected from re-triggering each other.
                    if (mRecommendViewPager != null && mRecommendViewPager.getCurrentItem() != tab.getPosition()) {
                        mRecommendViewPager.setCurrentItem(tab.getPosition(), false);
                    }

                    notifyTabIsViewed(tab);

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        if (mRecommendViewPager != null) {
            List<Fragment> views = new ArrayList<>();
            SparseArray<Fragment> orderFragments = getOrderFragments();
            for (int i = 0; i < orderFragments.size(); i++) {
                Fragment fragment = orderFragments.get(i);
                if (fragment != null) {
                    views.add(fragment);
                }
            }

            RecommendDataPagerAdapter recommendDataPagerAdapter = new RecommendDataPagerAdapter(getSupportFragmentManager(), views);
            mRecommendViewPager.setAdapter(recommendDataPagerAdapter);
            mRecommendViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mRecommendTabs != null) {
                        TabLayout.Tab tabAt = mRecommendTabs.getTabAt(position);
                        // Selecting the tab also fires onTabSelected, which marks it viewed a
                        // second time. That only rewrites the same true value.
                        if (tabAt != null && !tabAt.isSelected()) {
                            tabAt.select();
                            notifyTabIsViewed(tabAt);
                        }
                    }
                    // Runs on every page change, even when the tab was already selected by a tap.
                    trackViewPager(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // The first tab is marked viewed before updateTabHintDot runs, so its dot never shows.
        // getTabAt(0) returns null when there are no tabs, and notifyTabIsViewed ignores null.
        if (mRecommendTabs != null) {
            notifyTabIsViewed(mRecommendTabs.getTabAt(0));
        }

        updateTabHintDot();

        // Called by hand because onPageSelected does not fire for the page shown first.
        trackViewPager(0);
    }

    /**
     * Hides the dot at once and saves the viewed state in the background with apply().
     * updateTabHintDot then keeps the dot hidden when a later instance builds its tabs.
     */
    private void notifyTabIsViewed(TabLayout.Tab tab) {
        if (tab != null) {
            View view = tab.getCustomView();
            View redHintDot = view.findViewById(R.id.recommend_hint_dot);
            if (redHintDot != null) {
                redHintDot.setVisibility(View.INVISIBLE);
            }

            Object tag = view.getTag();
            if (tag instanceof String) {
                String key = (String) tag;
                SharedPreferenceUtil.getDefault(this).edit().putBoolean(key, true).apply();
            }

        }
    }

    /**
     * Works out the category by comparing the tab's label with the four string resources, so the
     * event follows the label rather than the index. Out-of-range positions are ignored. A failed
     * lookup leaves type empty, which matches none of the four and sends no event.
     */
    private void trackViewPager(int position) {
        if (mRecommendTabs != null) {
            if (position >= 0 && position < mRecommendTabs.getTabCount()) {
                String type = "";
                try {
                    TextView textView = mRecommendTabs.getTabAt(position).getCustomView().findViewById(R.id.tv_recommend_type);
                    type = textView.getText().toString();
                } catch (Exception ignore) {
                }

                if (getApplicationContext().getResources().getText(R.string.main_page_recommend_tab_locker).equals(type)) {
                    Tracker.onEvent(getApplicationContext(), "MAIN_PAGE_LOCKER", "SHOW");
                } else if (getApplicationContext().getResources().getText(R.string.main_page_recommend_tab_keyboard).equals(type)) {
                    Tracker.onEvent(getApplicationContext(), "MAIN_PAGE_KEYBOARD", "SHOW");
                } else if (getApplicationContext().getResources().getText(R.string.main_page_recommend_tab_font).equals(type)) {
                    Tracker.onEvent(getApplicationContext(), "MAIN_PAGE_FONT", "SHOW");
                } else if (getApplicationContext().getResources().getText(R.string.main_page_recommend_tab_launcher).equals(type)) {
                    Tracker.onEvent(getApplicationContext(), "MAIN_PAGE_THEME", "SHOW");
                }
            }
        }
    }

    /**
     * Holds a copy of the ordered fragment list, so later changes to the caller's list do not
     * affect it. FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment
     * stored for that position yet.
     */
    class RecommendDataPagerAdapter extends FragmentPagerAdapter {
        @NonNull
        final List<Fragment> mViews;

        RecommendDataPagerAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> views) {
            super(fm);

            mViews = new ArrayList<>(views);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mViews.get(position);
        }
    }

    /**
     * Loads the apply image through Glide, tied to this activity's lifecycle. A resource id of 0
     * or below leaves the image view as it is.
     */
    private void setMainImg() {
        final int mainImgResourceId = ResourcesManager.getApplyImgResId(this);
        if (mainImgResourceId > 0 && mLockerImg != null) {
            if (BuildConfig.SUPPORT_LIVE_WALLPAPER) {
                Glide.with(this)
                        .load(mainImgResourceId)
                        .into(mLockerImg);

            } else {
                Glide.with(this)
                        .load(mainImgResourceId)
                        .into(mLockerImg);
            }
        }
    }

    /**
     * Receives lifecycle and download events from detail screens. Its tracking events use the
     * detail type as the layout name.
     */
    private final BaseDetailActivity.StatusChangedListener mDetailActivityStatusListener = new BaseDetailActivity.StatusChangedListener() {
        @Override
        public void onResume(@NonNull BaseDetailActivity.DetailType type, @Nullable String cardTarget) {
            Tracker.onEvent(MainActivity.this, getTrackerLayoutString(type),
                    "SHOW", getCommonBundle(cardTarget));

            // While a detail screen is in front, Config reports the product name "push". onPause
            // puts back the value saved here.
            mSavedProductName = Config.getProductName();
            Config.setProductName("push");
        }

        @Override
        public void onPause(@NonNull BaseDetailActivity.DetailType type, @Nullable String cardTarget) {
            Config.setProductName(mSavedProductName);
        }

        @Override
        public void onDownloadClicked(@NonNull BaseDetailActivity.DetailType type, @Nullable String cardTarget) {

            com.bralerix.event.Tracker.Extra extra = getCommonBundle(cardTarget);
            // mIsFromPush turns true once a push item opened a detail screen, so later downloads
            // are tagged as coming from a push.
            if (mIsFromPush) {
                extra.put("push");
            }
            // Moving the shared counter on and clearing mShowAlert lets onResume run the ad check
            // when the user comes back after an even count.
            sCountOfClickDownload++;
            mShowAlert = false;

            Tracker.onEvent(MainActivity.this, getTrackerLayoutString(type),
                    "DOWNLOAD_CLICK", extra);


        }

        private com.bralerix.event.Tracker.Extra getCommonBundle(@NonNull String cardTarget) {
            com.bralerix.event.Tracker.Extra extra = new com.bralerix.event.Tracker.Extra();
            extra.put("CARD_TARGET", cardTarget);
            return extra;
        }

        @Nullable
        private String getTrackerLayoutString(@NonNull BaseDetailActivity.DetailType type) {
            String trackerLayout = null;
            switch (type) {
                case LOCKER:
                    trackerLayout = "LOCKER";
                    break;
                case LAUNCHER:
                    trackerLayout = "LAUNCHER_THEME";
                    break;
                case FONT:
                    trackerLayout = "FONT";
                    break;
            }
            return trackerLayout;
        }

    };

    @Override
    public void onResume() {
        super.onResume();

        if (BuildConfig.SUPPORT_LIVE_WALLPAPER && mFinishSelfWhenOnResume) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
                WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
                String serviceName = wallpaperInfo.getServiceName();
                if (PreviewActivity.LIVE_WALLPAPER_SERVICE.equals(serviceName)) {
                    finish();
                }
            } catch (Exception ignored) {
            }
        }
        // Paired with unregisterReceiver in onPause, so the receiver is active only between resume
        // and pause.
        registerReceiver();
        //Add show Interstitial Ad in activity; a screen that onPostCreate already finished (it went to
        // the splash or the install guide) gets no second check.
        if (!isFinishing() && (mWasHomePressed || (sCountOfClickDownload % SHOW_AD_INTERVAL == 0 && !mShowAlert))) {
            // Both flags are cleared before the check, so one broadcast or one qualifying download
            // click triggers it only once.
            mShowAlert = false;
            mWasHomePressed = false;
            checkIfNeedToShowOrLoadAd();
        }
    }

    /**
     * Called from onPostCreate and onResume. If the main program is not installed, it hands the
     * item key to the install guide and finishes. Otherwise, unless mShowAlert suppresses it, it
     * shows a ready opening ad, or moves to the splash screen when online and the intent does not
     * ask to skip it.
     */
    private void checkIfNeedToShowOrLoadAd() {
        if (!PackageUtil.isPackageInstalled(this, ThemeFlavorPackageUtils.getMainProgramPackage())) {
            final Intent intent = new Intent(this, GuideToInstallActivity.class);
            Intent dataIntent = getIntent();
            if (dataIntent != null) {
                String itemKey = dataIntent.getStringExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");
                intent.putExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH", itemKey);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // onPostResume returns early once the activity is finishing, so the deduplication and
            // local push setup it normally does is run here before finish().
            DeduplicationManager.getInstance().getGroupManager("launcher_theme").declareCommander();
            LocalPushManager.getInstance(this).fetchData();
            LocalPushManager.getInstance(this).fetchTitle();
            LocalPushManager.getInstance(this).startCheckIsDefaultService(this);

            finish();

            return;
        }

        if (mShowAlert == false) {
            if (AdManager.getInstance().isOpeningAdReady()) {
                AdListener adListener = new AdListener() {

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdLoadFailed() {

                    }

                    @Override
                    public void onAdClosed() {
                        launchThemeDetailIfNeeded();

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdStartLoad(boolean isCache) {

                    }
                };

                // A true result leaves mShowAlert set, so onPostResume skips the detail jump while
                // the ad is up. The jump then comes from onAdClosed, or from onActivityResult with
                // LAUNCHER_MAIN_AD.
                mShowAlert = AdManager.getInstance().showMainAd(this, adListener, true, LAUNCHER_MAIN_AD);
            } else if (NetworkTools.isNetworkConnected(this)) {
                Intent intent = getIntent();
                boolean goSplash = true;

                if (intent != null) {
                    boolean skipSplash = intent.getBooleanExtra("skip_splash", false);
                    if (skipSplash) {
                        goSplash = false;
                    }
                }

                if (goSplash) {
                    startLoadingAdSplash();
                }
            }
        } else {
            // A pending suppression is used up here, so it skips only one check.
            mShowAlert = false;
        }

        mForceShowMainAd = false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkIfNeedToShowOrLoadAd();
    }


    /**
     * The item key is moved, not copied: it is removed from this intent so
     * launchThemeDetailIfNeeded here cannot also open it, and the splash screen gets it instead.
     * This activity then finishes.
     */
    private void startLoadingAdSplash() {
        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final Intent dataIntent = getIntent();
        if (dataIntent != null) {
            String itemKey = dataIntent.getStringExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");
            dataIntent.removeExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");
            if (!TextUtils.isEmpty(itemKey)) {
                intent.putExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH", itemKey);
            }
        }

        startActivityForResult(intent, LAUNCH_SPLASH);
        finish();
    }

    private void checkIfForceShowMainAd() {
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        // The spinner shows on each resume until a banner result arrives. It is set before the
        // finishing check so the visibility follows mAdLoadFinish either way.
        if (!mAdLoadFinish){
            mAdLoadingView.setVisibility(View.VISIBLE);
        }
        if (isFinishing()) {
            return;
        }


        // The banner is built once per instance. Success and failure both end the loading state,
        // and only the first result hides the spinner.
        if (mAdView == null){
            setBannerAd();

            AdManager.getInstance().loadAdmobBannerAd(AdConstants.AdUnit.Banner_main.ordinal(), mAdView,
                    new SimpleAdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            if (!mAdLoadFinish) {
                                mAdLoadFinish = true;
                                if (mAdLoadingView != null) {
                                mAdLoadingView.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onAdLoadFailed() {
                            super.onAdLoadFailed();
                            if (!mAdLoadFinish) {
                                mAdLoadFinish = true;
                                if (mAdLoadingView != null) {
                                mAdLoadingView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
        }

        // Preloads the native apply ad. When that load fails, it falls back to the
        // Native_Apply_Default unit, and onClick checks the two units in the same order.
        if (BuildConfig.THEME_APPLY_USE_NATIVE_ADMOD_AD){
            AdManager.getInstance().loadSingleRefAdmobNativeAd(this,
                    AdConstants.AdUnit.Native_Apply.ordinal(),
                    new SimpleAdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdLoadFailed() {
                            // 降级
                            AdManager.getInstance().loadSingleRefAdmobNativeAd(App.getContext(),
                                    AdConstants.AdUnit.Native_Apply_Default.ordinal(),
                                    new SimpleAdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdLoadFailed() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }

                                        @Override
                                        public void onAdStartLoad(boolean isCache) {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }
                                    });
                        }

                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdStartLoad(boolean isCache) {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
        }

        // While suppressed, the pending detail jump and the page-show event wait for a later
        // resume or for an ad callback.
        if (!mShowAlert) {
            launchThemeDetailIfNeeded();
            Tracker.onEvent(this.getApplicationContext(), "MAIN_PAGE",
                    "SHOW");
        }
        // Runs on every post-resume that is not finishing.
        DeduplicationManager.getInstance().getGroupManager("launcher_theme").declareCommander();
        LocalPushManager.getInstance(this).fetchData();
        LocalPushManager.getInstance(this).fetchTitle();
        LocalPushManager.getInstance(this).startCheckIsDefaultService(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // setIntent keeps the newest intent. launchThemeDetailIfNeeded,
            // checkIfNeedToShowOrLoadAd and startLoadingAdSplash all read getIntent().
            setIntent(intent);
            String openType = intent.getStringExtra("openType");
            boolean isLocalPush = intent.getBooleanExtra("IS_LOCAL_PUSH", false);
            String itemKey = intent.getStringExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");
            if (!TextUtils.isEmpty(openType) && "SmartCross".equals(openType)) {
                // A SmartCross push suppresses the next ad check unless showAlert is sent as
                // false. Its "data" JSON is parsed with Gson into a list model and shown over the
                // content view.
                mShowAlert = intent.getBooleanExtra("showAlert", true);

                String smartCrossParams = intent.getStringExtra("data");
                PushMsgContentSmartCrossList data = DataCenter.getInstance().getGson()
                        .fromJson(smartCrossParams, PushMsgContentSmartCrossList.class);

                AdUtils.show(this, data, mContentView);

                checkIfForceShowMainAd();

            } else if (isLocalPush) {
                checkIfForceShowMainAd();
            } else if (!TextUtils.isEmpty(itemKey)) {
                // An item key clears the suppression, so onPostResume can open the detail screen.
                mShowAlert = false;
            }
        }
    }

    /**
     * True from onStop until the next onStart, and true before the first onStart.
     */
    private boolean mIsStopped = true;

    private boolean mShouldShowLauncherWhenOnStop = false;

    @Override
    protected void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStopped = true;
        if (mShouldShowLauncherWhenOnStop) {
            sendGoToLauncherAndFinish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventShouldShowLauncher event) {
        if (mIsStopped) {
            sendGoToLauncherAndFinish();
        } else {
            mShouldShowLauncherWhenOnStop = true;
        }
    }

    private void sendGoToLauncherAndFinish() {
        ThemeFlavorPackageUtils.sendGoToLauncherAfterThemeApplied(this);
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the banner, the BackAd hook and the repeating finger animation, and undoes the
        // EventBus registration made in onCreate.
        super.onDestroy();

        dismissDialog("");
        clearBannerAdView();
        mBackAd.detach();
        if (mFingerAnimator != null){
            mFingerAnimator.cancel();
            mFingerAnimator = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        Tracker.onEvent(getApplicationContext(), "MAIN_PAGE", "BACK_CLICK");
        String pkgName = ThemeFlavorPackageUtils.getMainProgramPackage();
        // When BackAd consumes the key, mShowAlert is set, so the resume that follows skips the ad
        // check.
        boolean consume = mBackAd.onBackPressed(pkgName);
        if (!consume) {
            super.onBackPressed();
        } else {
            mShowAlert = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply:
            case R.id.main_img: {
                // Picks the first cached native unit, Native_Apply before Native_Apply_Default, or
                // -1 when neither is cached.
                int adType;
                if (AdManager.getInstance().hasCachedNativeAd(AdConstants.AdUnit.Native_Apply.ordinal())) {
                    adType = AdConstants.AdUnit.Native_Apply.ordinal();
                } else if (AdManager.getInstance().hasCachedNativeAd(
                        AdConstants.AdUnit.Native_Apply_Default.ordinal())) {
                    adType = AdConstants.AdUnit.Native_Apply_Default.ordinal();
                } else {
                    adType = -1;
                }

                mShowAlert = true;
                // If the ad screen opened, applying waits for onActivityResult with
                // LAUNCH_APPLY_AD. With adType -1 or a failed show, it applies at once.
                boolean adNotShowed = adType >= 0 ? !AdManager.getInstance().showNativeAdForResult(adType,
                        this, null, LAUNCH_APPLY_AD) : true;
                if (adNotShowed) {
                    checkAndSendBroadcastForApply();
                }
                Tracker.onEvent(getApplicationContext(), "MAIN_PAGE", "APPLY_CLICK");
            }
            break;

        }
    }

    /**
     * Recheck and apply!
     */
    private void checkAndSendBroadcastForApply() {

        // Set first so that returning from the Play Store or the applied screen skips the ad
        // check. If the main program must be installed, this opens its Play Store page with a
        // referrer. Otherwise it broadcasts the apply request, ignoring send failures. It then
        // shows ThemeAppliedActivity, or in live-wallpaper builds a loading dialog unless
        // isHiLockerFlavor is true.
        mShowAlert = true;
        boolean mainProgramNotInstalled = ThemeFlavorPackageUtils.checkIfNeedToGoPlayStore(this);
        if (mainProgramNotInstalled) {
            PackageUtil.gotoGooglePlay(this, ThemeFlavorPackageUtils.getMainProgramPackage(), ThemeFlavorPackageUtils.getPlayStoreReferrer());

        } else {

            try {
                Intent broadCast = ThemeFlavorPackageUtils.getIntentToNotifyMainProgramToApplyTheme(this);
                sendBroadcast(broadCast);
            } catch (Exception e) {
            }

            if (!BuildConfig.SUPPORT_LIVE_WALLPAPER) {
                startActivity(ThemeAppliedActivity.getIntent(this));

            } else {
                if (!ThemeFlavorPackageUtils.isHiLockerFlavor()) {
                    ThemeApplyingDialogUtils.showThemeLoadingDialog(this);
                }
            }

        }
    }

    /**
     * Clear all views related to banner Ad
     */
    private void clearBannerAdView() {
        // The view is removed before it is destroyed, so the container never holds a destroyed
        // banner. Nulling mAdView lets onPostResume build a new one.
        if (mAdView != null) {
            if (mAdContainer != null) {
                try {
                    mAdContainer.removeView(mAdView);
                } catch (Exception e) {

                }
            }
            mAdView.destroy();
            mAdView = null;
        }
    }

    public void setBannerAd() {
        clearBannerAdView();
        // Inserting at index 1 requires the container to hold at least one child already,
        // otherwise addView throws. The banner spans the full width and sits at the bottom.
        mAdView = new AdView(this.getBaseContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        mAdContainer.addView(mAdView, 1, layoutParams);
    }

    private void setBtnBottom() {
        if (mApplyBtn != null) {
            mApplyBtn.setOnClickListener(this);
        }
    }

    private void setRecommendThemesLayout() {
    }

    private void dismissDialog(@NonNull String from) {
        // A dialog is dismissed and logged only while it is still referenced, with from as the
        // dismiss reason.
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismiss();
            mDialog = null;

            com.bralerix.event.Tracker.Extra extra = new com.bralerix.event.Tracker.Extra();
            extra.put("dismiss_reason", from);

            if (App.getContext() != null) {
                extra.put("pkgName", App.getContext().getPackageName());
            }

            Tracker.onEvent(App.getContext(), "store_page_guide_install_dialog", "dismiss", extra);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code resumes the step that was waiting for the launched screen.
        if (requestCode == REQUEST_CODE_LAUNCH_GUIDE_INSTALL_HILOCKER) {
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == LAUNCH_APPLY_AD) {
            checkAndSendBroadcastForApply();
        } else if (requestCode == LAUNCHER_MAIN_AD){
            launchThemeDetailIfNeeded();
        }

    }

    private void launchThemeDetailIfNeeded() {
        final Intent dataIntent = getIntent();
        if (dataIntent != null) {
            String itemKey = dataIntent.getStringExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");

            // 清除标记, 防止后面多次回跳的时候重复跳转.
            dataIntent.removeExtra("THEME_PKG_ITEM_KEY_TO_LAUNCH");

            if (!TextUtils.isEmpty(itemKey)) {

                final Intent intent;

                // The part before "#!#" becomes the item key. isHiLockerFlavor picks a locker
                // detail screen; any other flavor opens a launcher detail tagged "Push".
                if (ThemeFlavorPackageUtils.isHiLockerFlavor()) {
                    Locker lockerToDownload = new Locker();
                    lockerToDownload.key = getFrontPartOfString(itemKey);
                    intent = LockerDetailActivity.newIntent(this, lockerToDownload, null);
                    intent.setClass(this, LockerDetailActivity.class);

                } else {
                    Launcher launcherToDownload = new Launcher();
                    launcherToDownload.key = getFrontPartOfString(itemKey);
                    intent = LauncherDetailActivity.newIntent(this, launcherToDownload, null, "Push");
                    intent.setClass(this, LauncherDetailActivity.class);
                }
                startActivity(intent);
                // Makes later download clicks carry the "push" extra.
                mIsFromPush = true;

            }
        }
    }


    /**
     * Returns the text before the first "#!#", or the whole text when the separator is absent. For
     * example, "k1#!#Blue" gives "k1".
     */
    private String getFrontPartOfString(String text) {
        int index = text.indexOf("#!#");

        if (index != -1) {

            return text.substring(0, index);

        } else {
            return text;
        }

    }

    /**
     * Returns the text after the first "#!#", or the whole text when the separator is absent.
     * "k1#!#Blue" gives "Blue", and "k1#!#" gives an empty string, which
     * sendNotificationClickedEventIfNeeded skips.
     */
    private String getBackPartOfString(String text) {
        int index = text.indexOf("#!#");

        if (index != -1) {

            return text.substring(index + "#!#".length());

        } else {
            return text;
        }

    }


    private boolean mFinishSelfWhenOnResume = false;

    /**
     * Any close-system-dialogs broadcast sets mWasHomePressed, not only one caused by the home
     * key.
     */
    private final BroadcastReceiver mNavigationKeyEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                mWasHomePressed = true;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides a spinner whose banner result is still pending. onPostResume shows it again on
        // return until a result arrives.
        if (!mAdLoadFinish){
            mAdLoadingView.setVisibility(View.GONE);
        }
        // Paired with registerReceiver in onResume.
        unregisterReceiver();
    }

}

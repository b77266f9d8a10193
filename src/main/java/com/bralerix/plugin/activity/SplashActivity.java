/*
 * Races a timer against the ad load. Whichever path ends first calls launchMain, and the
 * mMainLaunched flag turns every later call into a no-op. Once an ad loads, the timer is
 * cancelled, so the ad can stay on screen for as long as the user needs. The main screen then
 * starts when the ad closes.
 */
package com.bralerix.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.R;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.LocalPushManager;

/**
 * Shows the app icon and name while the opening ad loads, shows the ad if it arrives in time, then
 * goes on to the main screen.
 */
@BaseActivity.PageName(value = "page_splash")
public class SplashActivity extends BaseActivity {

    /**
     * In milliseconds, as postDelayed expects.
     */
    private static final long AD_TIMEOUT = 3000;

    private final Handler mHandler = new Handler();

    /**
     * Set once the main screen is started, so it is started only once and a late ad is not shown.
     */
    private boolean mMainLaunched = false;

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            launchMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_icon);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(20);
        setCenteredContent(icon, name);

        // Posted before the load starts, so it also covers a load that never reports back.
        mHandler.postDelayed(mTimeoutRunnable, AD_TIMEOUT);
        loadAd(AdConstants.AdUnit.Ins_splash.ordinal());
    }

    /**
     * Loads the unit's interstitial and shows it once loaded; a failed Ins_splash falls back to
     * Ins_splash_default.
     */
    private void loadAd(final int unit) {
        AdManager.getInstance().loadInterstitialAd(unit, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // If the timer already fired, the late ad is not shown and stays loaded in
                // AdManager's slot for reuse.
                if (mMainLaunched) {
                    return;
                }
                // With the timer gone, nothing starts the main screen while the ad is up; only its
                // close or a failed show does.
                mHandler.removeCallbacks(mTimeoutRunnable);
                boolean shown = AdManager.getInstance().showInterstitialAd(unit, new SimpleAdListener() {
                    @Override
                    public void onAdClosed() {
                        launchMain();
                    }
                });
                // showInterstitialAd returns false when nothing is loaded at that moment, so the
                // main screen starts at once instead of waiting for a close that never comes.
                if (!shown) {
                    launchMain();
                }
            }

            @Override
            public void onAdLoadFailed() {
                // The fallback is tried only once. Ins_splash (ordinal 0) failing loads
                // Ins_splash_default (ordinal 1), and a failure of that unit takes the else
                // branch. The timer keeps running through both loads, so they share the same 3000
                // ms.
                if (unit == AdConstants.AdUnit.Ins_splash.ordinal()) {
                    loadAd(AdConstants.AdUnit.Ins_splash_default.ordinal());
                } else {
                    launchMain();
                }
            }
        });
    }

    private void launchMain() {
        if (mMainLaunched) {
            return;
        }
        mMainLaunched = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("skip_splash", true);
        String itemKey = getIntent().getStringExtra(LocalPushManager.INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH);
        // Forwarded only when it is non-empty, so an empty key is dropped.
        if (!TextUtils.isEmpty(itemKey)) {
            intent.putExtra(LocalPushManager.INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH, itemKey);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer from starting the main screen after this activity is gone.
        mHandler.removeCallbacks(mTimeoutRunnable);
    }
}

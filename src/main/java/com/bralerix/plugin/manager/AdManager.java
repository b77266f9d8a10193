package com.bralerix.plugin.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.ad.AdListener;
import com.bralerix.plugin.ad.NativeAdActivity;
import com.bralerix.plugin.ad.SimpleAdListener;

import java.util.Arrays;
import java.util.List;

/**
 * Loads, keeps and shows the app's ads, one slot per AdConstants.AdUnit.
 */
public class AdManager {

    /**
     * Slot names in AdConstants.AdUnit order.
     */
    public static final List<String> mAdmobAdUnitId = Arrays.asList("ins_splash", "ins_splash_default",
            "native_detail", "banner_main", "native_apply", "native_apply_default", "ins_back");

    /**
     * Placeholder publisher prefix; no real ad keys are configured.
     */
    private static final String AD_UNIT_ID_PREFIX = "ca-app-pub-0000000000000000/";

    private static AdManager sInstance;

    private final SparseArray<InterstitialAd> mInterstitialAds = new SparseArray<>();

    private final SparseArray<UnifiedNativeAd> mNativeAds = new SparseArray<>();

    /**
     * The native ad shown by NativeAdActivity and the listener told when it finishes.
     */
    private UnifiedNativeAd mShowingNativeAd;

    private AdListener mShowingNativeListener;

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    public static String getAdUnitId(String slot) {
        return AD_UNIT_ID_PREFIX + slot;
    }

    private static String unitId(int unit) {
        return getAdUnitId(mAdmobAdUnitId.get(unit));
    }

    private static AdListener nonNull(@Nullable AdListener listener) {
        return listener != null ? listener : new SimpleAdListener();
    }

    /**
     * Preloads the opening ad.
     */
    public void init() {
        loadInterstitialAd(AdConstants.AdUnit.Ins_splash.ordinal(), null);
    }

    public boolean isOpeningAdReady() {
        return isInterstitialLoaded(AdConstants.AdUnit.Ins_splash.ordinal())
                || isInterstitialLoaded(AdConstants.AdUnit.Ins_splash_default.ordinal());
    }

    /**
     * Shows the loaded opening interstitial over the current activity; its close is reported to the
     * listener (an interstitial is not an activity result, so requestCode is not used). With
     * preloadNext the next opening ad starts loading. Returns whether an ad was shown.
     */
    public boolean showMainAd(Activity activity, @Nullable AdListener listener, boolean preloadNext, int requestCode) {
        boolean shown = showInterstitialAd(AdConstants.AdUnit.Ins_splash.ordinal(), listener)
                || showInterstitialAd(AdConstants.AdUnit.Ins_splash_default.ordinal(), listener);
        if (shown && preloadNext) {
            init();
        }
        return shown;
    }

    private boolean isInterstitialLoaded(int unit) {
        InterstitialAd ad = mInterstitialAds.get(unit);
        return ad != null && ad.isLoaded();
    }

    /**
     * Loads the interstitial of the unit, or reuses it when it is already loaded.
     */
    public void loadInterstitialAd(int unit, @Nullable AdListener listener) {
        listener = nonNull(listener);
        if (isInterstitialLoaded(unit)) {
            listener.onAdStartLoad(true);
            listener.onAdLoaded();
            return;
        }
        InterstitialAd ad = new InterstitialAd(App.getContext());
        ad.setAdUnitId(unitId(unit));
        ad.setAdListener(new Bridge(listener));
        mInterstitialAds.put(unit, ad);
        listener.onAdStartLoad(false);
        ad.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial of the unit and drops it; returns false when none is loaded.
     */
    public boolean showInterstitialAd(int unit, @Nullable AdListener listener) {
        if (!isInterstitialLoaded(unit)) {
            return false;
        }
        InterstitialAd ad = mInterstitialAds.get(unit);
        mInterstitialAds.remove(unit);
        ad.setAdListener(new Bridge(nonNull(listener)));
        ad.show();
        return true;
    }

    public void releaseInterstitialAd(int unit) {
        mInterstitialAds.remove(unit);
    }

    public void loadAdmobBannerAd(int unit, AdView adView, @Nullable AdListener listener) {
        listener = nonNull(listener);
        adView.setAdUnitId(unitId(unit));
        adView.setAdListener(new Bridge(listener));
        listener.onAdStartLoad(false);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads one native ad of the unit into the cache, or reuses the cached one.
     */
    public void loadSingleRefAdmobNativeAd(Context context, final int unit, @Nullable AdListener listener) {
        final AdListener adListener = nonNull(listener);
        if (hasCachedNativeAd(unit)) {
            adListener.onAdStartLoad(true);
            adListener.onAdLoaded();
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, unitId(unit))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        mNativeAds.put(unit, ad);
                        adListener.onAdLoaded();
                    }
                })
                .withAdListener(new Bridge(adListener))
                .build();
        adListener.onAdStartLoad(false);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public boolean hasCachedNativeAd(int unit) {
        return mNativeAds.get(unit) != null;
    }

    /**
     * Takes the cached native ad of the unit and starts NativeAdActivity for result with it;
     * returns false when none is cached.
     */
    public boolean showNativeAdForResult(int unit, Activity activity, @Nullable AdListener listener, int requestCode) {
        UnifiedNativeAd ad = mNativeAds.get(unit);
        if (ad == null) {
            return false;
        }
        mNativeAds.remove(unit);
        mShowingNativeAd = ad;
        mShowingNativeListener = nonNull(listener);
        activity.startActivityForResult(NativeAdActivity.newIntent(activity, ad.getHeadline()), requestCode);
        mShowingNativeListener.onAdOpened();
        return true;
    }

    /**
     * Called by NativeAdActivity when the shown native ad is tapped (clicked) or closed.
     */
    public void onNativeAdFinished(boolean clicked) {
        if (mShowingNativeListener != null) {
            if (clicked) {
                mShowingNativeListener.onAdClicked();
            }
            mShowingNativeListener.onAdClosed();
        }
        if (mShowingNativeAd != null) {
            mShowingNativeAd.destroy();
        }
        mShowingNativeAd = null;
        mShowingNativeListener = null;
    }

    /**
     * Passes the ads library's callbacks on to the app's AdListener.
     */
    private static class Bridge extends com.google.android.gms.ads.AdListener {
        private final AdListener mListener;

        Bridge(AdListener listener) {
            mListener = listener;
        }

        @Override
        public void onAdLoaded() {
            mListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            mListener.onAdLoadFailed();
        }

        @Override
        public void onAdOpened() {
            mListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            mListener.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            mListener.onAdClicked();
        }
    }
}

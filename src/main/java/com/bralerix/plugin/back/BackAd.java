package com.bralerix.plugin.back;

import android.app.Activity;

import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.manager.AdManager;

/**
 * The interstitial shown when the user presses back on a screen.
 */
public class BackAd {

    private static final int UNIT = AdConstants.AdUnit.Ins_back.ordinal();

    /**
     * The interstitial shows over the activity in front, so the activity itself is not kept.
     */
    public BackAd(Activity activity) {
    }

    /**
     * Preloads the back ad.
     */
    public void attach() {
        AdManager.getInstance().loadInterstitialAd(UNIT, null);
    }

    public void detach() {
        AdManager.getInstance().releaseInterstitialAd(UNIT);
    }

    /**
     * Shows the back ad when it is loaded and returns true, so the press is consumed; else false.
     * The ad is the same whichever main program package is passed.
     */
    public boolean onBackPressed(String pkgName) {
        return AdManager.getInstance().showInterstitialAd(UNIT, null);
    }
}

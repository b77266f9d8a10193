package com.bralerix.plugin.ad;

public interface AdListener {

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdClosed();

    void onAdClicked();

    void onAdOpened();

    /**
     * Called when a load starts; isCache is true when an already loaded ad is reused instead.
     */
    void onAdStartLoad(boolean isCache);
}

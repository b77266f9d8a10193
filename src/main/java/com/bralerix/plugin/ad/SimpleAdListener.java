package com.bralerix.plugin.ad;

/**
 * AdListener with empty bodies, for overriding only what is needed.
 */
public class SimpleAdListener implements AdListener {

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
    public void onAdOpened() {
    }

    @Override
    public void onAdStartLoad(boolean isCache) {
    }
}

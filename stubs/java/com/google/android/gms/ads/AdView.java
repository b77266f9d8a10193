// Plain stand-in for Google's mobile ads SDK (no ad is served): the banner view, an empty FrameLayout.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    /** No ad is requested, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.postNoFill(mAdListener);
    }

    /** Nothing was loaded, so nothing to free. */
    public void destroy() {
    }
}

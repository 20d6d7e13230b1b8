// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here).
// The banner shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing here; the real loadAd requests a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

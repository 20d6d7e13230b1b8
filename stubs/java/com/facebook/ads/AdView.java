// Stand-in for Facebook Audience Network (an ad service that is not rebuilt here).
// The banner shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Does nothing here; the real loadAd requests a banner.
     */
    public void loadAd() {
    }
}

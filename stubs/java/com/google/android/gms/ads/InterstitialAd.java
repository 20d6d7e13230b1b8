// Stand-in for Google Mobile Ads (an ad service that is not rebuilt here). A load answers "no fill"
// through the listener on the main looper, unless a test's own call to setFillForTest(true)
// makes it fill; show() then reports the ad opened and closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public static void setFillForTest(boolean fillLoads) {
        fill = fillLoads;
    }

    /**
     * Ignored here, and loadAd works without it, while Google's InterstitialAd throws when loadAd
     * comes before an ad unit id is set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            if (fill) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}

// Stand-in for Facebook Audience Network (an ad service that is not rebuilt here). A load answers "no fill"
// through the listener on the main looper, unless a test's own call to setFillForTest(true)
// makes it fill; show() then reports the ad displayed and closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static boolean fill;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdExtendedListener listener;

    /**
     * The placement id is ignored here, while the real ad loads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public static void setFillForTest(boolean fillLoads) {
        fill = fillLoads;
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void show() {
        handler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
    }

    public void destroy() {
        listener = null;
    }
}

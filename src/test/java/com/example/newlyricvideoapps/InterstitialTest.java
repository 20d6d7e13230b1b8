/*
 * Checks that the third tap on the track list waits behind a loading dialog for an interstitial
 * and then plays the tapped track. It covers a no-fill answer from either ad service and a filled
 * ad that then closes. The static fill switch in the ad stubs is reset after each test.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.RelativeLayout;

import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialTest extends AppHost {

    @After
    public void noFill() {
        // Fill is static in both stubs, so without this a filled test would leak into the next.
        com.facebook.ads.InterstitialAd.setFillForTest(false);
        com.google.android.gms.ads.InterstitialAd.setFillForTest(false);
    }

    @Test
    public void adMobWithoutFillPlaysTheThirdTappedTrack() {
        thirdTapWaitsForTheAdThenPlays(launch());
    }

    @Test
    public void facebookWithoutFillPlaysTheThirdTappedTrack() {
        SplashActivity.active_music = "fb";
        MusicActivity activity = launch();
        assertTrue(bannerOf(activity) instanceof com.facebook.ads.AdView);
        thirdTapWaitsForTheAdThenPlays(activity);
    }

    @Test
    public void filledAdPlaysTheTappedTrackWhenItCloses() {
        com.google.android.gms.ads.InterstitialAd.setFillForTest(true);
        thirdTapWaitsForTheAdThenPlays(launch());
    }

    private static void thirdTapWaitsForTheAdThenPlays(MusicActivity activity) {
        // Counted first, since dialogs opened during launch are already in the list.
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int row = 0; row < 2; row++) {
            tap(activity, row);
            waitForPlaying();
        }
        assertEquals("no ad before the third tap", dialogs, ShadowDialog.getShownDialogs().size());

        // With adShow at 3, the third tap opens the wait dialog and zeroes adCount before the ad
        // answers.
        tap(activity, 4);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Please wait while data loaded...", shadowOf(wait).getMessage().toString());
        assertEquals(0, SplashActivity.adCount);

        // The track plays only after the ad's answer, by which time the wait dialog must be
        // closed.
        waitForPlaying();
        assertFalse(wait.isShowing());
        assertEquals("Northern Roads", MusicActivity.mSelectedTitle.getText().toString());
    }

    private static Object bannerOf(MusicActivity activity) {
        return ((RelativeLayout) activity.findViewById(R.id.bannerContainer)).getChildAt(0);
    }
}

/*
 * Checks the screen right after launch: an AdMob banner, since setUp leaves active_music at admob,
 * and the mini player and seekbar hidden until a track is chosen.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.example.newlyricvideoapps.activity.MusicActivity;

import org.junit.Test;

public class StartTest extends AppHost {

    @Test
    public void launcherOpensMusicScreenWithBannerAndHiddenPlayer() {
        MusicActivity activity = launch();

        RelativeLayout banner = activity.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.miniplayer).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
    }
}

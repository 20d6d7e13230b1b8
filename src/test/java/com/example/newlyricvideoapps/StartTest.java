package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.example.newlyricvideoapps.activity.MusicActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stop();
    }

    @Before
    public void setUp() {
        AppHost.setUp();
    }

    @Test
    public void launcherOpensMusicScreenWithBannerAndHiddenPlayer() {
        MusicActivity activity = AppHost.launch();

        RelativeLayout banner = activity.findViewById(R.id.bannerContainer);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.miniplayer).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
    }
}

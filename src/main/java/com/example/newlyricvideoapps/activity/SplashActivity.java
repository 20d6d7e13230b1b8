/*
 * Opens the music screen at once and finishes, so Back from that screen leaves the app rather than
 * returning here. The public static fields are process-wide settings that keep their values across
 * activities for as long as the process lives.
 */
package com.example.newlyricvideoapps.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It holds the settings that the music screen reads, then opens that screen.
 */
public class SplashActivity extends AppCompatActivity {

    /** "fb" shows Facebook Audience Network ads; any other value shows AdMob ads. */
    public static String active_music = "admob";
    public static String id_banner_music = "banner-music";
    public static String id_inter_music = "inter-music";

    /** When false, artwork is not loaded and the vinyl drawable is shown instead. */
    public static boolean allow = true;

    /** Taps on the track list since the last interstitial, and how many taps show the next one. */
    public static int adCount = 0;
    public static int adShow = 3;

    /** The music API's client id. */
    public static String sc = "newlyricvideoapps";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MusicActivity.class));
        // finish() after startActivity takes the launcher off the back stack; the started screen
        // still opens.
        finish();
    }
}

/*
 * Base for every test class here, run by Robolectric with native graphics so that views draw real
 * pixels. Each class starts the stub music server once on port 8089 before its tests and stops it
 * afterwards. Each test then resets the app's static settings and the player's media info.
 * launch() follows the hop from the launcher to the music screen and blocks until the list is
 * filled. waitFor() pumps the paused main looper against a wall-clock deadline, and tap() imitates
 * a finger on a row.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import musicapi.MusicApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a phone would do: the music API stand-in, Picasso's provider, media info for
 * the player's streams, and the user's taps. The tests and the start command run on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHost {

    /** Every stream lasts this long, in milliseconds. */
    public static final int TRACK_MS = 10_000;

    private static MusicApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port must match the localhost:8089 URLs the tests build; the catalogue path is
        // relative to the working directory of the run.
        server = new MusicApiServer(Path.of("stubs/server/catalogue.tsv"), 8089);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Prepares the host for one run and resets the settings that the app keeps in static fields. */
    @Before
    public void setUp() {
        // Gives Picasso the context it reads from this provider, as the manifest would on a phone,
        // so artwork can load.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every stream, whatever its URL, lasts TRACK_MS and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Only these three statics are reset; without this they would carry one test's values into
        // the next.
        SplashActivity.active_music = "admob";
        SplashActivity.allow = true;
        SplashActivity.adCount = 0;
    }

    /** Starts the launcher and follows its intent into the music screen, as a phone would. */
    public static MusicActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The launcher's intent must name MusicActivity, and that same intent then builds it,
        // extras included.
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.recViewMusic);
        // The list fills from the stub server on a worker thread, so the looper must keep running
        // until rows arrive and the loading dialog closes.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && !activity.mProgressDialogMusic.isShowing());
        return activity;
    }

    /** Runs the main looper, and its clock, until the condition holds, while the app's worker threads go on. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock limit, since the app's network work runs on real threads that looper time
        // does not drive.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            // Each round also moves the paused looper's clock on by 20 ms, so app timers advance
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Taps a row of the list with a touch down and up at its centre. */
    public static void tap(MusicActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recViewMusic);
        // This is null for a row that is not laid out, so only a row on screen can be tapped.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The two events are sent back to back without running the looper, so the long-press
        // message the detector posts on the down is removed on the up, and the pair counts as a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits until the player has prepared the chosen track and plays it. */
    public static void waitForPlaying() {
        // A null mMediaPlayer makes this lambda throw, which ends the wait with an exception
        // instead of a timeout.
        waitFor(() -> MusicActivity.mMediaPlayer.isPlaying()
                && MusicActivity.mPlayerStateButton.getVisibility() == View.VISIBLE);
    }

    /** Starts the music screen with a track in the launching intent's extras. */
    public static ActivityController<MusicActivity> open(String musicUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)
                .putExtra("music_url", musicUrl)
                .putExtra("artistname", "Singer")
                .putExtra("artistimg", "http://localhost:8089/artwork/5.png")
                .putExtra("music_title", "Song");
        // The controller is returned so that a test can pause, stop and destroy the screen later.
        return Robolectric.buildActivity(MusicActivity.class, intent).setup();
    }

    static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}

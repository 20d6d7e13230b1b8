/*
 * Drives the mini player on a track opened from an intent: the state button, the end of a track,
 * the seekbar following playback and being dragged, and the player's release on leaving, even
 * while the track still resolves. idle() moves the main looper's clock, so a 10 s track ends in no
 * real time.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.example.newlyricvideoapps.activity.MusicActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayerControlsTest extends AppHost {

    /**
     * Catalogue id 1, whose progressive stream the server resolves.
     */
    private static final String TRACK = "http://localhost:8089/tracks/1/stream/progressive";

    @Test
    public void stateButtonPausesAndPlays() {
        open(TRACK);
        waitForPlaying();

        MusicActivity.mPlayerStateButton.performClick();
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline, iconOf(MusicActivity.mPlayerStateButton));

        MusicActivity.mPlayerStateButton.performClick();
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_outline, iconOf(MusicActivity.mPlayerStateButton));
    }

    @Test
    public void endOfTrackPausesAtTheStartAndTheButtonPlaysAgain() {
        open(TRACK);
        waitForPlaying();

        // Runs the looper clock through the whole TRACK_MS length, so the shadow player completes.
        idle(TRACK_MS);
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        assertEquals(0, MusicActivity.mMediaPlayer.getCurrentPosition());
        assertEquals(R.drawable.ic_play_circle_outline, iconOf(MusicActivity.mPlayerStateButton));

        MusicActivity.mPlayerStateButton.performClick();
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void seekbarFollowsPlaybackAndDraggingSeeks() {
        SeekBar seekBar = open(TRACK).get().findViewById(R.id.seekBar);
        waitForPlaying();
        idle(2_500);
        // 2500 of 10000 ms is 25 percent; the delta of 1 allows for when the updater last ran.
        assertEquals(25, seekBar.getProgress(), 1);

        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A touch down at a quarter of the width and a move to three quarters: the bar follows the
        // finger, so progress passes 60.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 4f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, seekBar.getWidth() * 3 / 4f, y, 0));
        int dragged = seekBar.getProgress();
        assertTrue(dragged > 60);
        idle(1_000);
        assertEquals("the updater stops while dragging", dragged, seekBar.getProgress());

        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seekBar.getWidth() * 3 / 4f, y, 0));
        // idle(0) runs the posted work from the release without moving the clock.
        idle(0);
        // The position is an integer percent of the length, so progress 70 gives 70 * 10000 / 100
        // = 7000 ms.
        assertEquals(dragged * TRACK_MS / 100, MusicActivity.mMediaPlayer.getCurrentPosition());
    }

    @Test
    public void leavingWhilePlayingOrPausedReleasesThePlayer() {
        for (boolean paused : new boolean[] {false, true}) {
            ActivityController<MusicActivity> screen = open(TRACK);
            waitForPlaying();
            // Kept because the static field must be null once the screen is destroyed.
            MediaPlayer player = MusicActivity.mMediaPlayer;
            if (paused) {
                MusicActivity.mPlayerStateButton.performClick();
            }

            screen.pause().stop().destroy();
            idle(1_000);

            assertNull(MusicActivity.mMediaPlayer);
            // END is the state the shadow player enters on release().
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void leavingWhileTheTrackResolvesSetsUpNothingLater() {
        Throwable[] crash = {null};
        // Records any exception that escapes a thread, which would otherwise not fail this test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // Destroyed right after setup, before the server has resolved the stream.
            open(TRACK).pause().stop().destroy();
            long end = System.currentTimeMillis() + 3_000;
            // Three seconds of wall-clock time with the looper pumped, so any late result of the
            // resolution gets to run.
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            // Restored so that the handler does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }

        assertNull(crash[0]);
        assertNull(MusicActivity.mMediaPlayer);
    }

    private static void idle(long millis) {
        // Moves only looper time; worker threads get no real time from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

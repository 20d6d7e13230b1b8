/*
 * Checks what the mini player shows for each way a track arrives: a tapped row, a URL in the
 * launching intent, a non-progressive URL, an unknown id, and a failure after an earlier success.
 * A track that cannot play shows SORRY and "No Artist" and leaves the player stopped.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.example.newlyricvideoapps.activity.MusicActivity;

import org.junit.Test;

public class PlaybackTest extends AppHost {

    private static final String SORRY = "Sorry.. This song can't playing. Please select other song...";

    @Test
    public void tappedRowPlaysInTheMiniPlayer() {
        MusicActivity activity = launch();

        tap(activity, 1);
        waitForPlaying();

        assertEquals("Harbour Lines", MusicActivity.mSelectedTitle.getText().toString());
        assertEquals("Lana Rivers", MusicActivity.mSelectedArtist.getText().toString());
        assertEquals(View.GONE, MusicActivity.mProgresss.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
        assertEquals(R.drawable.ic_pause_circle_outline, iconOf(MusicActivity.mPlayerStateButton));
    }

    @Test
    public void trackFromTheIntentPlays() {
        // A progressive stream of catalogue id 5, which the server resolves to a media URL.
        open("http://localhost:8089/tracks/5/stream/progressive");
        waitForPlaying();

        assertEquals("Song", MusicActivity.mSelectedTitle.getText().toString());
        assertEquals("Singer", MusicActivity.mSelectedArtist.getText().toString());
    }

    @Test
    public void trackThatCannotPlaySaysSo() {
        // This is checked without waiting, so an hls URL must be refused without any background
        // work.
        open("http://localhost:8089/tracks/5/stream/hls");
        assertEquals(SORRY, MusicActivity.mSelectedTitle.getText().toString());
        assertEquals("No Artist", MusicActivity.mSelectedArtist.getText().toString());

        // Id 99 is not in the catalogue, so the server answers 404; the refusal arrives only after
        // the request, hence the wait.
        open("http://localhost:8089/tracks/99/stream/progressive");
        waitFor(() -> SORRY.equals(MusicActivity.mSelectedTitle.getText().toString()));
        assertEquals("No Artist", MusicActivity.mSelectedArtist.getText().toString());
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void rowWithoutProgressiveStreamCannotPlay() {
        MusicActivity activity = launch();

        // Row 2's track has no progressive transcoding, so only its hls URL exists and the refusal
        // is immediate.
        tap(activity, 2);

        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        assertEquals(SORRY, MusicActivity.mSelectedTitle.getText().toString());
        assertEquals("No Artist", MusicActivity.mSelectedArtist.getText().toString());
    }

    @Test
    public void failedResolutionAfterASuccessPlaysNothing() throws Exception {
        MusicActivity activity = launch();
        tap(activity, 0);
        waitForPlaying();

        // With the server down, the next resolution fails while the first track's player already
        // exists; the finally block restarts the server for the class's remaining tests and
        // @AfterClass.
        stopServer();
        try {
            tap(activity, 1);
            waitFor(() -> SORRY.equals(MusicActivity.mSelectedTitle.getText().toString()));
            assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        } finally {
            startServer();
        }
    }
}

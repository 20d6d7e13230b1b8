/*
 * Waits until the list is ready and, if asked, taps a row and waits for it to play or be refused.
 * It then prints the rows, the mini player and the player state, and saves a PNG of the window.
 * The pixels are real because AppHost runs with native graphics.
 */
package com.example.newlyricvideoapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MusicActivity;

import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start command (see README): launches the app under Robolectric, prints what the music screen
 * shows and writes it to target/screen.png. With -Dtap=N it first taps row N.
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        MusicActivity activity = launch();
        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            // Integer.parseInt throws on a non-number, and a row that is not on screen fails
            // inside tap().
            tap(activity, Integer.parseInt(tap));
            // Either outcome ends the wait; a tap that leads to neither times out after 15 s.
            waitFor(() -> MusicActivity.mMediaPlayer.isPlaying()
                    || MusicActivity.mSelectedTitle.getText().toString().startsWith("Sorry"));
        }
        // A second more for the images that load in the background.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        RecyclerView list = activity.findViewById(R.id.recViewMusic);
        System.out.println("== Music screen ==");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.track_home_title);
            System.out.println("row " + i + ": " + title.getText());
        }
        if (MusicActivity.mLayoutplayer.getVisibility() == View.VISIBLE) {
            System.out.println("mini player: " + MusicActivity.mSelectedTitle.getText()
                    + " / " + MusicActivity.mSelectedArtist.getText());
        } else {
            System.out.println("mini player: hidden");
        }
        System.out.println("player: " + (MusicActivity.mMediaPlayer.isPlaying() ? "playing" : "not playing"));
        View screen = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup; a zero size would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}

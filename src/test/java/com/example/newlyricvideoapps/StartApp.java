package com.example.newlyricvideoapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MusicActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app under Robolectric, prints what the music screen
 * shows and writes it to target/screen.png. With -Dtap=N it first taps row N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.start();
        try {
            AppHost.setUp();
            MusicActivity activity = AppHost.launch();
            String tap = System.getProperty("tap");
            if (tap != null && !tap.isEmpty()) {
                AppHost.tap(activity, Integer.parseInt(tap));
                AppHost.waitFor(() -> MusicActivity.mProgresss.getVisibility() != View.VISIBLE);
            }
            AppHost.waitFor(() -> true);
            Thread.sleep(1000);
            AppHost.waitFor(() -> true);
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
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            AppHost.stop();
        }
    }
}

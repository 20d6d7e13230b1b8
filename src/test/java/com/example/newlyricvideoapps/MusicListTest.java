/*
 * Checks the track list that launch fills from the stub server: the titles in server order,
 * artwork that loads in the background, the vinyl placeholder when SplashActivity.allow is false,
 * and the position the adapter's item-click listener reports. Artwork is judged by the colour at
 * the centre of its drawable.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;
import com.example.newlyricvideoapps.adapter.TrackAdapterHome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MusicListTest extends AppHost {

    /**
     * The centre colour of the vinyl placeholder; the stub server's artwork is a solid square of
     * another colour.
     */
    private static final int VINYL = 0xFF212121;

    @Test
    public void listShowsTheArtistsTracksWithTheirArtwork() {
        MusicActivity activity = launch();

        RecyclerView list = activity.findViewById(R.id.recViewMusic);
        List<String> titles = new ArrayList<>();
        // Only rows laid out as children are read, and all five expected titles must be among
        // them.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.track_home_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Morning Light", "Harbour Lines", "Paper Moon", "Lana Rivers Live Session",
                "Northern Roads"), titles);
        ImageView artwork = list.getChildAt(0).findViewById(R.id.track_home_image);
        // Artwork arrives in the background, so the check waits until the first row's drawable
        // exists and is not the vinyl.
        waitFor(() -> artwork.getDrawable() != null && centerPixel(artwork.getDrawable()) != VINYL);
    }

    @Test
    public void withoutAllowEveryRowShowsTheVinyl() {
        // Set before launch so that it is in force when the rows are bound.
        SplashActivity.allow = false;
        RecyclerView list = launch().findViewById(R.id.recViewMusic);

        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView artwork = list.getChildAt(i).findViewById(R.id.track_home_image);
            waitFor(() -> artwork.getDrawable() != null && centerPixel(artwork.getDrawable()) == VINYL);
        }
    }

    @Test
    public void tappedRowReportsItsPosition() {
        RecyclerView list = launch().findViewById(R.id.recViewMusic);
        int[] reported = {-1};
        ((TrackAdapterHome) list.getAdapter()).setOnItemClickListener((parent, view, position, id) -> reported[0] = position);

        View row = list.getChildAt(3);
        // performClick goes through the row's own click listener rather than a touch, and child
        // index 3 is position 3 because the list starts at its top.
        row.performClick();

        assertEquals(3, reported[0]);
    }

    private static int centerPixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 16, 16);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(8, 8);
    }
}

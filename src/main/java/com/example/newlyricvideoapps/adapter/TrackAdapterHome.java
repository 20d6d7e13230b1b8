package com.example.newlyricvideoapps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newlyricvideoapps.R;
import com.example.newlyricvideoapps.activity.SplashActivity;
import com.example.newlyricvideoapps.item.Track;

import java.util.List;

public class TrackAdapterHome extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> tracks;
    private FragmentManager supportFragmentManager;
    // Constructor to initialize the adapter with context and data
    public TrackAdapterHome(Context context, List<Object> tracks) {
        this.context = context;
        // The list is stored by reference, so later changes to it need a matching notify call.
        this.tracks = tracks;
    }
    // Define the ViewHolder class as an inner class
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView titleTextView;
        private ImageView thumbnailImage;

        ViewHolder(View view) {
            super(view);
            // Initialize UI components
            titleTextView = view.findViewById(R.id.track_home_title);
            thumbnailImage = view.findViewById(R.id.track_home_image);

            // Set click listener for the view holder's item view
            view.setOnClickListener(this);
        }

        // Handle item click events for the entire item view
        @Override
        public void onClick(View view) {
            // The listener gets a null parent and id 0, so it should use only the position.
            // getLayoutPosition() can be RecyclerView.NO_POSITION (-1) while a layout is pending.
            if (onItemClickListener != null) {
                // Notify the click event using the provided listener
                onItemClickListener.onItemClick(null, view, getLayoutPosition(), 0);
            }
        }
    }

    // Listener for item click events
    private AdapterView.OnItemClickListener onItemClickListener;

    // Setter to attach an item click listener to the adapter
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        // Create and return a new ViewHolder instance
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_home, parent, false);
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ViewHolder(view);
    }

    /**
     * The cast below works because onCreateViewHolder only creates this ViewHolder type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bind data to the ViewHolder based on the current position
        ViewHolder
                viewHolder = (ViewHolder) holder;
        // Every element must be a Track despite the List<Object> type; any other element throws
        // ClassCastException here.
        Track track = (Track) tracks.get(position);
        viewHolder.titleTextView.setText(track.getTrack_title());

        // Load thumbnail image using Glide
        if (SplashActivity.allow) {
            // Remote artwork loads only when SplashActivity.allow is true; otherwise every row
            // shows the vinyl drawable. A failed load also falls back to vinyl.
            Glide.with(context).load(track.getArtwork_url()).error(R.drawable.vinyl)
                    .into(viewHolder.thumbnailImage);
        } else {
            Glide.with(context).load(R.drawable.vinyl).error(R.drawable.vinyl).into(viewHolder.thumbnailImage);
        }
    }

    @Override
    public int getItemCount() {
        // Return the total number of items to be displayed
        return tracks.size();
    }
}

/*
 * Plays a music list inside a screen that shows banner and interstitial ads, with a mini player, a
 * blurred artwork background and a seek bar. onCreate builds the views and the ad banner, and if
 * the launching intent carries a track it starts resolving that track's stream at once. A
 * background LoadData task fetches and parses the track list into the RecyclerView. Taps either
 * resolve the tapped track directly or go through loadInter first, which resolves it after the ad
 * closes or fails. Resolving runs on a worker thread and ends in prepareAsync, and the prepared
 * listener then starts playback and the 100 ms seek bar updater that mHandler drives.
 */
package com.example.newlyricvideoapps.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newlyricvideoapps.R;
import com.example.newlyricvideoapps.RecyclerTouchListener;
import com.example.newlyricvideoapps.Utilities;
import com.example.newlyricvideoapps.adapter.TrackAdapterHome;
import com.example.newlyricvideoapps.item.Track;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as its own seek bar listener in onCreate, so a drag pauses the progress updater and a
 * release seeks the player.
 */
public class MusicActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {


    TrackAdapterHome mAdapter;
    /**
     * Holds Objects, but LoadData only ever adds Track instances, which is why the click handler
     * can cast each entry to Track.
     */
    List<Object> trackList;
    RecyclerView recViewMusic;
    String searchUrl,artist;
    public ProgressDialog mProgressDialogMusic;

    /**
     * These views and the player are static so that the static playpausebutton can reach them
     * without an instance.
     */
    public static ImageView mSelectedThumbnail;
    public static TextView mSelectedArtist, mSelectedTitle;
    public static ImageView mPlayerStateButton;
    public static ProgressBar mProgresss;

    @SuppressLint("StaticFieldLeak")
    public static MediaPlayer mMediaPlayer;

    private Utilities utils;
    SeekBar seekbar;

    public static RelativeLayout mLayoutplayer;

    Handler handler = new Handler(Looper.getMainLooper());

    String src_song;
    String music_url,artistname,artistimg,music_title;

    RelativeLayout banner,seek;

    //FB
    com.facebook.ads.AdView fbView;
    //AdMob
    AdView adView;

    ImageView bgPlayer;

    //FB
    com.facebook.ads.InterstitialAd interstitialFb;
    //AdMob
    InterstitialAd interstitialAd;

    ProgressDialog interDialog;

    /**
     * Declared here but not read by any code in this class.
     */
    private static final int INTERSTITIAL_SHOW_PERCENT = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor, so the layout
            // can draw behind the system bars.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        //Ads
        banner = findViewById(R.id.bannerContainer);

        recViewMusic = findViewById(R.id.recViewMusic);

        mLayoutplayer = findViewById(R.id.miniplayer);
        mSelectedThumbnail = findViewById(R.id.selected_thumbnail);
        mSelectedTitle = findViewById(R.id.selected_title);
        mSelectedArtist = findViewById(R.id.selected_artist);
        mPlayerStateButton = findViewById(R.id.player_state);
        mProgresss = findViewById(R.id.state_loading);
        bgPlayer = findViewById(R.id.bg_player);

        seek = findViewById(R.id.seekbar);
        seek.setVisibility(View.INVISIBLE);
        seekbar = findViewById(R.id.seekBar);
        seekbar.setProgress(0);
        seekbar.setMax(100);

        // Replaces the default spinner with the spinkit MultiplePulse animation while a track is
        // being resolved or prepared.
        mProgresss.setIndeterminateDrawable(new MultiplePulse());

        searchUrl = getResources().getString(R.string.wadug);
        artist = getResources().getString(R.string.artist);

        //Banner
        if (SplashActivity.active_music.equals("fb")){
            //FB
            AudienceNetworkAds.initialize(this);
            fbView = new com.facebook.ads.AdView(MusicActivity.this, SplashActivity.id_banner_music, AdSize.BANNER_HEIGHT_90);
            banner.addView(fbView);
            fbView.loadAd();
        }else {
            //AdMob
            MobileAds.initialize(this);
            adView = new AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(SplashActivity.id_banner_music);
            banner.addView(adView);
            adView.loadAd(adRequest);
        }

        // A fresh player is created for each activity instance and stored in the static field,
        // replacing any earlier one; onDestroy releases it and sets the field back to null.
        mMediaPlayer = new MediaPlayer();
        utils = new Utilities();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A TextView only scrolls its marquee while it is selected, so setSelected(true) is needed
        // with the ellipsize and single-line settings.
        mSelectedTitle.setSelected(true);
        mSelectedTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mSelectedTitle.setSingleLine(true);

        mPlayerStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playpausebutton();
            }
        });

        //Gets the song data passed in the launching intent.
        Bundle extras = getIntent().getExtras();
        // Runs only when the screen was launched with a track; otherwise the mini player stays in
        // its layout state until a list item is tapped.
        if (extras != null) {
            music_url = extras.getString("music_url");
            artistname = extras.getString("artistname");
            artistimg = extras.getString("artistimg");
            music_title = extras.getString("music_title");

            // Stops any seek bar updater still queued from earlier playback before the new track
            // replaces it.
            mHandler.removeCallbacks(mUpdateTimeTask);
            seekbar.setProgress(0);
            seek.setVisibility(View.INVISIBLE);


            // The play button is hidden and the loading pulse shown until onPrepared swaps them
            // back.
            mPlayerStateButton.setVisibility(View.GONE);
            mLayoutplayer.setVisibility(View.VISIBLE);
            mProgresss.setVisibility(View.VISIBLE);

            mSelectedTitle.setText(music_title);
            mSelectedArtist.setText(artistname);

            // SplashActivity.allow decides whether the thumbnail shows the intent's artist image
            // or just the vinyl drawable; the blurred background below loads the artist image in
            // both cases.
            if (SplashActivity.allow){
                Glide.with(MusicActivity.this).load(artistimg).error(R.drawable.vinyl).into(mSelectedThumbnail);
            }else {
                Glide.with(MusicActivity.this).load(R.drawable.vinyl).error(R.drawable.vinyl).into(mSelectedThumbnail);
            }

            // BlurTransformation with radius 5 blurs the artwork for the full-screen background,
            // with the app icon used if loading fails.
            Picasso.get().load(artistimg).error(R.drawable.icon).transform(new BlurTransformation(this,5)).into(bgPlayer);

            // With the player just created above, the last operand holds, so the player is stopped
            // and reset before a new source is loaded.
            if(mMediaPlayer.isPlaying()|| mMediaPlayer.isLooping() || mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }

            // Resolves the stream on a worker thread; playback starts only later, through the
            // prepared listener registered just below.
            generateSongSrcformUrl(music_url);

        }

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Called once prepareAsync finishes: shows the controls, starts the 100 ms seek
                // bar updater and, because the player is not playing yet, playpausebutton starts
                // it.
                mProgresss.setVisibility(View.GONE);
                mPlayerStateButton.setVisibility(View.VISIBLE);
                seek.setVisibility(View.VISIBLE);
                updateProgressBar();
                playpausebutton();
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the player is paused and rewound to 0, so the next tap of the play
                // button restarts the track from the beginning.
                mPlayerStateButton.setImageResource(R.drawable.ic_play_circle_outline);
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            }
        });

        recViewMusic.setLayoutManager(new LinearLayoutManager(this));

        trackList = new ArrayList<>();
        mAdapter = new TrackAdapterHome(this, trackList);

        recViewMusic.addOnItemTouchListener(new RecyclerTouchListener(this, recViewMusic, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Each tap counts toward the interstitial. For example, if SplashActivity.adShow
                // were 3, taps one and two load the track directly, and tap three resets the count
                // to 0 and goes through loadInter.
                SplashActivity.adCount++;

                // Clears the previous track's progress state so the bar does not keep updating
                // from a player that is about to be reset.
                mHandler.removeCallbacks(mUpdateTimeTask);
                seekbar.setProgress(0);
                seek.setVisibility(View.INVISIBLE);

                mProgresss.setVisibility(View.VISIBLE);
                mPlayerStateButton.setVisibility(View.GONE);

                // The position comes from the RecyclerView and indexes trackList, which only
                // changes in LoadData.onPostExecute.
                final Track track = (Track) trackList.get(position);

                //START PLAYER

                mLayoutplayer.setVisibility(View.VISIBLE);
                mSelectedTitle.setText(track.getTrack_title());
                mSelectedArtist.setText(track.getUsername());

                Glide.with(MusicActivity.this).load(track.getArtwork_url()).error(R.drawable.vinyl).into(mSelectedThumbnail);
                Picasso.get().load(track.getArtwork_url()).error(R.drawable.icon).transform(new BlurTransformation(MusicActivity.this,5)).into(bgPlayer);

                // The player is stopped and reset before any ad or network step, so the previous
                // track goes silent at the moment of the tap.
                if(mMediaPlayer.isPlaying()|| mMediaPlayer.isLooping() || mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                }

                if (SplashActivity.adCount >= SplashActivity.adShow){
                    SplashActivity.adCount = 0;

                    // The track is resolved only from the ad's closed, dismissed or failed
                    // callbacks, so playback waits until the ad is out of the way.
                    loadInter(position);

                }else {
                    generateSongSrcformUrl(track.getSong_url());
                }
            }
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recViewMusic.setAdapter(mAdapter);

        //Starts an Async task to parse the JSON data to get the infomation needed to fill out the Track ArrayList by calling
        //the doInBackground method and then providing its data to the AsyncTask onPostExecute method.
        LoadData loadData = new LoadData();
        // The list starts empty with the adapter attached, and fills once onPostExecute adds the
        // parsed tracks.
        loadData.execute();

        seekbar.setOnSeekBarChangeListener(MusicActivity.this);
    }


    /**
     * Resolves a stream address for the given track url and prepares the shared player with it.
     * Only urls containing "progressive" are requested; LoadData stores an empty song_url for
     * tracks without such a transcoding, and those take the else branch and show the error text
     * right away on the calling thread.
     */
    public void generateSongSrcformUrl(String url){
        if(url.contains("progressive")) {
            new Thread() {
                public void run() {
                    try {
                        // src_song is a field shared with generateSongSrc, so it is cleared before
                        // each request and the finally block can tell whether this request
                        // produced an address.
                        src_song = null;

                        // The client_id query value is appended to the track url before the
                        // request.
                        String client_id = "?client_id=" + SplashActivity.sc;
                        URL obj;
                        {
                            try {
                                obj = new URL(url + client_id);
                                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                InputStream is = con.getInputStream();
                                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                                String line = "";
                                String response = "";
                                // Reads the response line by line until readLine returns null,
                                // joining the lines into one string for the JSON parser.
                                while (line != null) {
                                    line = rd.readLine();
                                    response += line;
                                }
                                rd.close();
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    // The JSON body's "url" field is the playable address; any
                                    // parse or I/O failure leaves src_song null, which selects the
                                    // error branch below.
                                    src_song = jsonObj.getString("url");

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Waits 1.5 s after the request before touching the player; an interrupt
                        // skips the wait but still reaches the finally block.
                        sleep(1500);
                    } catch (InterruptedException e) {
                        // playback is started in finally
                    }finally {
                        // src_song is cleared before each request, so it is only set when this
                        // request succeeded.
                        if (isDestroyed()) {
                            // onDestroy released the player, so nothing is set up or shown.
                        } else if (src_song != null) {
                            try {
                                // setDataSource is only accepted in the idle state, and reset puts
                                // the player back there whatever state the earlier tap left it in.
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(src_song);
                                // prepareAsync returns at once; the OnPreparedListener set in
                                // onCreate takes over from here to show the controls and start
                                // playback.
                                mMediaPlayer.prepareAsync();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }else {
                            // This runs on the worker thread, so the error text is posted to the
                            // main-looper handler, because views may only be changed on the main
                            // thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
                                    mSelectedArtist.setText("No Artist");
                                }
                            });
                        }
                    }
                }
            }.start();
        }else {
            // This branch runs on the caller's thread, the main thread for the click, intent and
            // ad callbacks, so the views are updated directly.
            mMediaPlayer.reset();
            mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
            mSelectedArtist.setText("No Artist");
        }
    }


    //Resolves the stream url of the track at the given position and prepares the player with it.
    public void generateSongSrc(int position){

        // Does the same work as generateSongSrcformUrl but takes the url from the list entry; it
        // is called from the ad callbacks with the position saved in loadInter.
        final Track track = (Track) trackList.get(position);
        if(track.getSong_url().contains("progressive")) {
            new Thread() {
                public void run() {
                    try {
                        String url = track.getSong_url();
                        src_song = null;

                        String client_id = "?client_id=" + SplashActivity.sc;
                        URL obj;
                        {
                            try {
                                obj = new URL(url + client_id);
                                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                InputStream is = con.getInputStream();
                                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                                String line = "";
                                String response = "";
                                while (line != null) {
                                    line = rd.readLine();
                                    response += line;
                                }
                                rd.close();
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    src_song = jsonObj.getString("url");

                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        sleep(1500);
                    } catch (InterruptedException e) {
                        // playback is started in finally
                    }finally {
                        // isDestroyed guards against using the player after onDestroy has released
                        // it and set the static field to null while this request was in flight.
                        if (isDestroyed()) {
                            // onDestroy released the player, so nothing is set up or shown.
                        } else if (src_song != null) {
                            try {
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(src_song);
                                mMediaPlayer.prepareAsync();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }else {
                            // Unlike generateSongSrcformUrl, this failure branch also resets the
                            // player before showing the error text.
                            mMediaPlayer.reset();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
                                    mSelectedArtist.setText("No Artist");
                                }
                            });
                        }
                    }
                }
            }.start();
        }else {
            mMediaPlayer.reset();
            mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
            mSelectedArtist.setText("No Artist");
        }
    }


    //Stops and starts the music
    public static void playpausebutton(){
        // Toggles on the player's current state and sets the button icon to match, showing pause
        // while playing and play while paused.
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.pause(); // Pause Music
            mPlayerStateButton.setImageResource(R.drawable.ic_play_circle_outline);
        }
        else{
            mMediaPlayer.start(); // Start Music
            mPlayerStateButton.setImageResource(R.drawable.ic_pause_circle_outline);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled while an interstitial loads, then starts resolving
     * the track at pos once the ad is dismissed or fails, so the dialog is always closed before
     * the track loads.
     */
    public void loadInter(final int pos){
        interDialog = new ProgressDialog(MusicActivity.this);
        interDialog.setIndeterminate(false);
        interDialog.setCancelable(false);
        interDialog.setMessage("Please wait while data loaded...");
        interDialog.show();

        // Uses the same network switch as the banner in onCreate, with the interstitial unit id
        // from SplashActivity.id_inter_music.
        if (SplashActivity.active_music.equals("fb")){
            //Loading FB Interstitial Ads
            interstitialFb = new com.facebook.ads.InterstitialAd(MusicActivity.this, SplashActivity.id_inter_music);
            interstitialFb.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After the ad is dismissed, the saved position is resolved and played.
                    generateSongSrc(pos);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a load error the dialog is closed, the ad object is destroyed and the
                    // track is resolved anyway, so a failed ad never blocks playback.
                    interDialog.dismiss();
                    interstitialFb.destroy();
                    generateSongSrc(pos);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    //Showing FB Interstitial Ads
                    interDialog.dismiss();
                    // The ad is shown as soon as it loads; the track is resolved only in
                    // onInterstitialDismissed.
                    interstitialFb.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onRewardedAdCompleted() {

                }

                @Override
                public void onRewardedAdServerFailed() {

                }

                @Override
                public void onRewardedAdServerSucceeded() {

                }
            });
            interstitialFb.loadAd();
        }else {
            //Loading AdMob Interstitial
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(SplashActivity.id_inter_music);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                    //Showing AdMob Interstitial
                    interDialog.dismiss();
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    interDialog.dismiss();
                    // The failed ad object is dropped and the track resolved right away, mirroring
                    // the Audience Network error path.
                    interstitialAd = null;
                    generateSongSrc(pos);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the AdMob interstitial is the point where the tapped track finally
                    // starts resolving.
                    generateSongSrc(pos);
                }
            });

            interstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Fetches the search results off the main thread, parses them into Track objects, and hands
     * them to the adapter's list in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * These fields are scratch values for the track currently being parsed and are overwritten
         * on each loop pass.
         */
        String title;
        String artwork_url;
        String song_url;
        String username;
        String dur;

        Track track;
        // Filled on the background thread and handed to the adapter's list on the main thread.
        List<Object> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Starts a progress dialog to alert the user that process of loading data is happening.
            mProgressDialogMusic = new ProgressDialog(MusicActivity.this);
            mProgressDialogMusic.setIndeterminate(false);
            mProgressDialogMusic.setMessage("Loading music list ...");
            mProgressDialogMusic.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Builds the search query from the configured url and artist, replacing spaces
                // with '+', so an artist of "Some Artist" becomes q=Some+Artist, with at most 100
                // results requested.
                String url = searchUrl + "?client_id=" + SplashActivity.sc + "&q="+ artist.replaceAll(" ", "+") +"&limit=100";

                URL obj;
                obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                InputStream is = con.getInputStream();

                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line = "";
                String response = "";
                while (line != null) {
                    line = rd.readLine();
                    response += line;
                }
                rd.close();

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Getting JSON Array node
                    JSONArray trackArray = jsonObj.getJSONArray("collection");

                    for (int i = 0; i < trackArray.length(); i++) {

                        title = trackArray.getJSONObject(i).getString("title");
                        artwork_url = trackArray.getJSONObject(i).getString("artwork_url");
                        // The artist shown for a track is the nested user.username, not a
                        // top-level field.
                        username = trackArray.getJSONObject(i).getJSONObject("user").getString("username");
                        dur = trackArray.getJSONObject(i).getString("duration");

                        // transcodings lists the available stream formats; only a url containing
                        // "progressive" is kept, because generateSongSrc and
                        // generateSongSrcformUrl only resolve such urls.
                        JSONArray mediaArray = trackArray.getJSONObject(i).getJSONObject("media").getJSONArray("transcodings");

                        // If several transcodings match, the last one wins. If none match,
                        // song_url stays empty and the track can't play.
                        song_url = "";
                        for (int j = 0; j < mediaArray.length(); j++){
                            if (mediaArray.getJSONObject(j).getString("url").contains("progressive")){
                                song_url = mediaArray.getJSONObject(j).getString("url");
                                Log.d("Song Url",song_url);
                            }
                        }
                        // Argument order is title, artwork, song url, username, duration, and the
                        // click handler reads them back through Track's getters.
                        track = new Track(title, artwork_url, song_url, username, dur);
                        loaded.add(track);
                        Log.d("Song Title",title);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // The adapter's list only changes here, on the main thread, and the adapter is told
            // at once.
            trackList.addAll(loaded);
            // The adapter holds the same trackList instance, so notifying it is enough for the
            // RecyclerView to show the new rows.
            mAdapter.notifyDataSetChanged();

            // Dismissed after the list is filled, whether the fetch succeeded, failed partway or
            // returned nothing.
            mProgressDialogMusic.dismiss();

        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgresss != null){
            // The static loading view is cleared so the next instance starts from a fresh
            // findViewById.
            mProgresss = null;
        }
        // The player is released, and the updater removed, whether it is playing, paused,
        // loading or completed.
        if(mMediaPlayer != null){
            // The updater is removed before release, because it calls getDuration on the player
            // every 100 ms.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            // Nulling the static field lets other code see that the player is gone; the worker
            // threads check isDestroyed before touching it.
            mMediaPlayer = null;
        }
    }


    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity,
     * and every updater run and seek happens there.
     */
    private Handler mHandler = new Handler();

    /**
     * Updates the seekbar with the playback progress every 100 milliseconds
     * */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Reads duration and position in milliseconds and converts them with Utilities into a
        // value for the seek bar, whose max is set to 100 in onCreate.
        public void run() {
            long totalDuration = mMediaPlayer.getDuration();
            long currentDuration = mMediaPlayer.getCurrentPosition();

            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekbar.setProgress(progress);

            // Running this again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    /**
     * Update timer on seekbar
     * */
    public void updateProgressBar() {
        // The first update comes after 100 ms; each later one is scheduled by the task itself.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Stops the updater while the user drags, so it does not keep moving the thumb away from the
     * finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed again in case an update was queued after the drag began.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mMediaPlayer.getDuration();
        // Utilities turns the bar position, out of 100, back into a millisecond offset within the
        // track's total duration.
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mMediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }
}

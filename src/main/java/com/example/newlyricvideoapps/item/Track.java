/*
 * An immutable record of one track: five strings fixed by the constructor and read through
 * getters, with nothing parsed, checked or converted.
 */
package com.example.newlyricvideoapps.item;

/**
 * One track of the music API's search results, as LoadData reads it.
 */
public class Track {

    private String track_title;
    private String artwork_url;
    private String song_url;
    private String username;
    private String dur;

    /**
     * Values, nulls included, are stored exactly as passed.
     */
    public Track(String track_title, String artwork_url, String song_url, String username, String dur) {
        this.track_title = track_title;
        this.artwork_url = artwork_url;
        this.song_url = song_url;
        this.username = username;
        this.dur = dur;
    }

    public String getTrack_title() {
        return track_title;
    }

    public String getArtwork_url() {
        return artwork_url;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getUsername() {
        return username;
    }
}

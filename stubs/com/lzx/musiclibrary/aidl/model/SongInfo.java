// Stand-in for the music library's song record (id, url and queue position of one track): only the members this app calls.
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {

    private String songId;
    private String songUrl;
    private int trackNumber;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }
}

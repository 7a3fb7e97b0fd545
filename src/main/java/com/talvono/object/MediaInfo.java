package com.talvono.object;

/**
 * One row of the Media table: an id and the name of an audio file.
 */
public class MediaInfo {
    private String id;
    private String nameMusic;

    public MediaInfo() {
    }

    public MediaInfo(String id, String nameMusic) {
        this.id = id;
        this.nameMusic = nameMusic;
    }

    public String getId() {
        return id;
    }

    public String getNameMusic() {
        return nameMusic;
    }

    public void setNameMusic(String nameMusic) {
        this.nameMusic = nameMusic;
    }
}

/*
 * Holds a song list that is read-only except for the play flag. Each song has an int id, a name, a
 * cover, and the audio and lyric file addresses.
 */
package com.elvovo.project.beans;

import java.util.List;

/**
 * Answer of getMusicList: the songs of one category. play is only set on screen.
 */
public class MusicBean {

    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int musicId;
        private String name;
        private String cover;
        private String audioFile;
        private String lyricFile;
        private boolean play;

        public int getMusicId() {
            return musicId;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAudioFile() {
            return audioFile;
        }

        public String getLyricFile() {
            return lyricFile;
        }

        public boolean isPlay() {
            return play;
        }

        /**
         * Changes this song object in place. Nothing here clears play on the other songs, so
         * keeping only one song marked is up to the caller.
         */
        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}

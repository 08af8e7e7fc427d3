package com.tencent.movieticket.business.data;

import java.io.Serializable;
import java.util.List;

/**
 * The sound track of a film as the movie sound request returns it: the cover and the list of songs.
 * Passed on to the song list screen under the "movie_sound" extra.
 */
public class MovieSoundInfo implements Serializable {

    private String movie_cover;
    private List<Music_list> music_list;

    public String getMovie_cover() {
        return movie_cover;
    }

    public List<Music_list> getMusic_list() {
        return music_list;
    }

    /** One song of the sound track. playStatus is the screen's own state: 0 stopped, 1 playing, 2 paused. */
    public static class Music_list implements Serializable {
        private String song_id;
        private String song_name;
        private String singer_name;
        private String album_id;
        private String ws_play_url;
        private String cc_play_url;
        private transient int playStatus;

        public String getSong_id() {
            return song_id;
        }

        public String getSong_name() {
            return song_name;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public String getWs_play_url() {
            return ws_play_url;
        }

        public String getCc_play_url() {
            return cc_play_url;
        }

        public int getPlayStatus() {
            return playStatus;
        }

        public void setPlayStatus(int playStatus) {
            this.playStatus = playStatus;
        }
    }
}

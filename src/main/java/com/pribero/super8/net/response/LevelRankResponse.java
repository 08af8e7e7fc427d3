/*
 * Ranking response in which the single profile and every leader share one ProfileBean shape.
 * ProfileBean formats its values for display: level gets a prefix, ranking is capped, and the win
 * ratio is scaled to percentage points.
 */
package com.pribero.super8.net.response;

import java.util.List;

public class LevelRankResponse {

    private ProfileBean profile;
    private List<ProfileBean> leaders;

    public List<ProfileBean> getLeaders() {
        return leaders;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setLeaders(List<ProfileBean> leaders) {
        this.leaders = leaders;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public class ProfileBean {

        private String avatar;
        private String name;
        public int level;
        public int ranking;
        private float winRatio;

        public String getAvatar() {
            return avatar;
        }

        /**
         * Prepends a fixed prefix, so a level of 7 reads "LV.7".
         */
        public String getLevel() {
            return "LV." + level;
        }

        public String getName() {
            return name;
        }

        /**
         * Values above 5000, or of 0 and below, show as "5000+"; 12 shows as "12".
         */
        public String getRanking() {
            return ranking > 5000 || ranking <= 0 ? "5000+" : String.valueOf(ranking);
        }

        /**
         * Scales a fraction to percentage points: a stored 0.625 returns 62.5.
         */
        public float getWinRatio() {
            return winRatio * 100f;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }
}

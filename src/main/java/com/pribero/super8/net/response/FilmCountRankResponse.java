/*
 * Models a ranking response with one ProfileBean and a list of LeadersBean entries. The two nested
 * classes hold the same fields (avatar, ranking, watchAmount, level, name, uid) and differ only in
 * how getRanking renders the rank: the profile form caps it and the leader form does not. Both
 * keep ranking and watchAmount as public ints but return them as Strings.
 */
package com.pribero.super8.net.response;

import java.util.List;

public class FilmCountRankResponse {

    private ProfileBean profile;
    private List<LeadersBean> leaders;

    public List<LeadersBean> getLeaders() {
        return leaders;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setLeaders(List<LeadersBean> leaders) {
        this.leaders = leaders;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    /**
     * Static, so it can be created without an enclosing FilmCountRankResponse instance.
     */
    public static class ProfileBean {

        private String avatar;
        public int ranking;
        public int watchAmount;
        private int level;
        private String name;
        private int uid;
        public int oldCount = 0;

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        /**
         * A rank above 5000, or of zero or below, shows as "5000+": 5001 and 0 both give "5000+",
         * while 37 gives "37".
         */
        public String getRanking() {
            return ranking > 5000 || ranking <= 0 ? "5000+" : String.valueOf(ranking);
        }

        public int getUid() {
            return uid;
        }

        /**
         * Converted with String.valueOf, so a count of 0 becomes "0" rather than an empty String.
         */
        public String getWatchAmount() {
            return String.valueOf(watchAmount);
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

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setWatchAmount(int watchAmount) {
            this.watchAmount = watchAmount;
        }
    }

    public static class LeadersBean {

        private String avatar;
        public int ranking;
        public int watchAmount;
        private int level;
        private String name;
        private int uid;
        public int oldCount = 0;

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        /**
         * Unlike ProfileBean.getRanking, this applies no cap or fallback: 0 yields "0" and 6000
         * yields "6000".
         */
        public String getRanking() {
            return String.valueOf(ranking);
        }

        public int getUid() {
            return uid;
        }

        /**
         * Same conversion as the profile's watch count, so 12 becomes "12".
         */
        public String getWatchAmount() {
            return String.valueOf(watchAmount);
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

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setWatchAmount(int watchAmount) {
            this.watchAmount = watchAmount;
        }
    }
}

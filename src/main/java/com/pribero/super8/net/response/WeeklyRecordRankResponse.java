/*
 * Ranking response made of a date string, one ProfileBean and a list of LeadersBean entries, each
 * with avatar, name, uid, ranking, win count and fight count. The two static nested classes are
 * nearly identical and differ only in how getRanking renders the rank and in the starting value of
 * name. Win and fight counts are returned as ints here, not Strings.
 */
package com.pribero.super8.net.response;

import java.util.List;

public class WeeklyRecordRankResponse {


    /**
     * date : test str leaders : [{"avatar":"avatar","ranking":1,"winCount":1,"name":"name","fightCount":1,"uid":4}] profile :
     * {"avatar":"avatar","ranking":1,"winCount":1,"name":"name","fightCount":1}
     */

    private String date;
    private ProfileBean profile;
    private List<LeadersBean> leaders;

    public String getDate() {
        return date;
    }

    public List<LeadersBean> getLeaders() {
        return leaders;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLeaders(List<LeadersBean> leaders) {
        this.leaders = leaders;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    /**
     * Static, so it can be built without an enclosing WeeklyRecordRankResponse; it is the only
     * entry type whose rank is capped.
     */
    public static class ProfileBean {
        /**
         * avatar : avatar ranking : 1 winCount : 1 name : name fightCount : 1
         */

        private String avatar;
        public int ranking;
        private int winCount;
        private String name;
        private int fightCount;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getFightCount() {
            return fightCount;
        }

        public String getName() {
            return name;
        }

        /**
         * Caps the displayed rank: anything above 5000, or at or below 0, becomes "5000+", so both
         * an unset 0 and 7200 show that text while 15 shows "15".
         */
        public String getRanking() {
            return ranking > 5000 || ranking <= 0 ? "5000+" : String.valueOf(ranking);
        }

        public int getUid() {
            return uid;
        }

        public int getWinCount() {
            return winCount;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFightCount(int fightCount) {
            this.fightCount = fightCount;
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

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }
    }

    /**
     * Static entry type for the leaders list; it shares the fields of ProfileBean but renders its
     * rank without a cap.
     */
    public static class LeadersBean {
        /**
         * avatar : avatar ranking : 1 winCount : 1 name : name fightCount : 1 uid : 4
         */

        private String avatar;
        public int ranking;
        private int winCount;
        /**
         * Starts as a String instead of null, so getName returns a non-null value unless
         * setName(null) is called.
         */
        private String name = "";
        private int fightCount;
        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getFightCount() {
            return fightCount;
        }

        public String getName() {
            return name;
        }

        /**
         * Plain conversion with no cap, so a leader's rank of 0 reads "0".
         */
        public String getRanking() {
            return String.valueOf(ranking);
        }

        public int getUid() {
            return uid;
        }

        public int getWinCount() {
            return winCount;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFightCount(int fightCount) {
            this.fightCount = fightCount;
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

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }
    }
}

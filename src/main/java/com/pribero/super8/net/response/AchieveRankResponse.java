/*
 * Holds a ranking response: profile is a single entry and leaders is a list of entries, and both
 * use the LeadersBean shape. Each LeadersBean nests a Medal with gold, sliver and bronze counts.
 * Numbers are stored as ints and returned as Strings by their getters, so display code does not
 * convert them itself.
 */
package com.pribero.super8.net.response;

import java.util.List;

public class AchieveRankResponse {

    private LeadersBean profile;
    private List<LeadersBean> leaders;

    public List<LeadersBean> getLeaders() {
        return leaders;
    }

    public LeadersBean getProfile() {
        return profile;
    }

    public void setLeaders(List<LeadersBean> leaders) {
        this.leaders = leaders;
    }

    public void setProfile(LeadersBean profile) {
        this.profile = profile;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AchieveRankResponse.
     */
    public class LeadersBean {

        private String name;
        private String avatar;
        public int ranking;
        private Medal medal;

        public String getAvatar() {
            return avatar;
        }

        public Medal getMedal() {
            return medal;
        }

        public String getName() {
            return name;
        }

        /**
         * Converts with String.valueOf and applies no cap or fallback, so a ranking of 0 reads as
         * "0" and 6000 as "6000".
         */
        public String getRanking() {
            return String.valueOf(ranking);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }
    }

    public class Medal {
        /**
         * gold : 98 sliver : 130 bronze : 150
         */

        public int gold;
        public int sliver;
        public int bronze;

        /**
         * Each medal getter returns its count as decimal text, so a stored 98 becomes "98".
         */
        public String getBronze() {
            return String.valueOf(bronze);
        }

        public String getGold() {
            return String.valueOf(gold);
        }

        public String getSliver() {
            return String.valueOf(sliver);
        }

        public void setBronze(int bronze) {
            this.bronze = bronze;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setSliver(int sliver) {
            this.sliver = sliver;
        }
    }
}

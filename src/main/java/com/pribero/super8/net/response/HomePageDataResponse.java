/*
 * Gathers the parts of one response: a first fight, a user profile, a list of past fights and a
 * notification. Each FightHistory holds two Player objects, and each Player pairs a
 * PlayerBasicInfo profile with a win count. Fields are private with getter and setter pairs,
 * except in Notification, whose two booleans are public fields.
 */
package com.pribero.super8.net.response;

import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.HomePageUserInfo;
import com.pribero.super8.net.response.bean.PlayerBasicInfo;

import java.util.List;

public class HomePageDataResponse {

    private FightInfoEntity firstFight;
    private HomePageUserInfo profile;
    private List<FightHistory> fightHis;
    private Notification notification;

    public List<FightHistory> getFightHis() {
        return fightHis;
    }

    public FightInfoEntity getFirstFight() {
        return firstFight;
    }

    public Notification getNotification() {
        return notification;
    }

    public HomePageUserInfo getProfile() {
        return profile;
    }

    public void setFightHis(List<FightHistory> fightHis) {
        this.fightHis = fightHis;
    }

    public void setFirstFight(FightInfoEntity firstFight) {
        this.firstFight = firstFight;
    }

    public void setProfile(HomePageUserInfo profile) {
        this.profile = profile;
    }

    /**
     * Non-static inner class, so any instance is tied to an enclosing HomePageDataResponse.
     */
    public class FightHistory {

        /**
         * fid : 9 status : 2 playset : 《唐诗宋词》集 closeTime : closed time player1 player2
         */

        private int fid;
        private int status;
        private String playset;
        /**
         * Kept as a long, unlike the int fid and status; the shown code returns it as stored, with
         * no conversion.
         */
        private long closeTime;
        private Player player1;
        private Player player2;

        public long getCloseTime() {
            return closeTime;
        }

        public int getFid() {
            return fid;
        }

        public Player getPlayer1() {
            return player1;
        }

        public Player getPlayer2() {
            return player2;
        }

        public String getPlayset() {
            return playset;
        }

        public int getStatus() {
            return status;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setPlayer1(Player player1) {
            this.player1 = player1;
        }

        public void setPlayer2(Player player2) {
            this.player2 = player2;
        }

        public void setPlayset(String playset) {
            this.playset = playset;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Two independent flags, each false unless assigned.
     */
    public class Notification {
        public boolean first;
        public boolean playset;

    }

    /**
     * Non-static inner class that pairs a player's basic profile with their win count.
     */
    public class Player {

        private PlayerBasicInfo profile;
        private int winCount;

        public PlayerBasicInfo getProfile() {
            return profile;
        }

        public int getWinCount() {
            return winCount;
        }

        /**
         * Text form of winCount for display, so 3 becomes "3"; getWinCount still returns the raw
         * int.
         */
        public String getWincountStr() {
            return String.valueOf(winCount);
        }

        public void setProfile(PlayerBasicInfo profile) {
            this.profile = profile;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

    }
}

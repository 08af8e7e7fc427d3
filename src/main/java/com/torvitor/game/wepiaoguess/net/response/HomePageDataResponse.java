/*
 * Models the home-page payload as a HomePageData object. It holds the first fight, a Notification
 * with two flags, the user's HomePageUserInfo profile and a list of FightHistory entries. Each
 * FightHistory names two Player records, each with a profile and a win count. Every nested type is
 * a non-static inner class, so each instance is tied to an enclosing instance and cannot be
 * created without one. The outer class exposes only getData and has no setter for data.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;
import com.torvitor.game.wepiaoguess.net.response.bean.HomePageUserInfo;
import com.torvitor.game.wepiaoguess.net.response.bean.PlayerBasicInfo;

import java.util.List;

/**
 * 文件名：HomePageDataResponse<br>
 * 描述：首页数据Response<br>
 */
public class HomePageDataResponse  extends BaseHttpResponse{
    public HomePageData getData() {
        return data;
    }

    private HomePageData data ;

    public class HomePageData{
        public FightInfoEntity getFirstFight() {
            return firstFight;
        }

        /**
         * No setter exists for notification. Outside this file it can be assigned only through
         * reflection, and it stays null until then.
         */
        public Notification getNotification() {
            return notification;
        }

        public HomePageUserInfo getProfile() {
            return profile;
        }

        public List<FightHistory> getFightHis() {
            return fightHis;
        }
        public void setFirstFight(FightInfoEntity firstFight) {
            this.firstFight = firstFight;
        }

        public void setProfile(HomePageUserInfo profile) {
            this.profile = profile;
        }

        public void setFightHis(List<FightHistory> fightHis) {
            this.fightHis = fightHis;
        }

        private FightInfoEntity firstFight;
        private Notification notification;
        private HomePageUserInfo profile;
        private List<FightHistory> fightHis;

    }

    /**
     * Exposes its two flags as public fields with no accessors; both default to false.
     */
    public class Notification{
        public boolean first;
        public boolean playset;
    }

    /**
     * Describes one past match. closeTime, status and playset are stored exactly as received, with
     * no conversion or validation in the setters.
     */
    public class FightHistory{
        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setPlayset(String playset) {
            this.playset = playset;
        }

        public void setPlayer1(Player player1) {
            this.player1 = player1;
        }

        public void setPlayer2(Player player2) {
            this.player2 = player2;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public int getStatus() {
            return status;
        }

        public int getFid() {
            return fid;
        }

        public String getPlayset() {
            return playset;
        }

        public Player getPlayer1() {
            return player1;
        }

        public Player getPlayer2() {
            return player2;
        }

        private long closeTime;
        private int status;
        private int fid;
        private String playset;
        private Player player1;
        private  Player player2;

    }

    public class Player{
        public void setProfile(PlayerBasicInfo profile) {
            this.profile = profile;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public PlayerBasicInfo getProfile() {
            return profile;
        }

        public int getWinCount() {
            return winCount;
        }

        /**
         * Returns winCount as a decimal string, so 12 gives "12", for places that need text rather
         * than an int.
         */
        public String getWincountStr() {
            return String.valueOf(winCount);
        }

        private PlayerBasicInfo profile;
        private int winCount;

    }
}

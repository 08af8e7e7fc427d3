/*
 * Models one week's record: counts, a date, rankings and a list of winning players. Several
 * getters return text instead of numbers, so values can be shown directly. winRatio is stored as a
 * float and formatted as a percentage on each call. winRanking collapses non-positive values to a
 * placeholder string. ranking, winRanking and winInterval are public, so they can be written
 * directly as well as through setters.
 */
package com.torvitor.game.wepiaoguess.net.response;

import android.annotation.SuppressLint;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;

import java.text.NumberFormat;
import java.util.List;

/**
 * 文件名：WeeklyRecordResponse<br>
 * 描述：本周战绩记录<br>
 */
public class WeeklyRecordResponse extends BaseHttpResponse{
    public WeeklyRecord data;

    public class WeeklyRecord {

        private int fightCount;
        private int winCount;
        /**
         * getWinRatio multiplies this value by 100 when formatting, so 0.5 shows as 50%.
         */
        private float winRatio;

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public int getWinInterval() {
            return winInterval;
        }

        public void setWinInterval(int winInterval) {
            this.winInterval = winInterval;
        }

        private boolean isFirst;
        private int loseCount;
        private String date;
        private int maxScore;
        /**
         * The default of 0 makes getRanking return "0" when unset, while the same default for
         * winRanking yields the placeholder instead.
         */
        public int ranking = 0;

        public int winRanking = 0;



        public String getDate() {
            return date;
        }
        public String getFightCount() {
            return String.valueOf( fightCount);
        }
        public String getLoseCount() {
            return String.valueOf(loseCount);
        }
        public int getMaxScore() {
            return maxScore;
        }

        public String getRanking() {
            return String.valueOf( ranking);
        }

        public String getWinCount() {
            return String.valueOf(winCount);
        }

        @SuppressLint("DefaultLocale")
        public String getWinRatio() {
            // Percent formatting follows the device's default locale, so symbol placement and the
            // decimal separator vary. The lint suppression above does not change that.
            NumberFormat nf = NumberFormat.getPercentInstance();
            // Digits above three are dropped from the high end: 1.0 gives 100%, but 12.5 would
            // print 250% instead of 1250%.
            nf.setMaximumIntegerDigits(3); //小数点前保留几位
            // The percent instance allows no decimals by default. With one allowed, 0.6667 formats
            // as 66.7% under a locale such as en-US.
            nf.setMaximumFractionDigits(1);// 小数点后保留几位
            return nf.format(winRatio);

        }
        public String getWinRanking() {
            if (winRanking <= 0)//为0或小于0，显示为“无”
                return "无";
            else
            return String.valueOf(winRanking);
        }

        public void setLoseCount(int loseCount) {
            this.loseCount = loseCount;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFightCount(int fightCount) {
            this.fightCount = fightCount;
        }

        public void setMaxScore(int maxScore) {
            this.maxScore = maxScore;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setWinCount(int winCount) {
            this.winCount = winCount;
        }

        public void setWinRatio(float winRatio) {
            this.winRatio = winRatio;
        }

        public void setWinRanking(int winRanking) {
            this.winRanking = winRanking;
        }

        public List<WinPlayersBean> getWinPlayers() {
            return winPlayers;
        }

        public void setWinPlayers(List<WinPlayersBean> winPlayers) {
            this.winPlayers = winPlayers;
        }

        private List<WinPlayersBean> winPlayers;

        /**
         * This field is public and also reachable through its getter and setter, so both paths
         * read and write the same value.
         */
        public int winInterval;



    }

    public class WinPlayersBean{
        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String avatar;
        private String name;


    }
}

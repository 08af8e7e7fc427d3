/*
 * Carries one summary record: a date, a rank and a win rank, a best score, fight, win and lose
 * counts, a win ratio, a win interval, and a list of WinPlayersBean entries holding an avatar and
 * a name. Most counts are stored as ints and returned as Strings for display. getWinRanking puts a
 * fixed text in place of unset ranks, and getWinRatio renders the ratio as a percentage in the
 * default locale.
 */
package com.pribero.super8.net.response;

import android.annotation.SuppressLint;

import java.text.NumberFormat;
import java.util.List;

public class WeeklyRecordResponse {


    private String date;
    /**
     * Public and starts at 0, so getRanking yields "0" until a rank is set.
     */
    public int ranking = 0;
    private boolean isFirst;
    private int maxScore;
    private int fightCount;
    private int winCount;
    private int loseCount;
    private float winRatio;
    private List<WinPlayersBean> winPlayers;
    /**
     * A value of zero or below is shown as placeholder text by getWinRanking.
     */
    public int winRanking = 0;

    /**
     * Non-static inner class, so each list entry is tied to an enclosing WeeklyRecordResponse.
     */
    public class WinPlayersBean {
        private String avatar;
        private String name;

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
    }

    public String getDate() {
        return date;
    }

    /**
     * Fight, lose, rank and win counts are all converted with String.valueOf, so 0 becomes "0".
     */
    public String getFightCount() {
        return String.valueOf(fightCount);
    }

    public String getLoseCount() {
        return String.valueOf(loseCount);
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getRanking() {
        return String.valueOf(ranking);
    }

    public String getWinCount() {
        return String.valueOf(winCount);
    }

    public int winInterval;
    public int getWinInterval() {
        return winInterval;
    }

    public List<WinPlayersBean> getWinPlayers() {
        return winPlayers;
    }

    /**
     * Ranks of 0 or below return a fixed placeholder text instead of a number; 4 returns "4".
     */
    public String getWinRanking() {
        return winRanking <= 0 ? "无" : String.valueOf(winRanking);
    }

    /**
     * Uses the default locale's percent format, which multiplies by 100 and rounds to one fraction
     * digit: a stored 0.6254 becomes 62.54 and prints as "62.5%" in an English locale. At most
     * three integer digits are kept, which covers ratios up to 1.0, printed as "100%".
     */
    @SuppressLint("DefaultLocale")
    public String getWinRatio() {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumIntegerDigits(3);
        format.setMaximumFractionDigits(1);

        return format.format(winRatio);
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFightCount(int fightCount) {
        this.fightCount = fightCount;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setLoseCount(int loseCount) {
        this.loseCount = loseCount;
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

    public void setWinInterval(int winInterval) {
        this.winInterval = winInterval;
    }

    public void setWinPlayers(List<WinPlayersBean> winPlayers) {
        this.winPlayers = winPlayers;
    }

    public void setWinRanking(int winRanking) {
        this.winRanking = winRanking;
    }

    public void setWinRatio(float winRatio) {
        this.winRatio = winRatio;
    }
}

/*
 * Holds the outcome of a finished fight: a long id, a result record per player, per-question
 * results and a replay flag. GameResultPlayerInfo couples a player's home-page profile with a long
 * score, a winner code and a SetInfo, and offers several values both raw and as display text.
 * SetInfo carries a name, a pid and the previous, current and maximum level. All setters store
 * values as given, without checks.
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

import java.util.List;

public class GameResult {

    private long fid;

    private GameResultPlayerInfo player1, player2;

    private List<QuestionResult> questions;

    /**
     * Boxed so that an unset value stays null and can be told apart from an explicit false.
     */
    private Boolean replayable;

    public long getFid() {
        return fid;
    }

    public GameResultPlayerInfo getPlayer1() {
        return player1;
    }

    public GameResultPlayerInfo getPlayer2() {
        return player2;
    }

    public List<QuestionResult> getQuestions() {
        return questions;
    }

    /**
     * A null field counts as replayable: unset gives true, while setReplayable(false) gives false.
     * Because the setter takes a primitive, the field cannot go back to null once assigned.
     */
    public boolean isReplayable() {
        return replayable == null ? true : replayable;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setPlayer1(GameResultPlayerInfo player1) {
        this.player1 = player1;
    }

    public void setPlayer2(GameResultPlayerInfo player2) {
        this.player2 = player2;
    }

    public void setQuestions(List<QuestionResult> questions) {
        this.questions = questions;
    }

    public void setReplayable(boolean replayable) {
        this.replayable = replayable;
    }

    public class GameResultPlayerInfo {

        private HomePageUserInfo profile;

        private long score;

        private int isWinner;

        private SetInfo setInfo;

        /**
         * Any positive code counts as a win, so 1 and 2 both give true while 0 and -1 give false;
         * getIsWinnerCode keeps the raw value for callers that must tell codes apart.
         */
        public boolean getIsWinner() {
            return isWinner > 0;
        }

        public int getIsWinnerCode() {
            return isWinner;
        }

        public HomePageUserInfo getProfile() {
            return profile;
        }

        public long getScore() {
            return score;
        }

        public String getScoreStr() {
            return String.valueOf(score);
        }

        public SetInfo getSetInfo() {
            return setInfo;
        }

        public void setIsWinner(int isWinner) {
            this.isWinner = isWinner;
        }

        public void setProfile(HomePageUserInfo profile) {
            this.profile = profile;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public void setSetInfo(SetInfo setInfo) {
            this.setInfo = setInfo;
        }

    }

    public class SetInfo {

        private String name;

        private int previousLevel, level, maxLevel;

        private long pid;

        public int getLevel() {
            return level;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

        public String getName() {
            return name;
        }

        public long getPid() {
            return pid;
        }

        public int getPreviousLevel() {
            return previousLevel;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public void setPreviousLevel(int previousLevel) {
            this.previousLevel = previousLevel;
        }
    }


}

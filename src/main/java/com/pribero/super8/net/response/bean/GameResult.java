/*
 * Carries the outcome of a finished fight: its id, both players' results, the per-question results
 * and whether the fight may be replayed. Each GameResultPlayerInfo holds a profile, a win code, a
 * score and a SetInfo with level figures. The inner classes are non-static, so they need an
 * enclosing GameResult.
 */
package com.pribero.super8.net.response.bean;

import java.util.List;

public class GameResult {

    /**
     * Held as a long here, while FightInfoEntity keeps its fight id as an int.
     */
    private long fid;
    private GameResultPlayerInfo player1;
    private GameResultPlayerInfo player2;
    private List<QuestionResult> questions;

    /**
     * 是否可重玩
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
     * An unset flag is null and reads as true. Once setReplayable runs it is never null again,
     * since the setter takes a primitive that is boxed on assignment.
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

    /**
     * 游戏结果中玩家的基本信息
     */
    public class GameResultPlayerInfo {
        private HomePageUserInfo profile;

        /**
         * 是否胜利，大于0代表胜利
         */
        private int isWinner;
        private long score;
        private SetInfo setInfo;

        /**
         * Zero and negative codes both read as a loss, so 1 or 2 give true and 0 or -1 give false;
         * getIsWinnerCode exposes the raw value.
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

        /**
         * Text form of the same long score, e.g. 3500 gives "3500".
         */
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

    /**
     * Plain holder for level figures; it does not check that level stays within maxLevel or relate
     * it to previousLevel.
     */
    public class SetInfo {

        private int level;
        private int maxLevel;
        private String name;
        private long pid;
        private int previousLevel;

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

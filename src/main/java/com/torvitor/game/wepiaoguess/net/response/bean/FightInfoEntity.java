/*
 * Holds one fight's data: an int id, two players, the question list and a defend flag. Each is
 * kept behind a plain getter and setter that checks nothing and stores lists by reference.
 * PlayerInfo pairs a player's basic profile and QuestionInfo with an int score, which it hands out
 * only as text.
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

import java.util.List;

public class FightInfoEntity {

    private int fid;

    private PlayerInfo player1, player2;

    private List<QuestionContent> questions;

    private boolean isDefend;

    public int getFid() {
        return fid;
    }

    public PlayerInfo getPlayer1() {
        return player1;
    }

    public PlayerInfo getPlayer2() {
        return player2;
    }

    public List<QuestionContent> getQuestions() {
        return questions;
    }

    public boolean isDefend() {
        return isDefend;
    }

    public void setDefend(boolean defend) {
        isDefend = defend;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setPlayer1(PlayerInfo player1) {
        this.player1 = player1;
    }

    public void setPlayer2(PlayerInfo player2) {
        this.player2 = player2;
    }

    public void setQuestions(List<QuestionContent> questions) {
        this.questions = questions;
    }

    /**
     * A non-static inner class, so every PlayerInfo is bound to an enclosing FightInfoEntity and
     * cannot be built without one.
     */
    public class PlayerInfo {

        private PlayerBasicInfo profile;

        private int score;

        private QuestionInfo setInfo;

        public PlayerBasicInfo getProfile() {
            return profile;
        }

        /**
         * Returns the score's decimal text, so 120 gives "120"; there is no numeric getter, so
         * callers needing arithmetic must parse it.
         */
        public String getScore() {
            return String.valueOf(score);
        }

        public QuestionInfo getSetInfo() {
            return setInfo;
        }

        public void setProfile(PlayerBasicInfo profile) {
            this.profile = profile;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSetInfo(QuestionInfo setInfo) {
            this.setInfo = setInfo;
        }

    }
}

/*
 * Carries one fight's data: an id, a defend flag, two players and the list of questions. Each
 * field sits behind a plain getter and setter that assigns the reference as given, with no
 * checking or copying. Each player is a PlayerInfo that holds a profile, question-set info and an
 * int score, which it returns as text.
 */
package com.pribero.super8.net.response.bean;

import java.util.List;

public class FightInfoEntity {

    private int fid;
    private boolean isDefend;
    private PlayerInfo player1;
    private PlayerInfo player2;
    private List<QuestionContent> questions;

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
     * A non-static inner class, so each instance needs an enclosing FightInfoEntity; code that
     * builds one by reflection must supply that outer object.
     */
    public class PlayerInfo {

        private PlayerBasicInfo profile;
        private int score;
        private QuestionInfo setInfo;

        public PlayerBasicInfo getProfile() {
            return profile;
        }

        /**
         * Returns the score as decimal text, so 120 gives "120"; the setter still takes an int.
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

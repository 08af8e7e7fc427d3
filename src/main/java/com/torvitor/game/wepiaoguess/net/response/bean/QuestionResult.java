/*
 * Records how both players did on one question: a question id, a title, the movie behind it and
 * one answer record per player. MovieInfo holds the film's cover, name, score, year, actor and
 * director as strings. PlayerAnswerInfo holds a uid, a right/wrong code and an answer time, which
 * it turns into seconds text for display.
 */
package com.torvitor.game.wepiaoguess.net.response.bean;

import java.text.DecimalFormat;

public class QuestionResult {

    private int qid;

    private String title;

    private MovieInfo movie;

    private PlayerAnswerInfo player1, player2;

    public MovieInfo getMovie() {
        return movie;
    }

    public PlayerAnswerInfo getPlayer1() {
        return player1;
    }

    public PlayerAnswerInfo getPlayer2() {
        return player2;
    }

    public int getQid() {
        return qid;
    }

    public String getTitle() {
        return title;
    }

    public void setMovie(MovieInfo movie) {
        this.movie = movie;
    }

    public void setPlayer1(PlayerAnswerInfo player1) {
        this.player1 = player1;
    }

    public void setPlayer2(PlayerAnswerInfo player2) {
        this.player2 = player2;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public class MovieInfo {

        private String coverUrl;

        private String name;

        private String score;

        private String year;

        private String actor;

        private String director;

        public String getActor() {
            return actor;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDirector() {
            return director;
        }

        public String getName() {
            return name;
        }

        /**
         * Appends the character "分" to the stored text, so "8.5" gives "8.5分" and a null score
         * gives "null分".
         */
        public String getScore() {
            return score + "分";
        }

        public String getYear() {
            return year;
        }

        public void setActor(String actor) {
            this.actor = actor;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setYear(String year) {
            this.year = year;
        }

    }

    public class PlayerAnswerInfo {

        private int uid;

        private int isRight;

        private double time;

        /**
         * Any positive code counts as right; 0 or a negative value counts as wrong.
         */
        public boolean getIsRight() {
            return isRight > 0;
        }

        public double getTime() {
            return time;
        }

        /**
         * A non-negative time is divided by 1000 and formatted to one decimal with at least one
         * integer digit, so 3456 gives "3.5s" and 12000 gives "12.0s"; any negative time gives the
         * fixed text "8s".
         */
        public String getTimeStr() {

            return time >= 0 ? new DecimalFormat("##0.0").format(time / 1000)
                    + "s" : "8s";
        }

        public int getUid() {
            return uid;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        /**
         * Takes a long but stores it in the double field, so getTime returns the value widened.
         */
        public void setTime(long time) {
            this.time = time;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }


    }
}

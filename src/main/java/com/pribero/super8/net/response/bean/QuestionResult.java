/*
 * Carries one question's result after a fight: the question id and title, the film it is about,
 * and each player's answer. PlayerAnswerInfo turns a raw answer time into display text, and
 * MovieInfo appends a unit suffix to the film score. Both inner classes are non-static, so they
 * need an enclosing QuestionResult.
 */
package com.pribero.super8.net.response.bean;

import java.text.DecimalFormat;

public class QuestionResult {

    private MovieInfo movie;
    private PlayerAnswerInfo player1;
    private PlayerAnswerInfo player2;
    private int qid;
    private String title;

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

        private String actor;
        private String coverUrl;
        private String director;
        private String name;
        private String score;
        private String year;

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
         * Appends the suffix to the stored text, so "8.5" gives "8.5分".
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

        /**
         * 是否回答正确，大于0代表回答正确
         */
        private int isRight;

        /**
         * 回答时间
         */
        private double time;

        /**
         * 对应的用户id
         */
        private int uid;

        /**
         * Zero and negatives both read as wrong.
         */
        public boolean getIsRight() {
            return isRight > 0;
        }

        public double getTime() {
            return time;
        }

        public String getTimeStr() {
            double result = time;
            // Starts at the fallback used for negative times; both branches then append the "s"
            // suffix.
            String timeStr = "8";

            // 时间小于0时显示为8s
            if (result >= 0) {
                DecimalFormat decimalFormat = new DecimalFormat("##0.0");
                // Divides by 100, rounds up, then divides by 10, which amounts to dividing by 1000
                // and rounding up to one decimal. So 1234 gives 12.34, then 13, then 1.3, shown as
                // "1.3s"; 0 gives "0.0s" and 1 gives "0.1s".
                result = Math.ceil(result / 100) / 10;

                timeStr = decimalFormat.format(result);

                timeStr += "s";
            } else {
                timeStr += "s";
            }

            return timeStr;
        }

        public int getUid() {
            return uid;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        /**
         * Takes a long and widens it to the double field, so times arrive as whole numbers.
         */
        public void setTime(long time) {
            this.time = time;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}

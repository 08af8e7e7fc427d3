/*
 * Holds one user's state for one film: seen and want marks, a comment, a score and comment counts
 * by category. The seen and want marks are the strings "1" or "0". The make methods keep the marks
 * mutually exclusive, so after any of them runs at most one is marked. getMyComment and getMyScore
 * never return null.
 */
package com.tencent.movieticket.net.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.movieticket.business.data.Comment;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;

public class MyFilmDataResponse extends BaseHttpResponse {
    public MyFilmData data;

    public static class MyFilmData implements Serializable {
        private static final long serialVersionUID = 1L;

        public static final String KEY = "my_film_data";

        private static final String STATUS_MARKED = "1";
        private static final String STATUS_NO_MARK = "0";

        private String seen = "0";

        private String want = "0";

        // 评论
        private Comment comment;

        // 评分
        private MyFilmScore score;

        // 各类评论数
        public CommentCountData commentSortByCount;

        public static class MyFilmScore implements Serializable {
            public String movieId;
            public String uid;
            public long created;
            public long updated;
            public String channelId;
            /**
             * -1 is the value when no score was received. Whether a score counts is decided in
             * isValid by FilmDetailHelper.isThreshold.
             */
            private int score = -1;

            public int getScore() {
                return score;
            }

            public boolean isValid() {
                return FilmDetailHelper.isThreshold(score);
            }

            public void setScore(int score) {
                this.score = score;
            }
        }

        public static class CommentCountData implements Serializable {
            public int buy;
            public int bad;
            public int good;
            /**
             * Maps the JSON key "new", which is a Java keyword and cannot be used as a field name.
             */
            @SerializedName("new")
            public int news;
            public int time;
        }

        /**
         * Creates an empty Comment on first use and stores it. On every call it then copies the
         * login user's name and avatar into the comment when someone is logged in, so the stored
         * comment is changed in place.
         */
        public Comment getMyComment() {
            WYUserInfo mLoginUserInfo = LoginManager.getInstance().getUserInfo();
            if (comment == null) {
                comment = new Comment();
            }
            // 设置头像和名称
            if (mLoginUserInfo != null) {
                Comment.setupCommentUserInfo(mLoginUserInfo, comment);
            }
            return comment;
        }

        public MyFilmScore getMyScore() {
            // When no score is set, this returns a new default MyFilmScore with score -1 without
            // storing it, so setScore on that object is lost.
            return score == null ? new MyFilmScore() : score;
        }

        public boolean hasValidComment() {
            return getMyComment().isValid();
        }

        public boolean hasValidScore() {
            // A score counts only while want is not marked, and only if the score also passes
            // isValid.
            if (!hasValidWant() && getMyScore() != null && getMyScore().isValid()) {
                return true;
            } else {
                return false;
            }
        }

        public boolean hasValidSeen() {
            return STATUS_MARKED.equalsIgnoreCase(seen);
        }

        public boolean hasValidWant() {
            return STATUS_MARKED.equalsIgnoreCase(want);
        }

        public void makeSeenInvalid() {
            seen = STATUS_NO_MARK;
        }

        public void makeSeenValid() {
            makeWantInvalid();
            seen = STATUS_MARKED;
        }

        public void makeWantInvalid() {
            want = STATUS_NO_MARK;
        }

        public void makeWantValid() {
            makeSeenInvalid();
            want = STATUS_MARKED;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public void setMyFilmScore(MyFilmScore myFilmScore) {
            this.score = myFilmScore;
        }
    }
}

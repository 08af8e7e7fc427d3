/*
 * Holds the current user's own record for one film: a score, a comment, want and seen marks, and
 * comment counts by sort. The marks are strings compared with "1", and the make...Valid methods
 * keep them mutually exclusive. The getters never return null: a missing comment is created and
 * kept, while a missing score is replaced by an unstored default.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.annotations.SerializedName;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.film.model.Comment;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;

public class MyFilmDataResponse extends BaseHttpResponse {


    public MyFilmData data;

    public static class MyFilmData implements Serializable {
        public static final String KEY = "my_film_data";

        private static final String STATUS_MARKED = "1";
        private static final String STATUS_NO_MARK = "0";

        private static final long serialVersionUID = 1L;
        private MyFilmScore score;
        private Comment comment;
        /**
         * Both marks start as "0", so a record without them reads as neither wanted nor seen.
         */
        private String want = STATUS_NO_MARK;
        private String seen = STATUS_NO_MARK;

        public CommentCountData commentSortByCount;

        /**
         * The empty Comment is created once and kept, so later calls return the same object; a
         * logged-in user's info is copied onto it on every call.
         */
        public Comment getMyComment() {
            WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
            if (comment == null) {
                comment = new Comment();
            }
            if (userInfo != null) {
                Comment.setupCommentUserInfo(userInfo, comment);
            }
            return comment;
        }

        /**
         * The fresh MyFilmScore is not stored, so changes to it are lost; use setMyFilmScore to
         * keep a score.
         */
        public MyFilmScore getMyScore() {
            if (this.score != null) {
                return this.score;
            } else {
                return new MyFilmScore();
            }
        }

        public boolean hasValidComment() {
            return getMyComment().isValid();
        }

        /**
         * A marked want always wins: even a valid score reports false until the want mark is
         * cleared.
         */
        public boolean hasValidScore() {
            if (hasValidWant()) {
                return false;
            }
            return getMyScore() != null && getMyScore().isValid();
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

        /**
         * Want is cleared first so a film is never both wanted and seen.
         */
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

        public void setMyFilmScore(MyFilmScore score) {
            this.score = score;
        }

        public static class MyFilmScore implements Serializable {
            private int score = -1;
            public String uid;
            public String movieId;
            public String channelId;
            public long updated;
            public long created;

            public int getScore() {
                return score;
            }

            public boolean isValid() {
                return FilmDetailHelper.isThreshold(this.score);
            }

            public void setScore(int score) {
                this.score = score;
            }
        }

        public static class CommentCountData implements Serializable {
            public int good;
            public int bad;
            public int buy;
            public int time;
            /**
             * The JSON key is "new", a Java keyword, so the field is renamed and mapped back with
             * SerializedName.
             */
            @SerializedName("new")
            public int news;
        }

    }
}

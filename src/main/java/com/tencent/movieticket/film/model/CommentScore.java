/*
 * Holds the user's state for one film: a comment, want and seen marks that count as set when equal
 * to "1", a Score, and CommentSortByCount and ScoreNumber counts, all mapped by Gson in
 * PARSER_JSON from a response's "data" object. The make methods keep want and seen from both being
 * marked: marking one clears the other, while clearing one leaves the other alone. getMyComment
 * stamps the logged-in user into the stored comment on every call, and hasValidScore reports no
 * score while want is marked.
 */
package com.tencent.movieticket.film.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评分模型
 */
public class CommentScore implements UnProguardable, Serializable {

    private static final long serialVersionUID = -804957173578073135L;

    private final static String STATUS_MARKED = "1";
    private static final String STATUS_NO_MARK = "0";

    public static final String KEY = "my_film_data";

    private Comment comment;
    /**
     * 要看 0:没有标记  1:已标记
     */
    private String want;
    /**
     * 看过 0:没有标记  1:已标记
     */
    private String seen;
    private Score score;// 评分数

    private CommentSortByCount commentSortByCount;

    private ScoreNumber scoreNumber;

    public void setScore(Score score) {
        this.score = score;
    }

    public static class Score implements Serializable {

        private int type;
        /**
         * Starts at -1; isValid asks FilmDetailHelper.isThreshold whether the value counts, while
         * setScore stores any value without that check.
         */
        private int score = -1;

        public boolean isValid() {
            return FilmDetailHelper.isThreshold(score);
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }

    public static class CommentSortByCount implements Serializable {

        /**
         * The JSON key "new" is a Java keyword, so SerializedName maps it onto this field.
         */
        @SerializedName("new")
        public int TAG_NEW;// 最新
        public int good;
        public int buy;
        public int bad;
        public int point;
        public int time;
        public List<Tag> tag;
    }

    public static class Tag implements UnProguardable, Serializable {

        public int count;
        public int id;
        public String type;
        public String name;
    }


    public static class ScoreNumber implements Serializable {

        /**
         * The numeric JSON keys "100" down to "0" can't be field names, so SerializedName maps
         * each onto a TAG_ field.
         */
        @SerializedName("100")
        public int TAG_100;
        @SerializedName("80")
        public int TAG_80;
        @SerializedName("40")
        public int TAG_40;
        @SerializedName("20")
        public int TAG_20;
        @SerializedName("0")
        public int TAG_0;
    }

    /**
     * Goes through getMyComment, so it never sees null and also stamps the logged-in user into the
     * comment.
     */
    public boolean hasValidComment() {
        return getMyComment().isValid();
    }

    // 是否已经打分
    public boolean hasValidScore() {
        // A marked want makes this false even when a valid score is stored.
        return !hasValidWant()&&getMyScore()!=null && getMyScore().isValid();
    }

    // 是否要看
    public boolean hasValidWant() {
        return STATUS_MARKED.equals(want);
    }

    // 是否已经看过
    public boolean hasValidSeen() {
        return STATUS_MARKED.equalsIgnoreCase(seen);
    }

    public void makeSeenInvalid() {
        this.seen = STATUS_NO_MARK;
    }

    /**
     * Clears want first so the two marks are never both set through these methods; makeWantValid
     * does the mirror step.
     */
    public void makeSeenValid() {
        makeWantInvalid();
        this.seen = STATUS_MARKED;
    }

    public void makeWantInvalid() {
        this.want = STATUS_NO_MARK;
    }

    public void makeWantValid() {
        makeSeenInvalid();
        this.want = STATUS_MARKED;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * 获取我的评论
     */
    public Comment getMyComment() {
        // Creates and keeps an empty Comment when none was parsed, then, when someone is logged
        // in, overwrites its uid, ucid and user from that account on each call; with no login the
        // comment is returned as stored.
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if (comment == null) {
            comment = new Comment();
        }
        if (user != null) {
            Comment.setupCommentUserInfo(user, comment);
        }
        return comment;
    }

    public String getWant() {
        return want;
    }

    public String getSeen() {
        return seen;
    }


    /**
     * The fallback Score is new on each call and not stored, so changes to it are lost; attach a
     * score with setScore instead.
     */
    public Score getMyScore() {
        return score != null ? score : new Score();
    }

    public Score getScore() {
        return score;
    }

    public ScoreNumber getScoreNumber() {
        return scoreNumber;
    }

    public CommentSortByCount getCommentSortByCount() {
        return commentSortByCount;
    }

    public Comment getComment() {
        return comment;
    }


    /**
     * Same steps as the other parsers: null on empty input, the text null, a missing or non-object
     * "data" member or unmappable JSON, with errors printed.
     */
    public static CommentScore PARSER_JSON(String result) {
        CommentScore commentScore = null;
        if (!TextUtils.isEmpty(result) && !"null".equalsIgnoreCase(result)) {
            try {
                JSONObject source = NBSJSONObjectInstrumentation.init(result);
                JSONObject data = source.getJSONObject("data");
                if (null != data) {
                    Gson gson = new Gson();
                    String jsonString = (data instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : data.toString();
                    commentScore = gson.fromJson(jsonString, CommentScore.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
        return commentScore;
    }


}

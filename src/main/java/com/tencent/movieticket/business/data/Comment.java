/*
 * Carries one film comment and its author. Author data is kept as a raw Object `user`; getUserInfo
 * turns it into a CommentUserInfo through a Gson round trip and caches the result, and getShareUrl
 * builds on that result. Scores are checked with FilmDetailHelper.isThreshold, and an invalid
 * score is stored as -1. Equality and list updates rely on the id alone.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.utils.StringUtils;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

import org.json.JSONObject;

public class Comment extends BaseBean<Comment> {

    /**
     * Each %name% token is replaced in getShareUrl through plain string replacement.
     */
    private static String SHARE_URL = "http://share.example/comment.html?movie_id=%movie_id%&cmtid=%cmtid%&timeline=1&cid=8&appdl=1&uimg=%uimg%&uname=%uname%&star=%star%&startag=%startag%";

    public static final String KEY = "Comment";

    /**
     * 对应的电影ID
     */
    public String movieId;

    /**
     * 评论ID
     */
    public String id = COMMETN_ID_DEFAULT;

    /**
     * 评分
     */
    public int score = COMMETN_SCORE_DEFAULT;

    public String content;

    /**
     * 评论创建时间戳
     */
    public long created;

    /**
     * 评论更新时间戳
     */
    public long updated;

    /**
     * 累计赞成为喜欢的人数
     */
    public int favor;

    /**
     * 作废
     */
    public int status;

    /**
     * 用户ID
     */
    public String uid;

    /**
     * 用户ucid
     */
    public String ucid;

    /**
     * 渠道ID
     */
    public String channelId;

    /**
     * 来源ID
     */
    public String fromId;

    /**
     * 这条评论一共有多少回复
     */
    public int replyCount;

    /**
     * 热评赞成该条评论为热评的人数
     */
    public int favorCount;

    /**
     * 评论类型
     */
    public String comment_order;

    /**
     * 约定的User数据格式
     */
    private Object user;

    /**
     * Transient cache of the parsed author; getUserInfo fills it from `user` the first time it is
     * needed.
     */
    public transient CommentUserInfo userInfo;

    private static final long serialVersionUID = 1L;

    private static final String COMMETN_ID_DEFAULT = "";

    private static final int COMMETN_SCORE_DEFAULT = -1;

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public Comment cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public Comment parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public boolean equals(Object otherObj) {
        // Matches on id only; the other comment's id must be non-null or equals throws.
        return otherObj instanceof Comment ? ((Comment) otherObj).id.equals(this.id) : false;
    }

    /**
     * 得到一个创建的空评论
     *
     * @param wyuser
     *            当前用户
     * @return {@link Comment}
     */
    public static Comment createEmptyComment(WYUserInfo wyuser) {
        Comment comment = new Comment();
        setupCommentUserInfo(wyuser, comment);
        return comment;
    }

    public static void setupCommentUserInfo(WYUserInfo wyuser, Comment comment) {
        CommentUserInfo userinfo = new CommentUserInfo();
        // The chained assignment gives the comment and its author info the same uid and ucid.
        comment.uid = userinfo.uid = wyuser.getUID();
        comment.ucid = userinfo.ucid = wyuser.getOpenId();
        userinfo.nickName = wyuser.getNickName();
        userinfo.photo = wyuser.getPhoto();
        // Only `user` is set, so the next getUserInfo call converts this object through Gson
        // instead of reusing it directly.
        comment.user = userinfo;
    }

    public boolean isValid() {
        // A comment counts as valid only when both the comment id and the movie id are non-empty.
        return !(TextUtils.isEmpty(id) || TextUtils.isEmpty(movieId));
    }

    public boolean isCommentIdDefault() {
        return COMMETN_ID_DEFAULT.equals(id);
    }

    public String getShareUrl() {
        // This local name hides the field; from here on, userInfo means the result of getUserInfo.
        CommentUserInfo userInfo = getUserInfo();
        String nick = "";
        String avatr = "";
        String is_star = "0";
        String tag = "";
        if (userInfo != null) {
            nick = StringUtils.urlEncode(userInfo.nickName);
        }
        // Checks the field cache, which getUserInfo sets whenever it returns a non-null result, so
        // it agrees with the local value.
        if (this.userInfo != null) {
            avatr = StringUtils.urlEncode(userInfo.photo);
        }
        if (userInfo != null) {
            // Turns the star flag into text, for example 1 becomes "1".
            is_star = "" + userInfo.is_star;
        }
        if (userInfo != null && userInfo.tag != null) {
            tag = StringUtils.urlEncode(userInfo.tag.toString());
        }
        // movieId and id must be non-null, because String.replace throws on a null replacement;
        // with movieId "100" and id "7" the URL carries movie_id=100&cmtid=7.
        return SHARE_URL.replace("%movie_id%", movieId).replace("%cmtid%", id).replace("%uname%", nick)
                .replace("%uimg%", avatr).replace("%star%", is_star).replace("%startag%", tag);
    }

    public CommentUserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        Gson gson = new Gson();
        // A null `user` serializes to "null", which parses back to null, so userInfo stays null.
        String json = gson.toJson(user);
        // A literal false from the data is skipped, and getUserInfo returns null.
        if (!TextUtils.isEmpty(json) && !json.equalsIgnoreCase("false")) {
            try {
                userInfo = gson.fromJson(json, CommentUserInfo.class);
            } catch (Exception e) {
                // If the shape does not parse, an empty info is used, so callers still get a
                // non-null object.
                userInfo = new CommentUserInfo();
            }
        }
        return userInfo;
    }

    /**
     * 评论是否包含评分，以及评分是否合法
     *
     * @return 是否有评分以及评分是否合法
     */
    public boolean hasScore() {
        return FilmDetailHelper.isThreshold(score);
    }

    public void setScore(int newScore) {
        // 如果值是错误值，默认成约定的默认值
        score = FilmDetailHelper.isThreshold(newScore) ? newScore : COMMETN_SCORE_DEFAULT;
    }

    public int getScore() {
        return score;
    }

    public boolean isILike() {
        return favor == 1;
    }

    public void setILike(boolean favor) {
        // Stores the flag as 1 or 0, which is what isILike reads back.
        this.favor = favor ? 1 : 0;
    }

    public void setUserInfo(CommentUserInfo info) {
        // Both are set, so the cache and the object that gets serialized stay the same.
        userInfo = info;
        user = info;
    }

    /**
     * Target type for the Gson conversion in getUserInfo; its BaseBean conversions all return
     * null.
     */
    public static class CommentUserInfo extends BaseBean<CommentUserInfo> {

        public String uid;

        public String ucid;

        /**
         * 是否是明星，1-是
         */
        public int is_star;

        public String nickName;

        /**
         * 个人介绍
         */
        public String summary;

        public String photo;

        public int platForm;

        public List<String> tag;

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public CommentUserInfo cursorToBean(Cursor cursor) {
            return null;
        }

        @Override
        public CommentUserInfo parseJSON(JSONObject json) {
            return null;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        public boolean is_star() {
            return is_star == 1;
        }
    }
}

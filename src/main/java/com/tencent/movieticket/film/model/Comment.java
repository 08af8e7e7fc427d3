/*
 * Represents one comment on a film plus its author, and keeps two author references: user, which
 * Gson parsing fills because it is not transient, and userInfo, which Gson skips because it is
 * transient and which getUserInfo builds on demand by converting user to JSON and back.
 * createEmptyComment and setupCommentUserInfo fill uid, ucid and the author from a WYUserInfo, and
 * getShareUrl fills a share link's placeholders from the id, movie id and author. equals compares
 * only id, which CommentData relies on to find and replace comments.
 */
package com.tencent.movieticket.film.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.movieticket.business.data.BaseBean;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.utils.misc.StringUtils;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.WYUserInfo;

import java.util.List;

import org.json.JSONObject;

public class Comment extends BaseBean<Comment> implements UnProguardable {

    private static final String COMMETN_ID_DEFAULT = "";
    private static final int COMMETN_SCORE_DEFAULT = -1;

    /**
     * Template whose %name% placeholders getShareUrl replaces with plain String.replace, so each
     * must appear here exactly as getShareUrl spells it.
     */
    private static String SHARE_URL = "http://share.example/comment.html?movie_id=%movie_id%&cmtid=%cmtid%&timeline=1&cid=8&appdl=1&uimg=%uimg%&uname=%uname%&star=%star%&startag=%startag%";

    public static final String KEY = "Comment";

    public static final String COMMENT_TYPE_SHORT = "2";

    public static final String COMMENT_TYPE_LONG = "3";


    /**
     * Starts at COMMETN_ID_DEFAULT; isCommentIdDefault reports whether it still holds that value,
     * and equals compares comments by this field alone.
     */
    public String id = COMMETN_ID_DEFAULT;
    public String fromId;
    public String movieId;
    public String channelId;
    public String uid;

    /**
     * Starts at -1; setScore keeps this sentinel for values rejected by isThreshold, but direct
     * assignment and Gson parsing write the field without that check.
     */
    public int score = COMMETN_SCORE_DEFAULT;
    public String content;
    public String comment_title;
    public String ucid;
    public String comment_order;
    public int status;
    /**
     * isILike reads 1 as liked and setILike writes 1 or 0; any value other than 1 reads as not
     * liked.
     */
    public int favor;
    public int favorCount;
    public int replyCount;
    public String seen_movie;
    public CommentUserInfo user;



    public long created;
    public long updated;

    public String firstContent;
    public String comment_type;
    public String firstPhoto;

    /**
     * Transient, so Gson neither writes nor reads it; getUserInfo fills it lazily from user, and
     * setUserInfo sets both together.
     */
    public transient CommentUserInfo userInfo;


    /**
     * A new Comment fails this at least because movieId starts null.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(movieId);
    }

    public boolean isILike() {
        return favor == 1;
    }

    public boolean isCommentIdDefault() {
        return COMMETN_ID_DEFAULT.equals(id);
    }

    public void setUserInfo(CommentUserInfo userInfo) {
        this.userInfo = userInfo;
        this.user = userInfo;
    }

    public void setILike(boolean isILike) {
        favor = isILike ? 1 : 0;
    }

    public static Comment createEmptyComment(WYUserInfo user) {
        Comment emptyComment = new Comment();
        setupCommentUserInfo(user, emptyComment);
        return emptyComment;
    }

    /**
     * Writes uid and ucid to both the comment and a new CommentUserInfo, one chained assignment
     * each, then stores that info in user; userInfo is not touched, so a value already cached by
     * getUserInfo stays as it was. user must be non-null.
     */
    public static void setupCommentUserInfo(WYUserInfo user, Comment emptyComment) {
        CommentUserInfo userInfo = new CommentUserInfo();
        emptyComment.uid = userInfo.uid = user.getUID();
        emptyComment.ucid = userInfo.ucid = user.getOpenId();
        userInfo.nickName = user.getNickName();
        userInfo.photo = user.getPhoto();
        emptyComment.user = userInfo;
    }

    /**
     * Returns an empty string when no author resolves; otherwise nickname, photo and tag text are
     * URL-encoded and star is is_star as text, e.g. is_star 2 gives star=2 and tags [a, b] are
     * encoded from the text "[a, b]". movieId and id go in unencoded and must be non-null for
     * String.replace.
     */
    public String getShareUrl() {
        CommentUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            String uname = userInfo != null ? StringUtils.urlEncode(userInfo.nickName) : "";
            String uimg = this.userInfo != null ? StringUtils.urlEncode(userInfo.photo) : "";
            String star = userInfo != null ? ("" + userInfo.is_star) : "0";
            String startag = userInfo != null && userInfo.tag != null ? StringUtils.urlEncode(userInfo.tag.toString()) : "";
            return SHARE_URL.replace("%movie_id%", movieId)
                    .replace("%cmtid%", id)
                    .replace("%uname%", uname)
                    .replace("%uimg%", uimg)
                    .replace("%star%", star)
                    .replace("%startag%", startag);
        } else {
            return "";
        }
    }

    /**
     * Converts user to JSON and back to get a separate CommentUserInfo and caches it. When user is
     * null, Gson writes "null", which parses back to null, so userInfo stays null and each later
     * call retries; a parse exception caches an empty CommentUserInfo instead.
     */
    public CommentUserInfo getUserInfo() {
        if (userInfo == null) {
            Gson gson = new Gson();
            String userJson = gson.toJson(user);
            if (!TextUtils.isEmpty(userJson) && !userJson.equalsIgnoreCase("false")) {
                //缓存为json的UserInfo解析
                try {
                    userInfo = gson.fromJson(userJson, CommentUserInfo.class);
                } catch (Exception e) {
                    userInfo = new CommentUserInfo();
                }
            }
        }
        return userInfo;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public Comment parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public Comment cursorToBean(Cursor cursor) {
        return null;
    }

    /**
     * Author data for a comment; is_star drives two checks, 1 making is_star() true and 2 making
     * isKOL() true, so the two never hold at once.
     */
    public static class CommentUserInfo extends BaseBean<CommentUserInfo> {
        public String uid;
        public String photo;
        public String nickName;
        public String ucid;
        public String channelId;
        public String summary;

        public int is_star;
        public int platForm;
        //达人标签
        public List<String> tag;

        @Override
        public ContentValues beanToValues() {
            return null;
        }

        @Override
        public CommentUserInfo cursorToBean(Cursor cursor) {
            return null;
        }

        public boolean is_star() {
            return is_star == 1;
        }


        /**
         * 是否是KOL 达人
         *
         * @return true 是达人;  false 不是达人
         */
        public boolean isKOL() {
            return is_star == 2;
        }

        @Override
        public JSONObject toJSON() {
            return null;
        }

        @Override
        public CommentUserInfo parseJSON(JSONObject json) {
            return null;
        }
    }

    /**
     * True when score passes FilmDetailHelper.isThreshold, the same test setScore applies before
     * storing a value.
     */
    public boolean hasScore() {
        return FilmDetailHelper.isThreshold(score);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = FilmDetailHelper.isThreshold(score) ? score : COMMETN_SCORE_DEFAULT;
    }

    /**
     * Equal when the other object is a Comment with a non-null id equal to this id; content, score
     * and author are ignored, so a newer copy of a comment matches the older one.
     */
    @Override
    public boolean equals(Object comment) {
        if ((comment instanceof Comment)) {
            Comment other = (Comment) comment;
            if (other != null && other.id != null) {
                return other.id.equals(id);
            }
        }
        return false;
    }

}

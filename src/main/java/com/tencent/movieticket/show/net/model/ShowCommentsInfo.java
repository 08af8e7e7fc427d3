/*
 * Describes one comment as a serializable record holding its id, text, star score, favor state,
 * counts, author and timestamps. Score and favor go through accessors that normalize them:
 * setScore keeps only values that FilmDetailHelper.isThreshold accepts, and favor is stored as an
 * int flag. getUserInfo builds the author's display data lazily and refreshes it from the
 * logged-in user on every call.
 */
package com.tencent.movieticket.show.net.model;

import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.io.Serializable;

/**
 * 电影评论- -详细信息
 */
public class ShowCommentsInfo implements UnProguardable, Serializable {

    /**
     * setScore stores this in place of any score that FilmDetailHelper.isThreshold rejects.
     */
    private static final int COMMETN_SCORE_DEFAULT = -1;

    public static  final  String SHARE_PLAY_QQ ="http://share.example/detail/%s";
    public static  final  String SHARE_PLAY_WECHAT ="http://share.example/detail/%s";
    public static  final  String SHARE_QQ ="http://share.example/detail/%s";
    public static  final  String SHARE_WEIBO ="http://share.example/detail/%s";
    public static  final  String SHARE_WX ="http://share.example/detail/%s";

   //用户评论详情页
    private static String SHARE_URL = "http://comment.example/comment.html?movie_id=%movie_id%&cmtid=%cmtid%&timeline=1&cid=8" +
            "&appdl=1&uimg=%uimg%&uname=%uname%&star=%star%&startag=%startag%";

    //评论id
    public String id;

    //渠道id
    public String fromId;

    //影片id(剧id)
    public String project_id;

    //影片名(剧名)
    public String project_name;
    public String openId;

    //评论分类
    public String type_name;

    public String channel_type;

    //是否有用 1:有用
    public int favor;

    //有用数
    public int favorCount;

    //回复数
    public int replyCount;


    //评论内容
    public String content;

    //星级评分
    public int score;
    //渠道id
    public int channelId;

    //用户ucid
    public User user;

    //拼接的用户信息
    public UserInfo userInfo;

    //电影状态
    public int status_type;
    //审核状态
    public int checkstatus;

    //时间
    public long created;
    public long updated;



    public int getScore() {
        return score;
    }

    /**
     * Only exactly 1 counts as favored; 0 or any other value reads false.
     */
    public boolean isFavor() {
        return favor == 1;
    }

    public void setUser(User user){
        this.user=user;
    }

    public boolean isScoreValid() {
        return FilmDetailHelper.isThreshold(score);
    }

    /**
     * Writes 1 for true and 0 for false, the pair of values isFavor reads.
     */
    public void setFavor(boolean favor) {
        this.favor = favor ? 1 : 0;
    }

    public String getShareUrl(){
        getUserInfo();

        return "";
    }

    /**
     * The object is created on the first call. On every call its nickName and photo are then
     * overwritten from LoginManager's current user, so values passed to setUserInfo do not survive
     * a read.
     */
    public UserInfo getUserInfo(){
        if (userInfo==null){
            userInfo = new UserInfo();
        }
        WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo!=null){
            userInfo.nickName = wyUserInfo.getNickName();
            userInfo.photo = wyUserInfo.getPhoto();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    public void setScore(int score) {
        // For example, if isThreshold rejects 7, score becomes -1 rather than 7.
        this.score = FilmDetailHelper.isThreshold(score) ? score : COMMETN_SCORE_DEFAULT;
    }

    public static class UserInfo implements UnProguardable,Serializable{
        //头像
        public String photo;
        //用户名
        public String nickName;
    }
    public static class User implements UnProguardable,Serializable {

        public String ucid;

        public String photo;

        public String nickName;

    }
}

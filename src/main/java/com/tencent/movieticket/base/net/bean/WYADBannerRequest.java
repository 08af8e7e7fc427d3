/*
 * Describes a fetch of ads for one ad slot in a city. The constructor stores the slot id, the city
 * and an optional city name, then appends the inherited appver to the user agent. It copies the
 * logged-in user's open id when there is one and stores Gson's serialization of a new Forms
 * object. Movie id can be set afterwards; the remaining fields, such as ip, screen and gis, are
 * not filled here.
 */
package com.tencent.movieticket.base.net.bean;

import com.google.gson.Gson;
import com.tencent.movieticket.ad.Forms;
import com.tencent.movieticket.base.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 广告轮播图
 *
 */
public class WYADBannerRequest extends BaseCacheRequest implements UnProguardable {

    private String advertisingId;//广告位的id cms中的Id
    /**
     * Starts as a fixed prefix, and the constructor extends it to prefix plus "/" plus appver,
     * such as WTICKET_ANDROID/ followed by the version.
     */
    private String ua = "WTICKET_ANDROID";
    private String ip;
    private String city;
    private String cityName;
    private String movieId;//影片Id
    private String cinemaId;//影院Id
    private String screen;//分辨率 例：710*1134
    private String gis;//位置
    private String uuid;
    private String monitorJson;

    /**
     * The slot ids are static and transient, so they stay out of the serialized request fields.
     * Pass one of them as adSpaceId.
     */
    public static final transient String HOME_AD_BANNER = "33"; // 首页广告

    public static final transient String HOME_AD_BANNER_2 = "75"; // 首页广告
    public static final transient String SHOW_LIST_ID = "53"; //Show列表广告
    public static final transient String CINEMA_LIST_ID = "35";//影院列表广告
    public static final transient String FILM_DETAIL_ID = "45";//影片详情广告
    public static final transient String FILM_DETAIL_FOOT_ID = "159";//排片页轮播广告（影片详情底部）
    public static final transient String MOVIE_ORDER_FOOT_ID = "167";//影院排期页底部轮播广告
    public static final transient String PAY_RESULT_ID = "161";//支付结果页底部轮播
    public static final transient String MOVIE_AD_ID = "63";//电影列表页底部轮播bar
    public static final transient String SHOW_AD_ID = "61";//serial列表页底部轮播bar
    public static final transient String MALL_MAIN_ID = "147";//商城主页轮播广告位Id
    public static final transient String PAY_VIP_CARD__RESULT_ID = "242";//支付结果页底部轮播
    public static final transient String AD_COUNTDOWN = "39";//广告倒计时
    public static final transient String MORE_PIC = "47";//看点图片
    public static final transient String MORE_PIC_SHOW = "197";//看点图片

    public static final transient String FILM_DETAIL_SUPER8_ID = "199";//影片详情super8

    public static final transient String HOME_MOVIE_LIST_AD = "224";//首页影片列表广告位
    public static final transient String HOME_MOVIE_INFORMERCIAL = "225";//首页影片listView顶部广告位



    public WYADBannerRequest(String adSpaceId, String city) {
        // The two-argument form delegates with a null cityName.
        this(adSpaceId, city, null);
    }

    public WYADBannerRequest(String adSpaceId, String city, String cityName) {
        this.advertisingId = adSpaceId;
        this.city = city;
        this.cityName = cityName;
        this.ua = ua + "/" + appver;
        // With no logged-in user, openId keeps whatever value the base class gave it.
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            this.openId = userInfo.getOpenId();
        }
        Gson gson = new Gson();
        Forms forms = new Forms();
        monitorJson = gson.toJson(forms);
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}

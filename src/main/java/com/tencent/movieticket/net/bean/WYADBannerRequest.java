/*
 * Request for the ads of one ad slot in a city. The string constants are slot ids that callers
 * pass as advertisingId. The constructors store slot, city and an optional city name, and they
 * rebuild the client tag ua from a fixed prefix and the appver field of the base class. setMovieId
 * adds a film id to the request.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WYADBannerRequest extends BaseCacheRequest implements UnProguardable {

    public static final transient String SHOW_AD_ID = "61";// 观影码获取失败广告
    public static final transient String MORE_PIC = "47";// 活动列表页
    public static final transient String FILM_DETAIL_ID = "45";// 影片详情页
    public static final transient String CINEMA_LIST_ID = "35";// 影院列表页
    public static final transient String SHOW_LIST_ID = "53";// 上映页
    public static final transient String AD_COUNTDOWN = "39";// 取票页景点的倒计时下广告
    public static final transient String MOVIE_AD_ID = "63";//首页头尾广告

    public static final transient String FILM_DETAIL_FOOT_ID = "159";//影片详情页底部活动

    public static final transient String MOVIE_ORDER_FOOT_ID = "167"; //普通下单页底部营销广告

    public static final transient String PAY_RESULT_ID = "161";// 支付结果页活动
    public static final transient String MORE_PIC_SHOW = "197";// 热门话题页

    public static final transient String MALL_MAIN_ID = "147"; // 工坊主界面

    public static final transient String HOME_AD_BANNER_2 = "75"; //首页上下广告区

    public static final transient String HOME_AD_BANNER = "33"; //首页上下广告区

    public static final transient String FILM_DETAIL_SUPER8_ID = "199"; // 影片详情页，super8活动位

    private String advertisingId;// 广告位ID
    private String city; // 城市
    /**
     * The constructor replaces this initial value with the same prefix plus "/" and appver.
     */
    private String ua = "WTICKET_ANDROID"; // 客户端标识
    private String ip; // 请求此接口的公网IP地址
    private String gis; // 地理位置经纬度：经度,纬度
    private String cityName;// 城市名
    private String movieId;// 影片ID
    private String cinemaId;// 影院ID
    private String screen;// 手机屏幕分辨率

    private String uuid;// 用UUID识别用户的唯一性去重

    /**
     * @param advertisingId 广告位ID
     * @param city          城市id
     */
    public WYADBannerRequest(String advertisingId, String city) {
        // The two-argument form leaves cityName null.
        this(advertisingId, city, null);
    }

    public WYADBannerRequest(String advertisingId, String city, String cityName) {
        super();
        this.advertisingId = advertisingId;
        this.city = city;
        this.cityName = cityName;
        // appver comes from the base class, so it is read after super(). For example, appver "5.2"
        // gives "WTICKET_ANDROID/5.2", and a null appver ends the tag in "/null".
        this.ua = "WTICKET_ANDROID" + "/" + appver;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }
}

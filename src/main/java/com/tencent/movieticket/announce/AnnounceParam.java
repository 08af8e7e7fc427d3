/*
 * Builds the GET request for a page announcement. create sets the endpoint URL and the user token
 * header, then adds query parameters: the page position, a fixed channel, and optional cinema and
 * movie ids. The constants below are the position codes callers pass to say which page is asking.
 */
package com.tencent.movieticket.announce;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class AnnounceParam extends YPParam {

    /**
     * Position codes passed to create; each one names the page that asks for an announcement, as
     * the comment beside it says.
     */
    public static final String WAITFOR_PAY = "7";  //我的订单待支付
    public static final String ORDERPAY = "6";//订单支付页
    public static final String MYORDERDETAIL = "5";//订单详情页
    public static final String MYORDERLIST = "4";//我的订单列表页
    public static final String MAINACTIVITY = "3";//主页
    public static final String SEATSELECTION = "2";//选座页
    public static final String CINEMADETAIL = "1";//影院详情页
    public static final String MIME = "9";

    public static final String CINEMA_LIST = "8";//影院列表页
    public static final String MOVIE_ORDERS = "10";//影票订单
    public static final String SHOW_ORDERS = "11";//演出订单
    public static final String HONGBAO = "12";//首页红包
    public static final String SEAT_TICKET = "13";  //我的订单出票成功
    public static final String VIP_CODE = "14";  //会员卡开卡后获一批码
    public static final String SHOW_LIST="15";  //演出列表页
    public static final String SHOW_SEAT="16";  //演出选座页
    public static final String SHOW_WAITFOR_PAY="17";  //演出待支付
    public static final String SHOW_ORDER_DETAIL="18";  //演出订单详情

    public static final String SHOW_MAIN="19";  //演出一级页
    public static final String MALL_MAIN="20";  //商城一级页
    public static final String MALL_LIST="21";  //商城商品详情
    public static final String MOVIE_DETAIL="22";// 影片详情页

    private static final String KEY_MOVIE_ID = "movieId";
    private static final String KEY_CINEMA_ID = "cinemaId";
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_POSITION = "position";
    private static final String PATH = "/v1/announce";

    /**
     * Example: create(MAINACTIVITY, "", "42") adds position=3, channelId=9 and movieId=42 but no
     * cinemaId, because empty ids are skipped; position is added even when it is empty.
     */
    public static AnnounceParam create(String position,String cinemaId,String movieId) {
        AnnounceParam param = new AnnounceParam();
        // Sets the URL and the token header; the calls after it only add query parameters.
        param.path();
        param.channelId("9");//固定传9
        param.position(position);
        param.cinemaId(cinemaId);
        param.movieId(movieId);
        return param;
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public HttpType httpType() {
        return HttpType.GET;
    }

    public void path() {
        // The full URL is the app API base plus /v1/announce.
        url(YPApiConfig.appApiUrl + PATH);
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With no logged-in user, the token header is sent as an empty string rather than left
        // out.
        String token = (userInfo != null) ? userInfo.getToken() : "";
        addParams(STATIC_HEADER, "token", token);
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    public AnnounceParam position(String position) {
        addParams(params, KEY_POSITION, position);
        return this;
    }

    public AnnounceParam channelId(String channelId) {
        if (!TextUtils.isEmpty(channelId))
            addParams(params, KEY_CHANNEL_ID, channelId);
        return this;
    }

    public AnnounceParam movieId(String movieId) {
        if (!TextUtils.isEmpty(movieId))
            addParams(params, KEY_MOVIE_ID, movieId);
        return this;
    }

    public AnnounceParam cinemaId(String cinemaId) {
        if (!TextUtils.isEmpty(cinemaId))
            addParams(params, KEY_CINEMA_ID, cinemaId);
        return this;
    }
}

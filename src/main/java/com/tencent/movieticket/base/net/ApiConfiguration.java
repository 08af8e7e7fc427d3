/*
 * Holds the HTTP endpoint table: a static block picks base URLs for a server environment, string
 * constants append paths to those bases, and init() fills API_CONFIG_MAP so that a request class
 * maps to a Config holding its response class and URL. Java runs static initializers in source
 * order, so the environment block runs before the endpoint constants declared below it, and those
 * constants see the chosen bases; anything declared above the block sees only the field defaults.
 * API_CONFIG_MAP stays empty until init() runs. Config also creates per-endpoint ApiManager data
 * and cache adapters on first use.
 */
package com.tencent.movieticket.base.net;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.base.net.bean.BindMobileRequest;
import com.tencent.movieticket.base.net.bean.BindMobileResponse;
import com.tencent.movieticket.base.net.bean.BindOpenIdRequest;
import com.tencent.movieticket.base.net.bean.BindOpenIdResponse;
import com.tencent.movieticket.base.net.bean.BizListRequest;
import com.tencent.movieticket.base.net.bean.BizListResponse;
import com.tencent.movieticket.base.net.bean.BonusListRequest;
import com.tencent.movieticket.base.net.bean.BonusListResponse;
import com.tencent.movieticket.base.net.bean.BoxOfficeDetailRequest;
import com.tencent.movieticket.base.net.bean.BoxOfficeDetailResponse;
import com.tencent.movieticket.base.net.bean.ChangePwdRequest;
import com.tencent.movieticket.base.net.bean.ChangePwdResponse;
import com.tencent.movieticket.base.net.bean.CinemaDetailRequest;
import com.tencent.movieticket.base.net.bean.CinemaDetailResponse;
import com.tencent.movieticket.base.net.bean.CinemaRoomAvailableSeatListRequest;
import com.tencent.movieticket.base.net.bean.CinemaRoomAvailableSeatListResponse;
import com.tencent.movieticket.base.net.bean.CityRequest;
import com.tencent.movieticket.base.net.bean.CityResponse;
import com.tencent.movieticket.base.net.bean.CouponOrderAliPayRequest;
import com.tencent.movieticket.base.net.bean.CouponOrderAliResponse;
import com.tencent.movieticket.base.net.bean.CouponOrderWXPayRequest;
import com.tencent.movieticket.base.net.bean.CouponOrderWXPayResponse;
import com.tencent.movieticket.base.net.bean.CustomizationRequest;
import com.tencent.movieticket.base.net.bean.CustomizationResponse;
import com.tencent.movieticket.base.net.bean.DaySignRequest;
import com.tencent.movieticket.base.net.bean.DaySignResponse;
import com.tencent.movieticket.base.net.bean.DelOrderRequest;
import com.tencent.movieticket.base.net.bean.DelOrderResponse;
import com.tencent.movieticket.base.net.bean.DiscoveryReadRequest;
import com.tencent.movieticket.base.net.bean.EncryptRequest;
import com.tencent.movieticket.base.net.bean.EncryptResponse;
import com.tencent.movieticket.base.net.bean.FavCinemaRequest;
import com.tencent.movieticket.base.net.bean.FavCinemaResponse;
import com.tencent.movieticket.base.net.bean.FeedbackRequest;
import com.tencent.movieticket.base.net.bean.FeedbackResponse;
import com.tencent.movieticket.base.net.bean.FilmGradeRequest;
import com.tencent.movieticket.base.net.bean.FilmGradeResponse;
import com.tencent.movieticket.base.net.bean.FilmPeopleRequest;
import com.tencent.movieticket.base.net.bean.FilmPeopleResponse;
import com.tencent.movieticket.base.net.bean.FilmUrineRequest;
import com.tencent.movieticket.base.net.bean.FriendFilmTraceRequest;
import com.tencent.movieticket.base.net.bean.GetCaptchaRequest;
import com.tencent.movieticket.base.net.bean.GetCaptchaResponse;
import com.tencent.movieticket.base.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.GetMovieSoundRequest;
import com.tencent.movieticket.base.net.bean.GetMovieSoundResponse;
import com.tencent.movieticket.base.net.bean.GetUeserInfoByUidRequest;
import com.tencent.movieticket.base.net.bean.GetUserByMobileRequest;
import com.tencent.movieticket.base.net.bean.GetUserByMobileResponse;
import com.tencent.movieticket.base.net.bean.GetUserInfoByUidResponse;
import com.tencent.movieticket.base.net.bean.InformationRequest;
import com.tencent.movieticket.base.net.bean.InformationResponse;
import com.tencent.movieticket.base.net.bean.LiveShareInfoRequest;
import com.tencent.movieticket.base.net.bean.LiveShareInfoResponse;
import com.tencent.movieticket.base.net.bean.MoJiWeatherRequest;
import com.tencent.movieticket.base.net.bean.MoJiWeatherResponse;
import com.tencent.movieticket.base.net.bean.MobileNoPhotoRegisterRequest;
import com.tencent.movieticket.base.net.bean.MobileNoPhotoRegisterResponse;
import com.tencent.movieticket.base.net.bean.MobileRegisterRequest;
import com.tencent.movieticket.base.net.bean.MobileRegisterResponse;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.net.bean.MovieGuideListRequest;
import com.tencent.movieticket.base.net.bean.MovieGuideListResponse;
import com.tencent.movieticket.base.net.bean.MovieListPageRequest;
import com.tencent.movieticket.base.net.bean.MovieListPageResponse;
import com.tencent.movieticket.base.net.bean.MovieListRequest;
import com.tencent.movieticket.base.net.bean.MovieListResponse;
import com.tencent.movieticket.base.net.bean.MovieSortListRequest;
import com.tencent.movieticket.base.net.bean.MovieSortListResponse;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundReasonRequest;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundReasonResponse;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundRequest;
import com.tencent.movieticket.base.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedRequest;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedResponse;
import com.tencent.movieticket.base.net.bean.MyHomeRequest;
import com.tencent.movieticket.base.net.bean.MyHomeResponse;
import com.tencent.movieticket.base.net.bean.MyOrbitRequest;
import com.tencent.movieticket.base.net.bean.MyOrbitResponse;
import com.tencent.movieticket.base.net.bean.MyPageForFriendRequest;
import com.tencent.movieticket.base.net.bean.MyPageForFriendResponse;
import com.tencent.movieticket.base.net.bean.MyPresellRequest;
import com.tencent.movieticket.base.net.bean.MyPresellResponse;
import com.tencent.movieticket.base.net.bean.OtherLoginRequest;
import com.tencent.movieticket.base.net.bean.OtherLoginResponse;
import com.tencent.movieticket.base.net.bean.PhoneLoginRequest;
import com.tencent.movieticket.base.net.bean.PhoneLoginResponse;
import com.tencent.movieticket.base.net.bean.RemoveMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.RemoveMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.ResetMobileRequest;
import com.tencent.movieticket.base.net.bean.ResetMobileResponse;
import com.tencent.movieticket.base.net.bean.ResetPwdRequest;
import com.tencent.movieticket.base.net.bean.ResetPwdResponse;
import com.tencent.movieticket.base.net.bean.SeenListRequest;
import com.tencent.movieticket.base.net.bean.SeenListResponse;
import com.tencent.movieticket.base.net.bean.SetNewPWDRequest;
import com.tencent.movieticket.base.net.bean.ShareHongBaoRequest;
import com.tencent.movieticket.base.net.bean.ShareHongbaoResponse;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.net.bean.SmsVerifyRequest;
import com.tencent.movieticket.base.net.bean.SmsVerifyResponse;
import com.tencent.movieticket.base.net.bean.SnackListRequest;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.base.net.bean.StoreGetCpndotopmsRequest;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.base.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.base.net.bean.StoreGetIPRequest;
import com.tencent.movieticket.base.net.bean.StoreGetIPResponse;
import com.tencent.movieticket.base.net.bean.StoreGetTypeRequest;
import com.tencent.movieticket.base.net.bean.StoreGetTypeResponse;
import com.tencent.movieticket.base.net.bean.TabIconRequest;
import com.tencent.movieticket.base.net.bean.TabIconResponse;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.base.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.base.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.base.net.bean.UpLoadImageRequest;
import com.tencent.movieticket.base.net.bean.UpLoadImageResponse;
import com.tencent.movieticket.base.net.bean.UpdateRequest;
import com.tencent.movieticket.base.net.bean.UpdateResponse;
import com.tencent.movieticket.base.net.bean.UserDiscountTaskRequest;
import com.tencent.movieticket.base.net.bean.UserEncryptedInfoRequest;
import com.tencent.movieticket.base.net.bean.UserEncryptedInfoResponse;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.base.net.bean.UserUnbindRequest;
import com.tencent.movieticket.base.net.bean.UserUnbindResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.base.net.bean.WantListRequest;
import com.tencent.movieticket.base.net.bean.WantListResponse;
import com.tencent.movieticket.base.net.bean.WantListSortRequest;
import com.tencent.movieticket.base.net.bean.store.StoreMovieRecommendRequest;
import com.tencent.movieticket.show.util.ShowApiConfiguration;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.HashMap;
import java.util.Map;

public class ApiConfiguration {

    /**
     * Environment names that the static block compares against API_ENV to choose a set of base
     * URLs; the first three are matched ignoring case, API_DEV only by exact equals.
     */
    public static final String API_OFFICIAL = "API_OFFICIAL";
    public static final String API_PRERELEASE = "API_PRERELEASE";
    public static final String API_TEST = "API_TEST";
    public static final String API_SUPER8_TEST = "API_SUPER8_TEST";
    public static final String API_DEV = "API_DEV";
    /**
     * All five environment names in declaration order, official first.
     */
    public static final String[] API_ENVS = {API_OFFICIAL, API_PRERELEASE,
            API_TEST, API_SUPER8_TEST, API_DEV};

    public static final String BASE_VERSION = "2016061401";
    /**
     * The base URL fields are not final because the static block may overwrite them; each value
     * written here lasts only if the chosen branch leaves that field alone.
     */
    public static String URL_BASE = "http://androidcgi.ticketapp.example/";
    public static String URL_BASE_HTTPS = "https://androidcgi.ticketapp.example/";
    public static String SUPER8_URL_BASE = "http://super8.ticketapp.example";
    public static String URL_BIZ_TORVITOR = "https://apibiz.ticketapp.example/";
    public static String URL_AD_TORVITOR = "https://ads.ticketapp.example/";
    public static String URL_LIVE_TORVITOR = "http://commoncgi.ticketapp.example/";
    public static String URL_BASE_STORE = "http://store.ticketapp.example/";
    public static String URL_BASE_HTTPS_STORE = "https://store.ticketapp.example/";
    public static String URL_PIAOFANG_BASE ="https://piaofangapi.ticketapp.example/";
    /**
     * Built by a field initializer that runs before the static block, so it always uses the
     * initial URL_PIAOFANG_BASE. Any later reassignment of that base in the static block does not
     * reach this constant.
     */
    public static final String PIAOFANG= URL_PIAOFANG_BASE+"v1/ext/movie/stats";

    /**
     * Ends with an open "d=" query parameter, so a value can be appended directly to form a
     * complete request URL.
     */
    public static final String URL_QR_CODE = "http://cgi.qrcode.example/cgi-bin/piao/code/qr.fcg?d=";
    /**
     * A fixed custom-scheme link with a percent-encoded url parameter; the %wxopenid% token is
     * left as literal text by this class.
     */
    public static final String URL_VIP_CODE_EXCHANGE = "wxmovie://usertoken?url=https%3a%2f%2fb.ticketapp.example%2fexcode%2fvip%2findex.html?openid=%wxopenid%";

    public static String TOPIC_URL = "http://promotion.ticketapp.example/explore/";

    /**
     * Set once in the static block to the environment whose branch was taken; it is not final, so
     * other code can overwrite it later without changing any URL constant already built.
     */
    public static String API_ENV;

    static {
        // the stored environment is read, but the official environment is always used
        AppPreference.getInstance().getApiEnvironment();
        String api_env = API_OFFICIAL;
        API_ENV = api_env;

        // Each branch reassigns only some of the bases, and every field it skips keeps its
        // initializer value. The API_TEST branch leaves URL_LIVE_TORVITOR and TOPIC_URL at their
        // defaults. The API_DEV branch changes only URL_BASE and URL_BASE_HTTPS. Only the final
        // else branch sets URL_BASE_HTTPS_STORE.
        if (API_PRERELEASE.equalsIgnoreCase(api_env)) {
            URL_BASE = "https://apppre.ticketapp.example/";
            URL_BASE_HTTPS = "https://apppre.ticketapp.example/";
            URL_AD_TORVITOR = "https://ads.ticketapp.example/";
            URL_BIZ_TORVITOR = "https://apiprebiz.ticketapp.example/";
            URL_PIAOFANG_BASE = "https://piaofangapi.ticketapp.example/";
            SUPER8_URL_BASE = "http://super8.pre.ticketapp.example";
            URL_LIVE_TORVITOR = "https://commoncgi.pre.ticketapp.example/";
            TOPIC_URL = "http://promotion-pre.ticketapp.example/explore/";
            URL_BASE_STORE = "https://store-pre.ticketapp.example/";
        } else if (API_TEST.equalsIgnoreCase(api_env)) {
            URL_BASE = "http://app.test.ticketapp.example/";
            URL_BASE_HTTPS = "http://app.test.ticketapp.example/";
            URL_AD_TORVITOR = "http://203.0.113.29/";
            URL_BIZ_TORVITOR = "https://apitestbiz.ticketapp.example/";
            SUPER8_URL_BASE = "http://super8.test.ticketapp.example";
            URL_PIAOFANG_BASE = "http://10.3.10.100/";
            URL_BASE_STORE = "http://store-dev.ticketapp.example/";
        } else if (API_OFFICIAL.equalsIgnoreCase(api_env)) {
            URL_BASE = "https://androidcgi.ticketapp.example/";
            URL_BASE_HTTPS = "https://androidcgi.ticketapp.example/";
            URL_AD_TORVITOR = "https://ads.ticketapp.example/";
            URL_BIZ_TORVITOR = "https://apibiz.ticketapp.example/";
            SUPER8_URL_BASE = "http://super8.ticketapp.example";
            URL_LIVE_TORVITOR = "https://commoncgi.ticketapp.example/";
            URL_PIAOFANG_BASE = "https://piaofangapi.ticketapp.example/";
            TOPIC_URL = "http://promotion.ticketapp.example/explore/";
            URL_BASE_STORE = "https://store.ticketapp.example/";
        } else if (API_DEV.equals(api_env)) {
            URL_BASE = "hhttps://app-api-dev.ticketapp.example/";
            URL_BASE_HTTPS = "https://app-api-dev.ticketapp.example/";
        } else {
            URL_BASE = "http://apppre.ticketapp.example/";
            URL_BASE_HTTPS = "https://apppre.ticketapp.example/";
            URL_AD_TORVITOR = "http://ads.ticketapp.example/";
            URL_BIZ_TORVITOR = "https://apiprebiz.ticketapp.example/";
            SUPER8_URL_BASE = "http://super8.test.ticketapp.example";
            URL_LIVE_TORVITOR = "http://commoncgi.pre.ticketapp.example/";
            TOPIC_URL = "http://promotion.ticketapp.example/explore/";
            URL_PIAOFANG_BASE = "https://piaofangapi.ticketapp.example/";
            URL_BASE_STORE = "http://store-pre.ticketapp.example/";
            URL_BASE_HTTPS_STORE = "https://store-pre.ticketapp.example/";
        }
    }

    /**
     * Lookup table from request class to its endpoint Config, filled by init(). It is a plain
     * HashMap, so registering the same request class again replaces the earlier Config.
     */
    public static final Map<Class<? extends UnProguardable>, Config<?>> API_CONFIG_MAP =
            new HashMap();

    /**
     * Response filters keyed by string; the code shown here neither fills nor reads it.
     */
    public static final ArrayMap<String, BaseResponseFilter> RESPONSE_FILTER_MAP =
            new ArrayMap();

    /**
     * Pairs one endpoint URL with the response class used to parse it, and carries the adapters
     * for that endpoint. The fields are package-private, so code in this package reads them
     * directly.
     */
    public static class Config<T extends BaseHttpResponse> {

        /**
         * Full request URL, fixed when the Config is built from one of the constants below.
         */
        String url;
        Class<T> clz;

        /**
         * Both adapters start null and are created only by their getters, so each Config instance
         * keeps at most one of each after first use.
         */
        ApiManager.ApiDataAdapter<T> adapter;
        ApiManager.CacheDataAdapter<T> cacheAdapter;

        public Config(Class<T> tClass, String url) {
            this.clz = tClass;
            this.url = url;
        }

        /**
         * Lazily creates the data adapter on the first call and returns that same instance on
         * every later call for this Config.
         */
        ApiManager.ApiDataAdapter<T> getAdapter() {
            if (this.adapter == null) {
                this.adapter = new ApiManager.ApiDataAdapter<>();
            }
            return this.adapter;
        }

        /**
         * Same lazy pattern as getAdapter, but for the cache adapter; the two are created
         * independently of each other.
         */
        ApiManager.CacheDataAdapter<T> getCacheAdapter() {
            if (this.cacheAdapter == null) {
                this.cacheAdapter = new ApiManager.CacheDataAdapter<>();
            }
            return this.cacheAdapter;
        }

        @Override
        public String toString() {
            // The Object[] is passed as the varargs array for the two %s slots. A null clz would
            // throw a NullPointerException from getSimpleName.
            return String.format("   Class : %s    url : %s", new Object[]{this.clz.getSimpleName(), this.url});
        }
    }

    /**
     * Contract a request implements to say whether it must be signed, which WYSignConstructor
     * builds the signature, and which extra headers to send.
     */
    public interface IRequest {
        boolean isSign();

        WYSignConstructor getSignConstructor();

        Map headers();
    }

    /**
     * Contract for requests that take part in caching: a mode code, whether to store the result,
     * the cache key, and how long a cached entry is valid.
     */
    public interface ICacheRequest {

        /**
         * Distinct mode codes 1 to 6 that getCacheMode returns.
         */
        int ONLY_NET = 1;
        int ONLY_CACHE = 2;
        int CACHE_OR_NET = 3;
        int CACHE_AND_NET = 4;
        int NET_OR_CACHE = 5;
        int VALID_CACHE_OR_NET = 6;

        int getCacheMode();

        boolean shouldCache();

        String getKey();

        long cacheValidTime();
    }

    /**
     * Message text keyed by numeric error code; the code shown here adds no entries, so
     * getErrorMessage falls back to an empty string.
     */
    private static SparseArray<String> errorMessages = new SparseArray();
    /**
     * These constants come after the static block, so they join the environment-selected bases.
     * They are computed once at class initialization: a later change to URL_BASE or URL_BASE_HTTPS
     * does not update them.
     */
    public static final String URL_GET_OTHER_LOGIN = URL_BASE_HTTPS + "user/open-register";
    public static final String URL_GET_UPDATE_VERSION = URL_BASE_HTTPS + "version/release";
    /**
     * Each endpoint is tied to URL_BASE or URL_BASE_HTTPS individually. Under the branch that
     * runs, both bases hold the same value, so the choice does not change the result there.
     */
    private static final String URL_GET_CITY_LIST = URL_BASE + "city/list";
    private static final String URL_GET_MOVIE_LIST = URL_BASE + "movie/list";
    private static final String URL_GET_MOVIE_SORT_LIST = URL_BASE + "movie/sort-list";
    private static final String URL_GET_CINEMA_INFO = URL_BASE + "cinema/info";
    private static final String URL_GET_CINEMA_ROOM_AVAILABLE_SEAT = URL_BASE + "ticket/query-available-seat";
    public static final String URL_GET_MOBILE_REGISTER = URL_BASE_HTTPS + "user/mobile-register";
    private static final String URL_GET_QUERY_BONUS = URL_BASE_HTTPS + "bonus/query-bonus";
    private static final String URL_GET_QUERY_USER_ORDER = URL_BASE_HTTPS + "order/query-user-order-page";
    private static final String URL_GET_SEND_CHECK_CODE = URL_BASE_HTTPS + "sms/send-check-code";
    private static final String URL_GET_VERIFY_MOBILE = URL_BASE + "sms/verify-mobile";
    private static final String URL_GET_VERIFY_SLIDE_URL = URL_BASE + "security/get-captcha-url";
    private static final String URL_GET_USER_LOGIN = URL_BASE_HTTPS + "user/login";
    private static final String URL_GET_QUERY_UNPAYMENT_AND_BONUS = URL_BASE + "ticket/query-unpayment-and-bonus";
    private static final String URL_CHECK_MOBILE_STATUS = URL_BASE + "user/check-mobile-status";
    private static final String URL_GET_WANTS = URL_BASE + "user/wants";
    private static final String URL_GET_WANTS_SORT_BYDATE = URL_BASE + "user/want-sort-by-date";
    private static final String URL_GET_SEENS = URL_BASE + "user/seens";
    private static final String URL_GET_GET_USERINFO_BY_MOBILENO = URL_BASE + "user/get-userinfo-by-mobileno";
    private static final String URL_QUERY_ORDER = URL_BASE + "order/query-order-detail";
    private static final String URL_FILM_GRADE = URL_BASE + "movie/score";
    private static final String URL_MYPAGE_FOR_FRIEND = URL_BASE + "user/friend";
    private static final String URL_USER_UNBIND_MOBILE = URL_BASE + "user/unbind";
    private static final String URL_USER_BIND_MOBILE = URL_BASE + "user/bind";
    private static final String URL_USER_RESET_PWD = URL_BASE + "user/edit-reset";
    private static final String URL_USER_CHANGE_PWD = URL_BASE + "user/edit-password";
    private static final String URL_USER_RESET_MOBILE = URL_BASE + "user/edit-mobile";
    private static final String URL_USER_BIND_OPEINID = URL_BASE + "user/bind-openid";
    public static final String URL_UPLOAD_IMAGE = URL_BASE + "user/upload-image";
    public static final String URL_USER_EDIT = URL_BASE + "user/user-edit";
    public static final String URL_ENCRPTED_INFO = URL_BASE + "user/get-cryptopenid";
    public static final String URL_ENCRPT = URL_BASE + "user/encrypt";
    public static final String URL_FEEDBACK = URL_BASE + "feedback/create";
    public static final String URL_QUERY_PRESELL = URL_BASE_HTTPS + "bonus/query-presell";
    /**
     * These three ad URLs are built from URL_AD_TORVITOR, not URL_BASE, so they follow that base's
     * per-environment value.
     */
    public static final String URL_AD_TORVITOR_LIST = URL_AD_TORVITOR + "advertisement/adlist";
    public static final String URL_AD_TORVITOR_SHOW = URL_AD_TORVITOR + "advertisement/view";
    public static final String URL_AD_TORVITOR_CLICK = URL_AD_TORVITOR + "advertisement/click";
    public static final String URL_EVENT_SHARE_HONGBAO = URL_BASE + "activity/hongbao";
    /**
     * Same path as URL_GET_VERIFY_SLIDE_URL; configureApi maps it to GetCaptchaRequest and the
     * other constant to SlideVerifyRequest, so both request classes reach one endpoint.
     */
    public static final String URL_GET_CAPTCHA = URL_BASE + "security/get-captcha-url";
    public static final String URL_FAV_CINEMA = URL_BASE + "cinema/favourite";
    public static final String URL_DAY_SIGN = URL_BASE_HTTPS + "resource/day-sign-paging";
    public static final String URL_DISCOVERY_READ = URL_BASE_HTTPS + "active-cms/read-incr";
    public static final String URL_MY_ACCOUNT = URL_BASE + "user/get-user-profile-by-uid";
    public static final String URL_USER_DISCOUNT_TASK = URL_BASE + "user/discount-task";
    public static final String URL_USER_MY = URL_BASE + "user/my";
    public static final String URL_SET_NEW_PASSWORD = URL_BASE + "user/edit-set-password";
    public static final String URL_RESOURCE_CUSTOMIZTION = URL_BASE_HTTPS + "resource/customization";
    public static final String URL_FILM_PEOPLE = URL_BASE + "movie/get-movie-actor-list";
    public static final String URL_REFUND = URL_BASE_HTTPS + "order/refund";
    public static final String URL_REFUND_REASON = URL_BASE_HTTPS + "order/refund-reason";
    public static final String URL_MOVIE_PEE = URL_BASE + "movie/pee";
    public static final String URL_FILM_CHECKED_BY_MOVIE = URL_BASE + "order/check-by-movie";
    public static final String URL_GET_MOVIE_GUIDE = URL_BASE_HTTPS + "movie/get-movie-guide";
    public static final String URL_TAKE_MOVIE_GUIDE = URL_BASE_HTTPS + "movie/take-movie-guide";
    public static final String URL_REMOVE_MOVIE_GUIDE = URL_BASE_HTTPS + "movie/remove-movie-guide";
    public static final String URL_MOVIE_GUIDE_LIST = URL_BASE_HTTPS + "movie/movie-guide-list";
    public static final String URL_MOVIE_GUIDE_DETAIL = URL_BASE_HTTPS + "movie/movie-guide";
    public static final String URL_DEL_ORDER = URL_BASE + "order/del-order";
    public static final String URL_MY_TRACE = URL_BASE + "user/trace";
    public static final String URL_TAB_ICON = URL_BASE_HTTPS + "resource/icon";
    public static final String URL_MOVIE_SOUND = URL_BASE + "movie-music/get-movie-music-info";
    public static final String URL_INFORMATION_LIST = URL_BASE + "movie/news";
    private static final String URL_MOVIE_LIST_BY_PAGE = URL_BASE + "movie/list-by-page";
    /**
     * URL_LIVE_TORVITOR ends with "/", so the "v1/..." suffix joins without a double slash.
     */
    private static final String URL_LIVE_SHARE = URL_LIVE_TORVITOR +"v1/streamlive/streamlive-info";
    /**
     * Store endpoints are built on URL_BASE_STORE rather than URL_BASE_HTTPS_STORE. Under the
     * branch that runs, that base is the https store host.
     */
    private static final String URL_STORE_IP = URL_BASE_STORE + "index.php/openapi/app/home/ip";
    private static final String URL_STORE_TYPE = URL_BASE_STORE + "index.php/openapi/app/home/type";
    private static final String URL_STORE_GET_CONDITION = URL_BASE_STORE + "index.php/openapi/app/goods/catCondition";
    private static final String URL_STORE_GET_GOODS = URL_BASE_STORE + "index.php/openapi/app/goods/cat";
    private static final String URL_STORE_MOVIE_RECOMMEND = URL_BASE_STORE + "index.php/openapi/api/recommend/movie";
    private static final String URL_SNACK_LIST = URL_BASE + "snack/list";
    /**
     * Built from URL_BIZ_TORVITOR and registered for both coupon payment requests, so the request
     * and response classes distinguish them, not the URL.
     */
    private static final String URL_PAY_COUPON = URL_BIZ_TORVITOR + "cpresalecoupon/presaleOrder";
    private static final String URL_BIZ_LIST = URL_BASE_HTTPS + "resource/biz-list";

    /**
     * 天气
     */
    public static final String URL_MOJI = "http://wdj.mojichina.com/whapi/";
    /**
     * Built from a fixed host that no environment branch changes, so this endpoint is the same in
     * every environment.
     */
    private static final String URL_MOJI_WEATHER = URL_MOJI + "json/lbsweather";

    /**
     * SparseArray.get returns null for an absent key, which is turned into an empty string. A code
     * with no entry, such as 0, yields "" rather than null.
     */
    static String getErrorMessage(int errorCode) {
        String message = errorMessages.get(errorCode);
        return message == null ? "" : message;
    }

    /**
     * Registers one Config per request class. Several request classes point at the same URL or
     * response class, but each put builds its own Config, so their lazily created adapters are
     * never shared.
     */
    private static void configureApi() {

        API_CONFIG_MAP.put(OtherLoginRequest.class, new Config(OtherLoginResponse.class, URL_GET_OTHER_LOGIN));
        API_CONFIG_MAP.put(UpdateRequest.class, new Config(UpdateResponse.class, URL_GET_UPDATE_VERSION));
        API_CONFIG_MAP.put(CityRequest.class, new Config(CityResponse.class, URL_GET_CITY_LIST));
        API_CONFIG_MAP.put(CinemaDetailRequest.class, new Config(CinemaDetailResponse.class, URL_GET_CINEMA_INFO));
        API_CONFIG_MAP.put(MovieListRequest.class, new Config(MovieListResponse.class, URL_GET_MOVIE_LIST));
        API_CONFIG_MAP.put(MovieSortListRequest.class, new Config(MovieSortListResponse.class, URL_GET_MOVIE_SORT_LIST));
        API_CONFIG_MAP.put(CinemaRoomAvailableSeatListRequest.class, new Config(CinemaRoomAvailableSeatListResponse.class, URL_GET_CINEMA_ROOM_AVAILABLE_SEAT));
        API_CONFIG_MAP.put(MobileRegisterRequest.class, new Config(MobileRegisterResponse.class, URL_GET_MOBILE_REGISTER));
        // Both registration requests post to the same endpoint and differ only in the response
        // class used to parse the reply.
        API_CONFIG_MAP.put(MobileNoPhotoRegisterRequest.class, new Config(MobileNoPhotoRegisterResponse.class, URL_GET_MOBILE_REGISTER));
        API_CONFIG_MAP.put(BonusListRequest.class, new Config(BonusListResponse.class, URL_GET_QUERY_BONUS));
        API_CONFIG_MAP.put(SmsSendRequest.class, new Config(SmsSendResponse.class, URL_GET_SEND_CHECK_CODE));
        API_CONFIG_MAP.put(SmsVerifyRequest.class, new Config(SmsVerifyResponse.class, URL_GET_VERIFY_MOBILE));
        API_CONFIG_MAP.put(SlideVerifyRequest.class, new Config(SlideVerifyResponse.class, URL_GET_VERIFY_SLIDE_URL));
        API_CONFIG_MAP.put(PhoneLoginRequest.class, new Config(PhoneLoginResponse.class, URL_GET_USER_LOGIN));
        API_CONFIG_MAP.put(UnpaymentAndBonusRequest.class, new Config(UnpaymentAndBonusResponse.class, URL_GET_QUERY_UNPAYMENT_AND_BONUS));
        API_CONFIG_MAP.put(MobileStatusRequest.class, new Config(MobileStatusResponse.class, URL_CHECK_MOBILE_STATUS));
        API_CONFIG_MAP.put(WantListRequest.class, new Config(WantListResponse.class, URL_GET_WANTS));
        // Both want-list requests parse into WantListResponse but reach different paths.
        API_CONFIG_MAP.put(WantListSortRequest.class, new Config(WantListResponse.class, URL_GET_WANTS_SORT_BYDATE));
        API_CONFIG_MAP.put(SeenListRequest.class, new Config(SeenListResponse.class, URL_GET_SEENS));
        API_CONFIG_MAP.put(GetUserByMobileRequest.class, new Config(GetUserByMobileResponse.class, URL_GET_GET_USERINFO_BY_MOBILENO));
        API_CONFIG_MAP.put(FilmGradeRequest.class, new Config(FilmGradeResponse.class, URL_FILM_GRADE));
        API_CONFIG_MAP.put(MyPageForFriendRequest.class, new Config(MyPageForFriendResponse.class, URL_MYPAGE_FOR_FRIEND));
        API_CONFIG_MAP.put(UpLoadImageRequest.class, new Config(UpLoadImageResponse.class, URL_UPLOAD_IMAGE));
        API_CONFIG_MAP.put(UserUnbindRequest.class, new Config(UserUnbindResponse.class, URL_USER_UNBIND_MOBILE));
        API_CONFIG_MAP.put(BindMobileRequest.class, new Config(BindMobileResponse.class, URL_USER_BIND_MOBILE));
        API_CONFIG_MAP.put(UserInfoUpdateRequest.class, new Config(UserInfoUpdateResponse.class, URL_USER_EDIT));
        API_CONFIG_MAP.put(ResetPwdRequest.class, new Config(ResetPwdResponse.class, URL_USER_RESET_PWD));
        API_CONFIG_MAP.put(ChangePwdRequest.class, new Config(ChangePwdResponse.class, URL_USER_CHANGE_PWD));
        API_CONFIG_MAP.put(ResetMobileRequest.class, new Config(ResetMobileResponse.class, URL_USER_RESET_MOBILE));
        API_CONFIG_MAP.put(UserEncryptedInfoRequest.class, new Config(UserEncryptedInfoResponse.class, URL_ENCRPTED_INFO));
        API_CONFIG_MAP.put(FeedbackRequest.class, new Config(FeedbackResponse.class, URL_FEEDBACK));
        API_CONFIG_MAP.put(WYADBannerRequest.class, new Config(WYADBannerResponse.class, URL_AD_TORVITOR_LIST));
        API_CONFIG_MAP.put(WYADBannerShowRequest.class, new Config(WYADBannerResponse.class, URL_AD_TORVITOR_SHOW));
        API_CONFIG_MAP.put(WYADBannerClickRequest.class, new Config(WYADBannerResponse.class, URL_AD_TORVITOR_CLICK));
        API_CONFIG_MAP.put(MyPresellRequest.class, new Config(MyPresellResponse.class, URL_QUERY_PRESELL));
        API_CONFIG_MAP.put(ShareHongBaoRequest.class, new Config(ShareHongbaoResponse.class, URL_EVENT_SHARE_HONGBAO));
        API_CONFIG_MAP.put(GetCaptchaRequest.class, new Config(GetCaptchaResponse.class, URL_GET_CAPTCHA));
        // Both payment variants use URL_PAY_COUPON; only their response classes differ.
        API_CONFIG_MAP.put(CouponOrderAliPayRequest.class, new Config(CouponOrderAliResponse.class, URL_PAY_COUPON));
        API_CONFIG_MAP.put(CouponOrderWXPayRequest.class, new Config(CouponOrderWXPayResponse.class, URL_PAY_COUPON));
        API_CONFIG_MAP.put(FavCinemaRequest.class, new Config(FavCinemaResponse.class, URL_FAV_CINEMA));
        API_CONFIG_MAP.put(DaySignRequest.class, new Config(DaySignResponse.class, URL_DAY_SIGN));
        // Endpoints registered with BaseHttpResponse itself are parsed only into the base response
        // fields, with no endpoint-specific payload class.
        API_CONFIG_MAP.put(DiscoveryReadRequest.class, new Config(BaseHttpResponse.class, URL_DISCOVERY_READ));
        API_CONFIG_MAP.put(BindOpenIdRequest.class, new Config(BindOpenIdResponse.class, URL_USER_BIND_OPEINID));
        API_CONFIG_MAP.put(EncryptRequest.class, new Config(EncryptResponse.class, URL_ENCRPT));
        API_CONFIG_MAP.put(GetUeserInfoByUidRequest.class, new Config(GetUserInfoByUidResponse.class, URL_MY_ACCOUNT));
        API_CONFIG_MAP.put(CustomizationRequest.class, new Config(CustomizationResponse.class, URL_RESOURCE_CUSTOMIZTION));
        API_CONFIG_MAP.put(UserDiscountTaskRequest.class, new Config(BaseHttpResponse.class, URL_USER_DISCOUNT_TASK));
        API_CONFIG_MAP.put(SetNewPWDRequest.class, new Config(BaseHttpResponse.class, URL_SET_NEW_PASSWORD));
        API_CONFIG_MAP.put(FilmPeopleRequest.class, new Config(FilmPeopleResponse.class, URL_FILM_PEOPLE));
        // Uses PIAOFANG, which is fixed from the initial piaofang base rather than any value the
        // static block assigns.
        API_CONFIG_MAP.put(BoxOfficeDetailRequest.class, new Config(BoxOfficeDetailResponse.class, PIAOFANG));
        API_CONFIG_MAP.put(MovieTicketRefundRequest.class, new Config(MovieTicketRefundResponse.class, URL_REFUND));
        API_CONFIG_MAP.put(MovieTicketRefundReasonRequest.class, new Config(MovieTicketRefundReasonResponse.class, URL_REFUND_REASON));
        API_CONFIG_MAP.put(FilmUrineRequest.class, new Config(BaseHttpResponse.class, URL_MOVIE_PEE));
        API_CONFIG_MAP.put(MyFilmBuyedRequest.class, new Config(MyFilmBuyedResponse.class, URL_FILM_CHECKED_BY_MOVIE));
        API_CONFIG_MAP.put(MyHomeRequest.class, new Config(MyHomeResponse.class, URL_USER_MY));
        API_CONFIG_MAP.put(GetMovieGuideRequest.class, new Config(GetMovieGuideResponse.class, URL_GET_MOVIE_GUIDE));
        API_CONFIG_MAP.put(TakeMovieGuideRequest.class, new Config(TakeMovieGuideResponse.class, URL_TAKE_MOVIE_GUIDE));
        API_CONFIG_MAP.put(RemoveMovieGuideRequest.class, new Config(RemoveMovieGuideResponse.class, URL_REMOVE_MOVIE_GUIDE));
        API_CONFIG_MAP.put(MovieGuideListRequest.class, new Config(MovieGuideListResponse.class, URL_MOVIE_GUIDE_LIST));
        API_CONFIG_MAP.put(DelOrderRequest.class, new Config(DelOrderResponse.class, URL_DEL_ORDER));
        API_CONFIG_MAP.put(MyOrbitRequest.class, new Config(MyOrbitResponse.class, URL_MY_TRACE));
        // Friend trace and own trace share URL_MY_TRACE and MyOrbitResponse, while staying
        // separate keys with separate Config instances.
        API_CONFIG_MAP.put(FriendFilmTraceRequest.class, new Config(MyOrbitResponse.class, URL_MY_TRACE));
        API_CONFIG_MAP.put(TabIconRequest.class, new Config(TabIconResponse.class, URL_TAB_ICON));
        API_CONFIG_MAP.put(GetMovieSoundRequest.class, new Config(GetMovieSoundResponse.class, URL_MOVIE_SOUND));
        API_CONFIG_MAP.put(InformationRequest.class, new Config(InformationResponse.class, URL_INFORMATION_LIST));
        API_CONFIG_MAP.put(MovieListPageRequest.class, new Config(MovieListPageResponse.class, URL_MOVIE_LIST_BY_PAGE));
        // The weather endpoint sits on its fixed host, so this registration does not vary with
        // API_ENV.
        API_CONFIG_MAP.put(MoJiWeatherRequest.class, new Config(MoJiWeatherResponse.class, URL_MOJI_WEATHER));
        API_CONFIG_MAP.put(StoreGetIPRequest.class, new Config(StoreGetIPResponse.class, URL_STORE_IP));
        API_CONFIG_MAP.put(StoreGetTypeRequest.class, new Config(StoreGetTypeResponse.class, URL_STORE_TYPE));
        API_CONFIG_MAP.put(StoreGetCpndotopmsRequest.class, new Config(StoreGetConditionsResponse.class, URL_STORE_GET_CONDITION));
        API_CONFIG_MAP.put(StoreGetGoodsRequest.class, new Config(StoreGetGoodsResponse.class, URL_STORE_GET_GOODS));
        API_CONFIG_MAP.put(SnackListRequest.class, new Config(SnackListResponse.class, URL_SNACK_LIST));
        // Movie recommendations reuse StoreGetGoodsResponse, so they parse with the same class as
        // a goods list.
        API_CONFIG_MAP.put(StoreMovieRecommendRequest.class, new Config(StoreGetGoodsResponse.class, URL_STORE_MOVIE_RECOMMEND));
        API_CONFIG_MAP.put(LiveShareInfoRequest.class, new Config(LiveShareInfoResponse.class, URL_LIVE_SHARE));
        API_CONFIG_MAP.put(BizListRequest.class, new Config(BizListResponse.class, URL_BIZ_LIST));

    }

    /**
     * Gives ShowApiConfiguration the shared map itself, so its registrations go into the same
     * lookup table used for every request.
     */
    private static void configureShowApi() {
        ShowApiConfiguration.register(API_CONFIG_MAP);
    }

    /**
     * Call order matters: configureApi runs first and configureShowApi second, so any request
     * class both register ends with the show configuration's entry. Calling init again re-puts
     * every entry with a fresh Config and discards adapters already created.
     */
    static void init() {
        configureApi();
        configureShowApi();
    }

}

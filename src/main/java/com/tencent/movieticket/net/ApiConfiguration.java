/*
 * Selects a server environment once, when the class is first loaded, and builds every endpoint URL
 * from the base hosts of that environment. init(Context) then fills API_CONFIG_MAP, which maps
 * each request class to a Config holding its response class and URL. It also fills
 * RESPONSE_FILTER_MAP, which maps a few of those same URL strings to response filters, and then
 * passes API_CONFIG_MAP to ShowApiConfiguration so it can add its own entries. Config lazily keeps
 * one data adapter and one cache adapter per endpoint. IRequest and ICacheRequest declare what a
 * request exposes for signing, headers and cache handling. Two orders matter: the static block
 * must run before the URL fields are built, and both maps stay empty until init has run.
 */
package com.tencent.movieticket.net;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.net.bean.ActivePageRequest;
import com.tencent.movieticket.net.bean.ActivePageResponse;
import com.tencent.movieticket.net.bean.AnnounceRequest;
import com.tencent.movieticket.net.bean.AnnounceResponse;
import com.tencent.movieticket.net.bean.BindMobileRequest;
import com.tencent.movieticket.net.bean.BindMobileResponse;
import com.tencent.movieticket.net.bean.BindOpenIdRequest;
import com.tencent.movieticket.net.bean.BindOpenIdResponse;
import com.tencent.movieticket.net.bean.BizListRequest;
import com.tencent.movieticket.net.bean.BizListResponse;
import com.tencent.movieticket.net.bean.BonusListRequest;
import com.tencent.movieticket.net.bean.BonusListResponse;
import com.tencent.movieticket.net.bean.BoxOfficeDetailRequest;
import com.tencent.movieticket.net.bean.BoxOfficeDetailResponse;
import com.tencent.movieticket.net.bean.BoxOfficeRequest;
import com.tencent.movieticket.net.bean.BoxOfficeResponse;
import com.tencent.movieticket.net.bean.ChangePwdRequest;
import com.tencent.movieticket.net.bean.ChangePwdResponse;
import com.tencent.movieticket.net.bean.CinemaDetailRequest;
import com.tencent.movieticket.net.bean.CinemaDetailResponse;
import com.tencent.movieticket.net.bean.CinemaListByCinemaRequest;
import com.tencent.movieticket.net.bean.CinemaListByCinemaResponse;
import com.tencent.movieticket.net.bean.CinemaListRequest;
import com.tencent.movieticket.net.bean.CinemaListResponse;
import com.tencent.movieticket.net.bean.CinemaRoomAvailableSeatListRequest;
import com.tencent.movieticket.net.bean.CinemaRoomAvailableSeatListResponse;
import com.tencent.movieticket.net.bean.CinemaRoomLockedSeatRequest;
import com.tencent.movieticket.net.bean.CinemaRoomLockedSeatResponse;
import com.tencent.movieticket.net.bean.CinemaRoomRequest;
import com.tencent.movieticket.net.bean.CinemaRoomResponse;
import com.tencent.movieticket.net.bean.CinemaScheRequest;
import com.tencent.movieticket.net.bean.CinemaScheResponse;
import com.tencent.movieticket.net.bean.CityRequest;
import com.tencent.movieticket.net.bean.CityResponse;
import com.tencent.movieticket.net.bean.CommentRepliesRequest;
import com.tencent.movieticket.net.bean.CommentRepliesResponse;
import com.tencent.movieticket.net.bean.CouponOrderAliPayRequest;
import com.tencent.movieticket.net.bean.CouponOrderAliResponse;
import com.tencent.movieticket.net.bean.CouponOrderQQPayRequest;
import com.tencent.movieticket.net.bean.CouponOrderWXPayRequest;
import com.tencent.movieticket.net.bean.CouponOrderWXPayResponse;
import com.tencent.movieticket.net.bean.CustomizationRequest;
import com.tencent.movieticket.net.bean.CustomizationResponse;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;
import com.tencent.movieticket.net.bean.DelCommentRequest;
import com.tencent.movieticket.net.bean.DelOrderRequest;
import com.tencent.movieticket.net.bean.DelOrderResponse;
import com.tencent.movieticket.net.bean.DiscoveryLikeRequest;
import com.tencent.movieticket.net.bean.DiscoveryReadRequest;
import com.tencent.movieticket.net.bean.DiscoveryRequest;
import com.tencent.movieticket.net.bean.DiscoveryResponse;
import com.tencent.movieticket.net.bean.EncryptRequest;
import com.tencent.movieticket.net.bean.EncryptResponse;
import com.tencent.movieticket.net.bean.EventShareInfoRequest;
import com.tencent.movieticket.net.bean.EventShareInfoResponse;
import com.tencent.movieticket.net.bean.EventsRequest;
import com.tencent.movieticket.net.bean.EventsResponse;
import com.tencent.movieticket.net.bean.ExchangeOrderConfirmRequest;
import com.tencent.movieticket.net.bean.ExchangeOrderConfirmResponse;
import com.tencent.movieticket.net.bean.FavCinemaListRequest;
import com.tencent.movieticket.net.bean.FavCinemaListResponse;
import com.tencent.movieticket.net.bean.FavCinemaRequest;
import com.tencent.movieticket.net.bean.FavCinemaResponse;
import com.tencent.movieticket.net.bean.FavCommentReplyRequest;
import com.tencent.movieticket.net.bean.FavCommentReplyResponse;
import com.tencent.movieticket.net.bean.FavCommentRequest;
import com.tencent.movieticket.net.bean.FavCommentResponse;
import com.tencent.movieticket.net.bean.FeedbackRequest;
import com.tencent.movieticket.net.bean.FeedbackResponse;
import com.tencent.movieticket.net.bean.FilmCommentsRequest;
import com.tencent.movieticket.net.bean.FilmCommentsResponse;
import com.tencent.movieticket.net.bean.FilmDetailRequest;
import com.tencent.movieticket.net.bean.FilmDetailResponse;
import com.tencent.movieticket.net.bean.FilmGradeRequest;
import com.tencent.movieticket.net.bean.FilmGradeResponse;
import com.tencent.movieticket.net.bean.FilmPeopleRequest;
import com.tencent.movieticket.net.bean.FilmPeopleResponse;
import com.tencent.movieticket.net.bean.FilmUrineRequest;
import com.tencent.movieticket.net.bean.FriendFilmTraceRequest;
import com.tencent.movieticket.net.bean.GetCaptchaRequest;
import com.tencent.movieticket.net.bean.GetCaptchaResponse;
import com.tencent.movieticket.net.bean.GetMovieCampRequest;
import com.tencent.movieticket.net.bean.GetMovieCampResponse;
import com.tencent.movieticket.net.bean.GetMovieGuideRequest;
import com.tencent.movieticket.net.bean.GetMovieGuideResponse;
import com.tencent.movieticket.net.bean.GetMovieSoundRequest;
import com.tencent.movieticket.net.bean.GetMovieSoundResponse;
import com.tencent.movieticket.net.bean.GetRedActiveRequest;
import com.tencent.movieticket.net.bean.GetRedActiviteResponse;
import com.tencent.movieticket.net.bean.GetUeserInfoByUidRequest;
import com.tencent.movieticket.net.bean.GetUserByMobileRequest;
import com.tencent.movieticket.net.bean.GetUserByMobileResponse;
import com.tencent.movieticket.net.bean.GetUserInfoByUidResponse;
import com.tencent.movieticket.net.bean.HomepageModuleRequest;
import com.tencent.movieticket.net.bean.HomepageModuleResponse;
import com.tencent.movieticket.net.bean.IncrMovieCampRequest;
import com.tencent.movieticket.net.bean.IncrMovieCampResponse;
import com.tencent.movieticket.net.bean.InformationRequest;
import com.tencent.movieticket.net.bean.InformationResponse;
import com.tencent.movieticket.net.bean.LiveShareInfoRequest;
import com.tencent.movieticket.net.bean.LiveShareInfoResponse;
import com.tencent.movieticket.net.bean.MessageByTypeRequest;
import com.tencent.movieticket.net.bean.MessageByTypeResponse;
import com.tencent.movieticket.net.bean.MessageCenterRequest;
import com.tencent.movieticket.net.bean.MessageCenterResponse;
import com.tencent.movieticket.net.bean.MessageReadAllRequest;
import com.tencent.movieticket.net.bean.MessageReadAllResponse;
import com.tencent.movieticket.net.bean.MoJiWeatherRequest;
import com.tencent.movieticket.net.bean.MoJiWeatherResponse;
import com.tencent.movieticket.net.bean.MobileNoPhotoRegisterRequest;
import com.tencent.movieticket.net.bean.MobileNoPhotoRegisterResponse;
import com.tencent.movieticket.net.bean.MobileRegisterRequest;
import com.tencent.movieticket.net.bean.MobileRegisterResponse;
import com.tencent.movieticket.net.bean.MobileStatusRequest;
import com.tencent.movieticket.net.bean.MobileStatusResponse;
import com.tencent.movieticket.net.bean.MovieGuideDetailRequest;
import com.tencent.movieticket.net.bean.MovieGuideDetailResponse;
import com.tencent.movieticket.net.bean.MovieGuideListRequest;
import com.tencent.movieticket.net.bean.MovieGuideListResponse;
import com.tencent.movieticket.net.bean.MovieListPageRequest;
import com.tencent.movieticket.net.bean.MovieListPageResponse;
import com.tencent.movieticket.net.bean.MovieListRequest;
import com.tencent.movieticket.net.bean.MovieListResponse;
import com.tencent.movieticket.net.bean.MovieSearchRequest;
import com.tencent.movieticket.net.bean.MovieSearchResponse;
import com.tencent.movieticket.net.bean.MovieSortListRequest;
import com.tencent.movieticket.net.bean.MovieSortListResponse;
import com.tencent.movieticket.net.bean.MovieTicketRefundReasonRequest;
import com.tencent.movieticket.net.bean.MovieTicketRefundReasonResponse;
import com.tencent.movieticket.net.bean.MovieTicketRefundRequest;
import com.tencent.movieticket.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.net.bean.MyFilmBuyedRequest;
import com.tencent.movieticket.net.bean.MyFilmBuyedResponse;
import com.tencent.movieticket.net.bean.MyFilmDataRequest;
import com.tencent.movieticket.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.net.bean.MyHomeRequest;
import com.tencent.movieticket.net.bean.MyHomeResponse;
import com.tencent.movieticket.net.bean.MyOrbitRequest;
import com.tencent.movieticket.net.bean.MyOrbitResponse;
import com.tencent.movieticket.net.bean.MyPageForFriendRequest;
import com.tencent.movieticket.net.bean.MyPageForFriendResponse;
import com.tencent.movieticket.net.bean.MyPresellRequest;
import com.tencent.movieticket.net.bean.MyPresellResponse;
import com.tencent.movieticket.net.bean.OrderConfirmRequest;
import com.tencent.movieticket.net.bean.OrderConfirmResponse;
import com.tencent.movieticket.net.bean.OrderListRequest;
import com.tencent.movieticket.net.bean.OrderListResponse;
import com.tencent.movieticket.net.bean.OtherLoginRequest;
import com.tencent.movieticket.net.bean.OtherLoginResponse;
import com.tencent.movieticket.net.bean.PayGewaraRequest;
import com.tencent.movieticket.net.bean.PayGewaraResponse;
import com.tencent.movieticket.net.bean.PayJDRequest;
import com.tencent.movieticket.net.bean.PayJDResponse;
import com.tencent.movieticket.net.bean.PhoneLoginRequest;
import com.tencent.movieticket.net.bean.PhoneLoginResponse;
import com.tencent.movieticket.net.bean.PublishCommentRequest;
import com.tencent.movieticket.net.bean.PublishCommentResponse;
import com.tencent.movieticket.net.bean.QQWalletOrderPaymentRequest;
import com.tencent.movieticket.net.bean.QQWalletOrderPaymentResponse;
import com.tencent.movieticket.net.bean.QueryExchangeRequest;
import com.tencent.movieticket.net.bean.QueryExchangeResponse;
import com.tencent.movieticket.net.bean.QueryOrderRequest;
import com.tencent.movieticket.net.bean.QueryOrderResponse;
import com.tencent.movieticket.net.bean.RemoveMovieGuideRequest;
import com.tencent.movieticket.net.bean.RemoveMovieGuideResponse;
import com.tencent.movieticket.net.bean.ReplyCommentRequest;
import com.tencent.movieticket.net.bean.ReplyCommentResponse;
import com.tencent.movieticket.net.bean.ResetMobileRequest;
import com.tencent.movieticket.net.bean.ResetMobileResponse;
import com.tencent.movieticket.net.bean.ResetPwdRequest;
import com.tencent.movieticket.net.bean.ResetPwdResponse;
import com.tencent.movieticket.net.bean.SeenListRequest;
import com.tencent.movieticket.net.bean.SeenListResponse;
import com.tencent.movieticket.net.bean.SeenRequest;
import com.tencent.movieticket.net.bean.SetNewPWDRequest;
import com.tencent.movieticket.net.bean.ShareHongBaoRequest;
import com.tencent.movieticket.net.bean.ShareHongbaoResponse;
import com.tencent.movieticket.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.net.bean.SmsSendRequest;
import com.tencent.movieticket.net.bean.SmsSendResponse;
import com.tencent.movieticket.net.bean.SmsVerifyRequest;
import com.tencent.movieticket.net.bean.SmsVerifyResponse;
import com.tencent.movieticket.net.bean.SnackListRequest;
import com.tencent.movieticket.net.bean.SnackListResponse;
import com.tencent.movieticket.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.net.bean.StoreGetCpndotopmsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsRequest;
import com.tencent.movieticket.net.bean.StoreGetGoodsResponse;
import com.tencent.movieticket.net.bean.StoreGetIPRequest;
import com.tencent.movieticket.net.bean.StoreGetIPResponse;
import com.tencent.movieticket.net.bean.StoreGetTypeRequest;
import com.tencent.movieticket.net.bean.StoreGetTypeResponse;
import com.tencent.movieticket.net.bean.TabIconRequest;
import com.tencent.movieticket.net.bean.TabIconResponse;
import com.tencent.movieticket.net.bean.TakeMovieGuideRequest;
import com.tencent.movieticket.net.bean.TakeMovieGuideResponse;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusRequest;
import com.tencent.movieticket.net.bean.UnpaymentAndBonusResponse;
import com.tencent.movieticket.net.bean.UpLoadImageRequest;
import com.tencent.movieticket.net.bean.UpLoadImageResponse;
import com.tencent.movieticket.net.bean.UpdateRequest;
import com.tencent.movieticket.net.bean.UpdateResponse;
import com.tencent.movieticket.net.bean.UserDiscountTaskRequest;
import com.tencent.movieticket.net.bean.UserEncryptedInfoRequest;
import com.tencent.movieticket.net.bean.UserEncryptedInfoResponse;
import com.tencent.movieticket.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.net.bean.UserUnbindRequest;
import com.tencent.movieticket.net.bean.UserUnbindResponse;
import com.tencent.movieticket.net.bean.WXOrderPaymentRequest;
import com.tencent.movieticket.net.bean.WXOrderPaymentResponse;
import com.tencent.movieticket.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.net.bean.WYADBannerRequest;
import com.tencent.movieticket.net.bean.WYADBannerResponse;
import com.tencent.movieticket.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.net.bean.WantListRequest;
import com.tencent.movieticket.net.bean.WantListResponse;
import com.tencent.movieticket.net.bean.WantListSortRequest;
import com.tencent.movieticket.net.bean.WantSeeRequest;
import com.tencent.movieticket.net.bean.filter.AcitvePageFilter;
import com.tencent.movieticket.net.bean.filter.DemoFilter;
import com.tencent.movieticket.net.bean.store.StoreMovieRecommendRequest;
import com.tencent.movieticket.show.util.ShowApiConfiguration;
import com.pribero.sdklite.share.build.UnProguardable;
import com.pribero.sdk.net.filter.BaseResponseFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only registry: it has no instance state, and everything it holds is shared process-wide
 * through static fields.
 */
public class ApiConfiguration {
	public static final String API_TEST = "API_TEST";
	public static final String API_OFFICIAL = "API_OFFICIAL";
	public static final String API_PRERELEASE = "API_PRERELEASE";
	public static final String API_SUPER8_TEST = "API_SUPER8_TEST";
	/**
	 * Lists the four environment names in the order OFFICIAL, PRERELEASE, TEST, SUPER8_TEST; the
	 * static block compares a chosen name against three of them.
	 */
	public static final String[] API_ENVS = { API_OFFICIAL, API_PRERELEASE, API_TEST, API_SUPER8_TEST };

	public static final String LOGTAG = "WeipiaoApi";
	/**
	 * Non-final, so the static block can overwrite it with the chosen environment; before that
	 * block runs it already holds API_OFFICIAL from this initialiser.
	 */
	public static String API_ENV = API_OFFICIAL;
	/**
	 * These initial hosts are the official ones and stay in effect for any host a branch below
	 * does not reassign. For example, the official branch never touches URL_BOX_OFFICE,
	 * URL_AD_TORVITOR or TOPIC_URL, so those keep the values set here.
	 */
	public static String URL_BASE = "http://androidcgi.ticketapp.example/";
	public static String URL_BASE_HTTPS = "https://androidcgi.ticketapp.example/";
	public static String SUPER8_URL_BASE = "http://super8.ticketapp.example";
	public static String URL_BOX_OFFICE = "http://boxoffice.ticketapp.example/ticketProfessional/";
	public static String URL_BIZ_TORVITOR = "https://apibiz.ticketapp.example/";
	public static String URL_AD_TORVITOR = "http://ads.ticketapp.example/";
	/**
	 * The test branch leaves this field alone, so in the test environment live-share and vote URLs
	 * still use this official host.
	 */
	public static String URL_LIVE_TORVITOR = "http://commoncgi.ticketapp.example/";
	public static String URL_BASE_STORE="http://store.ticketapp.example/";
	/**
	 * Only the pre-release branch and the final else branch replace this; official and test keep
	 * this value.
	 */
	public static String TOPIC_URL = "http://promotion.ticketapp.example/app/explore/index.html";
	public static final String BASE_VERSION = "2016061401";//基础版本号yyyyMMddXX
	// 获取二维码的地址
	public static final String URL_QR_CODE = "http://cgi.ticketapp.example/cgi-bin/piao/code/qr.fcg?d=";
	// 会员兑换码兑换地址，%wxopenid%是替换字符串
	public static final String URL_VIP_CODE_EXCHANGE = "http://b.ticketapp.example/excode/startApp.html?openid=%wxopenid%";

	// 更新提示地址
	public static final String URL_UPDATE_TIPS = "http://ioscgi.ticketapp.example/notice/notice.html";

	// 墨迹天气
	public static final String URL_MOJI = "http://wdj.mojichina.com/whapi/";

	/**
	 * Read through getNetError; no code in this class assigns it.
	 */
	private static String netError;

	static {
		// 已设置的环境优先，否则使用偏好中保存的环境
		String env = AppPreference.getInstance().getApiEnv();
		// TextUtils.isEmpty treats null and "" alike. Any other value, including the API_OFFICIAL
		// given to API_ENV by its field initialiser, replaces the value read from AppPreference.
		// Java runs static initialisers in textual order, so that field initialiser has already
		// run by this point.
		if (!TextUtils.isEmpty(API_ENV)) {
			env = API_ENV;
		}
		// Writes the resolved name back so later readers of API_ENV see the environment whose
		// hosts were actually applied.
		API_ENV = env;

		// The match ignores case, so a stored "api_prerelease" selects this branch. A null env
		// matches none of the three names and falls through to the final else.
		if (API_PRERELEASE.equalsIgnoreCase(env)) {
			// Pre-release reassigns all nine base fields, so no official default survives in this
			// branch.
			URL_BASE = "http://apppre.ticketapp.example/";
			URL_BASE_HTTPS = "https://apppre.ticketapp.example/";
			URL_AD_TORVITOR = "http://ads.ticketapp.example/";
			URL_BIZ_TORVITOR = "https://apiprebiz.ticketapp.example/";
			URL_BOX_OFFICE = "http://203.0.113.1/ticketProfessional/";
			SUPER8_URL_BASE = "http://super8.pre.ticketapp.example";
			URL_LIVE_TORVITOR = "http://commoncgi.pre.ticketapp.example/";
			TOPIC_URL = "http://pre.promotion.ticketapp.example/app/explore/index.html";
			URL_BASE_STORE="http://store-pre.ticketapp.example/";
		} else if (API_TEST.equalsIgnoreCase(env)) {
			// Test reassigns seven fields; URL_LIVE_TORVITOR and TOPIC_URL keep their official
			// initial values.
			URL_BASE = "http://app.test.ticketapp.example/";
			// In this branch the field named for https holds a plain http base, so every endpoint
			// built on URL_BASE_HTTPS uses http in the test environment.
			URL_BASE_HTTPS = "http://app.test.ticketapp.example/";
			URL_AD_TORVITOR = "http://203.0.113.2/";
			URL_BIZ_TORVITOR = "https://apitestbiz.ticketapp.example/";
			URL_BOX_OFFICE = "http://203.0.113.1/ticketProfessional/";
			URL_BASE_STORE="http://store-dev.ticketapp.example/";
			SUPER8_URL_BASE = "http://super8.test.ticketapp.example";
		} else if (API_OFFICIAL.equalsIgnoreCase(env)) {
			// Sets the same six hosts as the field initialisers above, which leaves official URLs
			// unchanged whichever order the fields were set in.
			URL_BASE = "http://androidcgi.ticketapp.example/";
			URL_BASE_HTTPS = "https://androidcgi.ticketapp.example/";
			URL_BIZ_TORVITOR = "https://apibiz.ticketapp.example/";
			SUPER8_URL_BASE = "http://super8.ticketapp.example";
			URL_LIVE_TORVITOR = "http://commoncgi.ticketapp.example/";
			URL_BASE_STORE="http://store.ticketapp.example/";
		} else {
			// Reached by API_SUPER8_TEST, which none of the three comparisons above names, and by
			// any unknown or null name. It uses the pre-release hosts, except SUPER8_URL_BASE,
			// which takes the test value; so "API_SUPER8_TEST" gives pre-release APIs with the
			// test super8 host.
			URL_BASE = "http://apppre.ticketapp.example/";
			URL_BASE_HTTPS = "https://apppre.ticketapp.example/";
			URL_AD_TORVITOR = "http://ads.ticketapp.example/";
			URL_BIZ_TORVITOR = "https://apiprebiz.ticketapp.example/";
			URL_BOX_OFFICE = "http://203.0.113.1/ticketProfessional/";
			SUPER8_URL_BASE = "http://super8.test.ticketapp.example";
			URL_LIVE_TORVITOR = "http://commoncgi.pre.ticketapp.example/";
			TOPIC_URL = "http://pre.promotion.ticketapp.example/app/explore/index.html";
			URL_BASE_STORE="http://store-pre.ticketapp.example/";
		}
		
	}

	/**
	 * Keyed by request class; each value is a Config giving that request's response class and URL.
	 * HashMap.put replaces an earlier entry with the same key, so a later registration of a class,
	 * including one made by configureShowApi, wins. Several keys share one URL, such as all the
	 * payment requests that use URL_ORDER_PAYALL.
	 */
	public static final Map<Class<? extends UnProguardable>, Config<?>> API_CONFIG_MAP = new HashMap<Class<? extends UnProguardable>, Config<?>>();


	/**
	 * Keyed by the full URL string, not by request class, so a key only pairs with an endpoint
	 * when it equals that Config's url exactly, including the environment host chosen at load
	 * time.
	 */
	public static final ArrayMap<String, BaseResponseFilter> RESPONSE_FILTER_MAP = new ArrayMap<>();

	/**
	 * Maps an integer error code to a message; a SparseArray avoids boxing the int keys.
	 * getErrorMessage reads it.
	 */
	private static SparseArray<String> errorMessages = new SparseArray<>();

	// 第三方账户登录接口
	public static final String URL_GET_OTHER_LOGIN = URL_BASE_HTTPS + "user/open-register";
	// 获取版本更新信息
	public static final String URL_GET_UPDATE_VERSION = URL_BASE_HTTPS + "version/release";
	// 城市列表接口
	private static final String URL_GET_CITY_LIST = URL_BASE + "city/list";
	// 电影列表接口
	private static final String URL_GET_MOVIE_LIST = URL_BASE + "movie/list";
	// 电影排序列表接口
	private static final String URL_GET_MOVIE_SORT_LIST = URL_BASE + "movie/sort-list";
	// 电影详情页
	private static final String URL_GET_MOVIE_INFO = URL_BASE + "movie/info";
	// 影院详情
	private static final String URL_GET_CINEMA_INFO = URL_BASE + "cinema/info";
	// 影院列表
	private static final String URL_GET_CINEMA_LIST = URL_BASE + "cinema/list";
	// 获取影院排期列表
	private static final String URL_GET_SCHE_CINEMA_LIST = URL_BASE + "sche/cinema";
	// 获取影院列表，根据电影
	private static final String URL_QUERY_CINEMA_LIST_BY_MOVIE = URL_BASE + "sche/cinema-list-by-movie";
	// 查询影厅信息
	private static final String URL_GET_CINEMA_ROOM = URL_BASE + "cinema/room";
	/**
	 * 查询影厅已被锁座位信息
 	 */
	private static final String URL_GET_CINEMA_ROOM_LOCKED_SEAT = URL_BASE + "ticket/query-locked-seat";
	/**
	 * 查询影厅未被锁座位信息
 	 */
	private static final String URL_GET_CINEMA_ROOM_AVAILABLE_SEAT = URL_BASE + "ticket/query-available-seat";
	// 手机号注册
	public static final String URL_GET_MOBILE_REGISTER = URL_BASE_HTTPS + "user/mobile-register";
	// 查询用户的点数红包
	private static final String URL_GET_QUERY_BONUS = URL_BASE_HTTPS + "bonus/query-bonus";
	// 锁定座位
	private static final String URL_LOCK_SEAT = URL_BASE + "ticket/lock-seat";
	// 查询用户订单列表
	private static final String URL_GET_QUERY_USER_ORDER = URL_BASE_HTTPS + "order/query-user-order-page";
	// 获取手机验证码
	private static final String URL_GET_SEND_CHECK_CODE = URL_BASE_HTTPS + "sms/send-check-code";
	// 对手机验证码进行验证
	private static final String URL_GET_VERIFY_MOBILE = URL_BASE_HTTPS + "sms/verify-mobile";
	// 滑动获取验证码
	private static final String URL_GET_VERIFY_SLIDE_URL = URL_BASE + "security/get-captcha-url";
	// 用户登陆
	private static final String URL_GET_USER_LOGIN = URL_BASE_HTTPS + "user/login";
	// 查询未付款订单和优惠券情况
	private static final String URL_GET_QUERY_UNPAYMENT_AND_BONUS = URL_BASE + "ticket/query-unpayment-and-bonus";
	// 提交确认订单信息情况
	private static final String URL_ORDER_CONFIRM = URL_BASE_HTTPS + "order/order-confirm";
	// 检查手机号状态
	private static final String URL_CHECK_MOBILE_STATUS = URL_BASE + "user/check-mobile-status";
	// 微信支付以及QQ订单确认
	private static final String URL_ORDER_PAYMENT = URL_BASE_HTTPS + "wechat/payment";
	/**
	 * Like every endpoint field here, this concatenates a non-final base field, so it is not a
	 * compile-time constant. It is evaluated during class initialisation, after the static block
	 * has chosen the environment. If that block were moved below these fields, they would be built
	 * from the official defaults whatever environment was stored.
	 */
	private static final String URL_QQ_ORDER_PAYMENT = URL_BASE_HTTPS + "order/tenpay";

	/**
	 * Used twice: as the URL of ActivePageRequest in configureApi and as the key for
	 * AcitvePageFilter in configureFilter, so both refer to the same string.
	 */
	public static final String URL_ACTIVE_PAGE = URL_BASE + "resource/list";
	// 商家兑换查询接口
	public static final String URL_QUERY_EXCHANGE = URL_BASE + "exchange/query-exchange";
	// 商家兑换确认接口
	public static final String URL_CONFIRM_EXCHANGE = URL_BASE + "exchange/confirm-exchange";
	// 获取用户的加密openid
	public static final String URL_ENCRPTED_INFO = URL_BASE + "user/get-cryptopenid";
	// 获取加密参数
	public static final String URL_ENCRPT = URL_BASE + "user/encrypt";

	// 查询用户的点数信息，红包，电影券，点数
	public static final String URL_QUERY_PRESELL = URL_BASE_HTTPS + "bonus/query-presell";
	// 统一支付
	private static final String URL_ORDER_PAYALL = URL_BASE_HTTPS + "payment/all";
	/**
	 * The ad URLs derive from URL_AD_TORVITOR, which the official branch does not reassign, so in
	 * official mode they use the initialiser's host.
	 */
	public static final String URL_AD_TORVITOR_LIST = URL_AD_TORVITOR + "advertisement/adlist";// 广告
	/**
	 * Registered for WYADBannerShowRequest. It shares WYADBannerResponse with the list and click
	 * requests but has its own path.
	 */
	public static final String URL_AD_TORVITOR_SHOW = URL_AD_TORVITOR + "advertisement/view";// 广告
																							// 展示
	public static final String URL_AD_TORVITOR_CLICK = URL_AD_TORVITOR + "advertisement/click";// 广告
																							// 点击

	// 首页数据
	public static final String URL_HOMEPAGE_MODULE = URL_BASE + "resource/module";
	// 分享事件详情
	public static final String URL_EVENT_SHARE_INFO = URL_BASE + "activity/share";
	// 分享红包
	public static final String URL_EVENT_SHARE_HONGBAO = URL_BASE + "activity/hongbao";
	// 获取滑动解锁图片
	public static final String URL_GET_CAPTCHA = URL_BASE + "security/get-captcha-url";
	// 关注影吧
	public static final String URL_FAV_CINEMA = URL_BASE + "cinema/favourite";
	// 关注影吧列表
	public static final String URL_FAV_CINEMA_LIST = URL_BASE + "cinema/favourite-list";
	// 每日签到
	public static final String URL_DAY_SIGN = URL_BASE + "resource/day-sign-paging";

	// 高光时刻 获取列表
	public static final String URL_DISCOVERY = URL_BASE + "active-cms/get-active-list";
	// 高光时刻 喜欢按钮
	public static final String URL_DISCOVERY_LIKE = URL_BASE + "active-cms/click";
	// 高光时刻 阅读数
	public static final String URL_DISCOVERY_READ = URL_BASE + "active-cms/read-incr";

	// 公告接口
	public static final String URL_ACCOUNCE = URL_BASE + "resource/announce";
	// 获取用户资料
	public static final String URL_MY_ACCOUNT = URL_BASE + "user/get-user-profile-by-uid";

	// 今日任务数据
	public static final String URL_USER_DISCOUNT_TASK = URL_BASE + "user/discount-task";
	// 我的主页
	public static final String URL_USER_MY = URL_BASE + "user/my";
	/**
	 * Builds the same string as URL_USER_EDIT below; UserInfoUpdateRequest is registered with
	 * URL_USER_EDIT.
	 */
	public static final String URL_MY_ACCOUNT_CHANGE = URL_BASE + "user/user-edit";
	
	/**
	 * Unbinding is built on URL_BASE, while binding and the mobile and password edits below are
	 * built on URL_BASE_HTTPS; the scheme follows the base each field names.
	 */
	private static final String URL_USER_UNBIND_MOBILE = URL_BASE + "user/unbind";
	private static final String URL_USER_BIND_MOBILE = URL_BASE_HTTPS + "user/bind";
	private static final String URL_USER_RESET_MOBILE = URL_BASE_HTTPS + "user/edit-mobile";
	/**
	 * Target of BindOpenIdRequest in configureApi.
	 */
	private static final String URL_USER_BIND_OPEINID = URL_BASE_HTTPS + "user/bind-openid";
	public static final String URL_USER_EDIT = URL_BASE + "user/user-edit";
	/**
	 * ResetPwdRequest posts here; ChangePwdRequest uses the next field, and SetNewPWDRequest uses
	 * URL_SET_NEW_PASSWORD with only BaseHttpResponse as its response class.
	 */
	private static final String URL_USER_RESET_PWD = URL_BASE_HTTPS + "user/edit-reset";
	private static final String URL_USER_CHANGE_PWD = URL_BASE_HTTPS + "user/edit-password";
	public static final String URL_SET_NEW_PASSWORD = URL_BASE_HTTPS + "user/edit-set-password";

	// 获取用户信息
	private static final String URL_GET_GET_USERINFO_BY_MOBILENO = URL_BASE + "user/get-userinfo-by-mobileno";
	/**
	 * Distinct from URL_MY_ACCOUNT, which is the URL that GetUeserInfoByUidRequest is registered
	 * with in configureApi.
	 */
	private static final String URL_GET_GET_USERINFO_BY_UID = URL_BASE + "user/get-userinfo-by-uid";

	// 获取电影想看列表
	private static final String URL_GET_WANTS = URL_BASE + "user/wants";
	/**
	 * WantListSortRequest is registered here with WantListResponse, the same response class as the
	 * unsorted WantListRequest, so both are read into one shape.
	 */
	private static final String URL_GET_WANTS_SORT_BYDATE = URL_BASE + "user/want-sort-by-date";

	// 获取已看列表
	private static final String URL_GET_SEENS = URL_BASE + "user/seens";
	/**
	 * URL_WANT_SEE and URL_SEEN are registered with BaseHttpResponse itself rather than a
	 * subclass, using the diamond form of Config.
	 */
	private static final String URL_WANT_SEE = URL_BASE + "movie/want";
	private static final String URL_SEEN = URL_BASE + "movie/seen";

	// 查询订单详情
	private static final String URL_QUERY_ORDER = URL_BASE + "order/query-order-detail";

	   // 上传图片
	public static final String URL_UPLOAD_IMAGE = URL_BASE + "user/upload-image";
	// 获取红包
	public static final String URL_GET_BONUS = URL_BASE + "bonus/get-bonus";

	// 获取今日优惠详情
	public static final String URL_RESOURCE_CUSTOMIZTION = URL_BASE + "resource/customization";

	// 电影评分和评论
	private static final String URL_FILM_GRADE = URL_BASE + "movie/score";
	/**
	 * Target of MyFilmDataRequest; URL_FILM_GRADE above is the one FilmGradeRequest uses.
	 */
	private static final String URL_MY_SCORE_COMMENT = URL_BASE + "movie/get-score-and-comment";
	private static final String URL_FILM_COMMENTS = URL_BASE + "movie/get-movie-comments";
	private static final String URL_MYPAGE_FOR_FRIEND = URL_BASE + "user/friend";
	/**
	 * Comment writes (save, add-reply, favor, favor-reply) and the replies listing all share the
	 * comment path prefix on URL_BASE. Each field is mapped to its own request class in
	 * configureApi.
	 */
	private static final String URL_PUBLISH_MY_COMMENT = URL_BASE + "comment/save";
	private static final String URL_COMMENT_REPLY_LIST = URL_BASE + "comment/get-replies";
	private static final String URL_COMMENT_REPLY = URL_BASE + "comment/add-reply";
	private static final String URL_COMMENT_FAV = URL_BASE + "comment/favor";
	private static final String URL_COMMENT_FAV_REPLY = URL_BASE + "comment/favor-reply";
	/**
	 * Public, unlike most endpoint fields, and registered for FeedbackRequest with
	 * FeedbackResponse.
	 */
	public static final String URL_FEEDBACK = URL_BASE + "feedback/create";//问题反馈

	/**
	 * EventsRequest is registered with this URL and EventsResponse.
	 */
	private static final String URL_EVENTS = URL_BASE + "discovery-channel/list";

	// 模糊查询电影
	public static final String URL_MOVIE_SEARCH = URL_BASE + "movie/search";
	/**
	 * Target of FilmPeopleRequest.
	 */
	public static final String URL_FILM_PEOPLE = URL_BASE + "movie/get-movie-actor-list";
	/**
	 * Both box-office URLs derive from URL_BOX_OFFICE, so they follow whichever host that field
	 * holds after the static block. The official branch leaves that field at its initial value.
	 */
	public static final String URL_BOX_OFFICE_INDEX = URL_BOX_OFFICE + "api/movieBoxOffice/0/index";
	public static final String URL_BOX_OFFICE_DETAIL = URL_BOX_OFFICE + "api/movieBoxOfficeStats/0/stats";
	/**
	 * Refund and refund-reason go over URL_BASE_HTTPS.
	 */
	public static final String URL_REFUND = URL_BASE_HTTPS + "order/refund";
	public static final String URL_REFUND_REASON = URL_BASE_HTTPS + "order/refund-reason";
	/**
	 * FilmUrineRequest is registered here with the plain BaseHttpResponse.
	 */
	public static final String URL_MOVIE_PEE = URL_BASE + "movie/pee";
	/**
	 * MyFilmBuyedRequest is registered with this URL.
	 */
	public static final String URL_FILM_CHECKED_BY_MOVIE = URL_BASE + "order/check-by-movie";

	/**
	 * The five guide fields map one-to-one to GetMovieGuide, TakeMovieGuide, RemoveMovieGuide,
	 * MovieGuideList and MovieGuideDetail requests in configureApi.
	 */
	public static final String URL_GET_MOVIE_GUIDE = URL_BASE + "movie/get-movie-guide";
	public static final String URL_TAKE_MOVIE_GUIDE = URL_BASE + "movie/take-movie-guide";
	public static final String URL_REMOVE_MOVIE_GUIDE = URL_BASE + "movie/remove-movie-guide";
	public static final String URL_MOVIE_GUIDE_LIST = URL_BASE + "movie/movie-guide-list";
	public static final String URL_MOVIE_GUIDE_DETAIL = URL_BASE + "movie/movie-guide";

	// JD 支付
	public static final String URL_ORDER_PAY_JD_PAYMENT = URL_BASE_HTTPS + "order/jd-payment";

	/**
	 * DelOrderRequest target.
	 */
	public static final String URL_DEL_ORDER = URL_BASE + "order/del-order";
	/**
	 * Shared by MyOrbitRequest and FriendFilmTraceRequest, both read as MyOrbitResponse.
	 */
	public static final String URL_MY_TRACE = URL_BASE + "user/trace";
	/**
	 * TabIconRequest target.
	 */
	public static final String URL_TAB_ICON = URL_BASE + "resource/icon";
	/**
	 * GetMovieSoundRequest target.
	 */
	public static final String URL_MOVIE_SOUND = URL_BASE + "movie-music/get-movie-music-info";

	//扫啊扫
	public static final String URL_MOVIE_CAMP = URL_BASE + "cgi/movie/get-movie-camp";
	/**
	 * IncrMovieCampRequest target; GetMovieCampRequest uses URL_MOVIE_CAMP on the line above.
	 */
	public static final String URL_INCR_MOVIE_CAMP = URL_BASE + "movie/incr-movie-camp";

	
	/**
	 * InformationRequest target.
	 */
	public static final String URL_INFORMATION_LIST = URL_BASE + "movie/news";
	/**
	 * DelCommentRequest is registered here with BaseHttpResponse.
	 */
	public static final String URL_DEL_COMMENT = URL_BASE + "/comment/del-comment";

	// Gewara 支付
	private static final String URL_GEWARA_ORDER_PAYMENT = URL_BASE_HTTPS + "payment/gewara";
	/**
	 * GetRedActiveRequest target, read as GetRedActiviteResponse.
	 */
	private static final String URL_RED_ACTIVE = URL_BASE + "red-active/get-red-active";

	/**
	 * MovieListPageRequest target, separate from the unpaged URL_GET_MOVIE_LIST.
	 */
	private static final String URL_MOVIE_LIST_BY_PAGE = URL_BASE + "movie/list-by-page";
	
	// 直播分享
	private static final String URL_LIVE_SHARE = URL_LIVE_TORVITOR + "streamlive/streamlive/get-share-info";
	/**
	 * Public and non-final, built from URL_LIVE_TORVITOR at class load; a later change to
	 * URL_LIVE_TORVITOR does not change this already built string.
	 */
	public static String URL_GET_VOTE = URL_LIVE_TORVITOR + "v1/vote/movie/7189";
	// 墨迹天气
	private static final String URL_MOJI_WEATHER = URL_MOJI + "json/lbsweather";
	//商城
	private static final String URL_STORE_IP=URL_BASE_STORE+"index.php/openapi/app/home/ip";
	/**
	 * The store URLs derive from URL_BASE_STORE, which every branch of the static block sets, so
	 * each environment has its own store host.
	 */
	private static final String URL_STORE_TYPE=URL_BASE_STORE+"index.php/openapi/app/home/type";
	/**
	 * StoreGetCpndotopmsRequest is registered here with StoreGetConditionsResponse.
	 */
	private static final String URL_STORE_GET_CONDITION=URL_BASE_STORE+"index.php/openapi/app/goods/catCondition";
	private static final String URL_STORE_GET_GOODS=URL_BASE_STORE+"index.php/openapi/app/goods/cat";
	/**
	 * StoreMovieRecommendRequest uses this URL but is read as StoreGetGoodsResponse, the same
	 * class as the goods listing.
	 */
	private static final String URL_STORE_MOVIE_RECOMMEND=URL_BASE_STORE+"index.php/openapi/api/recommend/movie";
	//影院小卖列表
	private static final String URL_SNACK_LIST = URL_BASE + "snack/list";
	
	
	//获取预售优惠券的支付方式（支付宝.微信）
	private static final String URL_PAY_COUPON=URL_BIZ_TORVITOR +"cpresalecoupon/presaleOrder";
	
	//消息中心
	private static final String URL_MESSAGE_CENTER_LIST = URL_BASE + "message/list";
	/**
	 * MessageReadAllRequest target.
	 */
	private static final String URL_MESSAGE_READ_ALL = URL_BASE + "message/read-all";
	/**
	 * MessageByTypeRequest target.
	 */
	private static final String URL_MESSAGE_BY_TYPE = URL_BASE + "message/type";
	
	//微生活获取列表信息
    private static final String URL_BIZ_LIST = URL_BASE + "resource/biz-list";

	/**
	 * Runs after configureApi inside init. Its keys are the same URL fields that configureApi
	 * passes to Config, so the two maps line up on identical strings.
	 */
	private static void configureFilter() {
		// Attaches DemoFilter to the cinema list URL, which CinemaListRequest is also registered
		// with.
		RESPONSE_FILTER_MAP.put(URL_GET_CINEMA_LIST, new DemoFilter());
		// Attaches AcitvePageFilter to URL_ACTIVE_PAGE, the URL of ActivePageRequest.
		RESPONSE_FILTER_MAP.put(URL_ACTIVE_PAGE,new AcitvePageFilter());
	}

	/**
	 * Runs last in init, so any entry ShowApiConfiguration puts for a request class already
	 * present replaces the one set by configureApi.
	 */
	private static void configureShowApi() {
		// Receives the live shared map, not a copy, so whatever the callee puts becomes visible
		// through API_CONFIG_MAP.
		ShowApiConfiguration.configureApi(API_CONFIG_MAP);
	}

	/**
	 * Registers one Config per request class. A request class not put here, or by
	 * configureShowApi, has no entry in API_CONFIG_MAP. Several classes share one URL with
	 * different response classes: OrderConfirm, WXOrderPayment, QQWalletOrderPayment, PayJD and
	 * PayGewara requests all use URL_ORDER_PAYALL, and the three CouponOrder requests use
	 * URL_PAY_COUPON.
	 */
	private static void configureApi() {
		// 第三方登陆，openId,unionId等接口
		API_CONFIG_MAP.put(OtherLoginRequest.class, new Config<OtherLoginResponse>(OtherLoginResponse.class, URL_GET_OTHER_LOGIN));
		// 获取更新信息
		API_CONFIG_MAP.put(UpdateRequest.class, new Config<UpdateResponse>(UpdateResponse.class, URL_GET_UPDATE_VERSION));
		// 获取城市列表
		API_CONFIG_MAP.put(CityRequest.class, new Config<CityResponse>(CityResponse.class, URL_GET_CITY_LIST));
		// 获取电影详情
		API_CONFIG_MAP.put(FilmDetailRequest.class, new Config<FilmDetailResponse>(FilmDetailResponse.class, URL_GET_MOVIE_INFO));
		// 获取影院列表
		API_CONFIG_MAP.put(CinemaListRequest.class, new Config<CinemaListResponse>(CinemaListResponse.class, URL_GET_CINEMA_LIST));
		// 获取影院详情
		API_CONFIG_MAP.put(CinemaDetailRequest.class, new Config<CinemaDetailResponse>(CinemaDetailResponse.class, URL_GET_CINEMA_INFO));
		// 获取影院排期
		API_CONFIG_MAP.put(CinemaScheRequest.class, new Config<CinemaScheResponse>(CinemaScheResponse.class, URL_GET_SCHE_CINEMA_LIST));
		// 获取电影列表
		API_CONFIG_MAP.put(MovieListRequest.class, new Config<MovieListResponse>(MovieListResponse.class, URL_GET_MOVIE_LIST));
		// 获取电影排序列表
		API_CONFIG_MAP.put(MovieSortListRequest.class, new Config<MovieSortListResponse>(MovieSortListResponse.class,
				URL_GET_MOVIE_SORT_LIST));
		// 获取影厅信息
		API_CONFIG_MAP.put(CinemaRoomRequest.class, new Config<CinemaRoomResponse>(CinemaRoomResponse.class, URL_GET_CINEMA_ROOM));
		// 获取影厅可用座位
		API_CONFIG_MAP.put(CinemaRoomAvailableSeatListRequest.class, new Config<CinemaRoomAvailableSeatListResponse>(
				CinemaRoomAvailableSeatListResponse.class, URL_GET_CINEMA_ROOM_AVAILABLE_SEAT));
		// 锁定座位
		API_CONFIG_MAP.put(CinemaRoomLockedSeatRequest.class, new Config<CinemaRoomLockedSeatResponse>(
				CinemaRoomLockedSeatResponse.class, URL_LOCK_SEAT));
		// 手机号注册
		API_CONFIG_MAP.put(MobileRegisterRequest.class, new Config<MobileRegisterResponse>(MobileRegisterResponse.class, URL_GET_MOBILE_REGISTER));
		// 手机号注册（无头像）
		API_CONFIG_MAP.put(MobileNoPhotoRegisterRequest.class, new Config<MobileNoPhotoRegisterResponse>(MobileNoPhotoRegisterResponse.class,
				URL_GET_MOBILE_REGISTER));
		// 查询用户红包信息
		API_CONFIG_MAP.put(BonusListRequest.class, new Config<BonusListResponse>(BonusListResponse.class, URL_GET_QUERY_BONUS));
		// 查询用户订单列表
		API_CONFIG_MAP.put(OrderListRequest.class, new Config<OrderListResponse>(OrderListResponse.class, URL_GET_QUERY_USER_ORDER));
		// 获取手机验证码
		API_CONFIG_MAP.put(SmsSendRequest.class, new Config<SmsSendResponse>(SmsSendResponse.class, URL_GET_SEND_CHECK_CODE));
		// 验证手机号以及验证码是否有效
		API_CONFIG_MAP.put(SmsVerifyRequest.class, new Config<SmsVerifyResponse>(SmsVerifyResponse.class, URL_GET_VERIFY_MOBILE));
		// 滑动验证
		API_CONFIG_MAP.put(SlideVerifyRequest.class, new Config<SlideVerifyResponse>(SlideVerifyResponse.class, URL_GET_VERIFY_SLIDE_URL));
		// 用户登录接口
		API_CONFIG_MAP.put(PhoneLoginRequest.class, new Config<PhoneLoginResponse>(PhoneLoginResponse.class, URL_GET_USER_LOGIN));
		// 查询未支付订单，与可用点数，优惠券
		API_CONFIG_MAP.put(UnpaymentAndBonusRequest.class,
				new Config<UnpaymentAndBonusResponse>(UnpaymentAndBonusResponse.class, URL_GET_QUERY_UNPAYMENT_AND_BONUS));
		// 确认订单
		API_CONFIG_MAP.put(OrderConfirmRequest.class, new Config<OrderConfirmResponse>(OrderConfirmResponse.class, URL_ORDER_PAYALL));
		// 检查手机号状态
		API_CONFIG_MAP.put(MobileStatusRequest.class, new Config<MobileStatusResponse>(MobileStatusResponse.class, URL_CHECK_MOBILE_STATUS));
		// 我的想看列表
		API_CONFIG_MAP.put(WantListRequest.class, new Config<WantListResponse>(WantListResponse.class, URL_GET_WANTS));
		// 我的想看列表按日期排序
		API_CONFIG_MAP.put(WantListSortRequest.class, new Config<WantListResponse>(WantListResponse.class, URL_GET_WANTS_SORT_BYDATE));
		// 已看列表
		API_CONFIG_MAP.put(SeenListRequest.class, new Config<SeenListResponse>(SeenListResponse.class, URL_GET_SEENS));
		// 根据手机号获取用户信息
		API_CONFIG_MAP.put(GetUserByMobileRequest.class, new Config<GetUserByMobileResponse>(GetUserByMobileResponse.class,
				URL_GET_GET_USERINFO_BY_MOBILENO));
		// 订单详情
		API_CONFIG_MAP.put(QueryOrderRequest.class, new Config<QueryOrderResponse>(QueryOrderResponse.class, URL_QUERY_ORDER));
		// 电影想看接口
		API_CONFIG_MAP.put(WantSeeRequest.class, new Config<>(BaseHttpResponse.class, URL_WANT_SEE));
		// 电影已看接口
		API_CONFIG_MAP.put(SeenRequest.class, new Config<>(BaseHttpResponse.class, URL_SEEN));

		// 电影评分接口
		API_CONFIG_MAP.put(FilmGradeRequest.class, new Config<FilmGradeResponse>(FilmGradeResponse.class, URL_FILM_GRADE));
		// 电影我的评分和评论接口
		API_CONFIG_MAP.put(MyFilmDataRequest.class, new Config<MyFilmDataResponse>(MyFilmDataResponse.class, URL_MY_SCORE_COMMENT));
		// 电影评论列表
		API_CONFIG_MAP.put(FilmCommentsRequest.class, new Config<FilmCommentsResponse>(FilmCommentsResponse.class, URL_FILM_COMMENTS));
		// 发表评论
		API_CONFIG_MAP.put(PublishCommentRequest.class, new Config<PublishCommentResponse>(PublishCommentResponse.class, URL_PUBLISH_MY_COMMENT));
		// 获取回复列表
		API_CONFIG_MAP.put(CommentRepliesRequest.class, new Config<CommentRepliesResponse>(CommentRepliesResponse.class, URL_COMMENT_REPLY_LIST));
		// 回复别人的评论
		API_CONFIG_MAP.put(ReplyCommentRequest.class, new Config<ReplyCommentResponse>(ReplyCommentResponse.class, URL_COMMENT_REPLY));
		// 喜欢评论
		API_CONFIG_MAP.put(FavCommentRequest.class, new Config<FavCommentResponse>(FavCommentResponse.class, URL_COMMENT_FAV));
		// 喜欢回复
		API_CONFIG_MAP.put(FavCommentReplyRequest.class, new Config<FavCommentReplyResponse>(FavCommentReplyResponse.class, URL_COMMENT_FAV_REPLY));
		// 好友页面接口
		API_CONFIG_MAP.put(MyPageForFriendRequest.class, new Config<MyPageForFriendResponse>(MyPageForFriendResponse.class, URL_MYPAGE_FOR_FRIEND));
		// 根据电影查询影院列表
		API_CONFIG_MAP.put(CinemaListByCinemaRequest.class, new Config<CinemaListByCinemaResponse>(CinemaListByCinemaResponse.class,
				URL_QUERY_CINEMA_LIST_BY_MOVIE));
		// 查询所有发现频道
		API_CONFIG_MAP.put(EventsRequest.class, new Config<EventsResponse>(EventsResponse.class, URL_EVENTS));
		// 上传图片接口
		API_CONFIG_MAP.put(UpLoadImageRequest.class, new Config<UpLoadImageResponse>(UpLoadImageResponse.class, URL_UPLOAD_IMAGE));
		// 注销
		API_CONFIG_MAP.put(UserUnbindRequest.class, new Config<UserUnbindResponse>(UserUnbindResponse.class, URL_USER_UNBIND_MOBILE));
		// 绑定手机号码
		API_CONFIG_MAP.put(BindMobileRequest.class, new Config<BindMobileResponse>(BindMobileResponse.class, URL_USER_BIND_MOBILE));
		// 修改个人信息
		API_CONFIG_MAP.put(UserInfoUpdateRequest.class, new Config<UserInfoUpdateResponse>(UserInfoUpdateResponse.class, URL_USER_EDIT));
		// 界面重设密码
		API_CONFIG_MAP.put(ResetPwdRequest.class, new Config<ResetPwdResponse>(ResetPwdResponse.class, URL_USER_RESET_PWD));
		// 修改密码
		API_CONFIG_MAP.put(ChangePwdRequest.class, new Config<ChangePwdResponse>(ChangePwdResponse.class, URL_USER_CHANGE_PWD));
		// 查询订单状态是否可以进行兑换接口
		API_CONFIG_MAP.put(QueryExchangeRequest.class, new Config<QueryExchangeResponse>(QueryExchangeResponse.class, URL_QUERY_EXCHANGE));
		// 修改手机号码
		API_CONFIG_MAP.put(ResetMobileRequest.class, new Config<ResetMobileResponse>(ResetMobileResponse.class, URL_USER_RESET_MOBILE));
		// 活动页面接口
		API_CONFIG_MAP.put(ActivePageRequest.class, new Config<ActivePageResponse>(ActivePageResponse.class, URL_ACTIVE_PAGE));
		// 商家兑换确认接口
		API_CONFIG_MAP.put(ExchangeOrderConfirmRequest.class, new Config<ExchangeOrderConfirmResponse>(ExchangeOrderConfirmResponse.class,
				URL_CONFIRM_EXCHANGE));
		// 获取用户的加密信息
		API_CONFIG_MAP.put(UserEncryptedInfoRequest.class, new Config<UserEncryptedInfoResponse>(UserEncryptedInfoResponse.class, URL_ENCRPTED_INFO));
		// 问题反馈
		API_CONFIG_MAP.put(FeedbackRequest.class, new Config<FeedbackResponse>(FeedbackResponse.class, URL_FEEDBACK));
		// 商家广告接口
		API_CONFIG_MAP.put(WYADBannerRequest.class, new Config<WYADBannerResponse>(WYADBannerResponse.class, URL_AD_TORVITOR_LIST));
		// 商家广告接口
		API_CONFIG_MAP.put(WYADBannerShowRequest.class, new Config<WYADBannerResponse>(WYADBannerResponse.class, URL_AD_TORVITOR_SHOW));
		// 商家广告接口
		API_CONFIG_MAP.put(WYADBannerClickRequest.class, new Config<WYADBannerResponse>(WYADBannerResponse.class, URL_AD_TORVITOR_CLICK));
		// 微信支付确认接口
		API_CONFIG_MAP.put(WXOrderPaymentRequest.class, new Config<WXOrderPaymentResponse>(WXOrderPaymentResponse.class, URL_ORDER_PAYALL));
		// QQ钱包支付确认接口
		API_CONFIG_MAP.put(QQWalletOrderPaymentRequest.class, new Config<QQWalletOrderPaymentResponse>(QQWalletOrderPaymentResponse.class,
				URL_ORDER_PAYALL));
		// 查询预售点数和优惠券情况
		API_CONFIG_MAP.put(MyPresellRequest.class, new Config<MyPresellResponse>(MyPresellResponse.class, URL_QUERY_PRESELL));
		// 首页数据
		API_CONFIG_MAP.put(HomepageModuleRequest.class, new Config<HomepageModuleResponse>(HomepageModuleResponse.class, URL_HOMEPAGE_MODULE));
		// 分享事件信息
		API_CONFIG_MAP.put(EventShareInfoRequest.class, new Config<EventShareInfoResponse>(EventShareInfoResponse.class, URL_EVENT_SHARE_INFO));
		// 分享红包
		API_CONFIG_MAP.put(ShareHongBaoRequest.class, new Config<ShareHongbaoResponse>(ShareHongbaoResponse.class, URL_EVENT_SHARE_HONGBAO));
		// 滑动解锁
		API_CONFIG_MAP.put(GetCaptchaRequest.class, new Config<GetCaptchaResponse>(GetCaptchaResponse.class, URL_GET_CAPTCHA));
		// 支付宝接口
		API_CONFIG_MAP.put(CouponOrderAliPayRequest.class, new Config<CouponOrderAliResponse>(CouponOrderAliResponse.class, URL_PAY_COUPON));
		// 微信接口
		API_CONFIG_MAP.put(CouponOrderWXPayRequest.class, new Config<CouponOrderWXPayResponse>(CouponOrderWXPayResponse.class, URL_PAY_COUPON));
		// QQ接口
		API_CONFIG_MAP.put(CouponOrderQQPayRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_PAY_COUPON));
		// 关注影院接口
		API_CONFIG_MAP.put(FavCinemaRequest.class, new Config<FavCinemaResponse>(FavCinemaResponse.class, URL_FAV_CINEMA));
		// 关注影院列表接口
		API_CONFIG_MAP.put(FavCinemaListRequest.class, new Config<FavCinemaListResponse>(FavCinemaListResponse.class, URL_FAV_CINEMA_LIST));
		// 每日签到
		API_CONFIG_MAP.put(DaySignRequest.class, new Config<DaySignResponse>(DaySignResponse.class, URL_DAY_SIGN));
		// 公告接口
		API_CONFIG_MAP.put(AnnounceRequest.class, new Config<AnnounceResponse>(AnnounceResponse.class, URL_ACCOUNCE));
		// 获取高光时刻列表
		API_CONFIG_MAP.put(DiscoveryRequest.class, new Config<DiscoveryResponse>(DiscoveryResponse.class, URL_DISCOVERY));
		// 喜欢
		API_CONFIG_MAP.put(DiscoveryLikeRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_DISCOVERY_LIKE));
		// 阅读数
		API_CONFIG_MAP.put(DiscoveryReadRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_DISCOVERY_READ));
		// 绑定openId
		API_CONFIG_MAP.put(BindOpenIdRequest.class, new Config<BindOpenIdResponse>(BindOpenIdResponse.class, URL_USER_BIND_OPEINID));
		// 获取加密参数
		API_CONFIG_MAP.put(EncryptRequest.class, new Config<EncryptResponse>(EncryptResponse.class, URL_ENCRPT));
		// 获取用户信息
		API_CONFIG_MAP.put(GetUeserInfoByUidRequest.class, new Config<GetUserInfoByUidResponse>(GetUserInfoByUidResponse.class, URL_MY_ACCOUNT));
		// 今日优惠
		API_CONFIG_MAP.put(CustomizationRequest.class, new Config<CustomizationResponse>(CustomizationResponse.class, URL_RESOURCE_CUSTOMIZTION));
		// 今日优惠任务
		API_CONFIG_MAP.put(UserDiscountTaskRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_USER_DISCOUNT_TASK));
		// 设置新密码
		API_CONFIG_MAP.put(SetNewPWDRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_SET_NEW_PASSWORD));
		// 模糊查询电影
		API_CONFIG_MAP.put(MovieSearchRequest.class, new Config<MovieSearchResponse>(MovieSearchResponse.class, URL_MOVIE_SEARCH));
		// 获取电影演职人员
		API_CONFIG_MAP.put(FilmPeopleRequest.class, new Config<FilmPeopleResponse>(FilmPeopleResponse.class, URL_FILM_PEOPLE));

		// 获取票房详情列表
		API_CONFIG_MAP.put(BoxOfficeRequest.class, new Config<BoxOfficeResponse>(BoxOfficeResponse.class, URL_BOX_OFFICE_INDEX));

		// 获取电票房数据统计表
		API_CONFIG_MAP.put(BoxOfficeDetailRequest.class, new Config<BoxOfficeDetailResponse>(BoxOfficeDetailResponse.class, URL_BOX_OFFICE_DETAIL));

		// 退款接口
		API_CONFIG_MAP.put(MovieTicketRefundRequest.class, new Config<MovieTicketRefundResponse>(MovieTicketRefundResponse.class, URL_REFUND));

		// 获取电影退款原因
		API_CONFIG_MAP.put(MovieTicketRefundReasonRequest.class, new Config<MovieTicketRefundReasonResponse>(MovieTicketRefundReasonResponse.class,
				URL_REFUND_REASON));
		// 电影撒尿
		API_CONFIG_MAP.put(FilmUrineRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_MOVIE_PEE));
		// 我购的电影
		API_CONFIG_MAP.put(MyFilmBuyedRequest.class, new Config<MyFilmBuyedResponse>(MyFilmBuyedResponse.class, URL_FILM_CHECKED_BY_MOVIE));
		// 我的信息页
		API_CONFIG_MAP.put(MyHomeRequest.class, new Config<MyHomeResponse>(MyHomeResponse.class, URL_USER_MY));
		// 获取片单
		API_CONFIG_MAP.put(GetMovieGuideRequest.class, new Config<GetMovieGuideResponse>(GetMovieGuideResponse.class, URL_GET_MOVIE_GUIDE));
		// 收藏片单
		API_CONFIG_MAP.put(TakeMovieGuideRequest.class, new Config<TakeMovieGuideResponse>(TakeMovieGuideResponse.class, URL_TAKE_MOVIE_GUIDE));
		// 取消收藏片单
		API_CONFIG_MAP.put(RemoveMovieGuideRequest.class,
				new Config<RemoveMovieGuideResponse>(RemoveMovieGuideResponse.class, URL_REMOVE_MOVIE_GUIDE));
		// 获取热门片单
		API_CONFIG_MAP.put(MovieGuideListRequest.class, new Config<MovieGuideListResponse>(MovieGuideListResponse.class, URL_MOVIE_GUIDE_LIST));
		// 获取片单明细
		API_CONFIG_MAP.put(MovieGuideDetailRequest.class, new Config<MovieGuideDetailResponse>(MovieGuideDetailResponse.class, URL_MOVIE_GUIDE_DETAIL));
		// 京东支付
		API_CONFIG_MAP.put(PayJDRequest.class, new Config<PayJDResponse>(PayJDResponse.class, URL_ORDER_PAYALL));
		// 删除订单
		API_CONFIG_MAP.put(DelOrderRequest.class, new Config<DelOrderResponse>(DelOrderResponse.class, URL_DEL_ORDER));
		// 轨迹
		API_CONFIG_MAP.put(MyOrbitRequest.class, new Config<MyOrbitResponse>(MyOrbitResponse.class, URL_MY_TRACE));
		// Shares both the URL and the response class with MyOrbitRequest, so only the request
		// class tells the two calls apart.
		API_CONFIG_MAP.put(FriendFilmTraceRequest.class, new Config<MyOrbitResponse>(MyOrbitResponse.class, URL_MY_TRACE));
		// 请求tab图标
		API_CONFIG_MAP.put(TabIconRequest.class, new Config<TabIconResponse>(TabIconResponse.class, URL_TAB_ICON));
		// 获取电影原声
		API_CONFIG_MAP.put(GetMovieSoundRequest.class, new Config<GetMovieSoundResponse>(GetMovieSoundResponse.class, URL_MOVIE_SOUND));
		
		//扫啊扫
		API_CONFIG_MAP.put(GetMovieCampRequest.class, new Config<GetMovieCampResponse>(GetMovieCampResponse.class, URL_MOVIE_CAMP));
		//增加播放次数
		API_CONFIG_MAP.put(IncrMovieCampRequest.class, new Config<IncrMovieCampResponse>(IncrMovieCampResponse.class, URL_INCR_MOVIE_CAMP));
				
		//删除评论
		API_CONFIG_MAP.put(DelCommentRequest.class, new Config<BaseHttpResponse>(BaseHttpResponse.class, URL_DEL_COMMENT));
		//Gewara支付
		API_CONFIG_MAP.put(PayGewaraRequest.class, new Config<PayGewaraResponse>(PayGewaraResponse.class, URL_ORDER_PAYALL));

		// InformationRequest maps to the news listing.
		API_CONFIG_MAP.put(InformationRequest.class, new Config<InformationResponse>(InformationResponse.class, URL_INFORMATION_LIST));

		//红包活动
		API_CONFIG_MAP.put(GetRedActiveRequest.class,new Config<GetRedActiviteResponse>(GetRedActiviteResponse.class, URL_RED_ACTIVE));

		// Paged movie list, registered separately from MovieListRequest.
		API_CONFIG_MAP.put(MovieListPageRequest.class, new Config<MovieListPageResponse>(MovieListPageResponse.class, URL_MOVIE_LIST_BY_PAGE));


		// 利用墨迹天气接口获取天气
		API_CONFIG_MAP.put(MoJiWeatherRequest.class,new Config<MoJiWeatherResponse>(MoJiWeatherResponse.class, URL_MOJI_WEATHER));


		//商城
		API_CONFIG_MAP.put(StoreGetIPRequest.class, new Config<StoreGetIPResponse>(StoreGetIPResponse.class, URL_STORE_IP));

		// Store type listing on the environment's store host.
		API_CONFIG_MAP.put(StoreGetTypeRequest.class,new Config<StoreGetTypeResponse>(StoreGetTypeResponse.class,URL_STORE_TYPE));

		// The conditions request class is paired with StoreGetConditionsResponse.
		API_CONFIG_MAP.put(StoreGetCpndotopmsRequest.class,new Config<StoreGetConditionsResponse>(StoreGetConditionsResponse.class,URL_STORE_GET_CONDITION));

		// Goods listing; StoreMovieRecommendRequest below reuses the same response class.
		API_CONFIG_MAP.put(StoreGetGoodsRequest.class,new Config<StoreGetGoodsResponse>(StoreGetGoodsResponse.class,URL_STORE_GET_GOODS));

		// 查询影院小卖列表
		API_CONFIG_MAP.put(SnackListRequest.class, new Config<SnackListResponse>(SnackListResponse.class, URL_SNACK_LIST));
		
		// Same response class as StoreGetGoodsRequest but a different URL, so both results can be
		// handled by the same response type.
		API_CONFIG_MAP.put(StoreMovieRecommendRequest.class, new Config<StoreGetGoodsResponse>(StoreGetGoodsResponse.class, URL_STORE_MOVIE_RECOMMEND));
		
		// 消息中心
		API_CONFIG_MAP.put(MessageCenterRequest.class, new Config<MessageCenterResponse>(MessageCenterResponse.class, URL_MESSAGE_CENTER_LIST));
		
		// MessageReadAllRequest target.
		API_CONFIG_MAP.put(MessageReadAllRequest.class, new Config<MessageReadAllResponse>(MessageReadAllResponse.class, URL_MESSAGE_READ_ALL));
		
		// MessageByTypeRequest target.
		API_CONFIG_MAP.put(MessageByTypeRequest.class, new Config<MessageByTypeResponse>(MessageByTypeResponse.class, URL_MESSAGE_BY_TYPE));
		
		// 直播分享
		API_CONFIG_MAP.put(LiveShareInfoRequest.class, new Config<LiveShareInfoResponse>(LiveShareInfoResponse.class, URL_LIVE_SHARE));
		
		//微生活获取列表
		API_CONFIG_MAP.put(BizListRequest.class, new Config<BizListResponse>(BizListResponse.class,URL_BIZ_LIST));
	}
	
	/**
	 * Called first in init and the only configure step that receives the Context.
	 */
	private static void configureErrors(Context context) {
	}

	/**
	 * Runs in init between configureApi and configureFilter.
	 */
	private static void configureCache() {
	}

	/**
	 * Reads errorMessages; a code with no entry yields null from SparseArray.get, which becomes ""
	 * here, so the result is never null. For example, getErrorMessage(404) with nothing stored
	 * returns "".
	 */
	static String getErrorMessage(int errorCode) {
		String message = errorMessages.get(errorCode);
		return message == null ? "" : message;
	}

	/**
	 * Returns the shared netError field as it stands; unlike getErrorMessage it does not turn null
	 * into "".
	 */
	static String getNetError() {
		return netError;
	}

	/**
	 * Fills the static registries in a fixed order: errors, API configs, cache, response filters,
	 * then the extra APIs. Because the maps start empty, a lookup made before init finds no entry.
	 * Calling init again repeats each put, which replaces entries under the same keys rather than
	 * adding duplicates.
	 */
	static void init(Context context) {
		configureErrors(context);
		// Must run before configureShowApi so that entries added by ShowApiConfiguration override,
		// rather than get overridden by, entries under the same key.
		configureApi();
		configureCache();
		// The filter keys are URL strings already fixed at class load, so this step does not
		// depend on configureApi having run.
		configureFilter();
		configureShowApi();
	}

	/**
	 * Bundles an endpoint's response class and URL with adapters from ApiManager that are created
	 * on demand. The bound T extends BaseHttpResponse, so clz must be BaseHttpResponse or a
	 * subclass.
	 */
	public static class Config<T extends BaseHttpResponse> {
		/**
		 * The class the response is described by; toString reads its simple name.
		 */
		Class<T> clz;
		String url;
		/**
		 * Null until getAdapter is first called.
		 */
		ApiManager.ApiDataAdapter<T> adapter;
		/**
		 * Null until getCacheAdapter is first called.
		 */
		ApiManager.CacheDataAdapter<T> cacheAdapter;

		@Override
		public String toString() {
			// Formats the class simple name and URL; clz must be non-null here, or getSimpleName
			// throws NullPointerException.
			return String.format("   Class : %s    url : %s", clz.getSimpleName(), url);
		}

		/**
		 * Stores both arguments as given, with no validation; adapters are left null for lazy
		 * creation.
		 */
		public Config(Class<T> clz, String url) {
			this.clz = clz;
			this.url = url;
		}

		/**
		 * Creates the data adapter on the first call and returns that same instance on each later
		 * call on this Config.
		 */
		ApiManager.ApiDataAdapter<T> getAdapter() {
			if (adapter == null) {
				adapter = new ApiManager.ApiDataAdapter<T>();
			}
			return adapter;
		}

		/**
		 * Same lazy pattern as getAdapter, for a separate cache adapter field, so the two adapters
		 * are created independently.
		 */
		ApiManager.CacheDataAdapter<T> getCacheAdapter() {
			if (cacheAdapter == null) {
				cacheAdapter = new ApiManager.CacheDataAdapter<T>();
			}
			return cacheAdapter;
		}
	}

	/**
	 * Contract a request exposes so the networking code can decide whether to sign it, how to sign
	 * it and which headers to send.
	 */
	public interface IRequest {
		/**
		 * Reports whether the request wants signing; getSignConstructor supplies the
		 * WYSignConstructor to use.
		 */
		boolean isSign();

		WYSignConstructor getSignConstructor();

		/**
		 * Returns a raw Map, so the key and value types of the headers are not checked at compile
		 * time.
		 */
		Map headers();
	}

	/**
	 * Describes a request's caching: a key, whether it is cached, a validity time and one of the
	 * FROM_* modes declared here. The mode values are the consecutive integers 1 to 6, not
	 * separate bits: FROM_CACHE_OR_NET (3) equals FROM_ONLY_NET | FROM_ONLY_CACHE numerically.
	 * They therefore have to be compared for equality, not masked.
	 */
	public interface ICacheRequest {
		/**
		 * 只请求网络
		 */
		public static final int FROM_ONLY_NET = 0x1;
		/**
		 * 只取缓存，不进行网络请求
		 */
		public static final int FROM_ONLY_CACHE = 0x2;
		/**
		 * 优先找缓存，若找不到，则请求网络
		 */
		public static final int FROM_CACHE_OR_NET = 0x3;
		/**
		 * 先读缓存，并请求网络
		 */
		public static final int FROM_CACHE_AND_NET = 0x4;
		/**
		 * 请求网络，若请求失败，读取缓存
		 */
		public static final int FROM_NET_OR_CACHE = 0x5;
		/**
		 * 读取缓存，若缓存有效，则不进行网络请求
		 */
		public static final int FROM_VALID_CACHE_OR_NET = 0x6;

		/**
		 * Supplies the identifier a cached entry for this request is stored and found under.
		 */
		String getKey();

		/**
		 * 请求是否应当进行缓存
		 * 
		 * @return 是否进行自动缓存
		 */
		boolean shouldCache();

		/**
		 * 请求缓存的有效时间
		 * 
		 * @return 缓存有效的时间
		 */
		long cacheValidTime();

		/**
		 * Returns the mode as an int, to be matched against the FROM_* constants above.
		 */
		int getCacheMode();

	}
}

/*
 * Builds the request addresses the app uses: CGI endpoints looked up by a numeric request id,
 * static JSON data paths and picture paths keyed by city, movie or cinema ids, and query strings
 * for HTML5 activity pages. The three roots are fixed once, at class initialization, from the
 * hosts URLConfig returns. Each builder is a switch, and ids it does not recognize give an empty
 * string, the unchanged root, or, in getHtml5Url, the raw template. Ids 12–14 in getUrl go through
 * three private helpers that pick a variant by a second index, and poster paths read the image
 * quality saved in AppPreference. md5Sign stands apart and derives a hashed signature from a
 * string.
 */
package com.tencent.movieticket.utils;

import com.pribero.sdk.utils.AppUtils;
import com.tencent.movieticket.AppPreference;

public class URLBuilder {
    /**
     * Static final concatenations run once when the class loads, so a later change in what
     * URLConfig returns does not reach these roots.
     */
    private static final String dataV3Url = "http://" + URLConfig.getStaticHost() + "/piao/data/app/movie/v3/";
    /**
     * Must stay declared above the endpoint constants that concatenate it; Java rejects a forward
     * reference to it in their initializers.
     */
    private static final String cgiUrl = "http://" + URLConfig.getCgiHost() + "/cgi-bin/";
    private static final String pictureBaseUrl = "http://" + URLConfig.getStaticHost() + "/piao/pics/movies/";

    public static class JSON {
    }

    public static class HTML5 {
    }

    public static class PICTURE {
    }

    public static class CGI {
    }

    /**
     * Constants with Alt, Alt2, Alt3 or Alt4 suffixes hold the same path as their base constant;
     * getUrl still routes request ids to them separately.
     */
    public static final String queryCommentUrl = cgiUrl + "dianying/movie_comment/query_comment.fcg";
    public static final String addCommentUrl = cgiUrl + "dianying/movie_comment/add_comment.fcg";

    public static final String queryLockInfoUrl = cgiUrl + "dianying/app_online_book/query_lock_info.fcg";

    public static final String lockSeatUrl = cgiUrl + "dianying/app_online_book/lock_seat.fcg";

    public static final String lockSeatAltUrl = cgiUrl + "dianying/app_online_book/lock_seat.fcg";

    public static final String phoenixLockUrl = cgiUrl + "dianying/mb_app_api/qry_phoenix_lock.fcg";

    public static final String queryLockSeatUrl = cgiUrl + "dianying/mb_app_api/qry_lock_seat.fcg";

    public static final String wandaSeatUrl = cgiUrl + "dianying/wanda_seat/wanda_seat.fcg";

    public static final String wandaSeatAltUrl = cgiUrl + "dianying/wanda_seat/wanda_seat.fcg";

    public static final String querySeatOrderUrl = cgiUrl + "dianying/mb_app_api/query_seat_order.fcg";

    public static final String myMovieTicketUrl = cgiUrl + "dianying/mb_app_api/my_movie_ticketv2.fcg";

    public static final String regMovieComAppUrl = cgiUrl + "dianying/apps/reg_movie_com_app.fcg";

    public static final String submitInfoUrl = cgiUrl + "dianying/mb_app_api/submit_info.fcg";
    public static final String grouponQueryUrl = cgiUrl + "dianying/groupon_query/groupon_query.fcg";

    public static final String myTicketsCountUrl = cgiUrl + "dianying/mb_app_api/my_tickets_count.fcg";

    public static final String myMovieCountUrl = cgiUrl + "dianying/mb_app_api/my_movie_count.fcg";

    public static final String payMovieOrderUrl = cgiUrl + "dianying/mb_app_api/pay_movie_order.fcg";

    public static final String cdkeyAlipayOrderUrl = cgiUrl + "dianying/mb_app_api/cdkey_alipay_order.fcg";

    public static final String payMovieOrderAltUrl = cgiUrl + "dianying/mb_app_api/pay_movie_order.fcg";

    public static final String grouponOrderingUrl = cgiUrl + "dianying/groupon_ordering/groupon_ordering.fcg";

    public static final String grouponOrderingAltUrl = cgiUrl + "dianying/groupon_ordering/groupon_ordering.fcg";

    public static final String grouponOrderingAlt2Url = cgiUrl + "dianying/groupon_ordering/groupon_ordering.fcg";

    public static final String payLockedOrderUrl = cgiUrl + "dianying/app_online_book/pay_locked_order.fcg";

    public static final String payLockedOrderAltUrl = cgiUrl + "dianying/app_online_book/pay_locked_order.fcg";

    public static final String payLockedOrderAlt2Url = cgiUrl + "dianying/app_online_book/pay_locked_order.fcg";

    public static final String wxPayQueryUrl = cgiUrl + "piao/paycent2/wx_payqry.fcg";

    public static final String myFollowedMoviesUrl = cgiUrl + "dianying/mb_app_api/my_followed_movies.fcg";

    public static final String userCollectionMoviesUrl = cgiUrl + "dianying/mb_app_api/user_collection_movies.fcg";

    public static final String deviceCollectionCinemaUrl = cgiUrl + "dianying/mb_app_api/device_collection_cienma.fcg";

    public static final String devupUrl = cgiUrl + "comm/devup.fcg";

    public static final String downloadSmsUrl = cgiUrl + "dianying/mb_app_api/download_sms.fcg";

    public static final String sendSeatSmsUrl = cgiUrl + "dianying/mb_app_api/send_seat_sms.fcg";

    public static final String wauthUrl = cgiUrl + "comm/wauth.fcg";

    public static final String cashCouponOptionUrl = cgiUrl + "dianying/cash_coupon_option/cash_coupon_option.fcg";

    public static final String cashCouponOptionAltUrl = cgiUrl + "dianying/cash_coupon_option/cash_coupon_option.fcg";

    public static final String cashCouponOptionAlt2Url = cgiUrl + "dianying/cash_coupon_option/cash_coupon_option.fcg";

    public static final String cashCouponRepayUrl = cgiUrl + "dianying/cash_coupon_repay/cash_coupon_repay.fcg";

    public static final String getScheUrl = cgiUrl + "dianying/get_sche/get_sche.fcg";

    public static final String cashCouponOptionAlt3Url = cgiUrl + "dianying/cash_coupon_option/cash_coupon_option.fcg";

    public static final String cashCouponOptionAlt4Url = cgiUrl + "dianying/cash_coupon_option/cash_coupon_option.fcg";

    public static final String getScheAltUrl = cgiUrl + "dianying/get_sche/get_sche.fcg";

    public static final String getMovieUrl = cgiUrl + "dianying/data_base/get_movie.fcg";

    /**
     * Passes use = 0, so ids 12–14 resolve to the first variant of each pay endpoint.
     */
    public static String getUrl(int urlId) {
        return getUrl(urlId, 0);
    }

    // Maps a request id to its CGI endpoint; "use" selects the variant for the pay requests (12-14)
    public static String getUrl(int urlId, int use) {
        // Starts empty, so ids without a case (24, negatives, anything above 48) return "" and
        // callers get no endpoint.
        String url = "";
        switch (urlId) {
            case 0:
                url = queryLockInfoUrl;
                break;
            case 1:
                url = lockSeatUrl;
                break;
            case 2:
                url = lockSeatAltUrl;
                break;
            case 3:
                url = queryLockSeatUrl;
                break;
            case 4:
                url = phoenixLockUrl;
                break;
            case 5:
            // Ids 5 and 45 share one endpoint, as do 6 and 46 below.
            case 45:
                url = queryCommentUrl;
                break;
            case 6:
            case 46:
                url = addCommentUrl;
                break;
            case 7:
                url = querySeatOrderUrl;
                break;
            case 8:
            case 9:
                url = myMovieTicketUrl;
                break;
            case 10:
                url = regMovieComAppUrl;
                break;
            case 11:
                url = grouponQueryUrl;
                break;
            // A "use" value outside 0–2 makes the helper return "", so this id yields no endpoint.
            case 12:
                url = getPayUrl(use);
                break;
            case 13:
                url = getGrouponOrderingUrl(use);
                break;
            case 14:
                url = getPayLockedOrderUrl(use);
                break;
            case 15:
                url = myTicketsCountUrl;
                break;
            case 16:
                url = myFollowedMoviesUrl;
                break;
            case 17:
                url = userCollectionMoviesUrl;
                break;
            case 18:
                url = deviceCollectionCinemaUrl;
                break;
            case 19:
                url = wxPayQueryUrl;
                break;
            case 20:
                url = devupUrl;
                break;
            case 21:
                url = downloadSmsUrl;
                break;
            case 22:
                url = sendSeatSmsUrl;
                break;
            case 23:
                url = wauthUrl;
                break;
            case 25:
                url = cashCouponOptionUrl;
                break;
            case 26:
                url = cashCouponOptionAltUrl;
                break;
            case 27:
                url = cashCouponOptionAlt2Url;
                break;
            case 28:
                url = cashCouponRepayUrl;
                break;
            case 29:
                url = wandaSeatUrl;
                break;
            case 30:
                url = wandaSeatAltUrl;
                break;
            case 31:
                url = getScheUrl;
                break;
            case 32:
            case 34:
                url = cashCouponOptionAlt3Url;
                break;
            case 33:
                url = myMovieCountUrl;
                break;
            case 35:
                url = cashCouponOptionAlt4Url;
                break;
            // Ids 36–44 all map to one schedule endpoint; the same range is what getHtml5Url
            // formats query strings for.
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                url = getScheAltUrl;
                break;
            case 47:
            case 48:
                url = getMovieUrl;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Supplies a null room; only index 5 reads it, and String.format renders null through %s as
     * the text "null".
     */
    public static String getDataUrl(int index, int cityId, int movieId, int cinemaId) {
        return getDataUrl(index, cityId, movieId, cinemaId, null);
    }

    public static String getDataUrl(int index, int cityId, int movieId, int cinemaId, String room) {
        // Most cases append a relative path to the v3 data root; the default leaves the root
        // unchanged.
        String ret = dataV3Url;
        switch (index) {
            case 0:
                ret = ret + String.format("movies/cities/%d/movies_city_%d.json", cityId, cityId);
                break;
            case 1:
                ret = ret + String.format("movies/cities/%d/movies_will_%d.json", cityId, cityId);
                break;
            case 2:
                // movieId % 100 picks a bucket directory, e.g. movieId 12345 gives
                // "movies/45/info_movie_12345.json"; a negative id gives a negative remainder,
                // e.g. -7 % 100 is -7.
                ret = ret + String.format("movies/%d/info_movie_%d.json", movieId % 100, movieId);
                break;
            case 3:
                ret = ret + String.format("cinemas/cities/%d/cinemas_city_%d.json", cityId, cityId);
                break;
            case 4:
                ret = ret + String.format("cinemas/%d/info_cinema_%d.json", cinemaId % 100, cinemaId);
                break;
            case 5:
                // The room string goes in verbatim through %s after the cinema id.
                ret = ret + String.format("cinemas/%d/detail_seat_cinema_room_%d_%s.json", cinemaId % 100, cinemaId, room);
                break;
            case 6:
                ret = ret + String.format("movies/cities/%d/sched_city_movie_%d_%d.json", cityId, cityId, movieId);
                break;
            case 7:
                ret = ret + String.format("cinemas/cities/%d/sched_city_cinema_%d_%d.json", cityId, cityId, cinemaId);
                break;
            case 8:
                ret = ret + "city.json";
                break;
            case 9:
                ret = ret + "operation_android.json";
                break;
            case 10:
                // These two cases replace ret instead of appending, so the result is a bare name
                // with no host, e.g. cityId 10 and movieId 200 give
                // "sched_city_movie_10_200.json_v3".
                ret = String.format("sched_city_movie_%d_%d.json_v3", cityId, movieId);
                break;
            case 11:
                ret = String.format("sched_city_cinema_%d_%d.json_v3", cityId, cinemaId);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The String parameter is only used by cases 2 and 3, placed after the movie id, e.g. index 3,
     * movieId 12345, "abc" gives ".../45/12345/12345_abc_235_165.jpg" under the picture root.
     */
    public static String getPictureUrl(int index, int movieId, String cinemaId) {
        String ret = pictureBaseUrl;
        switch (index) {
            case 0:
                // Case 0 size depends on the saved image quality; case 1 always uses the 120_168
                // size.
                ret = ret + getPosterPath(movieId);
                break;
            case 1:
                ret = ret + String.format("%d/%d/%d_120_168.jpg", movieId % 100, movieId, movieId);
                break;
            case 2:
                ret = ret + String.format("%d/%d/%d_%s.jpg", movieId % 100, movieId, movieId, cinemaId);
                break;
            case 3:
                ret = ret + String.format("%d/%d/%d_%s_235_165.jpg", movieId % 100, movieId, movieId, cinemaId);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Passes empty ids, so for indexes 43 and 44 the result ends with "&movie=" or "&cinema=" and
     * no value.
     */
    public static String getHtml5Url(int index, String city) {
        return getHtml5Url(index, city, "", "");
    }

    public static String getHtml5Url(int index, String city, String cinemaId, String movieId) {
        // The first %s receives a name= or type= selector and the second the city, giving only a
        // query string with no host, e.g. index 38 and city "sz" give
        // "type=2&platform=android&city=sz"; other indexes return this template with its %s
        // markers unformatted.
        String url = "%s&platform=android&city=%s";
        switch (index) {
            case 36://轮播图片
                url = String.format(url, String.format("name=%s", "act_loop_pic_config"), city);
                break;
            case 37://推荐
                url = String.format(url, String.format("name=%s", "recomment_act_list"), city);
                break;
            case 38:
                url = String.format(url, String.format("type=%s", "2"), city);
                break;
            case 39:
                url = String.format(url, String.format("type=%s", "3"), city);
                break;
            case 40:
                url = String.format(url, String.format("type=%s", "4"), city);
                break;
            case 41://首页大图
                url = String.format(url, String.format("name=%s", "first_poster_of_big_pic"), city);
                break;
            case 42://首页小图片
                url = String.format(url, String.format("name=%s", "first_poster_of_small_pic"), city);
                break;
            case 43://电影详情大图
                // The movie id is concatenated after formatting, as given, with no encoding.
                url = String.format(url, String.format("name=%s", "movie_detail_pic"), city) + "&movie=" + movieId;
                break;
            case 44://电影院详情链接
                url = String.format(url, String.format("name=%s", "cinema_detail_link"), city) + "&cinema=" + cinemaId;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Hashes a string built from the input's characters, each paired with the one before it, so
     * reordering characters changes the signature; a null src throws NullPointerException at
     * src.length().
     */
    public static String md5Sign(String src) {
        // A char holds this start value; after the first step key is always the previous input
        // character.
        char key = 5381;
        String str = "" + 172192;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            // key << 5 promotes to int, so each step appends a decimal number, e.g. "ab": 5381 <<
            // 5 = 172192, plus 'a' (97) appends "172289", then 97 << 5 = 3104, plus 'b' (98)
            // appends "3202".
            str += (key << 5) + ch;
            key = ch;
        }
        // A fixed suffix is added before hashing; for an empty src the hashed text is "172192"
        // followed by this suffix.
        str += "SIGN_SALT_PLACEHOLDER";
        return AppUtils.toMD5(str);
    }

    /**
     * Chooses the poster size from the saved image quality and always returns a path, e.g. movieId
     * 12345 at quality 0 gives "45/12345/12345_500_700.jpg".
     */
    private static String getPosterPath(int movieId) {
        String ret = "";
        try {
            // Qualities 0, 1 and 2 select large, medium and small sizes; any other value falls
            // back to the medium 350_490 size.
            switch (AppPreference.getInstance().getImageQuality()) {
                case 0: // 高
                    ret = String.format("%d/%d/%d_500_700.jpg", movieId % 100, movieId, movieId);
                    break;
                case 1: // 中
                    ret = String.format("%d/%d/%d_350_490.jpg", movieId % 100, movieId, movieId);
                    break;
                case 2: // 低
                    ret = String.format("%d/%d/%d_120_168.jpg", movieId % 100, movieId, movieId);
                    break;
                default:
                    ret = String.format("%d/%d/%d_350_490.jpg", movieId % 100, movieId, movieId);
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading the preference is printed and the medium size is used,
            // so poster URLs still resolve when the preference cannot be read.
            e.printStackTrace();
            ret = String.format("%d/%d/%d_350_490.jpg", movieId % 100, movieId, movieId);
        }
        return ret;
    }

    /**
     * Indexes 0 and 2 return the same pay path and 1 the cdkey path; any other index returns "".
     */
    private static String getPayUrl(int index) {
        if (index == 0) {
            return payMovieOrderUrl;
        } else if (1 == index) {
            return cdkeyAlipayOrderUrl;
        } else if (2 == index) {
            return payMovieOrderAltUrl;
        }
        return "";
    }

    /**
     * Every index from 0 to 2 returns the same groupon ordering path; any other index returns "".
     */
    private static String getGrouponOrderingUrl(int index) {
        if (index == 0) {
            return grouponOrderingUrl;
        } else if (1 == index) {
            return grouponOrderingAltUrl;
        } else if (2 == index) {
            return grouponOrderingAlt2Url;
        }
        return "";
    }

    /**
     * Every index from 0 to 2 returns the same locked-order pay path; any other index returns "".
     */
    private static String getPayLockedOrderUrl(int index) {
        if (index == 0) {
            return payLockedOrderUrl;
        } else if (1 == index) {
            return payLockedOrderAltUrl;
        } else if (2 == index) {
            return payLockedOrderAlt2Url;
        }
        return "";
    }
}

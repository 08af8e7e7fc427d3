/*
 * Movie detail bean that is filled either from parsed data or through the static fromMovieOrder
 * and fromMovieInfo factories, which copy only id, name, share link, posters and date. It builds
 * share links by putting the id into URL templates and picks between remark and poster variants.
 * It also turns date, date_status and date_stamp into display text and a day countdown. Its
 * BaseBean JSON and cursor conversions return null, so instances are not rebuilt through them.
 * Equality and hashing use name and id together.
 */
package com.tencent.movieticket.business.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class Film extends BaseBean<Film> implements UnProguardable {

    /**
     * Each template carries a %movieid% placeholder, or %mid% and %vid% for play pages, which the
     * getShare methods replace.
     */
    public static final String SHARE_URL_TEMPLATE = "http://wx.torvitor.com/movie_detail.html?movie_id=%movieid%";
    public static final String SHARE_QQ = "http://mqq.torvitor.com/movie_detail.html?movie_id=%movieid%";
    public static final String SHARE_WX = SHARE_URL_TEMPLATE;
    public static final String SHARE_WEIBO = "http://m.torvitor.com/movies/%movieid%";
    public static final String SHARE_PLAY_QQ = "http://mqq.torvitor.com/play.html?mid=%mid%&vid=%vid%";
    public static final String SHARE_PLAY_WECHAT = "http://wx.torvitor.com/play.html?mid=%mid%&vid=%vid%";

    public static String KEY = "film";
    public String id = "";
    public String name = "";
    public String en_name = "";
    public String director = "";
    public String actor = "";
    public String coverid = "";
    public String date = "";
    public String year = "";
    public String month = "";
    public String country = "";
    private String remark = "";
    public String tags = "";
    public String version = "";
    public String longs = "";
    private String simple_remarks = "";
    public PrevueBean prevue;
    public ArrayList<FilmImageBean> still_list;
    public String detail = "";
    private String poster_url = "";
    public String poster_url_size3 = "";
    private String poster_url_size21 = "";
    public String poster_url_size22 = "";
    public String poster_url_size23 = "";
    public long date_stamp;
    public String date_des;
    public int date_status;
    public int buy_flag;
    public int will_flag;
    public int wantCount;
    public int seenCount;
    public int scoreCount;
    protected int score;
    public String sub_title;
    public Pee pee;
    public List<Videos> videos;
    public String presell;
    public String svipmovie = "";

    private String shareurl;

    private int initScore;

    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Fills all three poster fields from the one order poster, and formats the show date in the
     * compact pattern that getShowDateStr converts from.
     */
    public static Film fromMovieOrder(MyOrderDetail order) {
        Film film = new Film();
        film.id = order.movieInfo.id;
        film.name = order.movieInfo.name;
        film.shareurl = order.getShareUrl();
        film.poster_url = order.poster_url;
        film.poster_url_size3 = order.poster_url;
        film.poster_url_size21 = order.poster_url;
        film.date = order.getShowDate(DateUtil.compactDatePattern);
        return film;
    }

    public static Film fromMovieOrder(Orbit.Trace orbit) {
        Film film = new Film();
        film.id = orbit.getMovie_id();
        film.name = orbit.getName();
        film.shareurl = orbit.getShareUrl();
        film.poster_url = orbit.getPoster_url();
        film.poster_url_size21 = orbit.getPoster_url();
        // The trace date is in seconds, so it is scaled to milliseconds before formatting.
        film.date = DateUtil.formatMillis(DateUtil.compactDatePattern,
                orbit.getDate() * 1000);
        return film;
    }

    public static Film fromMovieInfo(String id, String name, String poster_url,
            String poster_url_size21, String date) {
        Film film = new Film();
        film.id = id;
        film.name = name;
        // Sets a fixed share link, which getShareUrl then returns in place of the template.
        film.shareurl = "http://yx.torvitor.com/topic/mobile/download.html";
        film.poster_url = poster_url;
        film.poster_url_size21 = poster_url_size21;
        film.date = date;
        return film;
    }

    public String getShareUrl(String url_template) {
        return url_template.replace("%movieid%", id);
    }

    /**
     * A share link set by a factory wins. Otherwise the id replaces %movieid% in
     * SHARE_URL_TEMPLATE, e.g. id 123 fills the placeholder with 123.
     */
    public String getShareUrl() {
        String shareUrl;
        if (!TextUtils.isEmpty(shareurl)) {
            shareUrl = shareurl;
        } else {
            shareUrl = SHARE_URL_TEMPLATE.replace("%movieid%", id);
        }
        return shareUrl;
    }

    public String getSharePlayUrl(String url_template, String actId) {
        return url_template.replace("%mid%", id).replace("%vid%", actId);
    }

    public String getNameEng() {
        return !TextUtils.isEmpty(en_name) ? en_name : "";
    }

    public boolean needFetchInfoById() {
        return mNeedFetchInfoById;
    }

    /**
     * Starts true, and nothing in this class clears it.
     */
    protected boolean mNeedFetchInfoById = true;

    public Pee getPee() {
        return pee;
    }

    public String getHeadImgUrl() {
        return poster_url_size21;
    }

    /**
     * simple_remarks takes precedence when non-empty; otherwise remark is used, with null mapped
     * to an empty string.
     */
    public String getRemark() {
        if (!TextUtils.isEmpty(simple_remarks)) {
            return simple_remarks;
        } else {
            return remark == null ? "" : remark;
        }
    }

    public String getPosterUrl() {
        return poster_url_size3;
    }

    public String getFilmScoreStr() {
        // Divides by ten and rounds half-up to one decimal, e.g. 87 gives 8.7, printed without an
        // exponent.
        return new BigDecimal(initScore / 10f).setScale(1, RoundingMode.HALF_UP)
                .toPlainString();
    }

    public int getFilmScoreInt() {
        return initScore;
    }

    public int getWillShowDayLeft() {
        // Measures from the start of today, as DateUtil.toDayStartMillis computes it for the
        // current GMT+8 time, to date_stamp in seconds. A release before that start gives -1.
        // Otherwise whole days are truncated, e.g. a release 36 hours later gives 1.
        long todayStartMillis = DateUtil.toDayStartMillis(Calendar.getInstance(
                TimeZone.getTimeZone("GMT+8")).getTimeInMillis());
        long showDateTime = date_stamp * 1000;
        return todayStartMillis > showDateTime ? -1 : (int) ((showDateTime - todayStartMillis) / (24 * 60 * 60 * 1000));
    }

    public boolean isOnShow() {
        // Any will_flag other than 1, including the default 0, counts as on show.
        return will_flag != 1;
    }

    public boolean canBuy() {
        return buy_flag == 1;
    }

    public String getShowDateStr(Context context) {
        // An empty date or 19700101 gives an empty string. Status 0 converts date from the compact
        // to the dotted pattern, 1 shows year-month plus 待定, and any other status shows the year
        // plus 待定.
        String ds = "";
        // 0 精确日期 1 模糊月份 2 模糊年份
        if (TextUtils.isEmpty(date) || date.equals("19700101"))
            return ds;

        if (date_status == 0) {
            ds = DateUtil.convertDatePattern(date, DateUtil.compactDatePattern,
                    DateUtil.dottedDatePattern);
        } else if (date_status == 1) {
            ds = "" + year + "-" + month
                    + " 待定";
        } else {
            ds = year + " 待定";
        }
        return ds;
    }

    // ------cursor-bean------
    @Override
    public Film cursorToBean(Cursor cursor) {
        // The cursor and JSON hooks in this class all return null, so Film is neither loaded from
        // nor written to these forms here.
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    public boolean isFromNewDb() {
        return false;
    }

    public static class PrevueBean extends Prevue implements UnProguardable {
    }

    // ------- JSON -------
    @Override
    public Film parseJSON(JSONObject json) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Two films are equal only when both name and id match; hashCode combines the same two
        // fields, so equal films hash alike.
        if (o instanceof Film) {
            Film another = (Film) o;
            return this.name.equals(another.name) && this.id.equals(another.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * (name == null ? 0 : name.hashCode()) + (id == null ? 0 : id.hashCode());
    }
}

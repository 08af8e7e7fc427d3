/*
 * Holds one day's home-page sign card, parsed from loosely typed string fields, and works out what
 * the card shows. getType turns iType into one of the TYPE_ constants. getWatchSub, getTitleText
 * and getSubText each switch on that type to pick the fields for the corner label, headline and
 * caption. iID carries the day as yyyyMMdd text: getCalendar parses it for getDay and
 * getMonthYear, while the getDaySign helpers slice it by position. Fields are public and set
 * directly, and no method here changes them.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 首页签名档数据
 * 
 */
public class DaySign implements UnProguardable, Serializable {

    /**
     * getType returns this for any iType that is missing, not numeric, or outside 1 to 5, so one
     * value covers every card that cannot be shown.
     */
    public static final int TYPE_ERROR = 0;// 解析出错显示不出来
    public static final int TYPE_DIALOGUE = 1;
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_ACTOR = 3;
    public static final int TYPE_TITBIT = 4;
    public static final int TYPE_POSTER = 5;

    public String iFfilm;
    public String iPushfilm;
    public String iActorName;
    public String iDecribe;
    public String iID;// 日期
    public String iTitle;// 主标题
    public String iImage;// 背景图
    public String iLinkType;
    public String iTitlecontent;// 标题正文
    public String iMovietime;
    public String iContent;// 台词
    public String iDirectname;// 导演
    public String iPushtext;// Push分享关键字
    public String iActorsay;// "台词"
    public String iActorprofession;// 演员角色
    public String iProduct;// 出品方
    public String iMusic;// 音乐
    public String iAddress;
    public String iNimage;
    public String sVideo;// 分享视频
    public String sShareTitle;// 分享微信
    public String sShareImg;// 分享微信图片
    public String iMdecribe;// 分享微信文案
    public String sShareUrl;// 分享跳转连接
    public String sShareShowTitle;// 分享朋友圈分享标题
    public String sShareSecondTitle;// 分享朋友圈二次元分享
    public String count;
    public String iBackground;
    public String iContenttext;
    public String sOtherDay;
    public String iType;

    /**
     * Parses count on each call; null or non-numeric text yields 0 instead of throwing.
     */
    public int getCount() {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True exactly when iType parses to a known type, so callers can filter cards before using the
     * display getters.
     */
    public boolean isValid() {
        return getType() != TYPE_ERROR;
    }

    /**
     * Parses iID as yyyyMMdd in the default locale. It returns null when iID is null or
     * unparsable, and both callers check for that null.
     */
    private Calendar getCalendar() {
        Calendar calendar = null;
        if (iID == null) {
            return null;
        }
        try {
            calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale
                    .getDefault()).parse(iID));
        } catch (ParseException e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }

    public String getDay() {
        Calendar calendar = getCalendar();
        // Gives the day of month padded to two digits, e.g. iID 20160305 gives 05, and an empty
        // string when iID cannot be parsed.
        return calendar == null ? "" : String.format("%02d",
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public boolean hasGif() {
        // Only an all-lowercase or all-uppercase gif ending counts, and the check is on the end of
        // the string, not on a parsed extension.
        return !TextUtils.isEmpty(sVideo)
                && (sVideo.endsWith("gif") || sVideo.endsWith("GIF"));
    }

    public boolean hasVideo() {
        // Any non-empty sVideo that is not a GIF counts as a video, so hasGif and hasVideo never
        // both hold.
        return !TextUtils.isEmpty(sVideo) && !hasGif();
    }

    public boolean hasMusic() {
        return !TextUtils.isEmpty(iMusic);
    }

    public int getType() {
        int type = TYPE_ERROR;
        try {
            type = Integer.parseInt(iType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A parse failure leaves type at TYPE_ERROR, and a parsed value outside TYPE_DIALOGUE to
        // TYPE_POSTER is also mapped to TYPE_ERROR.
        return type < TYPE_DIALOGUE || type > TYPE_POSTER ? TYPE_ERROR : type;
    }

    /**
     * These positional slices assume iID is yyyyMMdd: for 20160315 this returns 15, and the month
     * and year getters below return 03 and 2016.
     */
    public String getDaySignDay() {
        return TextUtils.isEmpty(iID) ? "" : iID.substring(iID.length() - 2);
    }

    public String getDaySignMonth() {
        return TextUtils.isEmpty(iID) ? "" : iID.substring(4, 6);
    }

    public String getDaySignYear() {
        return TextUtils.isEmpty(iID) ? "" : iID.substring(0, 4);
    }

    /**
     * Returns everything but the last two characters, e.g. 201603 for 20160315.
     */
    public String getYearMonth() {
        return TextUtils.isEmpty(iID) ? "" : iID.substring(0, iID.length() - 2);
    }

    /**
     * 获取显示在左上角的文本
     */
    public String getWatchSub() {
        String sub;
        // Dialogue and movie cards both show iMovietime, and an error type shows an empty label.
        switch (getType()) {
        case TYPE_DIALOGUE:
            sub = iMovietime;
            break;
        case TYPE_MOVIE:
            sub = iMovietime;
            break;
        case TYPE_ACTOR:
            sub = iActorName;
            break;
        case TYPE_TITBIT:
            sub = iDecribe;
            break;
        case TYPE_POSTER:
            sub = iContenttext;
            break;
        default:
            sub = "";
        }

        return sub;
    }

    /**
     * 文件上域显示的月份
     */
    public String getMonthYear(Context context) {
        String sub;
        Calendar calendar = getCalendar();
        // The array is indexed by Calendar.MONTH, which counts from zero, so it needs twelve
        // entries with January first.
        String[] months_info = context.getResources().getStringArray(
                R.array.day_sign_month);
        // Both parts are right-aligned to width four, e.g. month name Mar and year 2016 give a
        // space, Mar, a space, then 2016.
        sub = calendar == null ? "" : String.format("%4s %4d",
                months_info[calendar.get(Calendar.MONTH)],
                calendar.get(Calendar.YEAR));
        return sub;
    }

    public String getTitleText() {
        String sub;
        // Poster and error cards have no headline and get an empty string.
        switch (getType()) {
        case TYPE_DIALOGUE:
            sub = iContent;
            break;
        case TYPE_MOVIE:
            sub = iPushtext;
            break;
        case TYPE_ACTOR:
            sub = iActorsay;
            break;
        case TYPE_TITBIT:
            sub = iTitlecontent;
            break;
        case TYPE_POSTER:
            sub = "";
            break;
        default:
            sub = "";
        }

        return sub;
    }

    public String getSubText() {
        String sub;
        // Joins several fields with single spaces; unlike the other getters, this caption combines
        // fields instead of picking one.
        switch (getType()) {
        case TYPE_DIALOGUE:
            sub = iFfilm + " " + iMovietime;
            break;
        case TYPE_MOVIE:
            sub = iPushfilm + " " + iDirectname + " " + iMovietime;
            break;
        case TYPE_ACTOR:
            sub = iActorName + " " + iActorprofession + " " + iProduct;
            break;
        case TYPE_TITBIT:
            sub = iDecribe;
            break;
        case TYPE_POSTER:
            sub = iContenttext;
            break;
        default:
            sub = "";
            break;
        }
        return sub;
    }

    /**
     * 获取文档下方小字的内容
     */
    public String getLittleText() {
        return iMdecribe;
    }
}

/*
 * Holds one screening of a film, with times given as Unix seconds, and derives sale and seat state
 * from them. canSale compares the start time against the stop-selling window given in minutes.
 * isSeatNervous combines the seat status with canSale. getEndTime formats the end time once and
 * caches it.
 */
package com.tencent.movieticket.cinema.model;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FilmDailySchedule implements UnProguardable, Serializable {
    public int seatStatus;//座位状态：0正常，1座位紧张，2无座位
    public String showPri;//票面原价
    public String type; // IMAX、3D、LOVESEAT、巨幕、RealD
    public int stopTm; // 售票截止时间，即电影上映前多少分钟应停止售票
    public String roomId;//影院影厅号
    public String roomName; // 影厅名称
    /**
     * Transient, so Java serialization leaves it null after a round trip.
     */
    public transient String day;
    public String time; // 上映时间
    public long stUnixTm; // 开始时间
    public long endUnixTm; // 放映结束时间
    public String lagu;
    public String mpId; // 场次编号
    public String movieId; // 影片编号
    public String movieName; // 影片名称
    public String crossPri; // 通卡价格
    public String memShowPri; // 会员价
    public String disFlag; // 促销标识
    public String bisId; // 第三方影院id
    public String bisServerId; // 第三方server id
    public String bisMpId; // 第三方上映场次id
    public String cardTag;//影院会员卡标签
    public int isCalc;// 是否此影院支持 计算价格
    public int isDis;// 是否是活动场次
    public List<CinemaRoomSpecial> roomSpecial; // 场次特殊标签
    private static final transient String AGENT_ID_WANDA = "5";//万达影院 agentId 为5

    /**
     * @return 可售 true，不可售 false
     */
    public boolean canSale() {
        long timeNow = System.currentTimeMillis() / 1000;
        // Sale stays open while the start is at least stopTm minutes away: with stopTm 15 the
        // window is 900 s, so a show 1200 s ahead is on sale and one 600 s ahead is not.
        return stUnixTm - timeNow >= stopTm * 60;
    }
    
    private transient String endTimeStr;//结束时间，12:00
    
    public String getEndTime() {
        // Formatted once, in the device's default time zone, as zero-padded HH:mm, so an end at
        // 9:05 gives "09:05"; later calls return the cached text.
        if (TextUtils.isEmpty(endTimeStr)) {
            Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            calendar.setTimeInMillis(endUnixTm * 1000);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            endTimeStr = hour < 10 ? "0" + hour : "" + hour;
            endTimeStr += ":" + (minute < 10 ? "0" + minute : "" + minute);
        }
        return endTimeStr;
    }
    
    public boolean isNoSeat() {
        return seatStatus == 2;
    }
    
    public boolean isSeatNervous() {
        // Reports a tight seat status only while sale is still open.
        return seatStatus == 1 && canSale();
    }
}

/*
 * One show entry in a list, holding category, venue, timing and sale status fields as received.
 * Beside the data sit four layout flags: isFirst, isLast, isTitle and isMoreToFind. Videos are
 * stored as a JSON string and parsed on demand by getVideos, and isXuNi derives a category check
 * from itemTypeName.
 */
package com.tencent.movieticket.show.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

public class ShowListItem implements UnProguardable, Serializable {
    
    public static final long serialVersionUID = 1497138469019537506L;
    public String itemId;
    /** 一级大类 */
    public String itemTypeId;
    /** 一级大类名称 */
    public String itemTypeName;
    /** 二级大类 */
    public String itemTypePid;
    /** 二级大类名称 */
    public String itemTypePName;
    /** 演出名称 */
    public String itemTitleCN;
    /** 演出资源图片URL地址 */
    public String itemPicUrl;
    public String voteTypeName;
    /** 预热语 */
    public String xiaoBianSaid;
    /** 演出时间 */
    public String itemShowTime;
    /** 场馆 */
    public String venueName;
    /** 国家或城市 */
    public String cityName;
    /** 选座投票 */
    public int voteType;
    /** 是否为虚拟商品 */
    public boolean isXuNi() {
        // TextUtils.equals handles null, so a missing itemTypeName returns false; only an exact
        // match with the fixed category label returns true.
        return TextUtils.equals(itemTypeName, "虚拟商品");
    }
    /** 售票状态*/
    public String itemStatusName;
    /** 开票时间 */
    public long onlineTime;
    public long startTime;
    public List<ActivitiesItem> activities;
    public String venuePoint;
    public int itemStatus;
    public boolean isRecommend;
    public String ticketAreaPicUrl;
    public String onlineId;
    public String venueId;
    
    /**
     * 是否实名
     */
    public String hasRealNameTag;
    /**
     * 放映时长
     */
    public int screeningLength;
    /**
     * 演出城市id
     */
    public int cityId;
    /**
     * 视频
     */
    public String videos;
    
    /**
     * 价格区间
     */
    public String priceinfo;
    
    public boolean isFirst; //是否第一项
    public boolean isLast;  //是否最后一项
    public boolean isTitle;//显示栏目名称
    public boolean isMoreToFind;//是否显示更多一个
    
    /**
     * This type is distinct from ShowItemDetailInfo.ActivitiesItem and carries only type and desc.
     */
    public static class ActivitiesItem implements Serializable {
        public String type;
        public String desc;
    }
    //视频
    public static class VideoData implements Serializable {
        public List<Video> VideoItemList;
    }
    
    public static class Video implements Serializable {
        
        public String image;
        public String desc;
        public String url;
    }
    
    /**
     * Builds a new Gson on each call and parses videos as a JSON array of Video; the anonymous
     * TypeToken keeps the element type, which a plain List class would lose. A null or empty
     * string returns null, and malformed JSON makes Gson throw to the caller.
     */
    public List<Video> getVideos() {
        if (!TextUtils.isEmpty(videos)) {
            return new Gson().fromJson(videos,
                                 new TypeToken<List<Video>>() {
                                 }.getType());
        }
        return null;
    }
    
}

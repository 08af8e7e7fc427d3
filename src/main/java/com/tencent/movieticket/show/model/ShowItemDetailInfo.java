/*
 * The detail payload of one show, wrapped under ItemInfo. ItemDetalInfoItem keeps the raw server
 * fields and adds readers on top of them. Image galleries and videos are stored as JSON strings
 * and parsed with Gson on each call, the shop guide is split into parts, and share links are built
 * from onlineId. Integer codes such as saleCountdownStatus, voteType, itemStatus and needCaptcha
 * are turned into booleans. The smaller nested types hold the bonus, activity, tour, ad and
 * problemList data that the item refers to.
 */
package com.tencent.movieticket.show.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.movieticket.business.adapter.IImagePagerAdapterItem;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowItemDetailInfo implements UnProguardable, Serializable {
    
    private static final long serialVersionUID = -1L;
    
    public ItemDetalInfoItem ItemInfo;
    
    public static class Bonu implements Serializable {
        public String name;
        public String imgUrl;
        public String getUrl;
        
    }
    
    public static class Video implements Serializable {
        
        public String image;
        public String desc;
        public String url;
    }
    
    public static class VideoData implements Serializable {
        public List<Video> VideoItemList;
    }
    
    public static class ActivitiesItem implements Serializable {
        public String type;
        public String name;
        public int activityType;
        
    }
    
    public static class ItemDetalInfoItem implements Serializable {
        
        private static final long serialVersionUID = -1L;
        public String itemTypeId;
        public String itemTypePid;
        public String itemTypeName;
        public String itemTypePName;
        public String itemId;
        public String itemTitleCN;
        public String itemIntro;
        // 演出略缩图
        public String itemPic;
        // 演出大图
        public String itemPicFull;
        public String itemStatusName;
        public int itemStatus;
        public String itemShowTime;
        // 1是购买过，0是未购买过
        public int isBuy;
        public String ticketAreaPic;
        public String ticketAreaPicFull;
        // 场馆简介
        public String description;
        public String descriptionForAppUrl;
        // 小辺说
        public String xiaoBianSaid;
        /**
         * Kept as text; isRealName parses it.
         */
        public String hasIdnumber;
        // 场馆id
        public String venueId;
        // 场馆标题
        public String venueName;
        public String venueAddress;
        // 场馆地图坐标
        public String venuePoint;
        // 购票人数
        public String orderBuyNum;
        // 用户购买数
        public String userBuyNum;
        public String cityName;
        public int cityId;
        public String onlineId;
        // 在线时间
        public String onlineTime;
        public List<ActivitiesItem> activities;
        // 1为选座
        public int voteType;
        public int isPubOn;
        // 商家介绍
        public String shopGuide;
        // 图集
        public String itemImages;
        // 视频
        public String videos;
        // 抢票倒计时
        public int saleCountdownStatus;
        // 提醒显示
        public int saleReminderStatus;
        // 倒计时
        public long saleCountdownTime;
        public long screeningTime;
        public Bonu bonus;
        public int screeningLength;
        public int needCaptcha;
        public int isNeedAnswer;
        /**
         * Holds Answer entries, and isShowAnswer reads isNeedAnswer to tell whether they apply.
         */
        public ArrayList<Answer> problemList;
        public String priceinfo;
        // 巡演
        public ShowTour showTour;
        public AdLink adLink;// 广告地址
        
        public String businessId;
        
        /**
         * 返回图集数据
         * 
         * @return
         */
        public List<ImageItem> getItemImages() {
            // Creates a new Gson on each call and parses itemImages as a JSON array of ImageItem.
            // A null or empty string returns null, and malformed JSON makes Gson throw to the
            // caller. The anonymous TypeToken subclass keeps the generic element type, which a
            // plain List class would lose.
            if (!TextUtils.isEmpty(itemImages)) {
                return new Gson().fromJson(itemImages,
                                    new TypeToken<List<ImageItem>>() {
                                    }.getType());
            }
            return null;
        }
        
        //获取海报
        public String getPosterUrl() {
            // Uri.decode turns percent escapes in itemPicFull back into characters, so for example
            // %20 becomes a space.
            return Uri.decode(itemPicFull);
        }
        
        public boolean isCountdownStatus() {
            // Returns true for a saleCountdownStatus of 1 whatever saleReminderStatus holds; the
            // three checks below split that case further.
            return saleCountdownStatus == 1;
        }
        
        /**
         * 返回视频数据
         * 
         * @return
         */
        public List<Video> getVideos() {
            // Uses the same on-demand Gson parsing as getItemImages, here into a list of Video.
            if (!TextUtils.isEmpty(videos)) {
                return new Gson().fromJson(videos,
                                     new TypeToken<List<Video>>() {
                                     }.getType());
            }
            return null;
        }
        
        /** 是否抢购,并且同时显示倒计时和提醒 */
        public boolean isTimeOrRemind() {
            // Taking the codes as a pair (countdown, reminder): (1,1) is isTimeOrRemind, (1,0) is
            // isTime and (0,1) is isRemind, while (0,0) or any other value makes all three false.
            return saleCountdownStatus == 1 && saleReminderStatus == 1;
        }
        
        /** 是否抢购,并且显示倒计时 */
        public boolean isTime() {
            return saleCountdownStatus == 1 && saleReminderStatus == 0;
        }
        
        /** 是否抢购,并且显示提醒 */
        public boolean isRemind() {
            return saleCountdownStatus == 0 && saleReminderStatus == 1;
        }
        
        /**
         * 返回分享的url
         * 
         * @return
         */
        public String getShareUrl() {
            // onlineId is appended as given with no URL encoding, so a null onlineId becomes the
            // text "null".
            return "http://show.example/mobile/?page=detail&onlineId="
                    + onlineId;
        }
        
        public String getShareWxUrl() {
            // Follows the same pattern as getShareUrl, but on a separate base.
            return "http://wechat.show.example/detail/onlineId=" + onlineId;
        }
        
        /**
         * 返回商家简介数组
         * 
         * @return
         */
        public String[] getShopGuide() {
            if (!TextUtils.isEmpty(shopGuide)) {
                // String.split treats the full-width semicolon as a plain character, so "a；b；"
                // gives ["a","b"] because trailing empty parts are dropped. A null or empty
                // shopGuide returns null.
                return shopGuide.split("；");
            }
            return null;
        }
        
        /**
         * 是否已购过
         * 
         * @return
         */
        public boolean hasBuy() {
            return 1 == isBuy;
        }
        
        /**
         * 是否要实名
         * 
         * @return
         */
        public boolean isRealName() {
            try {
                // Integer.valueOf throws for a null or non-numeric hasIdnumber, which is caught
                // and read as false. "1" gives true, and any other number gives false.
                return Integer.valueOf(hasIdnumber) == 1 ? true : false;
            } catch (Exception e) {
                return false;
            }
        }
        
        /**
         * 类型为选座
         * 
         * @return
         */
        public boolean isSelectSeat() {
            // This check and the next three each read one integer code and are true for exactly
            // one value: voteType 1, itemStatus 3, isNeedAnswer 1 and needCaptcha 1.
            return voteType == 1;
        }
        
        /**
         * 是否预售
         * 
         * @return
         */
        public boolean isPresales() {
            return itemStatus == 3;
        }
        
        /**
         * 显示答题
         * 
         * @return
         */
        public boolean isShowAnswer() {
            return isNeedAnswer == 1;
        }
        
        public boolean isShowSliderverify() {
            return needCaptcha == 1;
        }
        
    }
    
    /**
     * A gallery entry for an image pager. The same image value serves as both the display URL and
     * the download URL, and sort stays a string.
     */
    public static class ImageItem implements IImagePagerAdapterItem,
        Serializable {
        
        public String sort;
        public String desc;
        public String image;
        
        public String getDesc() {
            return desc;
        }
        
        @Override
        public String getDisplayUrl() {
            return image;
        }
        
        @Override
        public String getDownLoadUrl() {
            return image;
        }
        
    }
    
    public static class ImageData implements Serializable {
        public List<ImageItem> imageItemList;
    }
    
    /**
     * Answer is an inner class, not a static one, so each instance is tied to an enclosing
     * ShowItemDetailInfo; isFlag starts out false.
     */
    public class Answer implements Serializable {
        public String T;
        public String A;
        public String B;
        public String C;
        public String D;
        public boolean isFlag = false;
    }
    
    public static class ShowTourItem implements Serializable {
        public String itemName;
        public String showTime;
        public String itemStatus;
        public String shortName;
        public String cityName;
        public String onlineId;
    }
    
    public static class ShowTour implements Serializable {
        
        public String tourName;
        public String shortName;
        /**
         * Groups ShowTourItem entries, each carrying its own onlineId, city name and status text.
         */
        public ArrayList<ShowTourItem> tourItems;
        
    }
    
    public static class AdLink implements Serializable {
        
        public String imgUrl;
        public String adUrl;
        
    }
}

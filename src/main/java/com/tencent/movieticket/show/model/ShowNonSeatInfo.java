/*
 * Sale data for a screening sold without seat selection: timing, sale state, purchase limits,
 * delivery types and a list of price tiers. Small checks turn the integer codes into booleans.
 * saleStatus 1, 2 and 3 give isNormal, isPauseStatus and isSellOut, and any other value makes all
 * three false. priceType 2 marks isCoupon.
 */
package com.tencent.movieticket.show.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.List;

/**
 * 无座的数据结构
 * 
 */
public class ShowNonSeatInfo implements UnProguardable, Serializable {
    /**
     * 此处为选座则为1
     */
    public int seatType;
    
    /**
     * 场次id
     */
    public String screeningsId;
    
    /**
     * 场次名称
     */
    public String screeningsName;
    
    /**
     * 开始时间
     */
    public long showStartTime;
    
    /**
     * 结束时间
     */
    public long showEndTime;
    
    public int stopBuyType;
    
    /**
     * 价格类型
     */
    public int priceType;
    
    /**
     * isPause is a separate field that isPauseStatus does not read, since that method looks only
     * at saleStatus.
     */
    public boolean isPause;
    
    /**
     * 销售状态
     */
    public int saleStatus;
    
    /** 是否要实名 */
    public boolean hasIdNumber;
    
    /** 每单张数 */
    public int seatPerson;
    
    /** 限购数 */
    public int idMaxNum;
    
    /** 配送方式 */
    public List<Integer> deliveryTypes;
    
    /**
     * 票价信息数组
     */
    public List<Prices> prices;
    public String takeOutAddr;
    
    public boolean isNormal() {
        return saleStatus == 1;
    }
    
    public boolean isPauseStatus() {
        return saleStatus == 2;
    }
    
    public boolean isSellOut() {
        return saleStatus == 3;
    }
    
    public boolean isCoupon() {
        return priceType == 2;
    }
    
    /**
     * 是否实名
     * 
     * @return
     */
    public boolean isRealName() {
        return hasIdNumber;
    }
    
    /**
     * 票价信息
     */
    public static class Prices implements Serializable {
        
        public String basisPriceId;
        
        /* 票价类型，1为普通票 */
        public int bpType;
        
        /* 票面额 */
        public int ticketPrice;
        
        /* 价格描述 */
        public String priceLevel;
        
        /* 价格id */
        public String priceId;
        
        // 剩余库存
        public int stockNum;
        
        // 场次名称
        public String showNane;
        
        public int orderBuyNum;
        
        // 购票数量
        public int ticketNum;
        
        /**
         * bpType 1 is the normal ticket, and every other bpType returns false.
         */
        public boolean isNormalTicket() {
            return bpType == 1;
        }
        
        public boolean isSellOut() {
            return stockNum > 0;
        }
        
        /**
         * Because this flag is transient, neither Java serialization nor Gson's default settings
         * carry it, so a deserialized tier starts out unselected.
         */
        public transient boolean isSelected = false;
    }
}

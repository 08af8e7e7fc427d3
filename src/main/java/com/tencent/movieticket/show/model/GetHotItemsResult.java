package com.tencent.movieticket.show.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of shows. items and recommend share the Item type, and curpage, totalpage and pagesize
 * describe the paging.
 */
public class GetHotItemsResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public Data data; // 响应参数集合

    public static class Data implements Serializable {

        public static final long serialVersionUID = 7624266480472140975L;

        public int curpage; // 当前页
        public int totalpage; // 总页码数
        public int searchTime; // 搜索时间
        public int pagesize; // 每页数据量
        public int totalItem;
        public List<Item> items; // 演出列表
        public List<Item> recommend; // 推广列表
    }

    public static class Item implements Serializable {

        public static final long serialVersionUID = 1497138469019537506L;

        public long onlineTime; // 排序时间
        public String onlineId; // 演出ID
        public String itemTitleCN;
        public String hasRealNameTag; // 是否实名购
        public String itemPicUrl; // 宣传图
        public String ticketAreaPicUrl; // 票区图
        public String itemTypeId; // 演出大类ID
        public String itemTypeName; // 演出大类名称
        public String itemTypePid; // 演出小类ID
        public String itemTypePName; // 演出小类名称
        public String itemShowTime; // 演出时间
        public String priceinfo; // item价格
        public int screeningLength; // item场次数
        public String venueName; // 演出地名称
        public String venueId; // 演出地Id
        public String venuePoint; // 演出地坐标
        /**
         * Held as an int, so the leading zero of "01"/"02" is not kept, while
         * GetItemDetailResult.voteType is a String.
         */
        public int voteType; // 出票类型（01-实名购票;02:无实名）
        public int cityId;
        public String cityName; // 城市名称
        public String itemStatusName; // 演出状态文案
        public String voteTypeName; // 出票类型文案（实名购票；无需实名）
        /**
         * An int here, but the same codes arrive as the String status in GetItemDetailResult.
         */
        public int itemStatus; // 演出状态 0待售 1可售 2抽签 3已售 4缺货 5售完 6退票改签 7已下架
        public boolean isFirst;
        public boolean isRecommend;
        public String xiaoBianSaid;
    }
}

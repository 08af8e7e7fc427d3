/*
 * Show-detail response: data holds one show's ids, titles, description, pictures, city, time,
 * price range, sale status and purchase counts, all filled from the server reply.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class GetItemDetailResult extends BaseResult {
    private static final long serialVersionUID = -6746906890957786783L;

    public Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = -4340421583524947505L;

        public String onlineId;

        public String typeId; // 演出小类id
        public String typePid; // 演出大类id

        public String titleCn;
        public String titleEn;
        public String description; // 描述
        public String remark; // 详情

        public String itemPic;
        public String ticketAreaPic; // 票区图
        public String cityId;
        public String cityName;
        public String showTime; // 演出时间
        public String priceRange; // 价格范围

        public String screeningLength;
        /**
         * Held here as a string, while the hot-items list keeps the same status as an int
         * itemStatus.
         */
        public String status; // 销售状态 0待售 1可售 2抽签 3已售 4缺货 5售完 6退票改签 7已下架
        public String voteType; // 01--实名购票；02--非实名购票
        public String venueId;
        public String xiaoBianSaid;
        /**
         * The two counters are plain ints, so a missing value reads as 0.
         */
        public int orderBuyNum; // 总出票数
        public int userBuyNum; // 用户出票数

    }
}

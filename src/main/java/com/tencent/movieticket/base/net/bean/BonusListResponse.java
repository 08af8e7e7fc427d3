/*
 * Response for the bonus list: data holds one page of Bonus items in bonus_list, and a separate
 * iBonusTotalCount that is not derived from the list size.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.pay.coupon.model.Bonus;

import java.util.List;

public class BonusListResponse extends BaseHttpResponse {
 
    public BonusListData data;
 
    public static class BonusListData {
 
        public List<Bonus> bonus_list;
        public int iBonusTotalCount;
    }
}

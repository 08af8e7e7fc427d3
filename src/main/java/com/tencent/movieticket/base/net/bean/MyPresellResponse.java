/*
 * Response for presell items: a total count and the list for the requested page.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.pay.coupon.model.Presell;

import java.util.ArrayList;

public class MyPresellResponse extends BaseHttpResponse {
    public MyPresellData data;

    public class MyPresellData {
        public int iPresellTotalCount;
        public ArrayList<Presell> presell_list;
    }
}

/*
 * Response model for presell data: a total count and one list of Presell items.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Presell;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class MyPresellResponse extends BaseHttpResponse {
    public MyPresellData data;

    public class MyPresellData {
        public int iPresellTotalCount;
        public ArrayList<Presell> presell_list;
    }

    
}

/*
 * Reply to the area-seat query; data is parsed straight into ShowSeatDataInfo, and this class adds
 * no validity check.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSeatDataInfo;

/**
 * 区域座位返回
 */
public class ShowCartAreaSeatsResponse extends BaseHttpResponse {

    public ShowSeatDataInfo data;
}

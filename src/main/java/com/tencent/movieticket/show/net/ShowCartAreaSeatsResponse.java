/*
 * Wraps the seat map of one area, as ShowSeatDataInfo, in data.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSeatDataInfo;

public class ShowCartAreaSeatsResponse extends BaseHttpResponse {
	public ShowSeatDataInfo data;
}

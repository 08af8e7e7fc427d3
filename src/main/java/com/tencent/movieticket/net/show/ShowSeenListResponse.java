/*
 * Response whose data is a plain list of ShowSeenInfo entries.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSeenInfo;

import java.util.List;

public class ShowSeenListResponse extends BaseHttpResponse {
    public List<ShowSeenInfo> data;

}

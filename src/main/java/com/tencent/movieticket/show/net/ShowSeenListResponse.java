/*
 * Parsed reply to the seen-list query, with data holding the returned ShowSeenInfo entries as a
 * list.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSeenInfo;

import java.util.List;

public class ShowSeenListResponse extends BaseHttpResponse {
    public List<ShowSeenInfo> data;

}

/*
 * Response whose data is a plain list of ShowHotWordInfo entries.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowHotWordInfo;

import java.util.List;

public class ShowSearchHotResponse extends BaseHttpResponse {
    public List<ShowHotWordInfo> data;
}

/*
 * Response whose data is a plain list of ShowHotWordInfo entries, with no validity helper.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowHotWordInfo;

import java.util.List;

/**
 * 查询热搜关键字的response
 */
public class ShowSearchHotResponse extends BaseHttpResponse {

    public List<ShowHotWordInfo> data;

}

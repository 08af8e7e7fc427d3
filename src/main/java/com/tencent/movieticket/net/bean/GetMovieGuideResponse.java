/*
 * Response whose data field holds a single MovieGuide from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.net.BaseHttpResponse;

public class GetMovieGuideResponse extends BaseHttpResponse {
    public MovieGuide data;
}

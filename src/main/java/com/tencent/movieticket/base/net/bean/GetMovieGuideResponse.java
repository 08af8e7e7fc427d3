/*
 * Reply carrying a single MovieGuide in data, null when the reply has none.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.MovieGuide;

public class GetMovieGuideResponse extends BaseHttpResponse{
    public MovieGuide data;
}

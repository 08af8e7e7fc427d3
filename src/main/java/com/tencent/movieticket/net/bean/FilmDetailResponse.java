/*
 * The response data is parsed into one Film and is null when absent.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.net.BaseHttpResponse;

public class FilmDetailResponse extends BaseHttpResponse {

    public Film data;

}

/*
 * Holds one boolean result in the data field.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class TakeMovieGuideResponse extends BaseHttpResponse{

    public boolean data;

}

package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.MovieSoundInfo;

/**
 * 拉取某场电影语音包
 */
public class GetMovieSoundResponse extends BaseHttpResponse{
    //*********返回值
    public MovieSoundInfo data;
}

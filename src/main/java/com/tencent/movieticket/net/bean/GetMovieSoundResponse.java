/*
 * Response whose data field holds a single MovieSoundInfo from the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.MovieSoundInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

public class GetMovieSoundResponse extends BaseHttpResponse {
	public MovieSoundInfo data;
}

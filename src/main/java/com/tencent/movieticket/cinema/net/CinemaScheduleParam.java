/*
 * Builds the GET query for one cinema's show schedule. The constructor puts the city and cinema
 * ids into the URL path, asks for three days of shows by default and adds the token. The setters
 * can narrow the day range or add a movie id or discount id.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaScheduleParam extends YPParam {
	private final String PATH = "/v2/schedule/cities/%1$s/cinemas/%2$s";

	private final String NEED_MORE = "needMore";
	/**
	 * 优惠购票ID
	 */
	private final String SPECIAL_ID = "payReduceId";
	private final String MOVIE_ID = "movieId";

	/**
	 * 获取某一影院的场次
	 * 
	 * @param cinemaId
	 *            影院ID
	 */
	public CinemaScheduleParam(String cinemaId, String cityId) {
		// The path arguments are positional, so the constructor's argument order differs from the
		// path order: cinemaId "12" and cityId "10" give "/v2/schedule/cities/10/cinemas/12".
		url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cityId, cinemaId));
		// 默认显示未来三天的场次
		addParams(params, NEED_MORE, "3");
		token();
	}

	@Override
	public int getSignType() {
		return 7;
	}

	@Override
	public Map<String, String> headers() {
		return STATIC_HEADER;
	}

	@Override
	public HttpType httpType() {
		return HttpType.GET;
	}

	public void setMovieId(String movieId) {
		if (!TextUtils.isEmpty(movieId)) {
			addParams(params, MOVIE_ID, movieId);
		}
	}

	/**
	 * 设置查询近三天内多少天的场次数据(1:显示当天；2:显示未来两天内的数据；3：显示未来三天内的数据)
	 * 
	 * @param needMore
	 *            1-3 default 3
	 */
	public void setNeedMore(int needMore) {
		// Values outside 1 to 3 fall back to 3: 0 and 5 both send "3", while 2 sends "2".
		if (needMore < 1 || needMore > 3) {
			needMore = 3;
		}
		addParams(params, NEED_MORE, "" + needMore);
	}

	/**
	 * 设置优惠购票ID
	 */
	public void setSpecialId(String specialId) {
		if (!TextUtils.isEmpty(specialId)) {
			addParams(params, SPECIAL_ID, specialId);
		}

	}
	

}

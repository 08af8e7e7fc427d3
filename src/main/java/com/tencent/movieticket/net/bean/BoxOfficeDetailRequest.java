/*
 * Text request for one movie's cumulative box office. It holds a nested movieFilter wrapping the
 * movie id and declares a JSON Content-Type header.
 */
package com.tencent.movieticket.net.bean;

import android.support.v4.util.ArrayMap;

import com.tencent.movieticket.net.BaseHttpTextRequest;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.Map;

/**
 * 影片累计票房请求数据类
 */
public class BoxOfficeDetailRequest extends BaseHttpTextRequest implements UnProguardable {
	
	public MovieFilter movieFilter;
	
	public BoxOfficeDetailRequest(String movieId) {
		setMovieFilter(movieId);
	}
	
	@Override
	public Map headers() {
		// A new map is built on each call and super is not consulted, so Content-Type is the only
		// header this method returns.
		Map header = new ArrayMap();
		header.put("Content-Type", "application/json");
		return header;
	}
	
	public void setMovieFilter(String movieId) {
		movieFilter = new MovieFilter(movieId);
	}
	
	/**
	 * Non-static inner class, so each instance keeps a reference to its enclosing request.
	 */
	public class MovieFilter implements UnProguardable {
		public String movieId;
		
		public MovieFilter(String movieId) {
			this.movieId = movieId;
		}
	}
}

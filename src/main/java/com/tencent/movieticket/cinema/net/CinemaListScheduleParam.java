/*
 * Builds the GET query that lists the cinemas showing one movie. The constructor puts the movie id
 * into the URL path and adds the token and location. The setters add city, date, filter, paging
 * and sort values as query parameters. They return void, so they cannot be chained, and none of
 * them skips empty values.
 */
package com.tencent.movieticket.cinema.net;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaListScheduleParam extends YPParam{
	private final String PATH = "/v1/movies/%s/cinemas";
	/**
	 *查询影院的条件
	 */
	private static final String PARAMS_CITYID = "cityId";

	private static final String PARAMS_DATE = "date";
	private static final String PARAMS_SPECIAL = "special";
	private static final String PARAMS_BRAND = "brand";
	private static final String PARAMS_AREAID = "areaId";
	
	
	private static final String PARAMS_PAGENUM = "pageNum";
	private static final String PARAMS_PAGESIZE = "pageSize";
	/**
	 *排序条件
	 */
	private static final String PARAMS_ORDER = "order";
	private static final String PARAMS_SORTFIELD = "sortField";
	
	public CinemaListScheduleParam(String movieId) {
		// For example, movieId "123" gives the path "/v1/movies/123/cinemas" after the API base
		// URL.
		url(YPApiConfig.appCgiHttpUrl + String.format(PATH, movieId));
		token();
		longitude();
		latitude();
	}
	
	/**
	 * 城市ID
	 * @param cityId
	 */
	public void cityId(String cityId) {
		addParams(params, PARAMS_CITYID, cityId);
	}
	public void date(String date){
		addParams(params, PARAMS_DATE, date);
	}
	public void special(String special){
		addParams(params, PARAMS_SPECIAL, special);
	}
	
	public void brand(String brand){
		addParams(params, PARAMS_BRAND, brand);
	}
	public void areaId(String areaId){
		addParams(params, PARAMS_AREAID, areaId);
	}
	/**
	 * 页数
	 * @param pageNum
	 */
	public void pageNum(int pageNum) {
		// The int is sent as its decimal string with no range check.
		addParams(params, PARAMS_PAGENUM, String.valueOf(pageNum));		
	}
	/**
	 * 数据条数
	 * @param pageSize
	 */
	public void pageSize(int pageSize) {
		addParams(params, PARAMS_PAGESIZE, String.valueOf(pageSize));
	}
	
	/**
	 * order and sortField are sent as given; no value is checked or defaulted here.
	 */
	public void order(String order){
		addParams(params, PARAMS_ORDER, order);
	}
	public void sortField(String sortField){
		addParams(params, PARAMS_SORTFIELD, sortField);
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
}

/*
 * Builds the GET query for a paged cinema list in one city. create puts the city id into the URL
 * path and adds location, token and a default page size of 30. The chainable setters then add
 * optional area, brand, special and paging filters.
 */
package com.tencent.movieticket.cinema.net;

import android.text.TextUtils;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class CinemaListParam extends YPParam {

	private final String PATH = "/v1/cinemas/cities/%s";

	private final String PAGE_SIZE = "pageSize";

	private final String PAGE_NUM = "pageNum";

	private final String AREA = "area";

	private final String BRAND = "brand";

	private final String SPECIAL = "special";

	private CinemaListParam() {

	}

	public static CinemaListParam create(String cityId) {
		// With no city id the path becomes "/v1/cinemas/cities/0".
		if (TextUtils.isEmpty(cityId)) {
			cityId = "0";
		}
		CinemaListParam param = new CinemaListParam();
		param.wrap(cityId);
		return param;
	}

	private void wrap(String cityId) {
		url(YPApiConfig.appCgiHttpUrl + String.format(PATH, cityId));
		longitude();
		latitude();
		token();
		// This is the page size sent when setPageSize is never called.
		addParams(params, PAGE_SIZE, "30");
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

	public CinemaListParam setAreaId(String area) {
		if (!TextUtils.isEmpty(area)) {
			addParams(params, AREA, area);
		}
		return this;
	}

	public CinemaListParam setBrandId(String brand) {
		if (!TextUtils.isEmpty(brand)) {
			addParams(params, BRAND, brand);
		}
		return this;
	}

	public CinemaListParam setPageNum(int pageNum) {
		// pageNum is sent as given with no range check; for example, 2 becomes "2".
		addParams(params, PAGE_NUM, "" + pageNum);
		return this;
	}

	public CinemaListParam setPageSize(int pageSize) {
		// Only negative sizes fall back to 30: -5 becomes "30", while 0 is sent as "0".
		if (pageSize < 0) {
			pageSize = 30;
		}
		addParams(params, PAGE_SIZE, "" + pageSize);
		return this;
	}

	public CinemaListParam setSpecialId(String specialId) {
		if (!TextUtils.isEmpty(specialId)) {
			addParams(params, SPECIAL, specialId);
		}
		return this;
	}

}

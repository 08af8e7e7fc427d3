/*
 * Describes a GET request to the /v2/icons path under the app API base URL, using the static
 * headers and sign type 7; create() fills in the URL through path().
 */
package com.tencent.movieticket.main.activity;

import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.pribero.sdk.transport.HttpType;

import java.util.Map;

public class IconsParam extends YPParam{

	private final static String PATH="/v2/icons";
	
	public static IconsParam create(){
		IconsParam param = new IconsParam();
	    param.path();
		return param;
	}
	@Override
	public int getSignType() {
		return 7;
	}

	@Override
	public Map<String,String> headers(){
		return STATIC_HEADER;
	}
	
	@Override
	public HttpType httpType() {
		return HttpType.GET;
	}
    public void path() {
        url(YPApiConfig.appApiUrl + PATH);
	}
}

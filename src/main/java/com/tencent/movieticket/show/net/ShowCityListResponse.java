/*
 * Maps the city list, where data is the array itself rather than a wrapper object.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowCityBean;

import java.util.ArrayList;

public class ShowCityListResponse extends BaseHttpResponse{
	
	public ArrayList<ShowCityBean> data;

	public  ShowCityListResponse(){
		super();
	}

}

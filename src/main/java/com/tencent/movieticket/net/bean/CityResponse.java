/*
 * Response whose data field holds an ArrayList of City entries.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class CityResponse extends BaseHttpResponse {

	public ArrayList<City> data;
	
}

/*
 * Response for the city list; data holds the City entries.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.City;

import java.util.ArrayList;

public class CityResponse extends BaseHttpResponse {
    public ArrayList<City> data;
}

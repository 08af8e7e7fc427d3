/*
 * Reply to the city list: data is a JSON array read directly into a list of ShowCityBean.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowCityBean;

import java.util.ArrayList;

public class ShowCityListResponse extends BaseHttpResponse {
    public ArrayList<ShowCityBean> data;
}

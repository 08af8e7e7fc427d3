/*
 * City-list response, where data holds ShowCityBean entries in an ArrayList.
 */
package com.tencent.movieticket.show.model;

import java.util.ArrayList;

public class GetCityListResult extends BaseResult {
    private static final long serialVersionUID = -3447250099498211235L;
    public ArrayList<ShowCityBean> data;
}

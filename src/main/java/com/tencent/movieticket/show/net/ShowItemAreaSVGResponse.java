/*
 * Response shape for the area SVG query: data holds an svgData string plus a list of areas, each
 * with name, floor, entrance, stock and seat total.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

import java.util.List;

public class ShowItemAreaSVGResponse extends BaseHttpResponse {

    public Data data;

    public class Data {
        public String svgData;
        public List<Area> areas;
    }

    public class Area {
        public String viewImg;
        public String entrance;
        public String areaId;
        public String areaName;
        public String floor;
        public int stock;
        public String eleId;
        public int totalSeat;
    }
}

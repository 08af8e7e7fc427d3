/*
 * Holds the section list as an ArrayList; isValid is true whenever data is non-null, so an empty
 * list still counts as valid.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSectionInfo;

import java.util.ArrayList;

/**
 * 查询分区信息的response
 */
public class ShowItemSectionResponse extends BaseHttpResponse {

    public ArrayList<ShowSectionInfo> data;

    public boolean isValid() {
        return data != null;
    }

}

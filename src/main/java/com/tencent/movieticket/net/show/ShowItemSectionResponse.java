/*
 * Reply listing a show's sections as a JSON array; isValid is true even for an empty list, as long
 * as data is not null.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowSectionInfo;

import java.util.List;

public class ShowItemSectionResponse extends BaseHttpResponse {
    public List<ShowSectionInfo> data;

    public boolean isValid() {
        return data != null;
    }
}

/*
 * Reply holding one show's detail; isValid reports only whether data parsed as non-null.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;

public class ShowItemDeatilInfoResponse extends BaseHttpResponse {
    public ShowItemDetailInfo data;

    public boolean isValid() {
        return data != null;
    }
}

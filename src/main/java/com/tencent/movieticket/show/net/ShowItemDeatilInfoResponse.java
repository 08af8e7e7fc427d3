/*
 * Wraps the item detail payload in data; isValid only checks that data is present, not any of its
 * fields.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;

/**
 * 查询演出项目详情的response
 */
public class ShowItemDeatilInfoResponse extends BaseHttpResponse {

    public ShowItemDetailInfo data;

    public boolean isValid() {
        return data != null;
    }
}

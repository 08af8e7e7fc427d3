/*
 * Response whose isValid reports true exactly when the data status object is non-null.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowMyLabelStatus;

public class ShowWishCollectResponse extends BaseHttpResponse {
    public ShowMyLabelStatus data;

    public boolean isValid() {
        return data != null;
    }
}

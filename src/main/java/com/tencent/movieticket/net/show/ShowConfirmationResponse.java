/*
 * Reply to the confirmation request; isValid is true whenever data parsed as a non-null
 * ShowConfirmationInfo.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowConfirmationInfo;

public class ShowConfirmationResponse extends BaseHttpResponse {
    public ShowConfirmationInfo data;

    public boolean isValid() {
        return data != null;
    }
}

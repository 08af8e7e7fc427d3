/*
 * Parsed reply holding a ShowMyLabelStatus; isValid is true only when data is present.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowMyLabelStatus;

public class ShowWishCollectResponse extends BaseHttpResponse {

    public ShowMyLabelStatus data;

    public boolean isValid(){
        return data !=null;
    }

}

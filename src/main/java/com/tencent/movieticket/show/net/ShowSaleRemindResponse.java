/*
 * Response for the sale reminder, whose Data.isValid treats only code 200 as success.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;

public class ShowSaleRemindResponse extends BaseHttpResponse {

    public Data data;

    public class Data {
        public int code;
        public String message;

        public boolean isValid() {
            return code == 200;
        }
    }

}

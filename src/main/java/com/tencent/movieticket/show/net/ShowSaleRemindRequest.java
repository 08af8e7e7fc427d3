/*
 * Registers a mobile number for a sale reminder on one show item; both values go into the Forms
 * holder returned by getFormsObject.
 */
package com.tencent.movieticket.show.net;

public class ShowSaleRemindRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowSaleRemindRequest(String mobile, String onlineId) {

        forms.mobile = mobile;
        forms.onlineId = onlineId;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    class Forms {
        public String mobile;

        //演出项目id
        public String onlineId;

    }
}

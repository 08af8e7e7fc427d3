/*
 * Builds an unsigned form with a mobile number plus price, item and show ids. Unlike the order
 * requests, it carries no timestamp or sign.
 */
package com.tencent.movieticket.net.show;

public class ShowRecordOutStockRequest extends BaseShowCacheRequest {
    private transient Forms forms;

    public ShowRecordOutStockRequest(String mobile, String priceId, String itemId, String showId) {
        this.forms = new Forms();
        this.forms.mobile = mobile;
        this.forms.priceId = priceId;
        this.forms.itemId = itemId;
        this.forms.showId = showId;
    }

    public Object getFormsObject() {
        return this.forms;
    }

    private class Forms {
        String itemId;
        String mobile;
        String priceId;
        String showId;

        private Forms() {
        }
    }
}

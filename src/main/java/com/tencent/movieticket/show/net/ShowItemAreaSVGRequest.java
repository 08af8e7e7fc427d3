/*
 * Carries the screening id and online item id for fetching a show's area SVG; both go into the
 * Forms holder that getFormsObject returns.
 */
package com.tencent.movieticket.show.net;

public class ShowItemAreaSVGRequest extends BaseShowCacheRequest {

    private transient Forms forms = new Forms();

    public ShowItemAreaSVGRequest(String screeningsId, String onlineId) {
        super();
        forms.screeningsId = screeningsId;
        forms.onlineId = onlineId;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String screeningsId;
        String onlineId;
    }

}

/*
 * Sends a single onlineId as the form of a calendar lookup; unlike most requests here, it carries
 * no timestamp or sign.
 */
package com.tencent.movieticket.show.net;

public class ShowUnChooseCalendarRequest extends BaseShowCacheRequest{

    private Forms forms = new Forms();

    public ShowUnChooseCalendarRequest(final String onlineId){
        forms.onlineId = onlineId;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }


    private class Forms {
        String onlineId;
    }
}

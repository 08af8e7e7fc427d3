/*
 * Sends onlineId, cityName and a date string to the calendar query for a show item; the Forms
 * holder is returned by getFormsObject.
 */
package com.tencent.movieticket.show.net;

import com.pribero.sdklite.share.build.UnProguardable;

public class ShowQueryCalendarRequest extends BaseShowCacheRequest implements UnProguardable {
    private transient Forms forms = new Forms();

    public ShowQueryCalendarRequest(String onlineId, String cityName, String date) {
        forms.onlineId = onlineId;
        forms.cityName = cityName;
        // The date is passed through unparsed, so its format is whatever the caller supplies.
        forms.date = date;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String onlineId;
        String cityName;
        String date;
    }
}

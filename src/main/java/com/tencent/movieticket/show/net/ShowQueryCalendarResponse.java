/*
 * Response for the calendar query, mapping data onto a CalendarData model with no validity check.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.CalendarData;
import com.pribero.sdklite.share.build.UnProguardable;

public class ShowQueryCalendarResponse extends BaseHttpResponse implements UnProguardable {

    public CalendarData data;

}

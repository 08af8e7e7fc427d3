/*
 * Queries the screenings of one show item for a given date; type is always QUERY_TYPE_DAY, so each
 * request covers a single day.
 */
package com.tencent.movieticket.show.net;

/**
 * 查询项目日期查询
 */
public class ShowQueryItemScreenRequest extends BaseShowCacheRequest {

    public static final int QUERY_TYPE_DAY = 1;

    private Forms forms = new Forms();

    public ShowQueryItemScreenRequest(String onlineId, String date) {
        forms.onlineId = onlineId;
        forms.date = date;
        // This is the only query type this class sends.
        forms.type = QUERY_TYPE_DAY;
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String onlineId;
        String date;
        int type;               //int 1 按天查询
    }
}

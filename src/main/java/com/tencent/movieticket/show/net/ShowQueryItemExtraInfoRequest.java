/*
 * Sends one onlineId to fetch extra info, such as watch counts, for a show item through the Forms
 * holder returned by getFormsObject.
 */
package com.tencent.movieticket.show.net;

import com.pribero.sdklite.share.build.UnProguardable;

public class ShowQueryItemExtraInfoRequest extends BaseShowCacheRequest implements UnProguardable{

    private Forms forms = new Forms();

    public ShowQueryItemExtraInfoRequest(String onlineId) {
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

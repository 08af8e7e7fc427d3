/*
 * Response for item extra info: data carries an is_online int and watched and watching counts,
 * each defaulting to 0 when absent.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class ShowQueryItemExtraInfoResponse extends BaseHttpResponse implements UnProguardable {

    public ExtraInfoData data;

    public class ExtraInfoData {
        public int is_online;

        public int watchedNum;
        public int watchingNum;
    }

}

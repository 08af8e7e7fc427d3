/*
 * Response whose data is a Camp holding two string values, alliance and horde, read from the
 * reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

public class GetMovieCampResponse extends BaseHttpResponse {
    public Camp data;

    public class Camp implements UnProguardable{
        public String alliance;// 联盟
        public String horde;// 部落
    }
}

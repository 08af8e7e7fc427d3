/*
 * Plain data holder that Gson fills from the announcement's "data" JSON object.
 */
package com.tencent.movieticket.announce;

import com.pribero.sdklite.share.build.UnProguardable;

public class AnnounceInfo implements UnProguardable {
    public String sName;
    public String sInfo;
    public String sContent;
}

/*
 * Request to mark or unmark a film as wanted. setWant turns a boolean into the string "1" or "0"
 * sent in want, and want stays "0" until setWant is called.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class WantSeeRequest extends BaseCacheRequest implements UnProguardable {
    public String want = "0"; // 默认不想看
    public String movieId;

    public WantSeeRequest(String movieId) {
        super();
        this.movieId = movieId;
    }

    public void setWant(boolean want1) {
        if (want1) {
            want = "1";
        } else {
            want = "0";
        }
    }
}

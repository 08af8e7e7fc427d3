/*
 * A response whose data field holds the tab icon information from the server.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.TabIcon;

public class TabIconResponse extends BaseHttpResponse {
    public TabIcon data;

}

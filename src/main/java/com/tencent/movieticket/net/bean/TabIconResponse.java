/*
 * Holds the tab icon data returned by the server.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.TabIcon;
import com.tencent.movieticket.net.BaseHttpResponse;

public class TabIconResponse extends BaseHttpResponse {
    public TabIcon data;
}

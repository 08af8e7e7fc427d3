/*
 * Response holding a VideoModule and a DiscoveryModule in fields named exactly after their types.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.DiscoveryModule;
import com.tencent.movieticket.business.data.VideoModule;
import com.tencent.movieticket.net.BaseHttpResponse;

public class HomepageModuleResponse extends BaseHttpResponse {
    public VideoModule VideoModule;
    public DiscoveryModule DiscoveryModule;
}

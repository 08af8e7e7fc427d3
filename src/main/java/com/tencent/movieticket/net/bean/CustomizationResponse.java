/*
 * The response data is parsed into a list of CustomizationData entries and is null when absent.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.CustomizationData;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.List;

public class CustomizationResponse extends BaseHttpResponse {

    public List<CustomizationData> data;
}

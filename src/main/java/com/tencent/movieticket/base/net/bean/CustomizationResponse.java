/*
 * Response for customization parameters; data holds the CustomizationData list.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.CustomizationData;

import java.util.List;

public class CustomizationResponse extends BaseHttpResponse{
	
	public List<CustomizationData> data;
}

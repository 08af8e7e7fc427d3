/*
 * Maps one goods category with its id, name and URL and the list of goods in it.
 */
package com.tencent.movieticket.show.net;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.show.model.ShowGoods;

import java.io.Serializable;
import java.util.List;

public class ShowDetailMallResponse extends BaseHttpResponse {
	public Data data;
	
	public static class Data implements Serializable {
		public String catId;
		public String catName;
		public String catUrl;
		public List<ShowGoods> goodsList;
	}
}

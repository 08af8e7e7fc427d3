/*
 * Response holding a list of EncryptInfo entries in data.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.EncryptInfo;

import java.util.ArrayList;

public class EncryptResponse extends BaseHttpResponse {

	public ArrayList<EncryptInfo> data;

}

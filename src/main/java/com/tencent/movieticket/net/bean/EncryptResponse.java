/*
 * The response data is parsed into a list of EncryptInfo entries.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

public class EncryptResponse extends BaseHttpResponse{

    public ArrayList<EncryptInfo> data;

}

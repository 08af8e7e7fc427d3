/*
 * Holds the list of encrypted info entries returned by the server in data.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.business.data.EncryptInfo;

import java.util.ArrayList;

public class UserEncryptedInfoResponse extends BaseHttpResponse{

    public ArrayList<EncryptInfo> data;
}

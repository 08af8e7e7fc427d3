/*
 * Response holding the list of EncryptInfo records returned for a user's encrypted-info request.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.EncryptInfo;
import com.tencent.movieticket.net.BaseHttpResponse;

import java.util.ArrayList;

/**
 * 获取用户加密信息
 */
public class UserEncryptedInfoResponse extends BaseHttpResponse {
    public ArrayList<EncryptInfo> data;
}

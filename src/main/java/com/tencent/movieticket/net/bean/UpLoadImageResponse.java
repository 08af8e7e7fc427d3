/*
 * Holds the user info the server returns after an upload.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdk.login.WYUserInfo;

public class UpLoadImageResponse extends BaseHttpResponse {
   public WYUserInfo data;
}

/*
 * Response body for the version-update query; the parsed payload arrives in data as an
 * UpdateVersion.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.business.data.UpdateVersion;
import com.tencent.movieticket.net.BaseHttpResponse;

/**
 * 版本更新get口响应
 */
public class UpdateResponse extends BaseHttpResponse {
    public UpdateVersion data; // 具体的内容
}

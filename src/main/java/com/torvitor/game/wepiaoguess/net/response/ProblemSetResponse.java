/*
 * Holds a public list of ProblemSetEntry and, unlike the sibling responses, does not extend
 * BaseHttpResponse.
 */
package com.torvitor.game.wepiaoguess.net.response;

import java.util.List;

/**
 * 文件名：ProblemSetResponse<br>
 * 描述：获取题包列表 Response<br>
 */
public class ProblemSetResponse {
    public List<ProblemSetEntry> data;
}

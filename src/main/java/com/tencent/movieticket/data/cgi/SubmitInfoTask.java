/*
 * Sends the form with the device MAC, then copies only ret and msg from the JSON answer into a
 * plain BaseResponse, with no CgiDataManager parse method.
 */
package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

import org.json.JSONObject;

/**
 * Posts the ticket information form (URLBuilder.submitInfoUrl) and sets a BaseResponse with the
 * answer's ret and msg as the result.
 */
class SubmitInfoTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestSubmitInfo request;

    SubmitInfoTask(CgiDataManager manager, RequestSubmitInfo request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        // An answer that is not a JSON object makes the constructor throw JSONException, which
        // fails the task.
        JSONObject json = new JSONObject(manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.submitInfoUrl,
                request.buildSubmitQuery(), "SubmitInfoTask")));
        BaseResponse result = new BaseResponse();
        // optString does not throw on a missing key, so a JSON answer without ret or msg still
        // yields a result.
        result.setResultCode(json.optString("ret"));
        result.setResultMessage(json.optString("msg"));
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the order id to the WeChat pay query CGI (URLBuilder url 19) and sets the
 * ResponseWxPayQuery that CgiDataManager reads from the answer as the result.
 */
class WxPayQueryTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestWxPayQuery request;

    WxPayQueryTask(CgiDataManager manager, RequestWxPayQuery request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(19),
                request.buildQuery(), "WxPayQueryTask"));
        ResponseWxPayQuery result = manager.parseWxPayQuery(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

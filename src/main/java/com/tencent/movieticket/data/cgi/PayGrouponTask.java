package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the payment of a group-buy order to the groupon ordering CGI (URLBuilder url 13, in the
 * variant of the request's pay type) and sets the ResponsePayGroupon that CgiDataManager reads, by
 * that pay type, from the answer as the result.
 */
class PayGrouponTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestPayGroupon request;

    PayGrouponTask(CgiDataManager manager, RequestPayGroupon request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        int payType = request.getPayType();
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(13, payType),
                request.buildQuery(), "PayGrouponTask"));
        ResponsePayGroupon result = manager.parsePayGroupon(data, payType);
        if (response != null) {
            response.setResult(result);
        }
    }
}

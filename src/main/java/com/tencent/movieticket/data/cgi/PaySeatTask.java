package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the payment of a locked-seat order to the pay locked order CGI (URLBuilder url 14, in the
 * variant of the request's pay type) and sets the ResponsePaySeat that CgiDataManager reads, by
 * that pay type, from the answer as the result.
 */
class PaySeatTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestPaySeat request;

    PaySeatTask(CgiDataManager manager, RequestPaySeat request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        int payType = request.getPayType();
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(14, payType),
                request.buildQuery(), "PaySeatTask"));
        ResponsePaySeat result = manager.parsePaySeat(data, payType);
        if (response != null) {
            response.setResult(result);
        }
    }
}

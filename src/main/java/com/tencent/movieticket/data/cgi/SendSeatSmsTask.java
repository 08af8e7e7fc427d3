package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the request to send a seat order's SMS again to the seat SMS CGI (URLBuilder url 22) and
 * sets the ResponseSendSeatSms that CgiDataManager reads from the answer as the result.
 */
class SendSeatSmsTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestSendSeatSms request;

    SendSeatSmsTask(CgiDataManager manager, RequestSendSeatSms request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(22),
                request.buildQuery(), "SendSeatSmsTask"));
        ResponseSendSeatSms result = manager.parseSendSeatSms(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

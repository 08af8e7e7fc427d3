package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the request to send a ticket code again by SMS to the download SMS CGI (URLBuilder url 21)
 * and sets the ResponseSendSms that CgiDataManager reads from the answer as the result.
 */
class SendSmsTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestSendSms request;

    SendSmsTask(CgiDataManager manager, RequestSendSms request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(21),
                request.buildQuery(), "SendSmsTask"));
        ResponseSendSms result = manager.parseSendSms(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

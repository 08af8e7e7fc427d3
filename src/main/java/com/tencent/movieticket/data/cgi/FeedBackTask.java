package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the user's feedback with the device and version to the device upload CGI (URLBuilder url
 * 20) and sets the ResponseFeedBack that CgiDataManager reads from the answer as the result.
 */
class FeedBackTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestFeedBack request;

    FeedBackTask(CgiDataManager manager, RequestFeedBack request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(20),
                request.buildFeedbackQuery(), "FeedBackTask"));
        ResponseFeedBack result = manager.parseFeedBack(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

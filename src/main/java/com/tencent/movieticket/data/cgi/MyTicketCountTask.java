package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for the user's ticket counts to the tickets count CGI (URLBuilder url 15) and
 * sets the ResponseMyTicketCount that CgiDataManager reads from the answer as the result.
 */
class MyTicketCountTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestMyTicketCount request;

    MyTicketCountTask(CgiDataManager manager, RequestMyTicketCount request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(15),
                request.buildQuery(), "MyTicketCountTask"));
        ResponseMyTicketCount result = manager.parseMyTicketCount(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

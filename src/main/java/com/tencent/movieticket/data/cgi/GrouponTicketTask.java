package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for a page of the user's group-buy tickets (ticket codes) to the movie ticket CGI
 * (URLBuilder url 8) and sets the ResponseTicket that CgiDataManager.parseGrouponTicket reads from
 * the answer as the result. An empty or malformed answer fails the task with
 * ElifeJsonParseException.
 */
class GrouponTicketTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestTicket request;

    GrouponTicketTask(CgiDataManager manager, RequestTicket request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getUrl(8);
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(url, request.buildQuery(),
                "GrouponTicketTask"));
        ResponseTicket result = manager.parseGrouponTicket("GrouponTicketTask", url, data, "GrouponTicketTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for a page of the user's ticket codes of the used list to the movie ticket CGI
 * (URLBuilder url 9) and sets the ResponseTicket that CgiDataManager.parseGrouponTicket reads from
 * the answer as the result. An empty or malformed answer fails the task with
 * ElifeJsonParseException.
 */
class UsedTicketTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestTicket request;

    UsedTicketTask(CgiDataManager manager, RequestTicket request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getUrl(9);
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(url, request.buildQuery(),
                "UsedTicketTask"));
        ResponseTicket result = manager.parseGrouponTicket("UsedTicketTask", url, data, "UsedTicketTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}

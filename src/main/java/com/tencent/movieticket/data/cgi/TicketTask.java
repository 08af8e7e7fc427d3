package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for a page of the user's seat tickets to the seat order query CGI (URLBuilder url
 * 7) and sets the ResponseTicket that CgiDataManager.parseTicket reads from the answer as the
 * result. An empty or malformed answer fails the task with ElifeJsonParseException.
 */
class TicketTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestTicket request;

    TicketTask(CgiDataManager manager, RequestTicket request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String url = URLBuilder.getUrl(7);
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(url, request.buildQuery(),
                "TicketTask"));
        ResponseTicket result = manager.parseTicket("TicketTask", url, data, "TicketTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}

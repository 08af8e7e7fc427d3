package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for one page of a film's comments to the comment query CGI (URLBuilder url 5) and
 * sets the ResponseGetComment that CgiDataManager reads from the answer as the result.
 */
class GetCommentTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestGetComment request;

    GetCommentTask(CgiDataManager manager, RequestGetComment request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(5),
                request.buildQuery(), "GetCommentTask"));
        ResponseGetComment result = manager.parseComment(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

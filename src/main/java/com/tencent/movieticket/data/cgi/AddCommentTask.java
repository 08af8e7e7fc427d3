package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the user's comment and mark on a film to the add comment CGI (URLBuilder url 6) and sets
 * the ResponseAddComment that CgiDataManager reads from the answer as the result.
 */
class AddCommentTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestAddComment request;

    AddCommentTask(CgiDataManager manager, RequestAddComment request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(6),
                request.buildQuery(), "AddCommentTask"));
        ResponseAddComment result = manager.parseAddComment(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the group-buy id to the groupon query CGI (URLBuilder url 11) and sets the
 * ResponseGrouponDetail that CgiDataManager reads from the answer as the result.
 */
class GrouponDetailTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestGrouponDetail request;

    GrouponDetailTask(CgiDataManager manager, RequestGrouponDetail request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(11),
                request.buildQuery(), "GrouponDetailTask"));
        ResponseGrouponDetail result = manager.parseGrouponDetail(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

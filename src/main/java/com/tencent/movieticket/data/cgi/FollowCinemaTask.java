package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the renewed list of the device's followed cinemas to the cinema collection CGI (URLBuilder
 * url 18) and sets the ResponseFollowCinema that CgiDataManager reads from the answer as the
 * result.
 */
class FollowCinemaTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestFollowCinema request;

    FollowCinemaTask(CgiDataManager manager, RequestFollowCinema request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(18),
                request.buildRenewQuery(), "FollowCinemaTask"));
        ResponseFollowCinema result = manager.parseFollowCinema(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the query for the films the user follows to the followed movies CGI (URLBuilder url 16) and
 * sets the ResponseMyFollowedMovie that CgiDataManager reads from the answer as the result.
 */
class MyFollowedMovieTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestMyFollowedMovie request;

    MyFollowedMovieTask(CgiDataManager manager, RequestMyFollowedMovie request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(16),
                request.buildQuery(), "MyFollowedMovieTask"));
        ResponseMyFollowedMovie result = manager.parseMyFollowedMovies(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the follow or unfollow of a film to the movie collection CGI (URLBuilder url 17) and sets
 * the ResponseFollowMovie that CgiDataManager reads from the answer as the result.
 */
class FollowMovieTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestFollowMovie request;

    FollowMovieTask(CgiDataManager manager, RequestFollowMovie request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(17),
                request.buildFollowQuery(), "FollowMovieTask"));
        ResponseFollowMovie result = manager.parseFollowMovie(data);
        if (response != null) {
            response.setResult(result);
        }
    }
}

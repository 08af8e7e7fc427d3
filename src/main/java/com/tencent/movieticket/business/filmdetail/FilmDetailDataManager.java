/*
 * Fetches a film's comment score data and passes it to a listener. The listener is called only for
 * a successful response that carries a score; failures and a null listener produce no callback.
 */
package com.tencent.movieticket.business.filmdetail;

import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.network.comment.CommentScoreParam;
import com.tencent.movieticket.film.network.comment.CommentScoreRequest;
import com.tencent.movieticket.film.network.comment.CommentScoreResponse;

/**
 * 影片详情页数据
 */
public class FilmDetailDataManager {

    /**
     * 请求影片信息
     * @param movieId movieId
     */
    public void requestFilmData(String movieId, final FilmDataListener listener) {
        CommentScoreParam param = new CommentScoreParam();
        param.movieId(movieId);
        RequestManager.getInstance().submitRequest(
                new CommentScoreRequest(param, new IRequestListener<CommentScoreResponse>() {
                    @Override
                    public void onResult(CommentScoreResponse result) {

                        if (null != result && result.isSuccess() && null != result.getScore()
                                && null != listener) {
                            listener.onLoaded(result.getScore());
                        }

                    }
                }));
    }


    /**
     * Called at most once per request, always with a non-null score.
     */
    public interface FilmDataListener {
        void onLoaded(CommentScore commentScore);
    }

}

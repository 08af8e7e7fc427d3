/*
 * Typed response for a movie's comment score. It is built from a raw response by copying the
 * success flag and code and parsing the content with CommentScore.PARSER_JSON.
 */
package com.tencent.movieticket.film.network.comment;

import com.tencent.movieticket.film.model.CommentScore;
import com.pribero.sdk.transport.BaseResponse;

public class CommentScoreResponse extends BaseResponse {

    private CommentScore score;

    public static CommentScoreResponse fromResponse(BaseResponse response) {
        // For null input this stays null, so callers must check the returned object itself as well
        // as its score.
        CommentScoreResponse res = null;
        if (response != null) {
            res = new CommentScoreResponse();
            res.isSuccess(response.isSuccess());
            res.responseCode(response.responseCode());
            res.setScore(CommentScore.PARSER_JSON(response.content()));
        }
        return res;
    }

    public CommentScore getScore() {
        return score;
    }

    public void setScore(CommentScore score) {
        this.score = score;
    }

}

/*
 * Extends BaseHttpResponse with one GameResult payload in data, exposed through a getter and
 * setter and null until assigned.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.GameResult;

/**
 * 文件名：GameResultResponse<br>
 * 描述：上传对战结果Response<br>
 */
public class GameResultResponse extends BaseHttpResponse{
    public GameResult getData() {
        return data;
    }

    public void setData(GameResult data) {
        this.data = data;
    }

    private GameResult data ;
}

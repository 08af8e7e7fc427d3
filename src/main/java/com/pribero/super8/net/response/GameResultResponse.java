/*
 * Adds one GameResult payload, held in data, to what BaseHttpResponse provides; getData returns
 * null until setData is called.
 */
package com.pribero.super8.net.response;

import com.pribero.super8.net.BaseHttpResponse;
import com.pribero.super8.net.response.bean.GameResult;

public class GameResultResponse extends BaseHttpResponse {

    private GameResult data;

    public GameResult getData() {
        return data;
    }

    public void setData(GameResult data) {
        this.data = data;
    }
}

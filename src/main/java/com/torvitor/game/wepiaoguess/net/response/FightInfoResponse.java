/*
 * Extends BaseHttpResponse with a single data payload of type FightInfoEntity, read and replaced
 * through a plain getter and setter. data is null until something assigns it.
 */
package com.torvitor.game.wepiaoguess.net.response;

import com.torvitor.game.wepiaoguess.net.BaseHttpResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;

/**
 * 文件名：FightInfoResponse<br>
 * 描述：匹配对战/匹配回复 response<br>
 */
public class FightInfoResponse extends BaseHttpResponse {
    public FightInfoEntity getData() {
        return data;
    }

    public void setData(FightInfoEntity data) {
        this.data = data;
    }

    private FightInfoEntity data ;

}

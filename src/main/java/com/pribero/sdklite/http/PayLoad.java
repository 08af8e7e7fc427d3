/*
 * Rx mapping step that unwraps a response envelope: a successful reply yields its data, any other
 * throws a Fault with the server's code and a message.
 */
package com.pribero.sdklite.http;

import rx.functions.Func1;

/**
 * 处理固定的code码与对应的error信息
 */

public class PayLoad<T> implements Func1<BaseResponse<T>, T> {

    private String getErrMsg(int code,String errMsg){
        String msg = errMsg;
        // A fixed set of known codes gets a preset user-facing message; any other code keeps the
        // server's msg, which may be null.
        if (code == -418){
            msg = "金币不足！";
        } else if (code == -424){
            msg = "无效的手机号码！";
        } else if(code == -502){
            msg = "您的提交过于频繁！";
        } else if(code == -419){
            msg = "体力不足！";
        } else if (code == -420){
            msg = "匹配不到对手！";
        } else if (code == -408){
            msg = "您不能挑战自己";
        } else if (code == -407){
            msg = "您与TA有比赛正在进行";
        }
        return msg;
    }

    @Override
    public T call(BaseResponse<T> tBaseResponse) {
        if (!tBaseResponse.isSuccess()){
            throw new Fault(tBaseResponse.ret,getErrMsg(tBaseResponse.ret,tBaseResponse.msg));
        } else {
            return tBaseResponse.data;
        }
    }
}

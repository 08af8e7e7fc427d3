// Stand-in for the Sina Weibo share SDK's IWeiboHandler (not served): Response receives a share's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {

        void onResponse(BaseResponse response);
    }
}

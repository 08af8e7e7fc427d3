/*
 * Reply with share details for a live stream: per-channel titles, share text, a screenshot link
 * and a share URL, all in the inner LiveShareInfo held by data.
 */
package com.tencent.movieticket.base.net.bean;

import com.tencent.movieticket.base.net.BaseHttpResponse;

/**
 * 获取直播分享的相关信息返回值
 */
public class LiveShareInfoResponse extends BaseHttpResponse {

    public LiveShareInfo data;

    public class LiveShareInfo {
        /**接口 QQ、QQ空间、微信标题接口返回*/
        public String  wx_share_title;
        public String  qzone_share_title;
        /**IOS sina android share_content*/
        public String  share_content;
        /**截图分享*/
        public String  pic_link;
        /**微信分享连接*/
        public String  share_url;
    }
}

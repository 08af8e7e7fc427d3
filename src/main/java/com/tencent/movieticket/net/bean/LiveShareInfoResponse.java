package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;

public class LiveShareInfoResponse extends BaseHttpResponse {
    public LiveShareInfo data;

    public class LiveShareInfo {
        public String share_url;//    string    分享地址
        public String pic_link;//    string    直播大图片URL
        public String wx_share_title;//    string    微信分享标题
        public String qzone_share_title;//    string    空间分享标题
        public String share_content;//    string    空间分享文案
    }
}

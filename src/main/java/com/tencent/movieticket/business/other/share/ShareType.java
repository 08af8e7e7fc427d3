package com.tencent.movieticket.business.other.share;

/**
 * @class ShareType
 * @brief 分享类型
 */
public enum ShareType {
    /**
     * WeChat sends this as a webpage link with title, summary and thumbnail.
     */
    SHARE_IMAGE_CONTENT ,          // 图文
    /**
     * WeChat sends only the local image file.
     */
    SHARE_IMGAGE_ONLY ;                  // 纯图

}

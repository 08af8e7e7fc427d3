package com.tencent.street;

import android.graphics.Bitmap;

/**
 * 腾讯街景图片下载接口
 * 
 */
public interface StreetThumbListener
{
    /**
     * 图片下载成功时回调函数
     */
    void onThumbLoaded(Bitmap thumb);

    /**
     * 图片下载失败时回调函数
     */
    void onThumbFailed();
}

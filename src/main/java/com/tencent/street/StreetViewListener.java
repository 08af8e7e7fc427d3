package com.tencent.street;

import android.view.View;

import com.tencent.street.overlay.ItemizedOverlay;

/**
 * 腾讯街景事件接口，获取到View后，如果要展示，需要展示该view
 * 
 */

public interface StreetViewListener
{
    /**
     * 获取街景view时回调函数
     */
    void onViewReady(View view);

    /**
     * 街景view加载失败时回调函数
     */
    void onLoadFailed();

    /**
     * 街景滑动开始时，回调
     */
    void onPanStart();

    /**
     * 街景滑动结束时，回调
     */
    void onPanEnd();
    
    /**
     * 数据已经拿到，此函数可以在地图上添加图标
     */
    void onDataReady();

    /**
     * 要添加到街景上的覆盖物
     */
    ItemizedOverlay getOverlay();
}

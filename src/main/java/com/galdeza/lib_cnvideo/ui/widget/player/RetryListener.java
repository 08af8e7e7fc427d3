/*
 * CNInfoView calls onRetry only for taps on its errorRetry view, and only when a listener is set.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

/**
 * 播放错误时点击重试接口
 */
public interface RetryListener {
    void onRetry();
}

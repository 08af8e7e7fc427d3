// Part of the qqlive player SDK stand-in (not served): the factory TVK_SDKMgr hands out. Its video view is a
// VideoFrame and its player a SystemMediaPlayer drawing on it; there is no TV casting here (no DLNA).
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

final class ProxyFactory implements TVK_IProxyFactory {

    @Override
    public IVideoViewBase createVideoView(Context context) {
        return new VideoFrame(context);
    }

    @Override
    public TVK_IMediaPlayer createMediaPlayer(Context context, IVideoViewBase videoView) {
        return new SystemMediaPlayer(context, (VideoFrame) videoView);
    }

    /** No device on this host casts to a TV, so there is no DLNA manager. */
    @Override
    public TVK_IDlnaMgr getDlnaInstance() {
        return null;
    }
}

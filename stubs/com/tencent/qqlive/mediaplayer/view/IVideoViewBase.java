// Stand-in for the qqlive player SDK's IVideoViewBase (not served): the view a player draws its video on.
// What TVK_IProxyFactory.createVideoView returns is an android.view.View that the app adds to its layout.
package com.tencent.qqlive.mediaplayer.view;

public interface IVideoViewBase {
}

// Stand-in for the qqlive player SDK's IMediaControllerView (not served): the control bar as the older
// UIManager drives it. The implementation here is playerController.MediaControllerView.
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;

public interface IMediaControllerView {

    void addViewTo(ViewGroup viewGroup);

    void setViewVisibility(int visibility);

    /** The video plays: the bar follows its position until stopTimer. */
    void playTimer();

    void stopTimer();

    void startInit(Context activityContext);

    void preparedDanmu(boolean isPlaying);

    void preparedDlna(boolean showing);

    void addTheView(View view);

    void setListener(UIControllerListener listener);

    /** The ad before the video is over. */
    void Adcomplete();
}

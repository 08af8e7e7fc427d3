// Stand-in for the qqlive player SDK's ILoading (not served): the buffering view as the older UIManager
// drives it. ViewFactoryCreate makes it from the built player's Loading.
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface ILoading {

    void addViewTo(ViewGroup viewGroup);

    void removeViewFrom(ViewGroup viewGroup);

    void setViewVisibility(int visibility);

    void start();

    void stop();
}

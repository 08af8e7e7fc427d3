// Stand-in for the qqlive player SDK's IVideoCompleteView (not served): the recommendation page shown when a
// video ends, as the older UIManager adds it. No implementation is in the tree (see ViewFactoryCreate).
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface IVideoCompleteView {

    void addViewTo(ViewGroup viewGroup);
}

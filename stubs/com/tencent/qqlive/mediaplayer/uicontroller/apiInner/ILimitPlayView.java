// Stand-in for the qqlive player SDK's ILimitPlayView (not served): the view shown when a trial play ends, as
// the older UIManager adds and removes it. No implementation is in the tree (see ViewFactoryCreate).
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface ILimitPlayView {

    void addViewTo(ViewGroup viewGroup);

    void removeViewFrom(ViewGroup viewGroup);
}

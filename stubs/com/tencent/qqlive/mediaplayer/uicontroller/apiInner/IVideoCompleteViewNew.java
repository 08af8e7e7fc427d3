// Stand-in for the qqlive player SDK's IVideoCompleteViewNew (not served): the newer recommendation page
// (UIconfig.b.r), as the older UIManager adds it. No implementation is in the tree (see ViewFactoryCreate).
package com.tencent.qqlive.mediaplayer.uicontroller.apiInner;

import android.view.ViewGroup;

public interface IVideoCompleteViewNew {

    void addViewTo(ViewGroup viewGroup);
}

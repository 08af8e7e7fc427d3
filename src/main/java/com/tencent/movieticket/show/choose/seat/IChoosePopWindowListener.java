/*
 * Callback through which a section pop-up window reports a chosen section together with its
 * adapter, or asks to be closed.
 */
package com.tencent.movieticket.show.choose.seat;

import com.tencent.movieticket.show.model.ShowSectionInfo;

public interface IChoosePopWindowListener {
    void onItemSelected(ChooseSeatAdapter adapter, ShowSectionInfo section);
    void onClose();
}

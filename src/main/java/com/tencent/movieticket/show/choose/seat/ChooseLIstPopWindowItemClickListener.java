/*
 * Turns a tap on a row of the section list into a selection on the pop-up window's listener,
 * passing along the window's adapter and the tapped section.
 */
package com.tencent.movieticket.show.choose.seat;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.movieticket.show.model.ShowSectionInfo;

class ChooseLIstPopWindowItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseLIstPopWindow outer;

    ChooseLIstPopWindowItemClickListener(ChooseLIstPopWindow outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view,
                            final int position, final long id) {
        final ShowSectionInfo section = (ShowSectionInfo) parent.getAdapter()
                .getItem(position);

        // Paused and pseudo sections are ignored, matching the rows the adapter draws disabled, so
        // the listener only hears about open sections.
        if (section.is_pause || section.isPseudo()) return;
        if(outer.listener != null) {
            outer.listener.onItemSelected(outer.adapter, section);
        }
    }
}

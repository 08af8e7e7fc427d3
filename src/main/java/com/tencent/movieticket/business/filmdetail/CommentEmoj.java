package com.tencent.movieticket.business.filmdetail;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One score face of the comment score view: its view, its label, whether it is chosen, its place
 * in the row and its chosen and unchosen images.
 */
class CommentEmoj {
    final LinearLayout layout;
    final TextView label;
    boolean selected;
    final int position;
    final int selectedRes;
    final int unselectedRes;

    CommentEmoj(LinearLayout layout, TextView label, boolean selected, int position,
                int selectedRes, int unselectedRes) {
        this.layout = layout;
        this.label = label;
        this.selected = selected;
        this.position = position;
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
    }
}

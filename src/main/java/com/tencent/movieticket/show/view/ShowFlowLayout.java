package com.tencent.movieticket.show.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.movieticket.business.view.AlignLeftAutoLayout;

/**
 * Wrapping row layout of the show screens (price tags of a session): children run left to right
 * and wrap to a new row, as in AlignLeftAutoLayout.
 */
public class ShowFlowLayout extends AlignLeftAutoLayout {

    public ShowFlowLayout(Context context) {
        super(context);
    }

    public ShowFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

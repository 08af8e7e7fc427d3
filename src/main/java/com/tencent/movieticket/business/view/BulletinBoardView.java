package com.tencent.movieticket.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * One line of notice text (a cinema's or the mall's bulletin) that scrolls when it is longer than
 * the view.
 */
public class BulletinBoardView extends TextView {

    public BulletinBoardView(Context context) {
        super(context);
        init();
    }

    public BulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulletinBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        startScroll();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Starts the text scrolling (a marquee runs only while the view is selected). */
    public void startScroll() {
        setSelected(true);
    }
}

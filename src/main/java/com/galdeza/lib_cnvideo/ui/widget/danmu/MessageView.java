/*
 * Base for message views: the constructor inflates the subclass's layout into itself, so subclass
 * constructors can call findViewById right after super. getLayoutResource runs inside the
 * superclass constructor, before subclass fields are set, so it must depend only on the context.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

abstract public class MessageView extends RelativeLayout {

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        inflate(getContext(), getLayoutResource(), this);
    }

    abstract public int getLayoutResource();

    abstract public void setData(Object data);
}

/*
 * A ListView subclass that only forwards the three standard View constructors. It adds no
 * behaviour, so it measures, scrolls and draws exactly as ListView does.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollWrapListView extends ListView {
    public ScrollWrapListView(Context context) {
        super(context);
    }

    public ScrollWrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

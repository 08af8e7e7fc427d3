/*
 * A GridView that reports the full height of all its rows instead of a scrollable window. It does
 * this by measuring its height against a very large AT_MOST limit while passing the width spec
 * through unchanged.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScrollWrapGridView extends GridView {
    public ScrollWrapGridView(Context context) {
        super(context);
    }

    public ScrollWrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWrapGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure with the largest possible height so that all rows are shown
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}

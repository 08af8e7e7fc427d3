/*
 * Two-column grid of trailer tiles whose padding and spacing scale with the screen width.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description:预告片列表grid view
 * 
 *
 */
public class PreviewGridView extends GridView {

	/** 缩放比例 */
    private float scale;
	
	public PreviewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public PreviewGridView(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * The scale is the screen width divided by 120. At 1080 px wide, scale is 9, margin is
	 * (int)49.5 = 49, and vertical spacing is (int)36.9 = 36.
	 */
	private void initLayout() {
		// 得到比例
        scale = getResources().getDisplayMetrics().widthPixels / 120f;
		
		int margin = (int) (5.5 * scale);
        setPadding(margin, 0, margin, margin);
        setNumColumns(2);
        // A zero cache hint and a transparent selector mean rows get no tint and taps get no
        // highlight.
        setCacheColorHint(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setHorizontalSpacing(margin);
        
        int vMargin = (int) (4.1 * scale);
        setVerticalSpacing(vMargin);
	}
}

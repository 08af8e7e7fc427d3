/*
 * Horizontal LinearLayout of indicator ImageViews: setIndicatorDrawables stores two drawable
 * resources, and setSelection paints the selected one on the child at the index and the other on
 * every remaining child.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout {
	private int selectedIndex = -1;
	private int selectedImageRes = -1;
	private int unselectedImageRes = -1;
	private int indicatorStyle = 0;
	
	private Context context;
	
	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}

	public IndicatorView(Context context) {
		super(context);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
	}
	
	public void setIndicatorDrawables(int selectedRes, int unselectedRes) {
		selectedImageRes = selectedRes;
		unselectedImageRes = unselectedRes;
	}

	public void setSelection(int index){
		int count = this.getChildCount();

		// Out-of-range indexes, including any index when there are no children, are ignored and
		// leave selectedIndex unchanged.
		if (index < 0 || index >= count)
			return;
		
		selectedIndex = index;
		
		if (selectedImageRes <=0 || unselectedImageRes <= count)
			 return;
		
		ImageView indicatorView = null;
		
		for (int i = 0; i < count; i ++){
			// Every child is cast to ImageView, so adding any other view type makes this throw
			// ClassCastException.
			indicatorView = (ImageView)this.getChildAt(i);
			
			if (i == index) {
				indicatorView.setImageResource(selectedImageRes);
			} else {
				indicatorView.setImageResource(unselectedImageRes);
			}
		}
	}
}

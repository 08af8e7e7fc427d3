/*
 * A row of page-indicator dots. The view inflates a layout holding point_container; setPointCount
 * fills it with one ImageView per page, and selectPoint gives one dot the selected drawable and
 * the rest the normal one. Drawables come from XML attributes, falling back to the banner point
 * drawables.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.show.util.CommonUtil;

public class PagePoint extends LinearLayout {

	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private int count = 0;
	private int paddingSpaceWidth;
	private LinearLayout pointContainer;

	public PagePoint(Context context) {
		super(context);
		initView(context);
	}

	public PagePoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagePoint);
		// Index 1 of the styleable array is read as the normal dot and index 0 as the selected
		// one. Only this constructor sets the 10 dp spacing; with the one-argument constructor the
		// dots have no spacing unless setPaddingSpaceWidth is called.
		normalDrawable = a.getDrawable(1);
		selectedDrawable = a.getDrawable(0);
		paddingSpaceWidth = CommonUtil.dp2px(context, 10.0f);
		a.recycle();
		initView(context);
	}

	private void initView(Context context) {
		if (normalDrawable == null) {
			normalDrawable = getResources().getDrawable(R.drawable.banner_point_normal);
		}
		if (selectedDrawable == null) {
			selectedDrawable = getResources().getDrawable(R.drawable.banner_point_select);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_page_point_layout, null);
		pointContainer = (LinearLayout) view.findViewById(R.id.point_container);
		addView(view);
	}

	public void clearPoints() {
		if (pointContainer != null) {
			pointContainer.removeAllViews();
		}
	}

	//选中指定point
	public void selectPoint(int position) {
		if(position >= 0 && pointContainer.getChildCount() != 0) {
			// The position wraps by the dot count, so with 4 dots position 6 selects dot 2; a
			// negative position or an empty row changes nothing.
			position = position % pointContainer.getChildCount();
			for (int i = 0; i < pointContainer.getChildCount(); i++) {
				ImageView imgView = (ImageView) pointContainer.getChildAt(i);
				if (i == position) {
					imgView.setImageDrawable(selectedDrawable);
				} else {
					imgView.setImageDrawable(normalDrawable);
				}
			}
		}
	}

	public void setPointCount(int count, Context c) {
		try {
			// Rebuilds every dot with the first one selected; a count of 0 or less leaves the row
			// empty.
			this.count = count;
			clearPoints();
			for (int i = 0; i < count; i++) {
				ImageView imgView = new ImageView(c);
				if (i == 0) {
					imgView.setImageDrawable(selectedDrawable);
				} else {
					imgView.setImageDrawable(normalDrawable);
				}
				if (paddingSpaceWidth > 0) {
					// Right padding spaces the dots apart; setPaddingSpaceWidth affects only dots
					// created after it is called.
					imgView.setPadding(0, 0, paddingSpaceWidth, 0);
				}
				pointContainer.addView(imgView);
			}
		} catch (Exception e) {
		}
	}

	public int getCurCount() {
		return count;
	}

	public void setPaddingSpaceWidth(int paddingSpaceWidth) {
		this.paddingSpaceWidth = paddingSpaceWidth;
	}
}

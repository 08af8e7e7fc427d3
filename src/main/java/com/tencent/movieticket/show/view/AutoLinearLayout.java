/*
 * Lays out children in left-to-right rows that wrap when their summed widths exceed the view's
 * width, and centers each row horizontally. onMeasure measures each visible child at its own
 * desired size to count rows and report a height; onLayout repeats the same wrap test and places
 * the children. Gone children are skipped in both passes. Row tops come from a child's height
 * times the row index, so rows stack evenly only when all children share one height.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinearLayout extends ViewGroup {

	public AutoLinearLayout(Context context) {
		super(context);
	}

	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int childMeasureWidth = 0;
		int childMeasureHeight = 0;
		int allWidth = 0;
		int lineHeight = 0;
		int lineIndex = 0;
		int lineStart = 0;
		int currentWidth = r - l;

		// children are placed in rows, each row centered horizontally
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				childMeasureWidth = child.getMeasuredWidth();
				childMeasureHeight = child.getMeasuredHeight();
				allWidth += childMeasureWidth;
				lineHeight = childMeasureHeight * (lineIndex + 1);
				// On overflow the children from lineStart up to the previous one are laid out as a
				// finished row, and this child starts the next row.
				if (allWidth > currentWidth) {
					// The finished row's width is allWidth minus the overflowing child. For
					// example, with a width of 300 and children of 100, 120 and 90, the sum
					// reaches 310 and overflows, so the row of 220 starts at (300 - 220) / 2 = 40.
					int centerAllWidth = (currentWidth - (allWidth - childMeasureWidth)) / 2;
					int lenghth = 0;
					for (int m = lineStart; m < i; m++) {
						View v = getChildAt(m);
						if (v.getVisibility() == View.GONE) {
							continue;
						}
						lenghth += v.getMeasuredWidth();
						v.layout(centerAllWidth + lenghth - v.getMeasuredWidth(),
								lineHeight - childMeasureHeight, centerAllWidth + lenghth,
								lineHeight);
					}
					allWidth = childMeasureWidth;
					lineStart = i;
					lineIndex++;
					lineHeight = childMeasureHeight * (lineIndex + 1);
				}

			}
		}
		// The last row is still open when the loop ends, so it is placed here with its own
		// centering offset.
		int centerAllWidth = (currentWidth - allWidth) / 2;
		int lenghth = 0;
		for (int i = lineStart; i < childCount; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.GONE) {
				continue;
			}
			int T_childMeasureWidth = v.getMeasuredWidth();
			int T_childMeasureHeight = v.getMeasuredHeight();
			lenghth += T_childMeasureWidth;
			v.layout(centerAllWidth + lenghth - T_childMeasureWidth,
					lineHeight - T_childMeasureHeight, centerAllWidth + lenghth, lineHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		int widthTotal = 0;
		int count = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				// measure(0, 0) passes UNSPECIFIED specs, so each child takes its desired size
				// whatever this view's width is.
				child.measure(0, 0);
				int childMeasureWidth = child.getMeasuredWidth();
				int childMeasureHeight = child.getMeasuredHeight();
				widthTotal += childMeasureWidth;
				height = childMeasureHeight * (count + 1);
				if (widthTotal > sizeWidth) {
					count++;
					height = childMeasureHeight * (count + 1);
					widthTotal = childMeasureWidth;
				}
			}
		}
		// A single row reports only its total width; once any row wraps, the full offered width is
		// used.
		setMeasuredDimension((count != 0 ? sizeWidth : widthTotal), height);
	}
}

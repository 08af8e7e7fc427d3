/*
 * Arranges children into wrapping rows, left-aligned from the padding, and reports clicks on them
 * by child index to an AdapterView.OnItemClickListener. onMeasure measures every child and counts
 * row breaks into fields that size the height for at most three rows. onLayout rebuilds the rows
 * into lines and lineHeights and places only the first three. Both passes break a row when a
 * child's width plus its left and right margins would exceed the width minus horizontal padding.
 */
package com.tencent.movieticket.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements View.OnClickListener {
	/**
	 * Number of row breaks found in the latest measure pass, that is, the row count minus one.
	 */
	private int overflowCount = 0;
	/**
	 * Incremented only by the last child, so it is 1 whenever there are children; averageOverflow
	 * therefore equals overflowCount.
	 */
	private int rowCount = 0;
	private int averageOverflow = 0;
	/**
	 * Rows the measured height allows: 1, 2 or 3 for averageOverflow of 0, 1, or 2 and above.
	 */
	private int columnCount;
	private AdapterView.OnItemClickListener itemClickListener;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child) {
		child.setOnClickListener(this);
		super.addView(child);
	}

	/**
	 * Parallel lists rebuilt on every layout pass: one list of views per row, and each row's
	 * height including vertical margins.
	 */
	private List<List<View>> lines = new ArrayList<List<View>>();
	private List<Integer> lineHeights = new ArrayList<Integer>();

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Margin params are required because both passes cast every child's params to
		// MarginLayoutParams.
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public AdapterView.OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int cCount = getChildCount();
		// The listener receives a null parent, the child's index in this layout as the position,
		// and an id of 0; a view that is not a direct child is ignored.
		for (int i = 0; i < cCount; i++) {
			if (getChildAt(i) == v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(null, v, i, 0);
				}
				return;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Calling removeAll with the list itself empties it before the rows are rebuilt.
		lines.removeAll(lines);
		lineHeights.removeAll(lineHeights);
		int width = getWidth();
		int lineWidth = 0;
		int lineHeight = 0;
		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();
		if (cCount > 0) {
			for (int i = 0; i < cCount; i++) {
				View child = getChildAt(i);
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
				// A child wider than the available space still causes a break even when the
				// current row is empty, which stores an empty row of height 0 ahead of it.
				if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
						- getPaddingLeft() - getPaddingRight()) {
					lineHeights.add(lineHeight);
					lines.add(lineViews);
					lineWidth = 0;
					lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
					lineViews = new ArrayList<View>();
				}
				lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
				lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
				lineViews.add(child);
			}
			// Stores the row that is still open after the loop.
			lineHeights.add(lineHeight);
			lines.add(lineViews);
			int mLeft = getPaddingLeft();
			int mTop = getPaddingTop();
			int lineNums = lines.size();
			// at most three rows are shown
			int maxLine = lineNums >= 3 ? 3 : lineNums;
			// Rows past maxLine get no layout call, so their children keep whatever bounds they
			// had before.
			for (int i = 0; i < maxLine; i++) {
				lineViews = lines.get(i);
				lineHeight = lineHeights.get(i);
				for (int j = 0; j < lineViews.size(); j++) {
					View child = lineViews.get(j);
					if (child.getVisibility() == View.GONE) {
						continue;
					}
					MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
					int lc = mLeft + lp.leftMargin;
					int tc = mTop + lp.topMargin;
					int rc = lc + child.getMeasuredWidth();
					int bc = tc + child.getMeasuredHeight();
					child.layout(lc, tc, rc, bc);
					mLeft += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				}
				mLeft = getPaddingLeft();
				// Each row advances by the height of its tallest child plus vertical margins.
				mTop += lineHeight;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

		MeasureSpec.getSize(heightMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		int lineWidth = 0;
		int lineHeight = 0;
		int w = 0;
		int h = 0;
		MarginLayoutParams lp = null;
		overflowCount = 0;
		rowCount = 0;
		int cCount = getChildCount();
		System.out.println("cCount=====" + cCount);
		if (cCount > 0) {

			for (int i = 0; i < cCount; i++) {
				View child = getChildAt(i);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);

				lp = (MarginLayoutParams) child.getLayoutParams();

				int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
				int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

				if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
					w = Math.max(w, lineWidth);
					// overflowCount and rowCount are fields and are reset at the start of each
					// measure pass.
					overflowCount++;
					h += lineHeight;
					lineWidth = childWidth;
					lineHeight = childHeight;
				}
				else {
					lineWidth += childWidth;
					lineHeight = Math.max(lineHeight, childHeight);
				}
				// The last child closes the open row, adding its width and height to the totals.
				if (i == cCount - 1) {
					w = Math.max(lineWidth, w);
					h += lineHeight;
					rowCount++;
				}
			}
			if (rowCount != 0) {
				this.averageOverflow = overflowCount / rowCount;
			}
			// The cap at three rows: five rows of height 50 give an h of 250 and an
			// averageOverflow of 4, so the height is 250 / 5 * 3 = 150.
			if (this.averageOverflow == 0) {
				columnCount = 1;
			} else if (this.averageOverflow == 1) {
				columnCount = 2;
			} else if (this.averageOverflow >= 2) {
				columnCount = 3;
			}
			// Height is h / (averageOverflow + 1) * columnCount, using integer division; for
			// example, h 120 with averageOverflow 1 gives 60 * 2 = 120, plus the last child's
			// bottom margin.
			setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : w
							+ getPaddingLeft() + getPaddingRight(),
							h / (averageOverflow + 1) * columnCount
											+ (lp != null ? (lp.bottomMargin) : 0));
		} else {
			// With no children the size is 0 by 0, and averageOverflow and columnCount keep their
			// earlier values.
			setMeasuredDimension(0, 0);
		}
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}

/*
 * Lays out a vertical scrubber for a list split into hot and will items and maps between list
 * positions and y coordinates. onLayout sizes both sections from the measured height, giving each
 * item a slot of mItemHeight, and places the circle at mCirclePoint.y, or at mCurrentPositionId's
 * slot when that is still 0. The list drives the circle through onScrollIndicator. Touches drive
 * it through moveIndicatorTo and report the touched position to the IndicatorLabelListener. The
 * circle's image level shows which section it is in.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.movieticket.R;

/**
 * Vertical indicator: a hot section at the top, a will section at the bottom, a mSpaceHeight gap
 * between them, and a circle marking the current position. The expression mItemHeight * mHotCount
 * + mTopSpace is the hot section's bottom edge everywhere below.
 */
public class ScrollerIndicator extends FrameLayout {

	public static final String TAG = "ScrollerIndicator";

	public interface IndicatorLabelListener {

		/**
		 * 显示日期标签
		 * 
		 * @param positionId
		 */
		public void showLabel(int positionId, boolean lazyDismiss);

		/**
		 * 更新日期标签
		 * 
		 * @param firstVisibleItem
		 */
		public void updateLabel(int firstVisibleItem);

		/**
		 * 隐藏日期标签
		 */
		public void dismissLabel(boolean needDelay);
	}

	/**
	 * Raw pixel fallbacks used when the styleable attributes are absent; they are not scaled for
	 * density.
	 */
	public static final int DEFAULT_SPACE_HEIGHT = 20;
	public static final int DEFAULT_TOP_SPACE = 15;
	public static final int DEFAULT_BOTTOM_SPACE = 15;
	public static final int DEFAULT_WHOLE_BACKGROUND = R.drawable.indicator_whole;
	public static final int DEFAULT_HOT_BACKGROUND = R.drawable.indicator_hot;
	public static final int DEFAULT_WILL_BACKGROUND = R.drawable.indicator_hot;
	public static final int DEFAULT_CIRCLE_BACKGROUND = R.drawable.indicator_circle;

	/**
	 * Image levels on the circle drawable: hot while the center is at or above the hot section's
	 * bottom edge, will below it.
	 */
	public static final int DEFAULT_LEVEL_HOT = 0;
	public static final int DEFAULT_LEVEL_WILL_SHOW = 1;

	private static final int MIN_FLING_VELOCITY = 200;

	private IndicatorLabelListener mOnIndicatorLabelListener;

	/**
	 * setCount keeps mTotal equal to the sum of the other two; touch handling does nothing while
	 * it is 0.
	 */
	private int mTotal = 0, mHotCount = 0, mWillCount = 0;

	private int mCurrentPositionId = 0;

	/**
	 * One item slot's height, set in onLayout; it is 0 until the first layout, and the position
	 * math assumes layout has happened.
	 */
	private float mItemHeight = 0;

	private int mHotHeight = 0, mWillHeight = 0, mSpaceHeight = 20,
			mTopSpace = 15, mBottomSpace = 15;

	private ImageView mHotImage;

	private ImageView mWillImage;

	private ImageView mIndicatorImage;

	private FrameLayout.LayoutParams hotParams, willParams, indicatorParams;

	private Paint mPaint = new Paint(), mCenterPaint = new Paint();

	private Context mContext = null;

	/**
	 * y 0 means the circle is not placed yet; getCirclePoint hands out this same object, so
	 * callers share it.
	 */
	private Point mCirclePoint = new Point(0, 0);
	
	private boolean mCanMove = true;

	public ScrollerIndicator(Context context) {
		this(context, null);
	}

	public ScrollerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mCirclePoint.y = 0;
		// Attributes are read by index within the ScrollerIndicator styleable, so indices 0 to 6
		// must match the declared attribute order.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScrollerIndicator, defStyle, 0);
		int wholeId = a.getResourceId(2, DEFAULT_WHOLE_BACKGROUND);
		int hotId = a.getResourceId(0, DEFAULT_HOT_BACKGROUND);
		int willId = a.getResourceId(1, DEFAULT_WILL_BACKGROUND);
		int circleId = a.getResourceId(3, DEFAULT_CIRCLE_BACKGROUND);
		mSpaceHeight = a.getDimensionPixelSize(4, DEFAULT_SPACE_HEIGHT);
		mTopSpace = a.getDimensionPixelSize(5, DEFAULT_TOP_SPACE);
		mBottomSpace = a.getDimensionPixelSize(6, DEFAULT_BOTTOM_SPACE);
		a.recycle();
		setBackgroundResource(wholeId);
		mHotImage = new ImageView(context);
		mHotImage.setBackgroundResource(hotId);
		hotParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
		addView(mHotImage, hotParams);

		mWillImage = new ImageView(context);
		mWillImage.setBackgroundResource(willId);
		willParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
		addView(mWillImage, willParams);

		mIndicatorImage = new ImageView(context);
		mIndicatorImage.setImageResource(circleId);
		indicatorParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		addView(mIndicatorImage, indicatorParams);
		mIndicatorImage.setImageLevel(DEFAULT_LEVEL_HOT);

		mPaint.setColor(Color.WHITE);
		mCenterPaint.setColor(Color.RED);
	}

	/**
	 * 切换当前位置
	 */
	public void onChangePosition(int positionId) {
		// Only stored: the circle moves to it on a later layout, and only if mCirclePoint.y is 0
		// then, as after setCount.
		mCurrentPositionId = positionId;
	}

	/**
	 * Sets the hot and the will item counts, which size the sections and the touched positions.
	 */
	public void setCount(int hotCount, int willCount) {
		mHotCount = hotCount;
		mWillCount = willCount;
		mTotal = mHotCount + mWillCount;
		// Zeroing y makes the next onLayout place the circle at mCurrentPositionId.
		mCirclePoint.y = 0;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int totalHeight = getMeasuredHeight();
		int totalItemCount = mHotCount + mWillCount;
		// Avoids dividing by zero before setCount; with no items the whole free height becomes one
		// slot.
		if (totalItemCount <= 0)
			totalItemCount = 1;
		// Example: height 400, gap 20, top and bottom spaces 15, and 4 hot plus 3 will items give
		// (400-20-15-15)/7 = 50 per slot, a hot section of 200 ending at 215, and a will section
		// of 150 starting at 235.
		mItemHeight = ((float) (totalHeight - mSpaceHeight - mTopSpace - mBottomSpace))
				/ totalItemCount;
		mHotHeight = (int) (mItemHeight * mHotCount);
		hotParams.height = mHotHeight;
		hotParams.gravity = Gravity.TOP | Gravity.CENTER;
		mHotImage.setLayoutParams(hotParams);
		int validWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int left = getPaddingLeft() + (validWidth - mHotImage.getWidth()) / 2;
		int right = getPaddingLeft() + (mHotImage.getWidth() + validWidth) / 2;
		// The hot image also covers the top space, from 0 down to the hot edge (215 in the
		// example).
		mHotImage.layout(left, 0, right, mTopSpace
				+ mHotHeight);
		mWillHeight = totalHeight - mHotHeight - mSpaceHeight - mTopSpace
				- mBottomSpace;
		willParams.height = mWillHeight;
		willParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		mWillImage.setLayoutParams(willParams);
		left = getPaddingLeft() + (validWidth - mWillImage.getWidth()) / 2;
		right = getPaddingLeft() + (mWillImage.getWidth() + validWidth) / 2;
		// The will image runs from the gap's lower edge (235 in the example) to the view bottom,
		// covering the bottom space.
		mWillImage.layout(left, getHeight() - mBottomSpace - mWillHeight,
				right, getHeight());

		int indicatorCenterY = mCirclePoint.y;// 当前点击的区域
		// A placed circle keeps its y across layouts; only an unplaced one is moved to
		// mCurrentPositionId's slot, and only when there are items.
		if (indicatorCenterY <= 0 && mHotCount + mWillCount > 0) {
			indicatorCenterY = calcCircleCenter(mCurrentPositionId);
			mCirclePoint.x = getPaddingLeft() + validWidth / 2;
			mCirclePoint.y = indicatorCenterY;
		}

		if (indicatorCenterY <= (int) (mItemHeight * mHotCount + mTopSpace)) {
			mIndicatorImage.setImageLevel(DEFAULT_LEVEL_HOT);
		} else {
			mIndicatorImage.setImageLevel(DEFAULT_LEVEL_WILL_SHOW);
		}

		left = getPaddingLeft() + (validWidth - mIndicatorImage.getWidth()) / 2;
		right = getPaddingLeft() + (validWidth + mIndicatorImage.getWidth()) / 2;
		mIndicatorImage.layout(left, indicatorCenterY
				- mIndicatorImage.getHeight() / 2, right, indicatorCenterY
				+ mIndicatorImage.getHeight() / 2);
		if (mOnIndicatorLabelListener != null) {
			// Reports mCurrentPositionId, not the position under a dragged circle.
			mOnIndicatorLabelListener.updateLabel(mCurrentPositionId);
		}
	}

	/**
	 * 第一张可见图片，以及相对移动偏移量
	 * 
	 * @param item1
	 * @param offset1
	 */
	public void onScrollIndicator(int item1, float offset1, int height) {
		// Item 2 at offset 0.5 with slot 50 and top 15 gives 125+15+25 = 165, inside the
		// hot section. Centers past the hot edge jump over the gap. After ACTION_UP this is frozen
		// until switchMoveFlag(true).
		if (mCanMove) {
			int indicatorCenterY = (int) ((int) ((item1 + offset1)*mItemHeight) + 
					mTopSpace + mItemHeight / 2.0f);
			if (indicatorCenterY > mItemHeight * mHotCount + mTopSpace) {
				indicatorCenterY += mSpaceHeight;
			}

			if (indicatorCenterY <= (int) (mItemHeight * mHotCount + mTopSpace)) {
				mIndicatorImage.setImageLevel(DEFAULT_LEVEL_HOT);
			} else {
				mIndicatorImage.setImageLevel(DEFAULT_LEVEL_WILL_SHOW);
			}
			mCirclePoint.y = indicatorCenterY;
			// Shifts the circle by its distance from the current center instead of laying it out
			// again.
			int offsetY = indicatorCenterY
					- (mIndicatorImage.getTop() + mIndicatorImage.getHeight() / 2);
			mIndicatorImage.offsetTopAndBottom(offsetY);

			if (mOnIndicatorLabelListener != null) {
				mOnIndicatorLabelListener.updateLabel(item1);
			}
		}
	}

	private int calcCircleCenter(int positionId) {
		int center;
		// Will positions move down by the gap: in the example position 4 centers at 200+20+15+25 =
		// 260, inside the will section.
		if (positionId >= mHotCount) {
			center = (int) (mItemHeight * positionId + mSpaceHeight + mTopSpace
					+ mItemHeight / 2.0f);
			// One past the last position is pinned to the last slot's center, 400-15-25 = 360 in
			// the example, the same as position 6.
			if (positionId == mHotCount + mWillCount) {
				center = getMeasuredHeight() - mBottomSpace
						- (int) mItemHeight / 2;
			}
		} else {
			center = (int) (mItemHeight * positionId + mTopSpace + mItemHeight / 2.0f);
		}
		return center;
	}

	/**
	 * 计算当前点击坐标所在的位置
	 * 
	 * @param y
	 * @return
	 */
	private int calcPositionId(int y) {
		int firstVisibleItem = 0;
		if (mTotal > 0) {
			// First pass ignores the gap. A result in the will section is recomputed with the gap
			// removed, and the result is clamped to 0..mTotal-1.
			firstVisibleItem = (int) ((y - mTopSpace) / mItemHeight);
			// Example: y 225 in the gap first gives (225-15)/50 = 4, a will index, and is
			// recomputed as (225-35)/50 = 3, the last hot item.
			if (firstVisibleItem >= mHotCount) {
				firstVisibleItem = (int) ((y - mSpaceHeight - mTopSpace) / mItemHeight);
			}
			if (firstVisibleItem > mTotal - 1) {
				firstVisibleItem = mTotal - 1;
			}
			if (firstVisibleItem < 0) {
				firstVisibleItem = 0;
			}
		}

		return firstVisibleItem;
	}

	/**
	 * 移动Indicator
	 * 
	 * @param y
	 * @return
	 */
	public boolean moveIndicatorTo(int y) {
		int indicatorCenter = y;
		// Clamps the center between the first and last slot centers, 40 and 360 in the example.
		if (indicatorCenter < mTopSpace + (mItemHeight / 2.0f)) {
			indicatorCenter = mTopSpace
					+ (int) (mItemHeight / 2.0f);
		}
		if (indicatorCenter > getMeasuredHeight() - mBottomSpace
				- (int) mItemHeight / 2) {
			indicatorCenter = getMeasuredHeight() - mBottomSpace
					- (int) (mItemHeight / 2.0f);
		}
		// A center inside the gap (216 to 234 in the example) is rejected: the circle stays put
		// and false is returned.
		if (indicatorCenter <= (int) (mItemHeight * mHotCount + mTopSpace)
				|| indicatorCenter >= (int) (mItemHeight * mHotCount + mTopSpace
						+ mSpaceHeight)) {
			mCirclePoint.y = indicatorCenter;
			if (indicatorCenter <= (int) (mItemHeight * mHotCount + mTopSpace)) {
				mIndicatorImage.setImageLevel(DEFAULT_LEVEL_HOT);
			} else {
				mIndicatorImage.setImageLevel(DEFAULT_LEVEL_WILL_SHOW);
			}
			int offsetY = indicatorCenter
					- (mIndicatorImage.getTop() + mIndicatorImage.getHeight() / 2);
			mIndicatorImage.offsetTopAndBottom(offsetY);
			invalidate();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int positionY = (int) ev.getY();
		// Uses the raw touch y before clamping; calcPositionId clamps its own result to a valid
		// index.
		final int positionId = calcPositionId(positionY);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mTotal > 0) {
				if (moveIndicatorTo(positionY)) {
					showDateLabelWindow(positionId, false);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTotal > 0) {
				if (moveIndicatorTo(positionY)) {
					showDateLabelWindow(positionId, false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTotal > 0) {
				if (moveIndicatorTo(positionY)) {
					showDateLabelWindow(positionId, true);
				} else {
					// A release inside the gap reports the position under the circle's last
					// accepted center instead.
					showDateLabelWindow(calcPositionId(mCirclePoint.y), true);
				}
				mCanMove = false;
				try {// --- Stats ---//
					com.tencent.stat.j.a(mContext, "Click",
							new String[] { "scroll_indicator" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Cancel only dismisses the label; the circle stays where the last move put it and
			// mCanMove is unchanged.
			if (mOnIndicatorLabelListener != null) {
				mOnIndicatorLabelListener.dismissLabel(true);
			}
			break;
		}
		// Every event is consumed, even with no items, so this view receives the whole gesture.
		return true;
	}

	/**
	 * 设置日期标签监听器
	 * 
	 * @param l
	 */
	public void setOnIndicatorLabelListener(IndicatorLabelListener l) {
		mOnIndicatorLabelListener = l;
	}

	/**
	 * 显示日期标签
	 * 
	 * @param positionId
	 */
	private synchronized void showDateLabelWindow(int positionId, boolean canMove) {
		// The flag reaches the listener as lazyDismiss, and is true only for ACTION_UP.
		if (mOnIndicatorLabelListener != null) {
			mOnIndicatorLabelListener.showLabel(positionId, canMove);
		}
	}
	
	public void switchMoveFlag(boolean canMove) {
		mCanMove = canMove;
	}

	public Point getCirclePoint() {
		return mCirclePoint;
	}

}

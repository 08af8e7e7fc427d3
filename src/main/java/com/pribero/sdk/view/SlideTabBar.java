/*
 * A tab bar whose children, except the last, are equal-width tabs laid out in one row. The last
 * child is an indicator that is moved into an inner FrameLayout; that frame is scrolled
 * horizontally so the indicator lines up with the current tab, animated by mScroller in
 * computeScroll. The indicator can get its own strip above the tabs (topSlide), below them
 * (bottomSlide), or overlay them (neither). Sizes and the starting indicator position are computed
 * once, on the first measure. Each tab is tagged with its index and given a TabClickListener bound
 * to this bar.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SlideTabBar extends FrameLayout {
    private FrameLayout mSlideFrame;
    private View mSlideView;
    private LayoutParams mSlideViewLp;
    private int mCount = 0;
    /**
     * Clamped in onFinishInflate to the range of tab indices.
     */
    int mCurIndex = 0;
    /**
     * This default is always replaced in the constructor, by the attribute value or by 500.
     */
    int mDutition = 350;
    private int mHeight = 0;
    private int mWidth = 0;
    int mItemWidth = 0;
    private int mItemHeight = 0;
    private int mSlideViewHeight = 0;
    private int mSlideViewWidth = 0;
    /**
     * The indicator's left inset within one tab slot.
     */
    int mSlideLeft = 0;
    private boolean isSizeInited = false;
    private boolean isTopSlide = true;
    private boolean isBottomSlide = false;
    OnTabSwitchListener mOnTabSwitchListener = null;
    private Context mContext;
    Scroller mScroller;

    public SlideTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScroller = new Scroller(context);
        mCurIndex = attrs.getAttributeIntValue(null, "index", 0);
        mDutition = attrs.getAttributeIntValue(null, "durition", 500);
        if (mDutition < 0)
            mDutition = 500;
        // If both attributes are true, onLayout puts the indicator on top.
        isTopSlide = attrs.getAttributeBooleanValue(null, "topSlide", false);
        isBottomSlide = attrs.getAttributeBooleanValue(null, "bottomSlide", false);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            // Scrolling the wrapper frame moves the indicator without a relayout. A negative
            // scroll X shifts the content right.
            mSlideFrame.scrollTo(currX, 0);
            invalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCount = this.getChildCount();
        if (mCount < 2) throw new RuntimeException("must have 2 child star view or more~~");
        // For example, 4 tabs plus the indicator give mCount 5, so an index of 7 becomes 3.
        if (mCurIndex < 0)
            mCurIndex = 0;
        else if (mCurIndex > (mCount - 2))
            mCurIndex = mCount - 2;
        // The indicator is re-parented into a wrapper frame that is appended last. Child indices
        // 0..mCount-2 therefore remain the tabs, and onLayout and onMeasure rely on this.
        mSlideView = getChildAt(mCount - 1);
        mSlideViewLp = (LayoutParams) mSlideView.getLayoutParams();
        this.removeView(mSlideView);
        mSlideFrame = new FrameLayout(mContext);
        mSlideFrame.addView(mSlideView);
        addView(mSlideFrame);
        for (int i = 0; i < mCount - 1; i++) {
            View tabItem = getChildAt(i);
            // The tag carries the tab's index for the click listener.
            tabItem.setTag(i);
            tabItem.setOnClickListener(new TabClickListener(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = mCount - 1;
        // topSlide places the strip above the row and bottomSlide alone places it below. With
        // neither, the frame covers the whole bar over the tabs.
        if (isTopSlide || isBottomSlide) {
            if (isTopSlide) {
                mSlideFrame.layout(0, 0, mWidth, mSlideViewHeight);
                int curLeft = 0;
                for (int i = 0; i < childCount; i++) {
                    getChildAt(i).layout(curLeft, mSlideViewHeight, curLeft + mItemWidth, mSlideViewHeight + mItemHeight);
                    curLeft += mItemWidth;
                }
            } else {
                int curLeft = 0;
                for (int i = 0; i < childCount; i++) {
                    getChildAt(i).layout(curLeft, 0, curLeft + mItemWidth, mItemHeight);
                    curLeft += mItemWidth;
                }
                mSlideFrame.layout(0, mItemHeight, mWidth, mItemHeight + mSlideViewHeight);
            }
        } else {
            int curLeft = 0;
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).layout(curLeft, 0, curLeft + mItemWidth, mItemHeight);
                curLeft += mItemWidth;
            }
            mSlideFrame.layout(0, 0, mWidth, mHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isSizeInited) {
            View childView = getChildAt(0);
            mWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The width is split equally among the tabs, ignoring the remainder: 1080 px with 3
            // tabs gives 360 each.
            mItemWidth = mWidth / (mCount - 1);
            mItemHeight = childView.getMeasuredHeight();
            mHeight = mItemHeight;
            mSlideViewWidth = mSlideView.getMeasuredWidth();
            // An indicator with its own measured width is centred in its slot: a 120 px indicator
            // in a 360 px slot gets an inset of 120. With zero width it spans the middle three
            // quarters of the slot: an inset of 45 and a width of 270.
            if (mSlideViewWidth > 0) {
                mSlideLeft = (mItemWidth - mSlideViewWidth) / 2;
            } else {
                mSlideLeft = mItemWidth / 8;
                mSlideViewWidth = mItemWidth - mSlideLeft * 2;
            }
            mSlideViewHeight = mSlideView.getMeasuredHeight();
            if (isTopSlide || isBottomSlide) {
                // The bar grows by the strip height only when the indicator gets its own strip.
                mHeight += mSlideViewHeight;
            }
            mSlideViewLp.width = mSlideViewWidth;
            mSlideViewLp.height = mSlideViewHeight;
            mSlideView.setLayoutParams(mSlideViewLp);
            // The starting position for tab mCurIndex: index 2 with 360 px tabs and an inset of
            // 120 gives scrollTo(-840), so the indicator appears at x = 840.
            mSlideFrame.scrollTo(-(mCurIndex * mItemWidth + mSlideLeft), 0);
            isSizeInited = true;
        }
        setMeasuredDimension(mWidth, mHeight);
        int childCount = mCount - 1;
        for (int i = 0; i < childCount; i++) {
            // On every pass, each tab is measured to exactly one slot, replacing the sizes
            // FrameLayout measured.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setOnTabSwitchListener(OnTabSwitchListener onTabSwitchListener) {
        mOnTabSwitchListener = onTabSwitchListener;
    }

    public interface OnTabSwitchListener {
        public void onTabSwitched(int index);
    }
}

/*
 * A ViewPager whose height follows its content rather than the parent's spec. While heightLocked
 * is false, onMeasure measures its children with unlimited height. It then finds the child tagged
 * with the current page's month string and sets an exact height of that child's tag value plus
 * one, times the tallest child measured.
 */
package com.tencent.movieticket.view.calendar.caldroid;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.movieticket.R;
import com.tencent.movieticket.view.calendar.date.MonthModel;

public class CalendarViewPager extends ViewPager {

    private boolean needsRemeasure = false;
    /**
     * Once true, onMeasure passes the parent's height spec through unchanged.
     */
    private boolean heightLocked = false;

    public CalendarViewPager(Context context) {
        super(context);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!heightLocked) {
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            String key = null;
            // The lookup key is the current page's MonthModel string. With any other adapter, or
            // no model at that page, key stays null, nothing matches and the height is that of the
            // tallest child.
            if (adapter != null && adapter instanceof MonthFragmentAdapter) {
                MonthFragmentAdapter fragmentAdapter = (MonthFragmentAdapter) adapter;
                MonthModel monthModel = fragmentAdapter.getMonthModel(currentItem);
                key = monthModel != null ? monthModel.toString() : null;
                needsRemeasure = false;
            }

            int height = 0, maxHeight = 0;
            int needShow = 0;
            for (int position = 0; position < getChildCount(); position++) {
                View child = getChildAt(position);
                // An UNSPECIFIED height lets each child report its full natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
                if (height > maxHeight) maxHeight = height;
                if (needsRemeasure) {
                    heightLocked = true;
                    needShow = 1;
                    break;
                }
                String tagMonth = (String) child.getTag(R.id.monthString);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(tagMonth) &&
                        tagMonth.equalsIgnoreCase(key)) {
                    // A matching child must carry an Integer under R.id.monthContainer. The loop
                    // stops here, so only children up to the match count toward maxHeight.
                    needShow = (Integer) child.getTag(R.id.monthContainer);
                    break;
                }
            }
            // For example, a maxHeight of 100 and a tag value of 4 give 500 pixels, applied as an
            // EXACTLY spec.
            int newHeight = (needShow + 1) * maxHeight;
            int newSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

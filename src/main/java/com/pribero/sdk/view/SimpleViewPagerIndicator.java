/*
 * Turns a ViewPager's adapter into a row of tabs: setViewPager reads the page titles, builds one
 * tab per page through createTabView, points each tab's click at the pager and listens to page
 * changes. Scrolling stores the page position and offset, which dispatchDraw turns into an
 * underline sliding between tabs, and page selection recolors the titles. The style setters store
 * their value for tabs built later and apply it to existing TextView tabs, so they work before or
 * after setViewPager.
 */
package com.pribero.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tabs, one per page of a ViewPager, titled by the adapter's page titles, with
 * an underline that follows the pager. Clicking a tab shows its page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    /**
     * Filled by setViewPager before any tab is created, one entry per page, so createTabView can
     * index it.
     */
    protected String[] titles = new String[0];

    private ViewPager viewPager;
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float underlineHeight = 0;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private float textSizeSp = 14;
    private int gravity = Gravity.CENTER;
    /**
     * Page whose tab the underline starts at, and how far, from 0 to 1, it has moved toward the
     * next page; both come from onPageScrolled.
     */
    private int position = 0;
    private float positionOffset = 0;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The underline starts in the default selected color; setTitleColors does not change it
        // afterwards, only setUnderline does.
        underlinePaint.setColor(selectedColor);
    }

    /**
     * Future tabs pick the size up in createTabView; tabs that are not TextViews are left alone.
     */
    public void setTexTSizeSP(float sp) {
        textSizeSp = sp;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            }
        }
    }

    public void setGravityType(int gravity) {
        this.gravity = gravity;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setGravity(gravity);
            }
        }
    }

    /**
     * Title colors of the selected tab and of the others.
     */
    public void setTitleColors(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // Recolors the existing tabs at once, using the stored position.
        setTvTitleColor(position);
    }

    /**
     * Title colors of the other tabs and of the selected one.
     */
    public void setTextColors(int normalColor, int selectedColor) {
        // Same as setTitleColors with the two arguments in the opposite order.
        setTitleColors(selectedColor, normalColor);
    }

    /**
     * Color and thickness in pixels of the line under the selected tab.
     */
    public void setUnderline(int color, float height) {
        underlinePaint.setColor(color);
        // The height starts at 0, and dispatchDraw draws nothing while it is not positive, so the
        // underline only appears after this call.
        underlineHeight = height;
        invalidate();
    }

    public void setIndicator(int color, float height) {
        setUnderline(color, height);
    }

    /**
     * Colors the title of the tab at index as selected and the others as normal.
     */
    public void setTvTitleColor(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            TextView tv = child instanceof TextView ? (TextView) child : null;
            if (tv != null) {
                tv.setTextColor(i == index ? selectedColor : normalColor);
            }
            // Selection state is set on every tab, TextView or not, so custom tab views can react
            // through state lists.
            child.setSelected(i == index);
        }
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the count is 0, leaving an empty row.
        int count = adapter == null ? 0 : adapter.getCount();
        titles = new String[count];
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab title.
            titles[i] = title == null ? "" : title.toString();
        }
        // Any tabs from an earlier call are replaced.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = createTabView(i);
            // A final copy of the loop index, since the anonymous listener needs one per tab.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starting from the pager's current page makes the first coloring and underline match it.
        position = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                // As a swipe moves from page 1 toward page 2 the pager reports pos 1 with an
                // offset growing toward 1, which moves the underline smoothly.
                position = pos;
                positionOffset = offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                setTvTitleColor(pos);
            }
        });
        setTvTitleColor(position);
    }

    /**
     * One tab; by default a TextView with the page title.
     */
    public View createTabView(int index) {
        // Can be overridden for other tab views; titles already holds every page title when this
        // is called.
        TextView tv = new TextView(getContext());
        tv.setText(titles[index]);
        tv.setGravity(gravity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return tv;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // No tabs or no positive underline height means no underline.
        if (count == 0 || underlineHeight <= 0) {
            return;
        }
        // Example: width 300 with 3 tabs gives tabWidth 100; at position 1 with offset 0.5 the
        // underline spans x 150 to 250 along the bottom edge, underlineHeight pixels tall.
        float tabWidth = getWidth() / (float) count;
        float left = (position + positionOffset) * tabWidth;
        canvas.drawRect(left, getHeight() - underlineHeight, left + tabWidth, getHeight(), underlinePaint);
    }
}

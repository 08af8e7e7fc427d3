/*
 * Keeps one TextView tab per pager page in a horizontal row, with tab i standing for page i.
 * setViewPager takes the pager's page listener, which marks the tab of each selected page and then
 * forwards the event. notifyDataSetChanged rebuilds the tabs from the adapter's titles, and
 * markTabs recolours them after every change of selection or colour. setCurrentItem is where both
 * paths meet: a tab tap and a page change both go through it, and it turns the pager only when the
 * pager is on another page.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs named by the pager's page titles: tapping a tab turns the pager, turning the pager
 * marks and scrolls to its tab.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private static final int NORMAL_COLOR = 0xFF666666;

    /**
     * Child i is the tab of page i; markTabs and setCurrentItem depend on that order.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * notifyDataSetChanged keeps this within the tab count, but setCurrentItem stores any value it
     * is given.
     */
    private int selectedTabIndex;
    private int selectedColor = 0xFFFF5C5C;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With WRAP_CONTENT width the row can grow wider than this view, and that extra width is
        // what scrolls.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // The pager must not be null. Other code should register through setOnPageChangeListener,
        // which receives these events forwarded.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The tab is marked before the screen's listener hears of the change; the pager is
                // already on this page, so it is not set again.
                setCurrentItem(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // The tabs reflect the adapter as it is now; an adapter set later needs another
        // notifyDataSetChanged.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setTextSelectedColor(int color) {
        selectedColor = color;
        markTabs();
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // Without a pager or an adapter there are no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The index is clamped to the last tab: for example, index 4 with 3 pages becomes 2, and
        // with 0 pages it becomes 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = Math.max(0, count - 1);
        }
        markTabs();
    }

    public void setCurrentItem(int item) {
        selectedTabIndex = item;
        // This check ends the loop between the pager and the indicator: the pager's onPageSelected
        // calls back here with the item it is already showing.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        markTabs();
        final View tab = tabLayout.getChildAt(item);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with left 400, tab width 100 and view width 600, it scrolls
                    // to 400 - 250 = 150. The scroll view clamps negative targets for the first
                    // tabs.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void markTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            // setSelected lets state-list drawables follow the selection, while the text colour is
            // set directly.
            child.setSelected(i == selectedTabIndex);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedTabIndex ? selectedColor : NORMAL_COLOR);
            }
        }
    }
}

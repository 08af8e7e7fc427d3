package com.tencent.movieticket.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.tencent.movieticket.main.activity.WYMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the main screen's tab bar to its pager: a tab click turns the pager, a swipe selects the
 * tab, and the main screen is told which tab is now open so it can mark it and show or hide what
 * belongs to the film tab.
 */
public class MainTabsAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** Tabs need a content view; the pager shows the real page, so this one is empty. */
    private static final class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final FragmentActivity activity;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private int lastTab = -1;

    public MainTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(activity));
        // Counted before tabHost.addTab, because the first tab added is selected at once.
        tabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * One fragment per tab, made on first use and kept, so the main screen can talk to a tab's
     * fragment before the pager has shown it.
     */
    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(activity, info.clss.getName(), info.args);
        }
        return info.fragment;
    }

    /** The main screen acts on a launch or push intent once the pager has its tab fragments. */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (activity instanceof WYMainActivity) {
            ((WYMainActivity) activity).handlePendingIntent();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
        if (activity instanceof WYMainActivity) {
            WYMainActivity main = (WYMainActivity) activity;
            if (lastTab >= 0 && lastTab != position) {
                main.setTabSelected(lastTab, false);
            }
            main.setTabSelected(position, true);
            main.onTabChanged(position);
        }
        lastTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a tab moves focus to the tab bar; keep it where it was.
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

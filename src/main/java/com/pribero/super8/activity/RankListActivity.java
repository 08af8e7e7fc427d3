/*
 * Shows three leaderboard pages (weekly record, level, film count) in a pager whose swiping is
 * disabled, so pages change only through the three tab labels. The weekly record rank is fetched
 * first under a loading indicator. Once it succeeds or fails, the level and film-count ranks are
 * requested, and their responses are only stored in fields. The stored data reaches the level and
 * film-count panels when the tab is shown: selectTab pushes it into the panel each time that tab
 * is selected, and also sets the tab highlight, underline and tip line.
 */
package com.pribero.super8.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.api.RankLoader;
import com.pribero.super8.myView.NoScrollViewPager;
import com.pribero.super8.net.response.FilmCountRankResponse;
import com.pribero.super8.net.response.LevelRankResponse;
import com.pribero.super8.net.response.WeeklyRecordRankResponse;
import com.pribero.super8.rank.FilmCountRankView;
import com.pribero.super8.rank.LevelRankView;
import com.pribero.super8.rank.WeeklyRecordRankView;
import com.pribero.super8.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RankListActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private NoScrollViewPager rankViewPager;
    /**
     * Page views in tab order: index 0 weekly record, 1 level, 2 film count. The adapter,
     * selectTab and onClick all rely on this order.
     */
    private List<View> pageViews = new ArrayList<View>();

    private TextView weeklyRecordTab;
    private TextView levelTab;
    private TextView achieveTab;

    private View weeklyRecordLine;
    private View levelLine;
    private View achieveLine;
    private TextView tipText;

    private RankLoader rankService;

    /**
     * Rank responses as last received. Each stays null until its request succeeds, and selectTab
     * checks for null before using them.
     */
    private FilmCountRankResponse filmCountRank;
    private WeeklyRecordRankResponse weeklyRecordRank;
    private LevelRankResponse levelRank;

    private LevelRankView levelRankPanel;
    private FilmCountRankView filmCountRankPanel;
    private WeeklyRecordRankView weeklyRecordRankPanel;

    /**
     * Highlights the tab at index and shows its underline while hiding the other two. It then
     * refreshes the tip and, for tabs 1 and 2, hands the stored response to the panel. An index
     * outside 0 to 2 changes nothing. The level and film-count loads update no views, so selecting
     * the tab is what displays their data.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                weeklyRecordTab.setSelected(true);
                weeklyRecordLine.setVisibility(View.VISIBLE);

                levelTab.setSelected(false);
                levelLine.setVisibility(View.GONE);
                achieveTab.setSelected(false);
                achieveLine.setVisibility(View.GONE);

                // The weekly tip embeds the response date. Without data the tip is INVISIBLE
                // rather than GONE, so the layout keeps its space.
                if (weeklyRecordRank != null) {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(String.format(getString(R.string.super8_rank_weekly_tip), weeklyRecordRank.getDate()));
                } else {
                    tipText.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                levelTab.setSelected(true);
                levelLine.setVisibility(View.VISIBLE);

                weeklyRecordTab.setSelected(false);
                weeklyRecordLine.setVisibility(View.GONE);
                achieveTab.setSelected(false);
                achieveLine.setVisibility(View.GONE);

                // The level tip is shown whether or not level data has arrived.
                tipText.setVisibility(View.VISIBLE);
                if (levelRank != null) {
                    levelRankPanel.setData(levelRank);
                }
                tipText.setText(getString(R.string.rank_tips));
                break;
            case 2:
                weeklyRecordTab.setSelected(false);
                weeklyRecordLine.setVisibility(View.GONE);

                levelTab.setSelected(false);
                levelLine.setVisibility(View.GONE);
                achieveTab.setSelected(true);
                achieveLine.setVisibility(View.VISIBLE);

                if (filmCountRank != null) {
                    filmCountRankPanel.setData(filmCountRank);
                }
                // The film-count page has no tip line.
                tipText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_rank_tip);

        // The three pages share one layout. Each page is wrapped by its own panel class, and
        // pageViews is filled weekly, level, film count to match tab indexes 0, 1, 2.
        View level = createLevelView();
        View filmCount = createFilmCountView();
        View weeklyRecord = createWeeklyRecordView();

        loadWeeklyRecordRank();

        weeklyRecordRankPanel = new WeeklyRecordRankView(this, weeklyRecord);
        pageViews.add(weeklyRecord);
        levelRankPanel = new LevelRankView(this, level);
        pageViews.add(level);
        filmCountRankPanel = new FilmCountRankView(this, filmCount);
        pageViews.add(filmCount);


        levelTab = (TextView) findViewById(R.id.level_tv);
        levelTab.setOnClickListener(this);

        achieveTab = (TextView) findViewById(R.id.achieve_tv);
        achieveTab.setOnClickListener(this);

        weeklyRecordTab = (TextView) findViewById(R.id.tv_weekly_record);
        weeklyRecordTab.setOnClickListener(this);

        levelLine = findViewById(R.id.level_line);
        achieveLine = findViewById(R.id.achieve_line);
        weeklyRecordLine = findViewById(R.id.weekly_record_line);

        rankViewPager = (NoScrollViewPager) findViewById(R.id.rank_viewPager);
        // Paging is disabled, so swipes do nothing and page changes come only from the
        // setCurrentItem calls in onClick.
        rankViewPager.setPagingEnabled(false);
        rankViewPager.setAdapter(new RankPagerAdapter());
        rankViewPager.addOnPageChangeListener(this);
        // Item 0 is already current, so the pager reports no page change here. selectTab(0)
        // therefore sets the initial tab state directly.
        rankViewPager.setCurrentItem(0);
        selectTab(0);
    }

    /**
     * Each page inflates the list layout with no parent. A page is not attached until the adapter
     * adds it to the pager.
     */
    private View createLevelView() {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.view_rank_list, null);
        return view;
    }

    private View createFilmCountView() {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.view_rank_list, null);
        return view;
    }

    private View createWeeklyRecordView() {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.view_rank_list, null);
        return view;
    }

    /**
     * Stores the film-count rank without touching the UI. The panel receives it the next time tab
     * 2 is selected. On failure it shows the error message, or a fixed network-error text when the
     * message is empty.
     */
    public void loadFilmCountRank() {
        addSubscription(rankService.getAmountRank().subscribe(new Action1<FilmCountRankResponse>() {
            @Override
            public void call(FilmCountRankResponse amountRank) {
                filmCountRank = amountRank;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (TextUtils.isEmpty(throwable.getMessage()))
                    ToastUtils.showLongToast(activityContext, "加载观影量排行，网络出错！");
                else ToastUtils.showLongToast(activityContext, throwable.getMessage());
            }
        }));
    }

    /**
     * Same pattern for the level rank. selectTab(1) is what passes it to the level panel.
     */
    public void loadLevelRank() {
        addSubscription(rankService.getLevelRank().subscribe(new Action1<LevelRankResponse>() {
            @Override
            public void call(LevelRankResponse levelRankResponse) {
                levelRank = levelRankResponse;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (TextUtils.isEmpty(throwable.getMessage()))
                    ToastUtils.showLongToast(activityContext, "加载等级排行，网络出错！");
                else ToastUtils.showLongToast(activityContext, throwable.getMessage());
            }
        }));
    }

    /**
     * Loads the weekly record rank while the loading indicator is shown. Whether it succeeds or
     * fails, it then starts the level and film-count requests, so those two are never requested
     * before this one settles.
     */
    public void loadWeeklyRecordRank() {
        showLoading();
        addSubscription(rankService.getWinRank().subscribe(new Action1<WeeklyRecordRankResponse>() {
            @Override
            public void call(WeeklyRecordRankResponse weeklyRecordRankResponse) {
                weeklyRecordRank = weeklyRecordRankResponse;
                weeklyRecordRankPanel.setData(weeklyRecordRank);
                // Reapplied so the tip line picks up the date now that weeklyRecordRank is set.
                selectTab(0);
                hideLoading();
                loadLevelRank();
                loadFilmCountRank();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                loadLevelRank();
                loadFilmCountRank();
                if (TextUtils.isEmpty(throwable.getMessage()))
                    ToastUtils.showLongToast(activityContext, "加载等级排行，网络出错！");
                else ToastUtils.showLongToast(activityContext, throwable.getMessage());
            }
        }));
    }

    /**
     * Tab clicks only move the pager, and the tab state follows through onPageSelected. Clicking
     * the tab that is already current changes nothing, because the pager reports no new selection.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();

        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_weekly_record) {
            rankViewPager.setCurrentItem(0);
        } else if (id == R.id.level_tv) {
            rankViewPager.setCurrentItem(1);
        } else if (id == R.id.achieve_tv) {
            rankViewPager.setCurrentItem(2);
        }
    }


    /**
     * Serves the prebuilt views from pageViews instead of creating them. Each view is its own page
     * key, and isViewFromObject compares the two by identity.
     */
    public class RankPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pageViews and is added back if the page is
            // instantiated again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_rank_list);

        // rankService must exist before initViews, which starts the first request.
        rankService = new RankLoader();
        initViews();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the tabs in step with the pager. Every page change, including those from onClick,
     * arrives here.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}

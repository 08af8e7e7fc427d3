/*
 * Hosts three coupon lists in one screen as tabs: a film list, a show list and a match page, each
 * held by its own fragment inside R.id.content. The starting tab comes from the "show" intent
 * extra, or from the ":position" value saved in onSaveInstanceState when the activity is
 * recreated. updateTabs routes that index to one of three show methods. Each show method restyles
 * all three tab headers, records currentTab, creates its fragment on first use, adds it if needed,
 * shows it and hides the other two in one transaction. The back key is first offered to the match
 * fragment, so its web history is walked before the activity handles the key.
 */
package com.tencent.movieticket.setting.red.packet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleFragmentActivity;
import com.tencent.movieticket.match.MatchReport;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.util.List;

public class MyHongBaoFragmentActivity extends WYBaseTitleFragmentActivity
                implements View.OnClickListener {

    /**
     * Index of the selected tab: 0 film, 1 show, 2 match. It is saved under ":position" and
     * checked by onKeyDown.
     */
    private int currentTab = 0;
    /**
     * Created lazily by the show methods, or picked up from the fragment manager after recreation.
     * A null value means that tab has not been opened yet.
     */
    private MyFilmHongBaoFragment filmFragment;
    private MyShowHongBaoFragment showFragment;
    private MyMatchHongbaoFragment matchFragment;

    public static void start(Context context) {
        MyHongBaoFragmentActivity.startWithShow(context, false);
    }

    /**
     * Passing true starts on the show tab (index 1) instead of the film tab; start() passes false.
     */
    public static void startWithShow(Context context, boolean showCouponTab) {
        Intent intent = new Intent(context, MyHongBaoFragmentActivity.class);
        intent.putExtra("show", showCouponTab);
        AnimaUtils.startActivityFromContext(context, intent);
    }

    /**
     * 初始化View
     */
    private void initView(Bundle savedInstanceState) {
        //绑定监听器
        findViewById(R.id.film_tab).setOnClickListener(this);
        findViewById(R.id.show_tab).setOnClickListener(this);
        findViewById(R.id.match_tab).setOnClickListener(this);

        //如果这个Activity不是空的（从堆栈恢复），那么找出用来切换的fragments
        Intent intent = getIntent();
        // The intent chooses the starting tab, e.g. startWithShow(ctx, true) gives currentTab 1. A
        // saved position, checked next, takes precedence.
        boolean showShowFragment = intent.getBooleanExtra("show", false);
        if (showShowFragment) {
            currentTab = 1;
        } else {
            currentTab = 0;
        }

        if (savedInstanceState != null) {
            // -1 marks "no value saved", so only a stored 0, 1 or 2 overrides the tab picked from
            // the intent.
            int position = savedInstanceState.getInt(":position", -1);
            if (position >= 0) {
                currentTab = position;
            }
        }

        // After recreation the fragment manager restores the fragments that were added before.
        // Binding them to the fields here keeps the show methods from creating and adding a second
        // copy of each.
        final FragmentManager fm = getSupportFragmentManager();
        List<Fragment> list = fm.getFragments();

        // getFragments() can return null, in which case all three fields stay null and each tab
        // builds its fragment on first show.
        if (list != null) {
            Fragment f = null;
            for (int i = 0, length = list.size(); i < length; i++) {
                f = list.get(i);
                if (f instanceof MyFilmHongBaoFragment) {
                    this.filmFragment = (MyFilmHongBaoFragment) f;
                } else if (f instanceof MyShowHongBaoFragment) {
                    this.showFragment = (MyShowHongBaoFragment) f;
                } else if (f instanceof MyMatchHongbaoFragment) {
                    this.matchFragment = (MyMatchHongbaoFragment) f;
                }
            }
        }

        // Runs after the fields are bound, so the selected tab's transaction reuses a restored
        // fragment when one exists.
        updateTabs();

    }

    /**
     * 根据当前位置更新标签
     */
    private void updateTabs() {
        // An index outside 0–2 selects nothing, leaving every tab unstyled and no fragment shown.
        if (currentTab == 0) {
            showFilmTab();
        } else if (currentTab == 1) {
            showShowTab();
        } else if (currentTab == 2) {
            showMatchTab();
        }
    }

    /**
     * 显示观影券页面
     */
    private void showFilmTab() {

        //选中观影券状态栏
        TextView tab = (TextView) findViewById(R.id.film_text);

        // The selected tab gets the highlight color, bold text and a visible underline. The other
        // two get the grey color, normal weight and a hidden underline.
        tab.setTextColor(getResources().getColor(R.color.text_e5555d));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        findViewById(R.id.film_line).setVisibility(View.VISIBLE);

        //取消其他标签状态
        tab = (TextView) findViewById(R.id.match_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        findViewById(R.id.match_line).setVisibility(View.GONE);

        tab = (TextView) findViewById(R.id.show_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        findViewById(R.id.show_line).setVisibility(View.GONE);

        currentTab = 0;

        //替换界面的内容
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        // The fragment is built only on the first visit, so later visits show the same instance
        // with its loaded content intact.
        if (null == filmFragment) {
            filmFragment = new MyFilmHongBaoFragment();
        }

        if (!filmFragment.isAdded()) {
            ft.add(R.id.content, filmFragment);
            ft.show(filmFragment);
        } else {
            ft.show(filmFragment);
        }
        // Hiding rather than removing keeps the other tabs' fragments and views alive. The isAdded
        // checks skip fragments that were never opened.
        if (null != showFragment && showFragment.isAdded()) {
            ft.hide(showFragment);
        }
        if (null != matchFragment && matchFragment.isAdded()) {
            ft.hide(matchFragment);
        }

        // Allowing state loss lets a tab switch commit even after the activity state has been
        // saved, but such a switch may then not be restored.
        ft.commitAllowingStateLoss();

    }

    /**
     * 显示演出券页面
     */
    private void showShowTab() {

        //选中演出券选项状态
        TextView tab = (TextView) findViewById(R.id.show_text);

        tab.setTextColor(getResources().getColor(R.color.text_e5555d));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        findViewById(R.id.show_line).setVisibility(View.VISIBLE);

        //取消观影券选项状态
        tab = (TextView) findViewById(R.id.film_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        findViewById(R.id.film_line).setVisibility(View.GONE);

        tab = (TextView) findViewById(R.id.match_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        findViewById(R.id.match_line).setVisibility(View.GONE);

        currentTab = 1;

        //替换页面内容

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        if (null == showFragment) {
            showFragment = new MyShowHongBaoFragment();
        }

        if (!showFragment.isAdded()) {
            ft.add(R.id.content, showFragment);
            ft.show(showFragment);
        } else {
            ft.show(showFragment);
        }

        if (null != filmFragment && filmFragment.isAdded()) {
            ft.hide(filmFragment);
        }

        if (null != matchFragment && matchFragment.isAdded()) {
            ft.hide(matchFragment);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Follows the same steps as the other two tabs with the match tab selected. It also reports an
     * event every time the tab is shown, including when updateTabs selects it on creation or
     * restore.
     */
    private void showMatchTab() {
        //选中赛事券选项状态
        TextView tab = (TextView) findViewById(R.id.match_text);

        tab.setTextColor(getResources().getColor(R.color.text_e5555d));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        findViewById(R.id.match_line).setVisibility(View.VISIBLE);

        //取消观影券选项状态
        tab = (TextView) findViewById(R.id.film_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        findViewById(R.id.film_line).setVisibility(View.GONE);

        tab = (TextView) findViewById(R.id.show_text);

        tab.setTextColor(getResources().getColor(R.color.text_a4a4a4));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        findViewById(R.id.show_line).setVisibility(View.GONE);

        currentTab = 2;

        //替换页面内容

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        if (null == matchFragment) {
            matchFragment = new MyMatchHongbaoFragment();
        }

        if (!matchFragment.isAdded()) {
            ft.add(R.id.content, matchFragment);
            ft.show(matchFragment);
        } else {
            ft.show(matchFragment);
        }

        if (null != filmFragment && filmFragment.isAdded()) {
            ft.hide(filmFragment);
        }

        if (null != showFragment && showFragment.isAdded()) {
            ft.hide(showFragment);
        }

        ft.commitAllowingStateLoss();
        //上报埋点
        MatchReport.reportThirdEvent();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each tab header's click area maps to its show method; any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.film_tab:
                showFilmTab();
                break;
            case R.id.show_tab:
                showShowTab();
                break;
            case R.id.match_tab:
                showMatchTab();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initView, which looks up the tab views and the content
        // container.
        setContentView(R.layout.activity_my_hongbao_list);

        setTitle(R.string.hongbao_title_text);

        initView(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // initView reads this value back through the same ":position" key.
        outState.putInt(":position", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle state, PersistableBundle persistentState) {

        // The persistable variant writes the same key, but only when a bundle is given.
        if (state != null) {
            state.putInt(":position", currentTab);
        }

        super.onSaveInstanceState(state, persistentState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 响应按下返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK && currentTab == 2) {
            // && binds tighter than ||, so super.onKeyDown runs only when the match fragment is
            // missing, not added or hidden, or has no web history. For example, after two
            // navigations inside the page, back steps the page back twice before the activity
            // receives the key.
            return matchFragment != null
                    && matchFragment.isAdded()
                    && !matchFragment.isHidden()
                    && matchFragment.goBackIfPossible() ||
                    super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

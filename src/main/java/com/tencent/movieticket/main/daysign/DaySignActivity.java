package com.tencent.movieticket.main.daysign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragmentActivity;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.AnimaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The day-sign screen, opened from the sign entry on the film tab: the signs as pages, opened on
 * today's, and from a page's title the month's signs as a grid, from which a sign opens the pages
 * again.
 */
public class DaySignActivity extends BaseFragmentActivity {

    private static final String EXTRA_SIGNS = "day_sign_list";
    private static final String TAG_DETAIL = "daysign_detail";
    private static final String TAG_MONTH = "daysign_month";

    private int containerId;

    public static void start(Activity activity, List<DaySign> signs) {
        Intent intent = new Intent(activity, DaySignActivity.class);
        intent.putExtra(EXTRA_SIGNS, (Serializable) new ArrayList<DaySign>(signs));
        AnimaUtils.startActivityWithAltAnim(activity, intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        containerId = R.id.container;
        container.setId(containerId);
        setContentView(container);

        if (savedInstanceState == null) {
            List<DaySign> signs = (List<DaySign>) getIntent().getSerializableExtra(EXTRA_SIGNS);
            if (signs == null || signs.isEmpty()) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(containerId, DaysignDetailListFragment.newInstance(signs, todayIndex(signs)), TAG_DETAIL)
                    .commit();
        }
    }

    /**
     * Today's sign, or the last one when today has none.
     */
    private static int todayIndex(List<DaySign> signs) {
        String today = DateUtil.getCurrentCompactDate();
        if (!TextUtils.isEmpty(today)) {
            for (int i = 0; i < signs.size(); i++) {
                if (today.equals(signs.get(i).iID)) {
                    return i;
                }
            }
        }
        return signs.size() - 1;
    }

    /**
     * The signs of a month (yyyyMM) as a grid, over the pages; back returns to the pages.
     */
    public void showMonthList(String yearMonth) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, DaysignMonthListFragment.newInstance(yearMonth), TAG_MONTH)
                .addToBackStack(TAG_MONTH)
                .commitAllowingStateLoss();
    }

    /**
     * The pages of the given signs, opened on position.
     */
    public void showDetail(List<DaySign> signs, int position) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction()
                .replace(containerId, DaysignDetailListFragment.newInstance(signs, position), TAG_DETAIL)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(containerId);
        if (current instanceof DaysignDetailListFragment
                && ((DaysignDetailListFragment) current).closeRightAreaIfOpen()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        AnimaUtils.finishActivityWithAltAnim(this);
    }
}

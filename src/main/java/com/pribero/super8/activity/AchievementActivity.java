/*
 * Shows the user's achievements: a completion bar, gold, silver and bronze medal counts, and a
 * three-column grid of achievements. onCreate creates the loader, wires the views and then
 * subscribes once to the achievement request. The result fills the header and hands the list to
 * the adapter. Tapping a grid item comes back through onAchievementClick, which picks a dialog by
 * the achievement's status and shows it.
 */
package com.pribero.super8.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.R;
import com.pribero.super8.adapter.AchievementAdapter;
import com.pribero.super8.api.AchievementLoader;
import com.pribero.super8.dialog.AchievementDialog;
import com.pribero.super8.dialog.AchievementProgressDialog;
import com.pribero.super8.dialog.BaseDialog;
import com.pribero.super8.dialog.RewardDialog;
import com.pribero.super8.myView.CustomProgressBar;
import com.pribero.super8.net.response.AchievementInfo;

import rx.functions.Action1;

public class AchievementActivity extends BaseActivity2 implements View.OnClickListener, AchievementAdapter.AchievementClickListener {

    private CustomProgressBar progressBar;
    private TextView goldCountView, silverCountView, copperCountView;
    private RecyclerView recyclerView;
    private AchievementAdapter adapter;
    /**
     * Dialog last opened from the grid; each tap reassigns it, to null when the status matches no
     * dialog.
     */
    private BaseDialog achievementDialog;
    private final String tag = AchievementActivity.class.getSimpleName();
    /**
     * Data source; it must be created in onCreate before loadAchievements uses it.
     */
    private AchievementLoader achievementManager;

    private void initViews() {
        ((TextView) findViewById(R.id.title_content)).setText(R.string.super8_my_achievement);
        findViewById(R.id.title_btn_back).setOnClickListener(this);
        progressBar = (CustomProgressBar) findViewById(R.id.progress_bar);
        goldCountView = (TextView) findViewById(R.id.achievement_gold_count);
        silverCountView = (TextView) findViewById(R.id.achievement_sliver_count);
        copperCountView = (TextView) findViewById(R.id.achievement_copper_count);
        recyclerView = (RecyclerView) findViewById(R.id.achievement_recycler_view);
        // Three achievements per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AchievementAdapter();
        // Registering the listener routes item taps back to onAchievementClick.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void showAchievementDialog(AchievementInfo.Achievement achievement) {
        achievementDialog = createAchievementDialog(achievement);
        // createAchievementDialog returns null for a status other than 0, 1 or 2, so such a tap
        // shows nothing.
        if (achievementDialog != null) {
            // Both the back key and a touch outside the dialog dismiss it.
            achievementDialog.setCancelable(true);
            achievementDialog.setCanceledOnTouchOutside(true);
            achievementDialog.show();
        }
    }

    /**
     * A null response changes nothing. A null profile leaves the header as laid out, but the list
     * is still updated.
     */
    private void bindAchievementInfo(AchievementInfo achievementInfo) {
        if (achievementInfo != null) {
            if (achievementInfo.profile != null) {
                // The bar shows completedCount out of totalCount; for example, 12 of 30 fills two
                // fifths of it.
                progressBar.setMax(achievementInfo.profile.totalCount);
                progressBar.setProgress(achievementInfo.profile.completedCount);
                AchievementInfo.ProfileInfo profile = achievementInfo.profile;
                // Concatenating with "" passes a String. A bare int would go to setText(int),
                // which treats it as a string resource id. Missing medals show 0.
                goldCountView.setText("" + (profile.medals == null ? 0 : profile.medals.gold));
                silverCountView.setText("" + (profile.medals == null ? 0 : profile.medals.sliver));
                copperCountView.setText("" + (profile.medals == null ? 0 : profile.medals.bronze));
            }
            adapter.setAchievements(achievementInfo.achievements);
            // Full refresh, because the whole list is replaced.
            adapter.notifyDataSetChanged();
        }
    }

    private BaseDialog createAchievementDialog(AchievementInfo.Achievement achievement) {
        // Status 0 opens AchievementProgressDialog, 1 opens AchievementDialog and 2 opens
        // RewardDialog; any other value yields null.
        switch (achievement.status) {
            case 0:
                return new AchievementProgressDialog(this, achievement);
            case 1:
                return new AchievementDialog(this, achievement);
            case 2:
                return new RewardDialog(this, achievement);
        }
        return null;
    }

    private void loadAchievements() {
        // Errors are only printed, so a failed load leaves the grid empty and the header as laid
        // out.
        addSubscription(achievementManager.getAchievement().subscribe(new Action1<AchievementInfo>() {
            @Override
            public void call(AchievementInfo achievementInfo) {
                MyLog.d(tag, "get achievement success");
                bindAchievementInfo(achievementInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                e.printStackTrace();
            }
        }));
    }

    @Override
    public void onAchievementClick(View view, AchievementInfo.Achievement achievement) {
        showAchievementDialog(achievement);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        if (id == R.id.title_btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_activity_layout);
        // The loader and the views must both exist before loadAchievements, because its callback
        // binds into the views.
        achievementManager = new AchievementLoader();
        initViews();
        loadAchievements();
    }
}

/*
 * Loading screen for a fight against one friend. It reads the friend's uid from the launching
 * intent, checks that a user is logged in, syncs the clock with the server and then requests the
 * friend fight for that uid. On success it opens question selection with the returned fid. On
 * failure it shows a toast and returns home, and a network error during the sync opens a dialog
 * that either routes to login or retries. All requests are wrapped in addSubscription and start
 * from onCreate.
 */
package com.pribero.super8.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Toast;

import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.R;
import com.pribero.super8.Super8;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.net.response.FriendFightResponse;
import com.pribero.super8.net.response.TimestampResponse;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ToastUtils;

import rx.functions.Action1;

public class Super8FriendFightKLoadActivity extends BaseActivity2 {
    private final String simpleName = Super8FriendFightKLoadActivity.class.getSimpleName();
    private String friendUid;


    private HomeDataLoader repository;

    private void loadUid() {
        // May be null when the launching intent carries no "uid" extra; loadFriendFight handles
        // that case.
        friendUid = getIntent().getStringExtra("uid");
    }

    private void initData() {
        showLoading();
        syncServerTime();
    }

    private void syncServerTime() {
        // No request is sent without a logged-in user; the login route is opened instead.
        if (LoginManager.getInstance().getUserInfo() == null) {
            Toast.makeText(context, "请在星辰客户端登录您的星辰账号", Toast.LENGTH_SHORT).show();
            LoginRouter.getInstance().route(context);
        } else {
            addSubscription(repository.getTimestamp().subscribe(new Action1<TimestampResponse>() {
                @Override
                public void call(TimestampResponse response) {
                    // Stores the server timestamp together with the elapsedRealtime reading taken
                    // when it arrives. Only after that does it start the friend fight request, so
                    // the fight load always follows a successful sync.
                    MyAudioManager.getInstance().setSeverTime(response.getTimestamp());
                    MyAudioManager.getInstance().setLocalTime(SystemClock.elapsedRealtime());
                    loadFriendFight();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    showNetworkError();
                }
            }));
        }
    }

    /**
     * 加载 匹配好友对战返回的 信息
     */
    private void loadFriendFight() {
        if (friendUid == null) {
            hideLoading();
            ToastUtils.showLongToast(context, "无效用户");
            ActivityLauncher.startHomePage(this, false);
            return;
        }
        addSubscription(repository.getFriendFight(friendUid).subscribe(new Action1<FriendFightResponse>() {
            @Override
            public void call(FriendFightResponse response) {
                hideLoading();
                // startSelectQuestion keeps the caller alive, so this screen is finished
                // explicitly here. The error paths need no such call because startHomePage
                // finishes the caller itself.
                ActivityLauncher.startSelectQuestion(Super8FriendFightKLoadActivity.this, false, false, response.fid);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoading();
                ToastUtils.showLongToast(context, throwable.getMessage());
                ActivityLauncher.startHomePage(Super8FriendFightKLoadActivity.this, false);
            }
        }));
    }

    private void showNetworkError() {
        dialog = new ConfirmDialog(context, "网络异常", ConfirmDialog.ConfirmType.NetError,
                new ConfirmDialog.ConfirmCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean regain) {
                        // The callback value picks the action: true opens the login route, false
                        // retries the whole sync from syncServerTime, which shows this dialog
                        // again if the sync fails once more.
                        if (regain) {
                            LoginRouter.getInstance().route(context);
                        } else {
                            syncServerTime();
                        }
                    }
                });
        dialog.setCancelable(false);
        // Skipping show while the activity is finishing avoids attaching a window to an activity
        // that is going away.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_friend_fight_load);
        Super8.getInstance().setContext(getApplicationContext());
        TCAgent.onEvent(context, "11000");
        TCAgent.onPageStart(context, "super8_start");
        // The uid and the repository must be set before initData, because syncServerTime uses the
        // repository and loadFriendFight reads friendUid.
        loadUid();
        repository = new HomeDataLoader();
        initData();
    }


}

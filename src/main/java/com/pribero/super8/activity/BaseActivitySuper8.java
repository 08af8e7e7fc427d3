package com.pribero.super8.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the game's screens: keeps the open game screens (so the game can be left at once),
 * a loading dialog, and the Rx subscriptions of the screen, which end with it.
 */
public class BaseActivitySuper8 extends FragmentActivity {

    private static final List<BaseActivitySuper8> openActivities = new ArrayList<>();

    protected Context context;
    protected Context activityContext;

    private LoadingDialog loadingDialog;
    private CompositeSubscription subscriptions;

    /**
     * Closes every open game screen, which leaves the game for the app that started it.
     */
    static void finishAll() {
        for (BaseActivitySuper8 activity : new ArrayList<>(openActivities)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityContext = this;
        openActivities.add(this);
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        openActivities.remove(this);
        super.onDestroy();
    }
}

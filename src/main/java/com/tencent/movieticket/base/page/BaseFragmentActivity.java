/*
 * Gives fragment-hosting screens one lazily made loading dialog, page reporting through
 * ExternalReport while the screen is resumed, and delivery of app events on the main thread. It
 * registers with WPEventManager in onCreate and unregisters in onDestroy, so subclasses that
 * override these must call super. The resumed flag ties setPageId to onResume and onPause, so each
 * page start report is paired with an end.
 */
package com.tencent.movieticket.base.page;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.event.IEventListener;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.event.WPEventManager;
import com.tencent.movieticket.utils.report.ExternalReport;

/**
 * Base of the screens that hold fragments, with the same loading dialog and page reporting as
 * BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity implements IEventListener {

    protected Context context = this;

    private Dialog loadingDialog;
    private String pageId;
    private boolean resumed;

    /**
     * The dialog is made on first use and kept for the screen's life, so every show and hide acts
     * on the same instance.
     */
    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressiveDialog(this);
        }
        return loadingDialog;
    }

    public Dialog getProgressDialog() {
        return getLoadingDialog();
    }

    public void showProgress() {
        // Skipped on a finishing screen, whose window may already be going away.
        if (!isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissProgress() {
        hideProgress();
    }

    public void showLoading() {
        showProgress();
    }

    public void hideLoading() {
        hideProgress();
    }

    /**
     * Sets the id under which this screen is reported as a page while it is in front.
     */
    public void setPageId(String pageId) {
        // Example: switching from page A to B while resumed reports A's end, then B's start. While
        // paused only the id changes, and onResume reports B later.
        if (resumed && !TextUtils.isEmpty(this.pageId)) {
            ExternalReport.onPageEnd(this.pageId);
        }
        this.pageId = pageId;
        if (resumed && !TextUtils.isEmpty(pageId)) {
            ExternalReport.onPageStart(pageId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WPEventManager.getInstance().addListener(this);
    }

    /**
     * App events (WPEvent.post) arrive here on the event thread and are handed to onWPEvent on
     * the main thread.
     */
    @Override
    public void onHandleEvent(final WPEvent event) {
        // Moves the event to the main thread and drops it if the screen is finishing, since
        // handlers touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onWPEvent(event);
                }
            }
        });
    }

    protected void onWPEvent(WPEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!TextUtils.isEmpty(pageId)) {
            ExternalReport.onPageStart(pageId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (!TextUtils.isEmpty(pageId)) {
            ExternalReport.onPageEnd(pageId);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the event manager and closes the dialog before the window goes away.
        WPEventManager.getInstance().removeListener(this);
        hideProgress();
        super.onDestroy();
    }
}

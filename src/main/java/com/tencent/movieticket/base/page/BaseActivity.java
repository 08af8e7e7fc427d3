package com.tencent.movieticket.base.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.event.IEventListener;
import com.tencent.movieticket.event.WPEvent;
import com.tencent.movieticket.event.WPEventManager;
import com.tencent.movieticket.utils.report.ExternalReport;
import com.tencent.movieticket.utils.ui.ToastAlone;

/**
 * Base of the app's screens: one loading dialog per screen (shown and hidden under the several
 * names the screens use), the page id that is reported while the screen is in front, the
 * screen's result code and the screenshot switch.
 */
public class BaseActivity extends Activity implements IEventListener {

    protected Context context = this;
    protected Context mContext = this;
    protected Activity activity = this;

    private Dialog loadingDialog;
    private String pageId;
    private int resultCode = RESULT_CANCELED;
    private boolean resumed;

    /**
     * The screen's loading dialog, made on first use. It does not close on an outside touch.
     */
    public Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = createProgressDialog();
        }
        return loadingDialog;
    }

    public Dialog getProgressDialog() {
        return getLoadingDialog();
    }

    /**
     * A new loading dialog owned by this screen; the caller shows and dismisses it.
     */
    public ProgressiveDialog createProgressDialog() {
        return new ProgressiveDialog(this);
    }

    public void showLoading() {
        if (!isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showProgress() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    /**
     * Sets the id under which this screen is reported as a page while it is in front.
     */
    public void setPageId(String pageId) {
        if (resumed && !TextUtils.isEmpty(this.pageId)) {
            ExternalReport.onPageEnd(this.pageId);
        }
        this.pageId = pageId;
        if (resumed && !TextUtils.isEmpty(pageId)) {
            ExternalReport.onPageStart(pageId);
        }
    }

    public void setPageId(int pageId) {
        setPageId(String.valueOf(pageId));
    }

    public void setPageType(int pageType) {
        setPageId(String.valueOf(pageType));
    }

    public void reportPage(String pageId) {
        setPageId(pageId);
    }

    public void trackPageView(String pageId) {
        setPageId(pageId);
    }

    public String getPageId() {
        return pageId;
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
        WPEventManager.getInstance().removeListener(this);
        hideLoading();
        super.onDestroy();
    }

    /**
     * The result is kept, so getResultCode tells what was set last.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        setResult(resultCode);
    }

    public void setResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        setResult(resultCode, data);
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * A request of the screen failed: its message is shown to the user.
     */
    public void onShowError(String msg) {
        ToastAlone.show(this, msg);
    }

    /**
     * Screens without a title bar ignore this; WYBaseTitleActivity shows or hides its bar.
     */
    public void setTitleBarEnabled(boolean enabled) {
    }

    /**
     * Whether the system may take screenshots of this screen.
     */
    public void supportEnableScreenshot(boolean enable) {
        if (enable) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}

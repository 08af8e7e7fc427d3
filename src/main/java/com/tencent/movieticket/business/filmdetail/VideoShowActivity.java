/*
 * Plays a video full screen in a WebView by loading a web player page for the id passed as the
 * "video_url" extra. onCreate binds the views, starts the load and shows a progress dialog, which
 * closes once page progress reaches 100. A back button appears on each touch and hides itself
 * three seconds after the last one, through a task posted on a shared Handler. Cancelling the
 * dialog or pressing back closes the dialog and finishes the activity with an animation. onDestroy
 * tears down the WebView and drops the handler.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.pribero.super8.R;

public class VideoShowActivity extends BaseActivity {

    protected ProgressiveDialog progressDialog;
    private WebView webView;
    private String videoUrl;
    private View backButton;
    /**
     * Applied when the progress dialog is first created, so the user can cancel loading.
     */
    private boolean cancelable = true;

    /**
     * Hides the back button with a slide-out animation; it is always posted with a 3000 ms delay.
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            backButton.setVisibility(View.GONE);
            backButton.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.video_show_top_out));
        }
    };

    /**
     * Set to null in onDestroy, which is why the progress callback checks it before posting.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_show_web);
        readIntentExtras();
        // readIntentExtras may call finish(); in that case no views are bound and nothing is
        // loaded.
        if (isFinishing()) return;
        bindViews();
        loadVideo();
        showProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped, cleared and destroyed to release its resources once the activity
        // is gone.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            System.gc();
        }
        // Removing all pending callbacks keeps hideControlsTask from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 读取传进来的intent，读取失败则关闭页面
     */
    private void readIntentExtras() {
        try {
            getIntent().getStringExtra("video_url");
        } catch (Exception e) {
            finish();
        }


    }


    private void ensureProgressDialog() {
        // Created lazily once and reused by later showProgress calls.
        if (progressDialog == null) {
            progressDialog = new ProgressiveDialog(this);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling while the page loads leaves the screen entirely, with the exit
                    // animation.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        dismissAndAnimate();
                    }
                }
            });
        }
    }

    /**
     * 撤销dialog并且转屏动画
     */
    private void dismissAndAnimate() {
        dismissProgress();
        AnimaUtils.finishActivityWithAnim(VideoShowActivity.this);
    }

    /**
     * 显示dialog
     */
    public void showProgress() {
        ensureProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }


    /**
     * 绑定view并设置监听
     */
    protected void bindViews() {
        webView = (WebView) findViewById(R.id.webView);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                onBackPressed();
            }
        });
    }


    /**
     * 处理触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN restarts the timer: any pending hide is removed first, so the button
        // stays for 3 s after the latest touch. Every event still goes to super, so the WebView
        // keeps receiving touches.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                backButton.setVisibility(View.VISIBLE);
                backButton.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in));
                handler.removeCallbacks(hideControlsTask);
                handler.postDelayed(hideControlsTask, 3000);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * webView加载视频
     */
    protected void loadVideo() {
        videoUrl = getIntent().getStringExtra("video_url");
        // Removes three JavaScript bridge names that some platform versions register on WebView,
        // before JavaScript is turned on for the player page.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At progress 100 the load is finished: the WebView is shown, the dialog is closed
                // and the 3 s auto-hide of the back button starts.
                if (newProgress == 100) {
                    webView.setVisibility(View.VISIBLE);
                    dismissProgress();
                    if (handler != null) {
                        handler.postDelayed(hideControlsTask, 3000);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // The extra is placed as the vid query parameter of the player page.
        webView.loadUrl("http://v.qq.com/iframe/player.html?vid=" + videoUrl + "&tiny=0&auto=0");
    }

    public void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pauses the WebView and leaves with the exit animation; the key event is still
        // passed to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            webView.onPause();
            dismissAndAnimate();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses WebView playback whenever the activity leaves the foreground; onResume resumes
        // it.
        webView.onPause();
        super.onPause();
        dismissProgress();

    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }
}

/*
 * Lets the player send written feedback with optional contact details. The submit button checks
 * the text and posts it. The callback forwards the outcome to a main-thread handler, which either
 * confirms and closes the page or shows the server's error.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.show.util.ToastUtil;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.Super8FeedbackRequest;

/**
 * 反馈页, 可以提交相应的反馈意见
 */
public class FeedbackActivitySuper8 extends Super8BaseFragmentActivity implements View.OnClickListener {

    private EditText contentEdit, contactEdit;

    private void initViews() {
        findViewById(R.id.btnClose).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btnClose: {
                finish();
                break;
            }
            case R.id.btn_submit: {
                submitFeedback();
            }
            break;
            default: {
                break;
            }

        }
    }

    private void submitFeedback() {
        // Both inputs are trimmed, so whitespace-only content counts as empty, and contact is sent
        // even when it is empty.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(context, getString(R.string.feedback_content_null));
            return;
        }
        // The loading indicator appears only after the check passes, and the callback hides it on
        // both outcomes.
        showLoading();

        HttpManager.getInstance().sendPostRequest(HttpApi.SUPER8_FEEDBACK_URL, new Super8FeedbackRequest(content, contact), new ManagerCallBack() {
            // onComplete delegates here: the base handling runs first, then the result becomes
            // message 1 on success or -1 carrying the error text.
            public void onFeedbackResult(boolean success, String jsonStr, String msg) {
                super.onComplete(success, jsonStr, msg);
                hideLoading();
                if (success) {
                    handler.sendEmptyMessage(1);
                } else {
                    Message hMsg = Message.obtain();
                    hMsg.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    hMsg.setData(bundle);
                    handler.sendMessage(hMsg);
                }
            }

            @Override
            public void onComplete(boolean success, Object obj, String msg) {
                onFeedbackResult(success, (String) obj, msg);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Bound to the thread that builds the activity, so the toast and finish run on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    ToastUtil.showShortToast(context, R.string.feedback_success);
                    // Closes the page after success, so the entered text is not kept.
                    finish();
                    break;
                case -1:
                    // Shows the server text as it is, and no generic message replaces an empty
                    // one.
                    String errorMsg = msg.getData().getString("msg");
                    ToastUtil.showShortToast(context, errorMsg);
                    break;
            }
        }
    };
}

/*
 * Collects a feedback text and an optional phone number and posts them. An empty text is refused
 * with a toast and sends nothing. A successful post shows a confirmation and closes the screen.
 */
package com.pribero.super8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;
import com.pribero.super8.api.NotificationLoader;
import com.pribero.super8.utils.ToastUtils;

import rx.Subscriber;

public class FeedbackActivitySuper8 extends BaseActivity2 implements View.OnClickListener {

    private EditText contentEdit;

    private EditText telEdit;

    private NotificationLoader feedbackService;

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_feedback_content);
        telEdit = (EditText) findViewById(R.id.et_feedback_tel);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    private void submitFeedback() {
        // Both inputs are trimmed, so text made only of spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        String tel = telEdit.getText().toString().trim();
        // Only the content is required; tel may be empty and is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, getString(R.string.super8_feedback_content_cannot_empty));
        } else {
            // The loading indicator stays up until the request completes or fails.
            showLoading();
            Subscriber<Object> subscriber = new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    hideLoading();
                    // The error's own message is shown as it is.
                    ToastUtils.showToast(context, e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    ToastUtils.showToast(context, R.string.super8_submit_success);
                    // Leaving right after success prevents a second submission from this screen.
                    finish();
                }
            };
            addSubscription(feedbackService.postSuggestion(content, tel).subscribe(subscriber));
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();

        } else if (id == R.id.btn_submit) {
            submitFeedback();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_feedback);
        // Must exist before the submit button can be pressed.
        feedbackService = new NotificationLoader();
        initViews();
    }
}

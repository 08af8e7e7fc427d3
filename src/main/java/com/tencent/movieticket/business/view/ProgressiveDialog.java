/*
 * A loading dialog that inflates a layout holding a MaterialProgressView and cannot be dismissed
 * by touching outside it. show() reveals the spinner only when the dialog is actually shown.
 */
package com.tencent.movieticket.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pribero.sdk.view.materialprogressview.MaterialProgressView;
import com.pribero.super8.R;

public class ProgressiveDialog extends Dialog {

    private MaterialProgressView progressView;
    private Context ownerContext;
    private View rootView;

    public ProgressiveDialog(Context context) {
        super(context, R.style.ProgressiveDialog);
        ownerContext = context;
        rootView = getLayoutInflater().inflate(R.layout.layout_progress_loading, null);
        progressView = (MaterialProgressView) rootView.findViewById(R.id.progress);
        setContentView(rootView);
        rootView.setBackgroundResource(R.drawable.background_progressive);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // 当窗口已经关闭时不显示
        if (ownerContext instanceof Activity) {
            if (!((Activity) ownerContext).isFinishing()) {
                super.show();
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            super.show();
            progressView.setVisibility(View.VISIBLE);
        }
    }
}

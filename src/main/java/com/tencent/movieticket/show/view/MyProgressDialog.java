/*
 * Keeps at most one progress dialog in a static field. showProgress dismisses any current dialog
 * before creating and showing a new one, and dismissProgress closes and clears it. The field is
 * also cleared when the tracked dialog detaches from its window.
 */
package com.tencent.movieticket.show.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.tencent.movieticket.R;
import com.pribero.sdk.view.materialprogressview.MaterialProgressView;

public class MyProgressDialog extends Dialog {

    private static MyProgressDialog alertDialog;

    private MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Makes the progressBar view from the progressbar layout visible each time window focus
        // changes.
        MaterialProgressView circleProgress = (MaterialProgressView) findViewById(R.id.progressBar);
        circleProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a newer dialog's reference when an older dialog detaches later.
        if (alertDialog == this) {
            alertDialog = null;
        }
    }

    public static void showProgress(Context context) {

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (context instanceof Activity) {
            // No dialog is created for a finishing Activity, which leaves alertDialog null.
            if (!((Activity) context).isFinishing()) {
                alertDialog = createDialog(context);
                alertDialog.show();
            }
        } else {
            alertDialog = createDialog(context);
            alertDialog.show();
        }
    }

    private static MyProgressDialog createDialog(Context context) {
        MyProgressDialog dialog = new MyProgressDialog(context,
                R.style.progressbar_dialog_no_title);
        dialog.setContentView(R.layout.progressbar);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public static void dismissProgress() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

}

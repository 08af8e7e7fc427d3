/*
 * Shows a confirmation with one or two buttons and a message, and reports the choice through a
 * callback. The ConfirmType picked at construction decides, in bindButtons, which buttons are
 * visible, their fixed labels and whether the extra tip line shows. onCreate must inflate the
 * layout first so those views exist. Every click dismisses the dialog and then calls the callback,
 * passing true for the confirm or centre button and false for the cancel button.
 */
package com.pribero.super8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

/**
 * 确认框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Generic result hook; this dialog only uses it with Boolean.
     */
    public interface ConfirmCallback<T> {
        /**
         * 按钮点击结果回调
         */
        void onResult(T result);
    }

    /**
     * Exit and CommonConfirm have no case of their own in bindButtons, so both get the default
     * 确定/取消 pair.
     */
    public enum ConfirmType {
        NetError,

        Exit,

        CommonConfirm,

        DownloadFailure,

        GameResultError,

        GamingBreak,

        OpenPush
    }

    private String message;

    private ConfirmCallback<Boolean> callback;

    private ConfirmType type;

    /**
     * Short form that always uses CommonConfirm.
     */
    public ConfirmDialog(Context context, String message, ConfirmCallback<Boolean> callback) {
        super(context, R.style.BaseDialogStyle);
        this.message = message;
        this.callback = callback;
        this.type = ConfirmType.CommonConfirm;
    }

    public ConfirmDialog(Context context, String message, ConfirmType type, ConfirmCallback<Boolean> callback) {
        super(context, R.style.BaseDialogStyle);
        this.message = message;
        this.callback = callback;
        this.type = type;
    }

    private void bindButtons() {
        TextView textView = (TextView) findViewById(R.id.tv_exit);
        TextView powerTipText = (TextView) findViewById(R.id.tv_power_insufficient);

        textView.setText(message);

        Button okButton = (Button) findViewById(R.id.btn_exit_sure);
        Button noButton = (Button) findViewById(R.id.btn_exit_cancel);
        Button centerButton = (Button) findViewById(R.id.btn_center);

        // Each case sets the visibility of all three buttons and the tip text explicitly, so what
        // is shown never depends on what the layout declares.
        switch (type) {
            case NetError:
                okButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.GONE);

                powerTipText.setVisibility(View.GONE);

                okButton.setText("退出游戏");
                noButton.setText("重新连接");

                break;

            case DownloadFailure:
                okButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.GONE);

                powerTipText.setVisibility(View.GONE);

                okButton.setText("放弃比赛");
                noButton.setText("重试下载");

                break;

            case GameResultError:
                okButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.GONE);

                powerTipText.setVisibility(View.GONE);

                okButton.setText("回到主页");
                noButton.setText("重新连接");
                break;

            // OpenPush is the only type that shows the tip text view.
            case OpenPush:
                okButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.GONE);

                powerTipText.setVisibility(View.VISIBLE);

                okButton.setText("立即开启");
                noButton.setText("稍后开启");
                break;

            // GamingBreak shows only the centre button, whose click reports true, so the caller
            // receives no false answer in this mode.
            case GamingBreak:
                okButton.setVisibility(View.GONE);
                noButton.setVisibility(View.GONE);
                centerButton.setVisibility(View.VISIBLE);

                powerTipText.setVisibility(View.GONE);

                centerButton.setText("回到首页");
                break;

            default:
                okButton.setVisibility(View.VISIBLE);
                noButton.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.GONE);

                powerTipText.setVisibility(View.GONE);

                okButton.setText("确定");
                noButton.setText("取消");
                break;
        }

        // Listeners go on all three buttons, hidden ones included; a GONE button cannot be
        // clicked, so only the visible ones ever report.
        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        if (id == R.id.btn_exit_sure) {
            // The dialog closes before the callback runs, so isShowing() is already false when the
            // callback sees it.
            dismiss();
            callback.onResult(true);
        } else if (id == R.id.btn_exit_cancel) {
            dismiss();
            callback.onResult(false);
        } else if (id == R.id.btn_center) {
            dismiss();
            callback.onResult(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public);

        bindButtons();
    }
}

/*
 * Builds a confirm-or-cancel dialog whose button labels and visibility depend on the DialogType
 * passed in, and reports the user's choice through a Boolean callback. The constructor only stores
 * the message, type and callback. onCreate inflates the layout and configureButtons applies them
 * to the views. onClick dismisses the dialog and then calls the callback: true for either
 * confirming button, false for cancel.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torvitor.game.wepiaoguess.R;

/**
 * @description: common dialog
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the one result of a dialog; CommonDialog fills T with Boolean.
     */
    public interface DialogCallBack<T> {
        void onResult(T result);
    }

    public enum DialogType {
        NetError,           // 网络出错
        Exit,               // 退出游戏
        CommonConfirm,      // 带确认取消按钮的通用dialog
        DownloadFailure,    // 下载资源失败
        GameResultError,    // 获取比赛结果失败
        GamingBreak,        // 比赛网络波动
        OpenPush,           // 弹出开启对战推送
    }

    private String message;
    /**
     * Must not be null, because onClick calls it without a check whenever one of the three buttons
     * is pressed.
     */
    private DialogCallBack<Boolean> callback;
    /**
     * Read only in configureButtons, so it fixes the button layout for the dialog's life; a null
     * type makes that switch throw a NullPointerException.
     */
    private DialogType type;

    public CommonDialog(Context context,
                        String message,
                        DialogType type,
                        DialogCallBack<Boolean> callback) {
        super(context, R.style.GameDialog);
        this.message = message;
        this.callback = callback;
        this.type = type;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Both analytics hooks record the click before any handling, so they also see clicks whose
        // id matches no case.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_exit_game:
                // The dialog is dismissed before the callback runs, so the callback acts with this
                // dialog already closing.
                this.dismiss();
                callback.onResult(true);
                break;
            case R.id.btn_cancel:
                this.dismiss();
                callback.onResult(false);
                break;
            case R.id.btn_break_confirm:
                this.dismiss();
                callback.onResult(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before configureButtons, which finds every view by id and would
        // get null otherwise.
        setContentView(R.layout.dialog_common);
        configureButtons();
    }

    private void configureButtons() {

        TextView messageView = (TextView) findViewById(R.id.tv_common_dialog_message);
        TextView dividerView = (TextView) findViewById(R.id.tv_common_dialog_divider);

        messageView.setText(message);
        Button confirmBtn = (Button) findViewById(R.id.btn_exit_game);
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        Button breakConfirmBtn = (Button) findViewById(R.id.btn_break_confirm);

        // Each case sets the visibility of all three buttons and the divider, so nothing depends
        // on layout defaults. For example, GamingBreak hides confirm and cancel and shows only the
        // break button labelled 回到首页, and a press on it reports true.
        switch (type) {
            case NetError:
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                breakConfirmBtn.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                confirmBtn.setText("退出游戏");
                cancelBtn.setText("重新连接");
                break;
            case DownloadFailure:
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                breakConfirmBtn.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                confirmBtn.setText("放弃比赛");
                cancelBtn.setText("重试下载");
                break;
            case GameResultError:
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                breakConfirmBtn.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                confirmBtn.setText("回到主页");
                cancelBtn.setText("重新连接");
                break;
            case GamingBreak:
                confirmBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.GONE);
                breakConfirmBtn.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                breakConfirmBtn.setText("回到首页");
                break;
            case OpenPush:
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                breakConfirmBtn.setVisibility(View.GONE);
                // OpenPush is the only type that shows the divider.
                dividerView.setVisibility(View.VISIBLE);
                confirmBtn.setText("立即开启");
                cancelBtn.setText("稍后开启");
                break;
            // Exit has no case of its own and lands here together with CommonConfirm, showing 确定
            // and 取消.
            case CommonConfirm:
            default:
                confirmBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                breakConfirmBtn.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                confirmBtn.setText("确定");
                cancelBtn.setText("取消");
                break;
        }

        // Listeners are set on all three buttons, including hidden ones; a GONE view receives no
        // clicks, so only the visible buttons can report.
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        breakConfirmBtn.setOnClickListener(this);
    }
}

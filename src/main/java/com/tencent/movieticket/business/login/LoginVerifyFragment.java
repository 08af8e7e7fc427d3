/*
 * Shows a slide verification page in a web view inside a centered, cancelable dialog and reports
 * the outcome to a weakly held listener. The page posts its result through the "captchaResult"
 * bridge handler as JSON with slideId and slideCredential. Those values go to onVerifySucceeded,
 * and the dialog is then dismissed. Back, an outside touch and any dismissal report
 * onVerifyCancelled, and the cancelReported flag stops a cancel from being reported twice.
 */
package com.tencent.movieticket.business.login;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.movieticket.R;

import java.lang.ref.WeakReference;

public class LoginVerifyFragment extends DialogFragment {

    private String verifyUrl;
    /**
     * Held weakly so the dialog does not keep its host alive; once the listener is collected,
     * results are dropped without notice.
     */
    private WeakReference<SlideVerifyResultListener> resultListener;
    /**
     * Set when onCancel has reported; onDismiss reads it and resets it.
     */
    private boolean cancelReported;

    /**
     * The URL goes in the arguments and survives recreation. The listener does not, so a recreated
     * fragment reports nothing until setResultListener is called again.
     */
    public static LoginVerifyFragment newInstance(String verifyUrl,
            SlideVerifyResultListener l) {
        LoginVerifyFragment fragment = new LoginVerifyFragment();
        Bundle args = new Bundle();
        args.putString("key_slide_verify_url", verifyUrl);
        fragment.setArguments(args);
        fragment.setResultListener(l);
        return fragment;
    }

    public void setResultListener(SlideVerifyResultListener resultListener) {
        this.resultListener = new WeakReference<>(resultListener);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is followed by onDismiss, which skips its report once the cancel is reported here.
        super.onCancel(dialog);
        if (resultListener != null && resultListener.get() != null) {
            resultListener.get().onVerifyCancelled();
            cancelReported = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyUrl = getArguments().getString("key_slide_verify_url");

        // 创建一个能够接受返回事件的Dialog
        setCancelable(true);
        // Theme 0 keeps the default dialog theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 动画
        dialog.getWindow().setWindowAnimations(R.style.auth_qrcode_dialog_style);
        // 点击空白处取消
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview, container, true);
        BridgeWebView webView = (BridgeWebView) view.findViewById(R.id.webview);
        webView.loadUrl(verifyUrl);
        webView.registerHandler("captchaResult", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data skips the success report but still dismisses, and onDismiss then
                // reports a cancel.
                if (!TextUtils.isEmpty(data)) {
                    if (resultListener != null && resultListener.get() != null) {
                        JsonParser parser = new JsonParser();
                        // The data is cast to JsonObject and both fields are read as strings, so
                        // the page must send both keys.
                        JsonObject jsonResult = (JsonObject) parser.parse(data);
                        resultListener.get().onVerifySucceeded(
                                jsonResult.get("slideId").getAsString(), 
                                jsonResult.get("slideCredential").getAsString());
                    }
                }

                // 隐藏或者消除dialog
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This also runs after the dismiss that follows a success, so the listener then receives
        // onVerifyCancelled after onVerifySucceeded.
        if (!cancelReported && resultListener != null && resultListener.get() != null) {
            resultListener.get().onVerifyCancelled();
        }
        // Reset so that a later showing of the same fragment starts fresh.
        cancelReported = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog's window exists by onStart, so the gravity is set here. The transparent
        // background leaves only the web page's own shape visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // 背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface SlideVerifyResultListener {
        public void onVerifySucceeded(String id, String result);
        public void onVerifyCancelled();
    }

}

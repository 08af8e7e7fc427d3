/*
 * Shows a message announcing a new feature. onCreate inflates the layout, then bindViews puts the
 * constructor's message into the content text and wires the close button. Clicking that button is
 * the only handled action, and it dismisses the dialog.
 */
package com.pribero.super8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

public class NewFunctionDialog extends Dialog implements View.OnClickListener {

    private String message;

    private TextView contentText;

    private Context context;

    public NewFunctionDialog(Context context, String message) {
        super(context, R.style.BaseDialogStyle);
        this.message = message;
        this.context = context;
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.tv_content);

        // Close is the only control wired here; back-key and outside-tap behaviour are left to the
        // BaseDialogStyle theme and Dialog defaults.
        findViewById(R.id.btn_close).setOnClickListener(this);

        contentText.setText(message);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (v.getId() == R.id.btn_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_function);

        bindViews();
    }
}

/*
 * Provides a base dialog in a shared style. onCreate inflates a common frame, then initLayout puts
 * the subclass's content view into the content area, fills the title from getTitle and wires the
 * bottom OK button to onClick, which dismisses the dialog. setupContent is called last, after the
 * content view is attached.
 */
package com.pribero.super8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.super8.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {


    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    private void initLayout() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);
        // A null content view leaves the content area empty instead of failing.
        if (createContentView() != null) {
            contentLayout.addView(createContentView());
        }
        ((TextView) findViewById(R.id.base_dialog_title)).setText(getTitle());
        findViewById(R.id.base_bottom_ok).setOnClickListener(this);
        setupContent();
    }

    protected abstract void setupContent();

    protected abstract View createContentView();

    protected abstract String getTitle();

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run after setContentView, because every findViewById it makes searches
        // this layout.
        setContentView(R.layout.super8_base_dialog_layout);

        initLayout();
    }
}

/*
 * Shows a dialog with a caller-supplied message and a single submit button. The text is kept from
 * the constructor until onCreate places it into the inflated layout.
 */
package com.tencent.movieticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

public class ShowSelfDialog extends Dialog {

    private View.OnClickListener clickListener;
    private String text;

    public ShowSelfDialog(Context context, int theme, String text, View.OnClickListener clickListener) {
        super(context, theme);
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_self);

        TextView content = (TextView) findViewById(R.id.textView);
        content.setText(text);

        Button submit = (Button) findViewById(R.id.btn_submit);
        // With no listener, submit only traces the click and dismisses. A supplied listener
        // replaces this, so closing the dialog becomes the caller's job.
        if (clickListener == null) {
            submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    dismiss();
                }
            });
        } else {
            submit.setOnClickListener(clickListener);
        }
    }
}

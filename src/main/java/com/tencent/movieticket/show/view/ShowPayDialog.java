/*
 * Shows a dialog for choosing how to pay. onCreate inflates the layout, builds a
 * PlayTypeController inside the select_program container and wires the submit button. getPlayType
 * asks that controller for the selected type, so it must only be called after the dialog has been
 * shown and onCreate has run.
 */
package com.tencent.movieticket.show.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.PlayTypeController;

public class ShowPayDialog extends Dialog {

    private View.OnClickListener clickListener;
    private PlayTypeController playTypeController;
    private Context context;

    public ShowPayDialog(Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        this.clickListener = clickListener;
        this.context = context;
    }

    public int getPlayType() {
        return playTypeController.getSelectedType();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_pay);

        LinearLayout mPriceProgram = (LinearLayout)findViewById(R.id.select_program);
        // The controller is built here, not in the constructor, because it needs the inflated
        // container view.
        playTypeController = new PlayTypeController(context, mPriceProgram, 17);

        Button submit = (Button) findViewById(R.id.btn_submit);
        // With no caller listener, submit only records the click for tracing and closes the
        // dialog. A supplied listener replaces that default, so it must dismiss the dialog itself
        // if that is wanted.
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

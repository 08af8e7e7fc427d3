/*
 * Builds a titleless dialog from the SDK layout with its own background, keeps it open on outside
 * touches, and holds the message TextView so setMessage and setMessageText can replace the text.
 */
package com.pribero.sdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pribero.sdk.R;

/**
 * A small modal progress dialog (layout my_progress_dialog) with one line of text, "loading" until
 * a message is set.
 */
public class MyProgressDialog extends Dialog {

    private final TextView messageView;

    public MyProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_progress_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_progress_dialog);
        }
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.dialog_message);
        messageView.setText(R.string.common_loading);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }
}

/*
 * Dialog for typing a phone number, with confirm and cancel buttons. Its views are bound in
 * onCreate, so the listener setters and setErrorStyle need the dialog to be created first.
 * getInputText and setInputText check for the unbound field instead, returning "" or doing nothing
 * before then.
 */
package com.tencent.movieticket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class InputTelDialog extends Dialog {

    TextView positiveButton = null;

    TextView negativeButton = null;

    EditText telInput = null;

    public InputTelDialog(Context context, int theme) {
        super(context, theme);
    }

    public String getInputText() {
        return telInput != null ? telInput.getText().toString() : "";
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setInputText(String text) {
        if (telInput != null) {
            telInput.setText(text);
            // Move the cursor to the end of the text
            CharSequence cs = telInput.getText();
            if (cs instanceof Spannable) {
                Spannable spanText = (Spannable) cs;
                // Places the cursor at the end of the newly set text.
                Selection.setSelection(spanText, cs.length());
            }
        }
    }

    public void setErrorStyle(boolean isError) {
        if (isError) {
            // The error style uses a light text colour on the confirm button; the normal style
            // uses dark grey.
            positiveButton.setTextColor(0xFFF5F5F5);
        } else {
            positiveButton.setTextColor(0xFF4C4C4C);
        }
    }

    public EditText getEditText() {
        return telInput;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_tel_dialog);
        // Touching outside does not close the dialog; only the buttons or Back do.
        setCanceledOnTouchOutside(false);
        positiveButton = (TextView) findViewById(R.id.confirm_btn);
        negativeButton = (TextView) findViewById(R.id.cancel_btn);
        telInput = (EditText) findViewById(R.id.tel_input);

        // The confirm button starts in the normal style.
        setErrorStyle(false);
        // Disabling long click blocks the long-press text menu on the input.
        telInput.setLongClickable(false);
        // Both the click listener and the text watcher are given this dialog.
        telInput.setOnClickListener(new TelEditClickListener(this));
        telInput.addTextChangedListener(new TelTextWatcher(this));
    }
}

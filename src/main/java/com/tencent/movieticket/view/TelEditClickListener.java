package com.tencent.movieticket.view;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

/**
 * A tap on InputTelDialog's input puts the cursor after the last digit.
 */
class TelEditClickListener implements View.OnClickListener {

	InputTelDialog dialog;

	TelEditClickListener(InputTelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		CharSequence cs = dialog.getEditText().getText();
		if (cs instanceof Spannable) {
			Selection.setSelection((Spannable) cs, cs.length());
		}
	}
}

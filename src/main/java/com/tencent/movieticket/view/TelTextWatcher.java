package com.tencent.movieticket.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.movieticket.utils.RegUtils;

/**
 * Keeps InputTelDialog's confirm button in the error style while the input is not a valid mobile
 * number.
 */
class TelTextWatcher implements TextWatcher {

	InputTelDialog dialog;

	TelTextWatcher(InputTelDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.setErrorStyle(!RegUtils.isValidPhone(s.toString()));
	}
}

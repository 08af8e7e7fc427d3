package com.tencent.movieticket.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Field two of the ticket information form: the submit button is enabled while all three fields
 * hold text.
 */
class SubmitFieldTwoWatcher implements TextWatcher {

    private final SubmitInfoActivity activity;

    SubmitFieldTwoWatcher(SubmitInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.findViewById(com.tencent.movieticket.R.id.divbg_btn_yaduima).setEnabled(!TextUtils.isEmpty(s)
                && !TextUtils.isEmpty(activity.fieldOneInput.getText())
                && !TextUtils.isEmpty(activity.fieldTwoInput.getText())
                && !TextUtils.isEmpty(activity.fieldThreeInput.getText()));
    }
}

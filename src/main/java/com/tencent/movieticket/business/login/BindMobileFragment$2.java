package com.tencent.movieticket.business.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class BindMobileFragment$2 implements TextWatcher {
    final BindMobileFragment fragment;

    BindMobileFragment$2(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.updateSubmitButton();

        if (!TextUtils.isEmpty(editable.toString())) {
            fragment.passwordClearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.submitButton.setEnabled(false);
            fragment.passwordClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}

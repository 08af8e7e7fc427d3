package com.tencent.movieticket.business.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.movieticket.R;

class BindMobileFragment$1 implements TextWatcher {
    final BindMobileFragment fragment;

    BindMobileFragment$1(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        fragment.hintText.setVisibility(View.VISIBLE);
        if (fragment.isPasswordMode()) {
            fragment.tipText.setText(fragment.getString(R.string.bind_has_set_password));
            fragment.passwordLayout.setVisibility(View.GONE);
        } else {
            fragment.tipText.setText(fragment.getString(R.string.bind_set_password));
            fragment.passwordLayout.setVisibility(View.VISIBLE);
        }
        fragment.updateSubmitButton();

        if (!TextUtils.isEmpty(editable.toString())) {
            String mobile = editable.toString().trim();
            if (RegUtils.isValidMobile(mobile)) {
                fragment.getMobileStatus(mobile);
            }
            fragment.mobileClearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.submitButton.setEnabled(false);
            fragment.mobileClearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }
}

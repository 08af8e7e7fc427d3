/*
 * Reads a mobile number, prefilled with the stored login phone, and for a valid number starts
 * ResetPwdActivity with request code 100, then switches the host back to its login page. otherId
 * travels in the arguments from newInstance to onCreate and is passed on each switch to the login
 * page.
 */
package com.tencent.movieticket.business.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.ToastAlone;

/**
 * Forget-password page of LoginAndRegisterActivity. It takes the mobile number and hands it to
 * ResetPwdActivity (status check, captcha, SMS code and new password); the host goes back to the
 * login page underneath, so the user logs in with the new password when the reset is done.
 */
public class ForgetPsdFragment extends Fragment implements View.OnClickListener {

    /**
     * Key for otherId; onCreate reads it, so the fragment must come from newInstance.
     */
    private static final String KEY_OTHER_ID = "OTHERID";

    private String otherId;
    private EditText mobileInput;

    public static ForgetPsdFragment newInstance(String otherId) {
        ForgetPsdFragment fragment = new ForgetPsdFragment();
        Bundle args = new Bundle();
        args.putString(KEY_OTHER_ID, otherId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        LoginAndRegisterActivity host = (LoginAndRegisterActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_clear_phone:
                mobileInput.setText("");
                break;
            case R.id.btn_submit:
                String mobile = mobileInput.getText().toString().trim();
                if (RegUtils.isValidMobile(mobile)) {
                    // The reset screen starts first, then the host swaps in the login page beneath
                    // it.
                    ResetPwdActivity.start(host, mobile, 100);
                    host.showLoginFragment(otherId, true);
                } else {
                    // A duration of 0 equals Toast.LENGTH_SHORT.
                    ToastAlone.show(host, R.string.register_phone_validation, 0);
                }
                break;
            case R.id.tv_to_login:
                host.showLoginFragment(otherId, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherId = getArguments().getString(KEY_OTHER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forget_psd, container, false);
        mobileInput = (EditText) rootView.findViewById(R.id.edit_mobile);
        // Prefilled with the stored login phone; the user can still edit or clear it.
        mobileInput.setText(UIConfigManager.getInstance().getLoginPhone());
        rootView.findViewById(R.id.btn_clear_phone).setOnClickListener(this);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_to_login).setOnClickListener(this);
        return rootView;
    }
}

/*
 * Checks a typed mobile number locally, then asks the server through MobileStatusRequest whether
 * the number already has an account. The reply decides between leaving for RegisterTwoActivity and
 * switching the host back to its login page. otherId arrives in the arguments and is only handed
 * back to the login page, so the chosen platform survives the round trip.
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
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;

/**
 * First registration step in LoginAndRegisterActivity: the mobile number. A number that has no
 * account goes on to RegisterTwoActivity (SMS code and password) and RegisterThreeActivity
 * (avatar and nickname), which replace this screen; a number already in use is sent to the login
 * page.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_OTHER_ID = "OTHERID";

    private String otherId;
    private EditText mobileInput;

    public static RegisterFragment newInstance(String otherId) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(KEY_OTHER_ID, otherId);
        fragment.setArguments(args);
        return fragment;
    }

    private LoginAndRegisterActivity host() {
        return (LoginAndRegisterActivity) getActivity();
    }

    /**
     * Shows the host's loading indicator and hides it on any reply that reaches a live fragment. A
     * failed request or a server error ends there without a message, which leaves the user on this
     * page to try again.
     */
    private void checkMobile(final String mobile) {
        host().showLoading();
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, MobileStatusRequest request,
                                      MobileStatusResponse response) {
                // The reply may come after the fragment has left its activity, and host() would
                // then be null.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return false;
                }
                host().hideLoading();
                if (status.isSucceed() && response != null && response.isSucceed()) {
                    if (response.userNotExist()) {
                        // finish() closes LoginAndRegisterActivity itself, not just this fragment,
                        // after the next screen has been started with the number.
                        RegisterTwoActivity.start(getActivity(), mobile);
                        getActivity().finish();
                    } else {
                        ToastAlone.show(getActivity(), R.string.login_mobile_used, 0);
                        host().showLoginFragment(otherId, false);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_clear_phone:
                mobileInput.setText("");
                break;
            case R.id.btn_submit:
                String mobile = mobileInput.getText().toString().trim();
                // The number is trimmed before it is checked and sent; an invalid number gets a
                // toast and no request.
                if (RegUtils.isValidMobile(mobile)) {
                    TCAgent.onEvent(getActivity(), "40622");
                    checkMobile(mobile);
                } else {
                    ToastAlone.show(getActivity(), R.string.register_phone_validation, 0);
                }
                break;
            case R.id.tv_to_login:
                host().showLoginFragment(otherId, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments() is not null-checked.
        otherId = getArguments().getString(KEY_OTHER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        mobileInput = (EditText) rootView.findViewById(R.id.edit_mobile);
        rootView.findViewById(R.id.btn_clear_phone).setOnClickListener(this);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_to_login).setOnClickListener(this);
        return rootView;
    }
}

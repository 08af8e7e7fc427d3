/*
 * Runs the third-party sign-in page. LoginThirdPartController does the platform sign-in on this
 * fragment's views and reports the user to onUserInfoReceived. That method, through the static
 * onThirdPartUser shared with LoginFragment, stores the user and either finishes the login or asks
 * for a mobile number to bind. The arguments, read in onCreate before the views are built, decide
 * two things: which platform to start at once, and whether bind mode hides the phone-login and
 * register links.
 */
package com.tencent.movieticket.business.login;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.login.utils.LoginHelper;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.platform.MyProgressDialog;

/**
 * First page of LoginAndRegisterActivity: sign-in through WeChat, QQ or Weibo, with links to the
 * phone login and to registration. Given a platform id ("OTHERID", from the fragment or from the
 * activity's intent) it starts that platform's sign-in at once. The bind variant is opened for a
 * number that is bound to other platforms without a password, and offers only those sign-ins.
 */
public class LoginWXFragment extends Fragment implements LoginThirdPartController.ThirdLoginStatusListener {

    /**
     * Also the name of the intent extra read as a fallback in onCreate.
     */
    private static final String KEY_OTHER_ID = "OTHERID";
    private static final String KEY_BIND = "BIND";

    private String otherId;
    private boolean bindMode;
    private MyProgressDialog progressDialog;
    private LoginThirdPartController thirdPartController;

    public static LoginWXFragment newInstance(String otherId) {
        return create(otherId, false);
    }

    public static LoginWXFragment newBindInstance(String otherId) {
        return create(otherId, true);
    }

    /**
     * Both factories go through here: newInstance stores bind mode false and newBindInstance
     * stores true.
     */
    private static LoginWXFragment create(String otherId, boolean bindMode) {
        LoginWXFragment fragment = new LoginWXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_OTHER_ID, otherId);
        args.putBoolean(KEY_BIND, bindMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherId = getArguments().getString(KEY_OTHER_ID);
        bindMode = getArguments().getBoolean(KEY_BIND);
        // An empty argument falls back to the activity's intent extra of the same key, so an
        // activity opened for a platform still starts it when the fragment was made without one.
        if (TextUtils.isEmpty(otherId) && getActivity().getIntent() != null) {
            otherId = getActivity().getIntent().getStringExtra(KEY_OTHER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login_wx, container, false);
        progressDialog = new MyProgressDialog(getActivity());
        thirdPartController = new LoginThirdPartController(this, this, rootView, progressDialog);

        View phoneLogin = rootView.findViewById(R.id.tv_login_by_phone);
        View register = rootView.findViewById(R.id.text_register);
        // In bind mode the user must pick one of the offered platforms, so the other ways in are
        // hidden.
        phoneLogin.setVisibility(bindMode ? View.GONE : View.VISIBLE);
        register.setVisibility(bindMode ? View.GONE : View.VISIBLE);
        phoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ((LoginAndRegisterActivity) getActivity()).showLoginFragment(otherId, false);
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ((LoginAndRegisterActivity) getActivity()).showRegisterFragment(otherId);
            }
        });

        // Called after the listeners are set. The controller gets otherId as it is, which may be
        // null when neither the argument nor the intent gave one.
        thirdPartController.scheduleLogin(otherId);
        return rootView;
    }

    /**
     * A user with a mobile number is logged in; one without goes on to bind a number.
     */
    @Override
    public void onUserInfoReceived(WYUserInfo user) {
        onThirdPartUser((LoginAndRegisterActivity) getActivity(), user);
    }

    /**
     * Static so that LoginFragment can reuse it. A null or closing activity, or a null user, ends
     * it with nothing done. Otherwise the login user is saved first, and hasMobile then picks
     * between finishing verification and the bind-mobile page.
     */
    static void onThirdPartUser(LoginAndRegisterActivity activity, WYUserInfo user) {
        if (activity == null || activity.isFinishing() || user == null) {
            return;
        }
        LoginHelper.updateLoginUser(activity, user);
        if (user.hasMobile()) {
            activity.onVerified(true, user);
        } else {
            activity.showBindMobile(user);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog so it does not outlive the views.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}

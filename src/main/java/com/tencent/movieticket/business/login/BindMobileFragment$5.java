package com.tencent.movieticket.business.login;

import android.app.DialogFragment;
import android.app.FragmentManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyResponse;

class BindMobileFragment$5 extends ApiManager.ApiListener {
    final BindMobileFragment fragment;

    BindMobileFragment$5(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onSlideVerify(Object requestTag, ApiManager.ErrorStatus status, SlideVerifyRequest request,
                                 SlideVerifyResponse data) {
        fragment.sendCodeButton.setEnabled(true);
        if (status.isSucceed() && data != null && data.isSucceed()) {

            if (fragment.slideVerifyFragment == null || !fragment.slideVerifyFragment.isVisible()) {
                fragment.slideVerifyFragment = LoginVerifyFragment.newInstance(data.data.captchaUrl,
                        new BindMobileFragment$5$1(this));

                if (fragment.getFragmentManager() != null) {
                    LoginVerifyFragment verifyFragment = fragment.slideVerifyFragment;
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    if (!(verifyFragment instanceof DialogFragment)) {
                        verifyFragment.show(fragmentManager, "");
                    } else {
                        VdsAgent.showDialogFragment(verifyFragment, fragmentManager, "");
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
        return onSlideVerify(requestTag, status, (SlideVerifyRequest) request, (SlideVerifyResponse) data);
    }
}

package com.tencent.movieticket.business.login;

import com.tencent.movieticket.setting.my.ProcessActivity;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.bean.SetNewPWDRequest;

class BindMobileFragment$8 extends ApiManager.ApiListener {
    final BindMobileFragment fragment;

    BindMobileFragment$8(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onSetNewPassword(Object requestTag, ApiManager.ErrorStatus status, SetNewPWDRequest request,
                                    BaseHttpResponse data) {
        if (fragment.activityRef.get() != null) {
            ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().dismiss();
        }

        if (status.isSucceed() && data != null && data.isSucceed()) {
            if (fragment.activityRef.get() != null) {
                ((LoginAndRegisterActivity) fragment.activityRef.get()).onLoginSuccess(
                        fragment.userInfo.getMobileNo(), fragment.userInfo);
                ProcessActivity.start(fragment.getActivity());
            }
        }

        return false;
    }

    @Override
    public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
        return onSetNewPassword(requestTag, status, (SetNewPWDRequest) request, (BaseHttpResponse) data);
    }
}

package com.tencent.movieticket.business.login;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.BindMobileRequest;
import com.tencent.movieticket.base.net.bean.BindMobileResponse;
import com.tencent.movieticket.show.util.ToastUtil;

class BindMobileFragment$7 extends ApiManager.ApiListener {
    final BindMobileFragment fragment;

    BindMobileFragment$7(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onBindMobile(Object requestTag, ApiManager.ErrorStatus status, BindMobileRequest request,
                                BindMobileResponse data) {
        if (status.isSucceed() && data != null && data.isSucceed() && data.data != null) {
            ToastUtil.showShortToast(fragment.getActivity(), R.string.bind_mobile_succeeded);
            fragment.userInfo = data.data;
            fragment.userInfo.updateUserInfo(fragment.userInfo);
            fragment.onBindSucceeded();
        } else {
            if (fragment.activityRef.get() != null) {
                ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().hide();
            }
        }

        return false;
    }

    @Override
    public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
        return onBindMobile(requestTag, status, (BindMobileRequest) request, (BindMobileResponse) data);
    }
}

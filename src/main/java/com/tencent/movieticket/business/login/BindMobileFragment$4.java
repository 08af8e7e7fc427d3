package com.tencent.movieticket.business.login;

import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.pribero.sdk.login.WYUserInfo;

class BindMobileFragment$4 extends ApiManager.ApiListener {
    final BindMobileFragment fragment;

    BindMobileFragment$4(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMobileStatus(Object requestTag, ApiManager.ErrorStatus status, MobileStatusRequest request,
                                  MobileStatusResponse data) {
        if (status.isSucceed() && data != null && data.isSucceed()) {
            if (data.isMobileHasPwd() || data.isMobileBindedWithNoPwd()) {
                WYUserInfo userInfo = data.data;
                if (userInfo.getPlatforms() != null && userInfo.getPlatforms().contains(userInfo.getPlatId())) {
                    String text = fragment.getString(R.string.account_conflict_same_plat,
                            WYUserInfo.getOtherName(userInfo.getPlatId()));
                    Toast toast = Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
        return onMobileStatus(requestTag, status, (MobileStatusRequest) request, (MobileStatusResponse) data);
    }
}

package com.tencent.movieticket.business.login;

import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;

class BindMobileFragment$6 extends ApiManager.ApiListener {
    final BindMobileFragment fragment;

    BindMobileFragment$6(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onSmsSent(Object requestTag, ApiManager.ErrorStatus status, SmsSendRequest request,
                             SmsSendResponse data) {
        if (fragment.activityRef.get() != null) {
            ((LoginAndRegisterActivity) fragment.activityRef.get()).getProgressDialog().dismiss();
        }

        if (status.isSucceed() && data != null && data.isSucceed()) {
            fragment.startCountdown();
            ToastAlone.show(fragment.getActivity(), R.string.msg_sms_has_sent_success, Toast.LENGTH_SHORT);
            fragment.sendCodeButton.setText(fragment.getString(R.string.label_get_verify_code_send));
        }

        return false;
    }

    @Override
    public boolean onComplete(Object requestTag, ApiManager.ErrorStatus status, Object request, Object data) {
        return onSmsSent(requestTag, status, (SmsSendRequest) request, (SmsSendResponse) data);
    }
}

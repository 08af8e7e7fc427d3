package com.tencent.movieticket.business.login;

class BindMobileFragment$5$1 implements LoginVerifyFragment.SlideVerifyResultListener {
    final BindMobileFragment$5 slideVerifyOwner;

    BindMobileFragment$5$1(BindMobileFragment$5 slideVerifyOwner) {
        this.slideVerifyOwner = slideVerifyOwner;
    }

    @Override
    public void onVerifyCancelled() {
        slideVerifyOwner.fragment.slideVerifyFragment = null;
    }

    @Override
    public void onVerifySucceeded(String captchaTicket, String captchaRandStr) {
        slideVerifyOwner.fragment.onSlideValidated(captchaTicket, captchaRandStr);
        slideVerifyOwner.fragment.slideVerifyFragment = null;
    }
}

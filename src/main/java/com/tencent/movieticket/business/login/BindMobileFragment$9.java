package com.tencent.movieticket.business.login;

class BindMobileFragment$9 implements Runnable {
    final BindMobileFragment fragment;

    BindMobileFragment$9(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.handler != null) {
            fragment.handler.sendEmptyMessage(96);
        }
    }
}

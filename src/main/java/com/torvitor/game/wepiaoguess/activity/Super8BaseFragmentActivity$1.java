/*
 * Dialog callback that, on a true answer, exits the app through AppManager using the held
 * activity's context; false does nothing.
 */
package com.torvitor.game.wepiaoguess.activity;

import com.torvitor.game.wepiaoguess.dialog.CommonDialog;

class Super8BaseFragmentActivity$1 implements CommonDialog.DialogCallBack<Boolean> {
    final Super8BaseFragmentActivity activity;

    Super8BaseFragmentActivity$1(Super8BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(Boolean exit) {
        if(exit) {
            AppManager.getInstance().exitApp(activity.activityContext);
        }

    }
}

/*
 * Turns a message whose what is 1 into a back press on the owning fragment's activity;
 * KeyboardLayoutListener posts it with a delay and cancels it.
 */
package com.galdeza.lib_cnvideo.ui.input;

import android.os.Handler;
import android.os.Message;

class BackPressHandler extends Handler {
    final ForegroundFragment owner;

    BackPressHandler(ForegroundFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Nothing happens if the fragment has no activity when the message arrives.
        if (msg.what == 1 && owner.getActivity() != null) {
            owner.getActivity().onBackPressed();
        }
    }
}

/*
 * Animation callbacks for one danmu row: when a scroll ends, the listener asks the owning row to
 * show its next queued message, which chains the queue.
 */
package com.galdeza.lib_cnvideo.ui.widget.danmu;

import android.view.View;
import android.view.animation.Animation;

class DanmuAnimationListener implements Animation.AnimationListener {
    final ChatDanmuAnimationView owner;

    DanmuAnimationListener(ChatDanmuAnimationView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // While the view stays GONE, getShowCount counts only this row's unshown messages.
        owner.messageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.showNext();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

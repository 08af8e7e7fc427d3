/*
 * Estimates the soft keyboard height on each global layout pass and moves the owner's input view
 * to match. The height is the gap between a screen height and the bottom of the visible window
 * frame. Above the threshold, the input view is lifted by that margin and made opaque, and any
 * pending back press is cancelled. Otherwise it returns to the owner's bottomMargin, becomes
 * transparent, and a back press is scheduled 500 ms later through BackPressHandler. lockLayout
 * suppresses only the margin changes.
 */
package com.galdeza.lib_cnvideo.ui.input;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ForegroundFragment owner;

    KeyboardLayoutListener(ForegroundFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        owner.contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = owner.contentView.getRootView().getHeight();
        int keyBoardHeight;
        // On API 21 and later, the owner's stored screenHeight is used instead of the root view
        // height; for example, 1920 minus a frame bottom of 1100 gives 820.
        if (Build.VERSION.SDK_INT >= 21) {
            keyBoardHeight = owner.screenHeight - r.bottom;
        } else {
            keyBoardHeight = screenHeight - r.bottom;
        }
        // Acting only when the height changes keeps repeated layout passes from posting the
        // delayed back press again.
        if (owner.lastKeyboardHeight != keyBoardHeight) {
            // a height above 100 px is treated as the soft keyboard being shown
            if (keyBoardHeight > 100) {
                if(!owner.lockLayout){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.inputView.getLayoutParams();
                    layoutParams.setMargins(0,0,0, keyBoardHeight);
                    owner.inputView.setLayoutParams(layoutParams);
                }
                owner.inputView.setAlpha(1);
                if(owner.handler != null){
                    owner.handler.removeMessages(1);
                }
            } else {
                if(!owner.lockLayout) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.inputView.getLayoutParams();
                    layoutParams.setMargins(0,0,0, owner.bottomMargin);
                    owner.inputView.setLayoutParams(layoutParams);
                }
                owner.inputView.setAlpha(0);
                if(owner.handler != null){
                    // Message 1 reaches BackPressHandler, which calls onBackPressed unless the
                    // keyboard comes back first and removeMessages(1) cancels it.
                    owner.handler.sendEmptyMessageDelayed(1, 500);
                }
            }
            owner.lastKeyboardHeight = keyBoardHeight;
        }
    }
}

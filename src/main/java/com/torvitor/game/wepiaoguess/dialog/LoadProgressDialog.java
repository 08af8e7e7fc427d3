/*
 * Shows a loading overlay with a spinning icon while it is visible. Touch listeners on the mask
 * and on the close icon consume every touch. Because the rotation is started in show(), it begins
 * each time the dialog is shown.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torvitor.game.wepiaoguess.R;

public class LoadProgressDialog extends Dialog {

    private Context context;

    public LoadProgressDialog(Context context) {
        super(context, R.style.GameDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, because both views are looked up by id.
     */
    private void bindTouchListeners() {

        // 遮罩拦截点击事件
        findViewById(R.id.rl_progress_dialog).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                NBSEventTrace.onTouchEvent(v, event);
                // Returning true consumes the touch, so nothing under the mask reacts while
                // loading.
                return true;
            }
        });

        findViewById(R.id.iv_close).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                NBSEventTrace.onTouchEvent(v, event);
                // The close icon's touches are consumed the same way, and this handler does not
                // dismiss the dialog.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs on the first show(), so the layout exists only from then on.
        setContentView(R.layout.dialog_loading_progress);

        bindTouchListeners();
    }

    @Override
    public void show() {
        // super.show() comes first because it triggers onCreate on the first show; before that,
        // findViewById would return null for iv_rotate_icon.
        super.show();

        // 设置自旋转动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_avatar_reverse);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spin at an even speed.
        rotateAnimation.setInterpolator(lin);

        ImageView iconView = (ImageView) findViewById(R.id.iv_rotate_icon);
        iconView.startAnimation(rotateAnimation);
    }
}

/*
 * Shows a loading indicator that blocks taps. onCreate inflates the layout and makes both the
 * content view and the root view swallow every touch. Each show() starts the rotate_progress_icon
 * animation on the progress image at constant speed.
 */
package com.pribero.super8.dialog;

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
import com.pribero.super8.R;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {

    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
    }

    private void bindTouchListeners() {
        // Returning true marks the event as handled, so it is not passed on to any handler
        // beneath.
        findViewById(R.id.viewContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                return true;
            }
        });

        // 消费触摸事件，避免穿透
        findViewById(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load_progress);

        bindTouchListeners();
    }

    @Override
    public void show() {
        // super.show() must come first: on the first call it runs onCreate, which sets the layout
        // that holds the progress icon looked up below.
        super.show();
        // The animation is reloaded on every show, so a dialog shown again restarts the spin from
        // the beginning.
        Animation rotate = AnimationUtils.loadAnimation(this.context, R.anim.rotate_progress_icon);

        rotate.setInterpolator(new LinearInterpolator());
        ImageView progress = (ImageView) findViewById(R.id.iv_progress_icon);
        progress.startAnimation(rotate);
    }
}

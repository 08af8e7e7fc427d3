/*
 * Shows a battery icon, a percentage and an error hint in a separate window added through the
 * WindowManager. setAnchorView inflates the layout into this view and records the anchor. show
 * then adds the dialog window's decor view at the anchor's width, and hide removes it again.
 * Battery level, hint flag and status code are only stored by their setters and are drawn on show.
 * QQLiveVideoView drives it alongside QQLiveMediaController, and a nonzero timeout in show
 * schedules handler message 1.
 */
package com.tencent.movieticket.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;

public class StatusBar extends FrameLayout {
    /**
     * Guards against adding decorView to the WindowManager twice; hide clears it.
     */
    boolean shown;
    private View anchorView;
    private View decorView;
    private Dialog dialog;
    private TextView percentView = null;
    private ImageView batteryIcon = null;
    private View rootView;
    private Context context;
    private WindowManager windowManager;
    private Window window;
    private int statusCode;
    private TextView hintView = null;
    /**
     * Starts at 100, so the full icon shows until a level is set.
     */
    private int batteryLevel = 100;
    private boolean hintHidden = true;
    private View.OnTouchListener touchListener = new StatusBarTouchListener(this);
    private Handler handler = new StatusBarHandler(this);

    /**
     * Creates the dialog window, whose decorView and windowManager show and hide depend on.
     */
    public StatusBar(Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * Used for inflation from layout XML: rootView is this view, children are bound in
     * onFinishInflate, and no window is created.
     */
    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        this.context = context;
    }

    /**
     * Missing ids leave fields null, which updateBattery and updateHint check. Exceptions are
     * logged instead of thrown.
     */
    private void bindViews(View view) {
        try {
            percentView = (TextView) view.findViewById(R.id.percent);
            batteryIcon = (ImageView) view.findViewById(R.id.battery);
            hintView = (TextView) view.findViewById(R.id.hint);
        } catch (Exception e) {
            Log.e("StatusBar", e.getMessage());
        }
    }

    /**
     * Uses a Dialog only to obtain a transparent, untitled Window holding this view, with the
     * touch listener on its decor view.
     */
    private void initWindow() {
        windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        dialog = new Dialog(context);
        window = dialog.getWindow();
        window.setWindowManager(windowManager, null, null);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        decorView = window.getDecorView();
        decorView.setOnTouchListener(touchListener);
        window.setContentView(this);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Picks the first band the level reaches: 90, 65, 35, 15, or below. A level of 72 shows
     * battery_70 and the text 72%. Negative values fall to battery_20 and print as given.
     */
    private void updateBattery(int level) {
        if (batteryIcon != null) {
            if (level >= 90) {
                batteryIcon.setImageResource(R.drawable.battery_100);
            } else if (level >= 65) {
                batteryIcon.setImageResource(R.drawable.battery_70);
            } else if (level >= 35) {
                batteryIcon.setImageResource(R.drawable.battery_50);
            } else if (level >= 15) {
                batteryIcon.setImageResource(R.drawable.battery_30);
            } else {
                batteryIcon.setImageResource(R.drawable.battery_20);
            }
        }

        if (percentView != null) {
            percentView.setText(level + "%");
        }
    }

    /**
     * Writes the fixed error string only while the hint is not hidden; hiding later leaves text
     * already written in place.
     */
    private void updateHint(int statusCode) {
        if ((hintView != null) && (!hintHidden)) {
            hintView.setText(context.getString(R.string.normalerror));
        }
    }

    /**
     * Inflated with no parent, so setAnchorView supplies MATCH_PARENT params. On failure the error
     * is logged and the previous rootView is returned.
     */
    protected View createView() {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.qqlive_status_bar, null);
            bindViews(rootView);
        } catch (Exception e) {
            Log.e("StatusBar", e.getMessage());
        }

        return rootView;
    }

    /**
     * decorView is added once, only while not shown and with an anchor set. Its width matches the
     * anchor, its height wraps the content and y is 0. Battery and hint are redrawn on every call.
     * A timeout of 0 schedules nothing; otherwise a pending message 1 is replaced.
     */
    public void show(int timeout) {
        if (!shown && (anchorView != null)) {
            int[] viewXY = new int[2];
            anchorView.getLocationOnScreen(viewXY);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = 0x30;
            params.width = anchorView.getWidth();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            params.x = 0;
            params.y = 0;
            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            params.token = null;
            params.windowAnimations = 0;
            windowManager.addView(decorView, params);
            shown = true;
        }

        updateBattery(batteryLevel);
        updateHint(statusCode);
        Message message = handler.obtainMessage(1);
        if (timeout != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * Must run before show, which does nothing without an anchor. Each call replaces the inflated
     * children and rebinds the fields.
     */
    public void setAnchorView(View view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        removeAllViews();
        View v = createView();
        addView(v, frameParams);
    }

    public void setHintHidden(boolean hidden) {
        hintHidden = hidden;
    }

    public void showDefault() {
        show(3000);
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    /**
     * The WindowManager throws IllegalArgumentException for a view it does not hold. That
     * exception is logged and ignored, and shown is cleared either way.
     */
    public void hide() {
        if ((anchorView != null) && (shown)) {
            try {
                handler.removeMessages(2);
                windowManager.removeView(decorView);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }
            shown = false;
        }
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    /**
     * Play/pause shows the bar and is consumed, stop is consumed, and back and menu hide the bar
     * and are consumed on both down and up. Volume keys pass through, and other keys show the bar
     * first and then pass through. Unlike the controller, this does not touch playback.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean uniqueDown = true;
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
            show(3000);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // consumed without any action
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
            hide();
        } else {
            show(3000);
            return super.dispatchKeyEvent(event);
        }

        return uniqueDown;
    }

    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    /**
     * Returning true claims the gesture, so every event of a touch shows the bar again and
     * restarts its timeout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        show(3000);
        return false;
    }
}

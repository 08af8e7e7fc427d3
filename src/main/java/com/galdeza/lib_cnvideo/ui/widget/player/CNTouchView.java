/*
 * Full-size gesture layer for a video player that turns drags into brightness, volume or seek
 * changes and a short tap into onSingleTap. On each down it records the start point, picks
 * brightness for the left quarter of the width and volume for the right quarter, and reads the
 * current volume. Moves then lock to vertical or horizontal and feed their offset, as a percent of
 * height or width, in steps measured against lastPercent. Brightness is written to the hosting
 * Activity's window and volume to the music stream, while seek text comes from the
 * TouchGestureListener.
 */
package com.galdeza.lib_cnvideo.ui.widget.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.lib_cnvideo.util.ResourceIds;

public class CNTouchView extends RelativeLayout {

    protected TextView touchProgress;

    protected ImageView operationBg;
    protected ImageView operationPercent, operationFull;
    protected FrameLayout operationVolumeBrightness;

    /**
     * Touch-down point; each move's deltas are down minus current, so moving up or left gives
     * positive values.
     */
    private int downX, downY;

    private TouchGestureListener gestureListener;

    private boolean isBrightnessGesture;

    private boolean isVolumeGesture;
    // 上下滑动调节亮度或音量
    private boolean isVerticalScroll;
    // 左右滑动调整进度
    private boolean isHorizontalScroll;

    /**
     * Stays true until a move goes beyond 30 px on either axis, and decides whether ACTION_UP
     * counts as a tap.
     */
    private boolean isClick = false;

    // 没组触摸事件最后的百分比
    private int lastPercent = 0;

    /**
     * Last brightness applied to the window on the 0 to 255 scale, starting from the system
     * setting.
     */
    private int screenBrightness = 0;


    private int brightnessPercent = 0;

    private int currentVolume = 0;
    private int maxVolume;
    /**
     * Volume as 0 to 100, recomputed from the stream volume on each touch-down.
     */
    private int volumePercent = 0;

    private AudioManager audioManager;
    private ContentResolver contentResolver;

    public CNTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CNTouchView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        inflate(getContext(), ResourceIds.getLayoutId(getContext(), "galdeza_player_touch"), this);
        initViews();
    }

    private void initViews() {
        touchProgress = (TextView) findViewById(ResourceIds.getViewId(getContext(), "touch_progress"));

        operationBg = (ImageView) findViewById(ResourceIds.getViewId(getContext(), "operation_bg"));
        operationPercent = (ImageView) findViewById(ResourceIds.getViewId(getContext(), "operation_percent"));
        operationFull = (ImageView) findViewById(ResourceIds.getViewId(getContext(), "operation_full"));
        operationVolumeBrightness = (FrameLayout) findViewById(ResourceIds.getViewId(getContext(), "operation_volume_brightness"));

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        contentResolver = getContext().getContentResolver();

        try {
            screenBrightness =
                Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            // E.g. a setting of 128 gives (int) 50.19 = 50; if the setting is missing, both values
            // stay 0.
            brightnessPercent = (int) (screenBrightness / 255.0f * 100);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void hideOperation() {
        if (gestureListener != null) {
            // Runs before the up handler clears isHorizontalScroll, so a finished seek reaches the
            // listener with onTouchUp true and a zero step.
            if (isHorizontalScroll) {
                gestureListener.getProgressText(0, true);
            }
        }

        operationVolumeBrightness.setVisibility(View.GONE);
        touchProgress.setVisibility(View.GONE);
    }


    private void adjustBrightness(int deltaY) {
        // Only the change since the last applied percent is used, e.g. with height 1000 and the
        // finger 250 px above the start the percent is 25, and with lastPercent 20 a step of 5 is
        // applied.
        final int percent = (int) (((float) deltaY / getHeight()) * 100);
        if (lastPercent != percent) {

            if (gestureListener != null && operationVolumeBrightness != null) {

                int currentPercent;
                if (isBrightnessGesture) {
                    currentPercent = changeBrightness(percent - lastPercent);
                    operationBg.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "galdeza_video_brightness_bg"));
                } else {
                    currentPercent = changeVolume(percent - lastPercent);
                    operationBg.setBackgroundResource(ResourceIds.getDrawableId(getContext(), "galdeza_video_volumn_bg"));
                }

                operationVolumeBrightness.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = operationPercent.getLayoutParams();
                // Fills the bar in proportion to the full bar's width, e.g. 40 percent of 200 px
                // gives 80 px.
                params.width = currentPercent * operationFull.getLayoutParams().width / 100;
                operationPercent.setLayoutParams(params);
            }

            lastPercent = percent;
        }
    }

    private int changeBrightness(int deltaProgress) {
        brightnessPercent += deltaProgress;

        // The lower bound of 1 means the window is never set to 0; 50 percent becomes (int) 127.5
        // = 127.
        brightnessPercent = clamp(brightnessPercent, 1, 100);
        // 最终取值(0~255)
        int brightness = (int) (((float) brightnessPercent / 100) * 255);
        if (brightness != screenBrightness) {
            // 设置窗口亮度
            screenBrightness = brightness;
            // Requires this view's context to be an Activity, or the cast throws.
            setWindowBrightness((Activity) getContext(), brightness);
        }
        return brightnessPercent;
    }


    private void seekProgress(int deltaX) {
        final int percent = (int) (((float) deltaX / getWidth()) * 100);
        if (lastPercent != percent) {

            if (gestureListener != null && touchProgress != null) {
                // lastPercent minus percent makes a rightward drag positive, e.g. going from -10
                // to -12 percent passes 2.
                String progress = gestureListener.getProgressText(lastPercent - percent, false);

                if (!TextUtils.isEmpty(progress)) {
                    touchProgress.setVisibility(View.VISIBLE);
                    touchProgress.setText(progress);
                }
            }

            lastPercent = percent;
        }
    }


    public int changeVolume(int deltaProgress) {
        volumePercent += deltaProgress;

        volumePercent = clamp(volumePercent, 0, 100);
        // 系统值(0~最大值)
        int sysVolume = (int) (((float) volumePercent / 100) * maxVolume);
        // E.g. maxVolume 15 at 50 percent gives 7; the stream is set only when this system step
        // changes, with no flags, so no system volume UI appears.
        if (sysVolume != currentVolume) {
            currentVolume = sysVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sysVolume, 0);
        }
        return volumePercent;
    }


    /**
     * Bounds are inclusive; a value outside them is replaced by the nearer bound.
     */
    public int clamp(int value, int min, int max) {
        int newValue = value;
        if (value < min) {
            newValue = min;
        } else if (value > max) {
            newValue = max;
        }
        return newValue;
    }


    public void setWindowBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window brightness overrides use 0.0 to 1.0, so 255 maps to 1.0.
        lp.screenBrightness = brightness * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    public void hide(boolean fullScreen) {
        hideOperation();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // E.g. width 1080 gives 270: downs left of 270 adjust brightness, downs right of
                // 810 adjust volume, and the middle band adjusts neither.
                final int mGestureRightLeftSlideTouchArea = getWidth() / 4;
                downX = (int) event.getX();
                downY = (int) event.getY();
                isBrightnessGesture = (downX < mGestureRightLeftSlideTouchArea);
                isVolumeGesture =
                    (downX > (getWidth() - mGestureRightLeftSlideTouchArea));
                isClick = true;

                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumePercent = (int) (((float) currentVolume / maxVolume) * 100);
                break;
            case MotionEvent.ACTION_MOVE:
                final int mGesturLeftRightCriticalValue = 30;
                final int mGestureUpDowncriticalValue = 50;
                final int mHorizontalGestureLeftRightCriticalValue = 100;
                final int deltaX = downX - x;
                final int deltaY = downY - y;

                if (Math.abs(deltaY) > mGesturLeftRightCriticalValue
                    || Math.abs(deltaX) > mGesturLeftRightCriticalValue) {
                    isClick = false;
                }

                // 判断动作类型
                if (!isVerticalScroll && !isHorizontalScroll) {
                    // Vertical is tested first, so a move past 50 px on both axes locks to
                    // vertical; once locked, the axis holds until the gesture ends.
                    if (Math.abs(deltaY) > mGestureUpDowncriticalValue) {
                        isVerticalScroll = true;
                    } else if (Math.abs(deltaX) > mGestureUpDowncriticalValue) {
                        isHorizontalScroll = true;
                    }
                }

                // 做相应的操作、
                if (isHorizontalScroll) {
                    seekProgress(deltaX);
                } else if (isVerticalScroll) {
                    if (isBrightnessGesture || isVolumeGesture) {
                        adjustBrightness(deltaY);
                    }

                    // 如果垂直方向上的滑动已经超标，而且左右滑动的距离也超过100像素
                    else if (Math.abs(deltaX) > mHorizontalGestureLeftRightCriticalValue) {
                        // lastPercent is still 0 here, since vertical moves in the middle band
                        // never update it, so seeking starts from the full horizontal offset.
                        isHorizontalScroll = true;
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A cancel is never a tap, and a tap skips hideOperation; after either, both axis
                // locks and lastPercent reset for the next gesture.
                if (isClick && event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureListener != null) {
                        gestureListener.onSingleTap();
                    }
                } else {
                    hideOperation();
                }
                isHorizontalScroll = false;
                isVerticalScroll = false;
                lastPercent = 0;
                break;
        }
        // Consuming every event keeps the gesture's move and up events coming to this view.
        return true;
    }

    public void setListener(TouchGestureListener listener) {
        this.gestureListener = listener;
    }
}

/*
 * Shows the player's error screen, built once in the constructor: a back image at top left and a
 * centred column with the error line and a feedback label. The screen orientation is read at build
 * time to set the back image's visibility, the text sizes and the icon scale. It is read again on
 * each back click to pick which listener call to make.
 */
package edu.velnero.tinyplayer.uicontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Full-size error overlay of the player: a back button at top-left (landscape only) and, in the
 * middle, the error text with its codes and a feedback label.
 */
public class Playerror extends FrameLayout {

    /**
     * Only the type and code are kept, and only to form the bracketed suffix of the error line.
     */
    private final int errorType;
    private final int errorCode;
    private final UIControllerListener listener;
    private final Context context;

    public Playerror(Context context, int errorType, int errorCode, int errorSubCode,
                     String errorMessage, Object errorData, UIControllerListener listener) {
        super(context);
        this.context = context;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.listener = listener;
        // backListener is a field initializer, so it has already run when the constructor body
        // reaches here; initView can attach it without getting null.
        initView();
    }

    private boolean isPortrait() {
        return Utils.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    private void initView() {
        ImageView backView = new ImageView(context);
        // The left padding is 16dp, and the top padding is 0.65 of that, truncated to an int. At
        // density 2 that gives 32px left and 20px top (20.8 truncated).
        int padding = (int) (Utils.density * 16);
        backView.setPadding(padding, (int) (padding * 0.65), 0, 0);
        backView.setImageDrawable(createBackground("ic_back_bg_player.png", "ic_back_bg_player_s.png"));
        backView.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        addView(backView, backParams);
        // An invisible child gets no touches, so in portrait the back image takes no clicks.
        // Rotating does not rebuild this view, so the visibility stays as it was at build time.
        backView.setVisibility(isPortrait() ? View.INVISIBLE : View.VISIBLE);
        backView.setOnClickListener(backListener);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);

        // 102 means the programme can't be played now; every other type is a load failure.
        String text = errorType == 102 ? "节目暂时不提供播放" : "视频加载失败,请稍后重试";
        // Appends the raw values so they can be reported. For example, type 101 and code 5 add
        // "(101,5)".
        text += "(" + errorType + "," + errorCode + ")";
        TextView errorText = new TextView(context);
        errorText.setTextColor(Color.WHITE);
        errorText.setText(text);

        TextView feedbackText = new TextView(context);
        feedbackText.setTextColor(Color.rgb(255, 112, 0));
        feedbackText.setText("反馈问题");

        // The sizes are fixed at build time: 13dp and 14dp in portrait, 14dp and 15dp in
        // landscape.
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isPortrait() ? 13 : 14);
        feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isPortrait() ? 14 : 15);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER;
        column.addView(errorText, itemParams);
        LinearLayout.LayoutParams feedbackParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        feedbackParams.gravity = Gravity.CENTER;
        feedbackParams.topMargin = (int) (Utils.density * 5);
        column.addView(feedbackText, feedbackParams);

        addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Normal and pressed images from the player's assets, scaled for the orientation.
     */
    private StateListDrawable createBackground(String normal, String pressed) {
        // For example, at density 3 the icons are scaled by 1.2 in portrait and by 1.35 in
        // landscape.
        float scale = isPortrait() ? Utils.density * 2 / 5 : Utils.density * 9 / 20;
        Drawable up = Utils.loadDrawable(normal, Utils.DIRECTORY.COMMON, context, scale);
        Drawable down = Utils.loadDrawable(pressed, Utils.DIRECTORY.COMMON, context, scale);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The pressed and focused sets
        // must therefore come before the plain enabled set, and the empty set last as the
        // fallback.
        states.addState(View.PRESSED_ENABLED_STATE_SET, down);
        states.addState(View.ENABLED_FOCUSED_STATE_SET, down);
        states.addState(View.ENABLED_STATE_SET, up);
        states.addState(View.FOCUSED_STATE_SET, down);
        states.addState(View.EMPTY_STATE_SET, up);
        return states;
    }

    /**
     * Portrait reports a back click; landscape leaves full screen.
     */
    private final OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is handed to the NBSEventTrace agent before anything else, even when there
            // is no listener.
            NBSEventTrace.onClickEvent(v);
            if (listener == null) {
                return;
            }
            // The orientation is checked at click time, not at build time.
            if (isPortrait()) {
                listener.onResponseClick(UIconfig.RESPANSESTATE.BACK_CLICK);
            } else {
                listener.onBackOnFullScreen();
            }
        }
    };
}

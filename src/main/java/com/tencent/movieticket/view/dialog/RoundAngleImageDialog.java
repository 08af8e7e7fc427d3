/*
 * Builds a confirm dialog's view tree on demand. setup creates a fresh white rounded column of
 * optional image, title and message, a thin divider, and a row of up to two buttons, then installs
 * it as the content. Every showDialog, showWithImage, showWithButtons and showConfirm call runs
 * setup and then show, and the overloads without an image argument pass 0. Button taps only
 * forward to the listener.
 */
package com.tencent.movieticket.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog with rounded corners: an optional picture on top, a title, a message and two
 * buttons, the negative one on the left (onCancel) and the positive one on the right
 * (onConfirm). The buttons do not close the dialog; the listener does.
 */
public class RoundAngleImageDialog extends TorvitorDialog {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int MSG_COLOR = 0xFF666666;
    /**
     * The positive button's text colour; the negative button uses the message grey.
     */
    private static final int ACCENT_COLOR = 0xFFFF5C5C;

    public RoundAngleImageDialog(Context context) {
        super(context);
        // Requested in the constructor, before setup calls setContentView. The transparent window
        // lets the rounded corners show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Truncating dp-to-pixel conversion: 48 dp at density 3.0 gives 144 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private Button button(String text, int color) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTextColor(color);
        b.setBackgroundColor(Color.TRANSPARENT);
        // Zero width with weight 1 splits the row evenly, so two buttons get half each and a
        // single button takes the whole row.
        b.setLayoutParams(new LinearLayout.LayoutParams(0, dp(48), 1f));
        return b;
    }

    /**
     * Builds the content without showing it.
     *
     * @param imageRes the picture on top, 0 for none
     */
    public void setup(int imageRes, String title, String msg, String negative, String positive,
            final ShowDialogListener listener) {
        // A new root is built on every call, and setContentView below replaces any earlier one, so
        // calling setup again rebuilds the dialog rather than adding to it.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);
        root.setMinimumWidth(dp(280));

        // A resource id of 0 skips the image. Otherwise the image spans the full width, and
        // adjustViewBounds lets its height follow the picture's proportions.
        if (imageRes != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A null or empty title or message is left out, so a dialog with neither shows only the
        // image, the divider and the buttons.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(TEXT_COLOR);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(16), dp(20), dp(16), 0);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = new TextView(getContext());
            msgView.setText(msg);
            msgView.setTextColor(MSG_COLOR);
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgView.setGravity(Gravity.CENTER);
            msgView.setPadding(dp(16), dp(12), dp(16), dp(20));
            root.addView(msgView);
        }
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        // One pixel high, not converted from dp.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons with null or empty text are omitted; with both omitted the row is empty.
        if (!TextUtils.isEmpty(negative)) {
            Button left = button(negative, MSG_COLOR);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button does nothing and the dialog stays open, since
                    // neither click path calls dismiss.
                    if (listener != null) {
                        listener.onCancel(RoundAngleImageDialog.this);
                    }
                }
            });
            buttons.addView(left);
        }
        if (!TextUtils.isEmpty(positive)) {
            Button right = button(positive, ACCENT_COLOR);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm(RoundAngleImageDialog.this);
                    }
                }
            });
            buttons.addView(right);
        }
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Same as the six-argument setup with 0, so no image.
     */
    public void setup(String title, String msg, String negative, String positive, ShowDialogListener listener) {
        setup(0, title, msg, negative, positive, listener);
    }

    public void showDialog(int imageRes, String title, String msg, String negative, String positive,
            ShowDialogListener listener) {
        setup(imageRes, title, msg, negative, positive, listener);
        show();
    }

    public void showDialog(String title, String msg, String negative, String positive, ShowDialogListener listener) {
        showDialog(0, title, msg, negative, positive, listener);
    }

    /**
     * showWithImage, showWithButtons and showConfirm are aliases of showDialog; the last two
     * always pass 0 for the image.
     */
    public void showWithImage(int imageRes, String title, String msg, String negative, String positive,
            ShowDialogListener listener) {
        showDialog(imageRes, title, msg, negative, positive, listener);
    }

    public void showWithButtons(String title, String msg, String negative, String positive,
            ShowDialogListener listener) {
        showDialog(0, title, msg, negative, positive, listener);
    }

    public void showConfirm(String title, String msg, String negative, String positive, ShowDialogListener listener) {
        showDialog(0, title, msg, negative, positive, listener);
    }
}

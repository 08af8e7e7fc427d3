/*
 * Builds a title-less, transparent-window dialog whose white rounded column holds a header frame
 * and a padded content frame. The title text and the optional close mark share the header frame,
 * with the mark overlaid at its top right. setTitle is redirected to the header text, since no
 * window title exists, and setContentLayout swaps what fills the content frame.
 */
package com.tencent.movieticket.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded information dialog: a title, an optional close mark, and a content layout that the
 * caller picks and then fills through findViewById. A touch outside closes it.
 */
public class PopupDialog extends Dialog {

    private final TextView titleView;
    private final FrameLayout contentFrame;

    /**
     * @param closeable whether the title row has a close mark
     */
    public PopupDialog(Context context, boolean closeable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);
        // The column is at least 280 dp wide even when the title and content are narrow.
        root.setMinimumWidth(dp(280));

        FrameLayout header = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        // The 40 dp side padding keeps the centred title text clear of the close mark drawn over
        // the frame's top-right corner.
        titleView.setPadding(dp(40), dp(16), dp(40), dp(8));
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (closeable) {
            TextView close = new TextView(context);
            close.setText("\u00D7");
            close.setTextColor(0xFF999999);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            close.setPadding(dp(12), dp(8), dp(12), dp(8));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        root.addView(header);

        contentFrame = new FrameLayout(context);
        contentFrame.setPadding(dp(16), dp(4), dp(16), dp(16));
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private int dp(float value) {
        // Converts dp to whole pixels by truncation: 8 dp at density 2.0 gives 16 px, and 8 dp at
        // 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The dialog's own title is hidden by FEATURE_NO_TITLE, so both overloads write into the
     * header TextView instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * setTitleText and setTitleRes both take a string resource and go through setTitle(int).
     */
    public void setTitleText(int titleId) {
        setTitle(titleId);
    }

    public void setTitleRes(int titleId) {
        setTitle(titleId);
    }

    /**
     * Puts the layout under the title; its views are then found with findViewById.
     */
    public void setContentLayout(int layoutResId) {
        // Clears the previous layout, so each call replaces the content rather than stacking it.
        contentFrame.removeAllViews();
        // Attaching to contentFrame applies the layout's root params against the frame. The
        // inflated views are then reachable through the dialog's findViewById.
        LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, true);
    }
}

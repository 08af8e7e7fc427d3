/*
 * Builds a title-less dialog whose window background is transparent, so only its own views show.
 * Those views are a vertical layout holding a close mark aligned to the end and, below it,
 * whatever setContent adds. Tapping the mark dismisses the dialog.
 */
package com.tencent.movieticket.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that shows the caller's view with a round close mark above its right corner.
 */
public class CloseButtonDialog extends Dialog {

    private final LinearLayout root;

    public CloseButtonDialog(Context context) {
        super(context);
        // Must come before setContentView, because the framework rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(context);
        close.setText("\u00D7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the mark to the right edge of the column above the content.
        closeParams.gravity = Gravity.END;
        root.addView(close, closeParams);
        setContentView(root);
    }

    /**
     * Puts the view, at the given size, under the close mark.
     */
    public CloseButtonDialog setContent(View content, FrameLayout.LayoutParams params) {
        // The wrapping frame lets the caller size the view with FrameLayout params. Each call adds
        // another frame below the earlier ones, and returning this allows chaining.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(content, params);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }
}

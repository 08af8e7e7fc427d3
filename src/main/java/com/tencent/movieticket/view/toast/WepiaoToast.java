/*
 * Builds a fresh toast view on each showMessage call: a translucent dark rounded box with an
 * optional icon above centred white text, shown briefly at the centre of the screen. The last
 * toast is kept only so the next call can cancel it first.
 */
package com.tencent.movieticket.view.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon over its message, in the middle of the screen. One toast is reused, so a
 * new message replaces the one shown.
 */
public class WepiaoToast {

    private final Context context;
    private Toast toast;

    public WepiaoToast(Context context) {
        this.context = context;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * @param iconResId the icon, 0 for none
     */
    public void showMessage(int iconResId, String message) {
        // Cancelling first makes the old message disappear at once instead of leaving the new one
        // waiting its turn.
        if (toast != null) {
            toast.cancel();
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(dp(20), dp(16), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is about 80 % opacity over black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        layout.setBackgroundDrawable(bg);
        // An icon id of 0 gives a text-only toast.
        if (iconResId != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(iconResId);
            layout.addView(iconView);
        }
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        // The 8 dp top gap separates the text from the icon, and it stays even when there is no
        // icon.
        messageView.setPadding(0, dp(8), 0, 0);
        messageView.setText(message);
        layout.addView(messageView);
        toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

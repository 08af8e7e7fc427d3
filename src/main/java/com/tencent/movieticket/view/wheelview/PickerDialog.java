/*
 * Builds a bottom sheet: a white column with a button bar above a horizontal wheel area, which
 * subclasses fill through wheelContainer in their constructors. Cancel only dismisses. Confirm
 * dismisses and then calls the subclass's onConfirm, which reads its wheels and reports the
 * choice.
 */
package com.tencent.movieticket.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The sheet at the bottom of the screen that the pickers show their wheels in, with cancel and
 * confirm buttons above them.
 */
abstract class PickerDialog extends Dialog {

    /**
     * Protected and final, so subclasses can add wheels to it but cannot replace it.
     */
    protected final LinearLayout wheelContainer;

    PickerDialog(Context context) {
        super(context);
        // Comes before setContentView, since window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setBackgroundColor(Color.TRANSPARENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their positions after dismiss, so onConfirm can still read them.
                dismiss();
                onConfirm();
            }
        });
        bar.addView(cancel);
        View space = new View(context);
        // A weighted spacer pushes cancel to the left edge and confirm to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        wheelContainer = new LinearLayout(context);
        wheelContainer.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        // 12 dp on the sides and bottom, and none on top, below the button bar.
        wheelContainer.setPadding(pad, 0, pad, pad);
        root.addView(wheelContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity, full width and wrap-content height
            // make the sheet span the bottom edge of the screen at its content's height.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The confirm button: report what the wheels show. */
    protected abstract void onConfirm();
}

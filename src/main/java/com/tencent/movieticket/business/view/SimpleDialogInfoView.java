/*
 * Builds a fixed-size dialog body in code, with a title at the top, a message centred in the
 * middle and a finish label at the bottom. Every size, margin and text size is given in units of
 * one 120th of the screen width, computed once before the children are created. onMeasure forces
 * the precomputed size, and callers change the three texts through the setters.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.DimenUtils;

public class SimpleDialogInfoView extends RelativeLayout {

    private int mWidth;
    private int mHeight;

    /**
     * Pixels per layout unit, the screen width divided by 120; a 1080-pixel-wide screen gives 9.0.
     */
    private float mRelativeRatio;
    private float mScaledDensity;

    private TextView tipTextView;
    private TextView infoTextView;
    private TextView finishTextView;

    public SimpleDialogInfoView(Context context) {
        super(context);

        // Must run before initViews, which reads mRelativeRatio and mScaledDensity for every size
        // it sets.
        initLayoutAttribute();
        initViews();
    }

    private void initLayoutAttribute() {

        DisplayMetrics massage = getResources().getDisplayMetrics();
        mRelativeRatio = massage.widthPixels / 120.f;
        mScaledDensity = massage.scaledDensity;

        // The dialog is 90 by 40 units, so it is three quarters of the screen width; on a
        // 1080-pixel screen that is 810 by 360 pixels.
        mWidth = (int) (90 * mRelativeRatio);
        mHeight = (int) (40 * mRelativeRatio);
    }

    private void initViews() {

        // init tipText View
        LayoutParams tipTextViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipTextViewLayoutParams.topMargin = (int) (4 * mRelativeRatio);
        tipTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        tipTextView = new TextView(getContext());
        // setTextSize(float) reads its value as scaled pixels, so the unit-based size goes through
        // DimenUtils.getScaledSize together with the scaled density.
        tipTextView.setTextSize(DimenUtils.getScaledSize((float) (5 * mRelativeRatio), mScaledDensity));
        tipTextView.setText("\u63d0\u793a");
        tipTextView.setLayoutParams(tipTextViewLayoutParams);

        // init infoText View
        LayoutParams infoTextViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoTextViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        infoTextView = new TextView(getContext());
        infoTextView.setTextSize(DimenUtils.getScaledSize((float) (4 * mRelativeRatio), mScaledDensity));
        infoTextView.setLayoutParams(infoTextViewLayoutParams);

        // init finish Button View
        LayoutParams finishTextViewLayoutParams = new LayoutParams((int)(20 * mRelativeRatio), (int)(8 * mRelativeRatio));
        finishTextViewLayoutParams.bottomMargin = (int) (4 * mRelativeRatio);
        finishTextViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        finishTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        finishTextView = new TextView(getContext());
        finishTextView.setTextSize(DimenUtils.getScaledSize((float) (5 * mRelativeRatio), mScaledDensity));
        finishTextView.setText("\u786e\u5b9a");
        finishTextView.setTextColor(Color.WHITE);
        finishTextView.setGravity(Gravity.CENTER);
        finishTextView.setLayoutParams(finishTextViewLayoutParams);
        finishTextView.setBackgroundResource(R.drawable._film_detail_submit_comment_rounded_corners_bg);

        // add to Main RelativeLayout
        this.addView(tipTextView);
        this.addView(infoTextView);
        this.addView(finishTextView);
    }

    /**
     * Returned as a plain View so callers can attach their own click listener; this class sets
     * none.
     */
    public View getFinishButton() {
        return finishTextView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and measures exactly mWidth by mHeight, so the children are
        // laid out against that box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    public void setButtonText(String buttonText) {
        finishTextView.setText(buttonText);
    }

    public void setContentTip(String contentTip) {
        infoTextView.setText(contentTip);
    }

    public void setTitleTip(String title) {
        tipTextView.setText(title);
    }
}

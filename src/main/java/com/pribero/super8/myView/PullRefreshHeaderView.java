/*
 * Shows two reel images inside the pull-to-refresh header and turns them while a refresh runs. The
 * constructor inflates the header layout into this frame and keeps its two image views. The
 * PtrFrameLayout then drives the UI callbacks: refresh begin starts both rotations, and reset or
 * completion clears them.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pribero.super8.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Header of the game's pull-to-refresh: the two reel images turn while the list refreshes.
 */
public class PullRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View bigView;
    private View loadingView;

    public PullRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.super8_view_refresh_header, this);
        bigView = findViewById(R.id.refresh_big_iv);
        // Either id may be missing from the layout, so both views can be null, and each helper
        // checks them before use.
        loadingView = findViewById(R.id.refresh_loading_iv);
    }

    private void startTurning() {
        if (bigView != null) {
            // Each start loads a fresh animation from its resource, so the big and small images
            // turn with their own rotations.
            bigView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh_big_iv));
        }
        if (loadingView != null) {
            Animation small = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_refresh_small_iv);
            loadingView.startAnimation(small);
        }
    }

    private void stopTurning() {
        if (bigView != null) {
            bigView.clearAnimation();
        }
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stopTurning();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startTurning();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Both completion and reset stop the rotations, so the reels end still whichever of the
        // two the frame reports.
        stopTurning();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}

/*
 * Draws a fixed row of ten progress segments in a RecyclerView, lit up to the current level.
 * setProgress stores a new level and asks all ten items to rebind. bindProgress then compares each
 * item's position with that level: the full icon blinks at the current step, stays steady below it
 * and is hidden above it. One blinking AlphaAnimation, built in the constructor, is shared by
 * every item.
 */
package com.pribero.super8.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pribero.super8.R;

public class LoadingAdapter extends RecyclerView.Adapter{

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ImageView emptyIcon;
        public ImageView fullIcon;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            emptyIcon = (ImageView) itemView.findViewById(R.id.iv_single_progress_empty);
            fullIcon = (ImageView) itemView.findViewById(R.id.iv_single_progress_full);
        }
    }

    /**
     * Position of the blinking segment; segments at lower positions show as filled.
     */
    private int currentLevel = 0;
    private AlphaAnimation blinkAnimation;
    private int itemCount = 10;
    private Context context;

    public LoadingAdapter(Context context) {
        initAnimation();
        this.context = context;
    }

    private void initAnimation() {
        // Fades from opaque to transparent over 500 ms and reverses without end, which makes the
        // icon blink.
        blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
    }

    public LoadingViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.super8_item_loading_progress, null);
        final LoadingViewHolder holder = new LoadingViewHolder(view);
        return holder;
    }

    public void setProgress(int progress) {
        // Skips the rebind when the level is unchanged; the loop covers positions 0 to 9, matching
        // itemCount's value of 10.
        if (currentLevel != progress) {
            currentLevel = progress;
            for (int i = 0; i < 10; i++) {
                this.notifyItemChanged(i);
            }
        }
    }

    /**
     * The progress argument is the item's position, passed in by onBindViewHolder. For example,
     * with currentLevel 3, positions 0 to 2 show a steady full icon, position 3 blinks and
     * positions 4 to 9 hide it.
     */
    public void bindProgress(LoadingViewHolder holder, int progress) {
        if (currentLevel == progress) {
            holder.fullIcon.setVisibility(View.VISIBLE);
            holder.fullIcon.startAnimation(blinkAnimation);
        } else if (progress < currentLevel) {
            holder.fullIcon.setVisibility(View.VISIBLE);
            // clearAnimation is needed because reused views may still carry the blink from an
            // earlier bind.
            holder.fullIcon.clearAnimation();
        } else {
            holder.fullIcon.setVisibility(View.GONE);
            holder.fullIcon.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProgress((LoadingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}

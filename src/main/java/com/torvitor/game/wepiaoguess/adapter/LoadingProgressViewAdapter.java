/*
 * Shows a fixed row of ten progress dots in a RecyclerView. Dots before currentPosition show their
 * second image steadily, the dot at currentPosition blinks it, and later dots hide it.
 * setCurrentPosition moves the marker and rebinds every dot, and a single AlphaAnimation instance
 * is shared by every holder that starts it.
 */
package com.torvitor.game.wepiaoguess.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tencent.movieticket.R;

public class LoadingProgressViewAdapter extends RecyclerView.Adapter{
    private int currentPosition = 0;
    private AlphaAnimation fadeAnimation;
    private Context context;
    /**
     * Fixed count: a currentPosition of 10 or more matches no dot, so every dot shows its second
     * image without blinking.
     */
    private int itemCount = 10;

    public LoadingProgressViewAdapter(Context context){
        initAnimation();
        this.context = context;
    }

    private void initAnimation(){
        // Fades from opaque to transparent over 500 ms, then reverses, repeating forever, so one
        // full blink takes 1,000 ms.
        fadeAnimation = new AlphaAnimation(1,0);
        fadeAnimation.setDuration(500);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        fadeAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        return createHolder(parent,viewType);
    }

    public ViewHolder createHolder(ViewGroup parent,int viewType){
        View view = View.inflate(parent.getContext(), R.layout.view_loading_progress, null);
        return new ViewHolder(view);
    }

    public void setCurrentPosition(int currentPosition) {
        // Returning early avoids rebinding the current dot, which would restart its animation.
        if (this.currentPosition == currentPosition){
            return;
        }
        this.currentPosition = currentPosition;
        for(int i = 0 ; i < itemCount; i++){
            notifyItemChanged(i);
        }

    }

    /**
     * Example: with currentPosition 3, dots 0 to 2 show the second image with no animation, dot 3
     * shows it blinking, and dots 4 to 9 hide it. clearAnimation stops any blink left from an
     * earlier bind of a recycled holder.
     */
    public void bindHolder(ViewHolder holder,int position){
        if(currentPosition == position){
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.secondImage.startAnimation(fadeAnimation);
        }
        else if(position < currentPosition){
            holder.secondImage.setVisibility(View.VISIBLE);
            holder.secondImage.clearAnimation();
        }
        else{
            holder.secondImage.setVisibility(View.GONE);
            holder.secondImage.clearAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){
        bindHolder((ViewHolder)holder,position);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView firstImage;
        public ImageView secondImage;
        public ViewHolder(View itemView){
            super(itemView);

            firstImage = (ImageView)itemView.findViewById(R.id.dot_first);
            secondImage = (ImageView)itemView.findViewById(R.id.dot_second);
        }
    }
}

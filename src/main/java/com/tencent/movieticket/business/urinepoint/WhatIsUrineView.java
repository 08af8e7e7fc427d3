/*
 * A frame layout that inflates its own content panel with a close button and slides that panel in
 * and out. show makes both the whole view and the panel visible before starting the slide-in. hide
 * only starts the slide-out and leaves the hiding to the animation listener, so the view stays on
 * screen until that animation ends. Both animations are loaded once per instance and reused on
 * every call.
 */
package com.tencent.movieticket.business.urinepoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.movieticket.R;

public class WhatIsUrineView extends FrameLayout {
    private View closeButton;
    View content;
    
    private Animation hideAnimation = null;
    private Animation showAnimation = null;
    
    public WhatIsUrineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initViews();
    }

    public WhatIsUrineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initViews();
    }

    public WhatIsUrineView(Context context) {
        super(context);
        
        initViews();
    }

    /**
     * All three constructors end here, so the layout, the close handler and both animations exist
     * before show or hide can be called.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_wy_what_is_urine, this, true);
        content = findViewById(R.id.what_is_urine_content);
        
        closeButton = findViewById(R.id.btn_close);
        // The close button goes through hide, so closing is animated rather than immediate.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel and the root are set GONE only here, after the slide-out has finished;
                // hiding them earlier would cut the animation off.
                content.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        content.startAnimation(showAnimation);
    }
    
    public void hide() {
        content.startAnimation(hideAnimation);
    }
}

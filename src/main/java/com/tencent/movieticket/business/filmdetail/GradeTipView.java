/*
 * A dismissible overlay that inflates its own layout into itself, shows a blurred background image
 * and plays show and hide animations. Every constructor runs initViews, so the child views, the
 * close handler and both animations exist before show, hide or loadImage can be called. Tapping
 * the close view calls hide.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.view.EnhancedImageView;

public class GradeTipView extends FrameLayout {
    private EnhancedImageView backgroundImage;

    private View closeView;

    private Animation hideAnimation = null;
    private Animation showAnimation = null;

    public GradeTipView(Context context) {
        super(context);
        initViews();
    }

    public GradeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GradeTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing attachToRoot as true places the layout's views directly under this FrameLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_grade_tip, this, true);
        backgroundImage = (EnhancedImageView) findViewById(R.id.tip_image);
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                hide();
            }
        });

        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.hide_animation);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_animation);
    }

    public void show() {
        // The view is made visible before the show animation starts, so the animation plays on a
        // shown view.
        setVisibility(View.VISIBLE);
        startAnimation(showAnimation);
    }

    public void loadImage(String backgroundImageUrl) {
        // A null or empty URL is skipped and the current image is kept; any other URL is handed to
        // BlurImageHelper with 50 and false as given.
        if (TextUtils.isEmpty(backgroundImageUrl) == false) {
            BlurImageHelper.getInstance().loadBlurImage(backgroundImageUrl,  backgroundImage, 50, false);
        }
    }

    public void hide() {
        // Visibility switches to GONE in the same call, right after the hide animation is started.
        startAnimation(hideAnimation);
        setVisibility(View.GONE);
    }
}

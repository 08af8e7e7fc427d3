/*
 * Full-screen share dialog that shows content in one of three modes (plain content, one bitmap, or
 * a caller-supplied view), animates a share-platform bar in and out, and turns a platform click
 * into a share. Callers pick a mode through showPlain, showImage or showCustomView, each of which
 * stores the activity, listener and mode, builds a ShareEntry, lays the views out for that mode
 * and calls show; onShow then starts the mode's entry animation. A platform click dismisses the
 * dialog and, in image and custom-view modes, renders a bitmap into the entry before passing it to
 * the listener or ShareManager. dismiss is delayed 300 ms behind an exit animation and guarded by
 * the dismissing flag, and the dialog keeps itself as its own show and dismiss listener,
 * forwarding dismiss to an external listener.
 */
package com.tencent.movieticket.utils.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.ImageTool;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.view.RoundCornerRelativeLayout;
import com.pribero.super8.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 分享对话框
 */
public class ShareDialogEx extends Dialog implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, ShareBarViewEx.ShareBarListener {

    /** 展示图文内容分享的 **/
    public static final int MODE_PLAIN = 1;

    /** 展示一个图片分享的 **/
    public static final int MODE_IMAGE = 2;

    /** 展示自定义View分享的 **/
    public static final int MODE_CUSTOM_VIEW = 3;

    /** 几种展示模式 **/
    @IntDef({MODE_PLAIN, MODE_IMAGE, MODE_CUSTOM_VIEW})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
    }

    /**
     * 分享实体
     */
    private ShareEntry shareEntry;

    /**
     * 分享的监听器
     */
    private ShareListener shareListener;

    /**
     * 圆角的大小
     */
    private float cornerRadius;

    /**
     * 背景图
     */
    private EnhancedImageView mainImage;

    /**
     * 用于显示分享的View
     */
    private RoundCornerRelativeLayout cardLayout;

    /**
     * 底下的条
     */
    private View bottomBar;

    /**
     * 当前的模式{@link Mode}
     */
    @Mode
    private int mode;

    /**
     * 分享平台的条
     */
    private ShareBarViewEx shareBarView;


    /**
     * 图片预览
     */
    private EnhancedImageView previewImage;

    //分享时使用的Activity
    private Activity activity;

    //原始图片
    private Bitmap sourceBitmap;

    //是否已有背景图片
    private boolean hasImage;

    //分享的View
    private View shareContent;

    //图片的URL定位符
    private String imageUrl;

    //图片模式的ScrollView
    private ScrollView mainScroll;

    //包裹View的scrolLView
    private ScrollView cardScroll;

    //底下有矩形的
    private View footerView;

    //最背后的View，用于设置背景色的那个
    private View backgroundView;

    //外部设置的关闭监听器
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Created on the constructing thread; every delayed animation step and the deferred real
     * dismiss are posted through it.
     */
    private Handler handler = new Handler();

    /**
     * True from an accepted dismiss call until the deferred super.dismiss runs, so repeated
     * dismiss calls during the 300 ms exit animation start nothing new.
     */
    private boolean dismissing;

    //四个Spacer
    private View spacerTop, spacerBottom, cardSpacerTop, cardSpacerBottom;

    //内容的上边中间填充
    private ViewGroup.LayoutParams spacerLayoutParams;

    /**
     * 创建一个分享对话框
     *
     * @param context 上下文
     */
    public ShareDialogEx(Context context) {
        // Views are built here, so every field below is set before any show method runs; no
        // platform list leaves the bar with its own platforms.
        super(context, R.style.FullWidthDialog);
        initViews(null);
    }

    /**
     * 创建一个分享对话框
     *
     * @param context 上下文
     */
    public ShareDialogEx(Context context, List<SharePlatForm> platformList) {
        // The list reaches the share bar only when it is non-null.
        super(context, R.style.FullWidthDialog);
        initViews(platformList);
    }

    /**
     * 准备一个实体
     */
    private ShareEntry prepareEntry(SharePlatForm sharePlatForm) throws Exception {
        // A platform's own entry wins over the dialog's shared one, and whichever is chosen is
        // changed in place by setBitmap.
        ShareEntry entry = sharePlatForm.shareEntry != null
                ? sharePlatForm.shareEntry : shareEntry;

        // Plain mode adds no bitmap and returns the entry as createShareEntry built it.
        if (mode == MODE_IMAGE) {
            Bitmap image = ShareHelpler.scaleBitmap(sourceBitmap, 720);
            //判断如果不是同一个源，需要回收
            entry.setBitmap(image, image != sourceBitmap);
        } else if (mode == MODE_CUSTOM_VIEW) {
            // The drawing cache is enabled in applyMode for this mode; if it is still null, for
            // example before the card has been drawn, the view is captured at its measured size
            // instead.
            Bitmap source = cardLayout.getDrawingCache(true);
            if (source == null)
                source = ImageTool.captureView(cardLayout, Bitmap.Config.ARGB_8888, cardLayout.getMeasuredWidth(),
                        cardLayout.getMeasuredHeight());
            // Both attempts failed; onPlatformClicked catches this and reports it through
            // onShareError, with a null entry because the assignment never completed.
            if (source == null) {
                throw new IllegalStateException("No bitmap is generated!!!");
            }
            Bitmap image = ShareHelpler.scaleBitmap(source, 720);
            //判断如果不是同一个源，需要回收
            entry.setBitmap(image, image != source);
        }

        return entry;
    }

    /**
     * The bar first jumps down by its own height with zero duration, then moves back up by the
     * same amount over 200 ms, so its net translation is unchanged and it appears to rise from
     * below; callers use the interpolator as a per-frame hook.
     */
    private void slideInBar(TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        shareBarView.setVisibility(View.VISIBLE);
        shareBarView.animate().translationYBy(shareBarView.getMeasuredHeight()).setDuration(0).start();
        shareBarView.animate().translationYBy(-shareBarView.getMeasuredHeight())
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(listener)
                .start();
        // The bar's items animate in alongside the bar's own slide.
        shareBarView.animateItemsIn();
    }

    /**
     * A null bitmap changes nothing; otherwise hasImage is set so later loadBackground calls skip
     * reloading, and the alpha animates only when it differs from the target.
     */
    private void showBlurredBackground(Bitmap bitmap, float alpha) {
        if (bitmap != null) {
            hasImage = true;
            mainImage.setImageBitmap(bitmap);
            if (mainImage.getAlpha() != alpha) {
                mainImage.animate().alpha(alpha).setDuration(300)
                        .start();

            }
        }
    }

    //初始化视图
    private void initViews(List<SharePlatForm> list) {
        //获取圆角大小
        cornerRadius = getContext().getResources().getDimension(R.dimen.cardview_radius);

        // The layout must be set before any findViewById call below can find these views.
        setContentView(R.layout.dialog_share);

        backgroundView = findViewById(R.id.background);

        //底部最下边的bar
        bottomBar = findViewById(R.id.bottomBar);

        //分享平台的条
        shareBarView = (ShareBarViewEx) findViewById(R.id.share_bar);

        //设置背景
        mainImage = (EnhancedImageView) findViewById(R.id.shared_image);

        //获取预览图片
        previewImage = (EnhancedImageView) findViewById(R.id.source_bitmap);
        previewImage.setRoundAngle(12);

        //获取底下的footer
        footerView = findViewById(R.id.footer);

        //获取分享的View
        cardLayout = (RoundCornerRelativeLayout) findViewById(R.id.card_preview);

        //获取图片模式的ScrollView
        mainScroll = (ScrollView) findViewById(R.id.main_scroll);

        //获取包裹View的viewLayout
        cardScroll = (ScrollView) findViewById(R.id.card_scroll);

        spacerTop = findViewById(R.id.main_spacer_top);
        spacerBottom = findViewById(R.id.main_spacer_bottom);
        cardSpacerTop = findViewById(R.id.card_spacer_top);
        cardSpacerBottom = findViewById(R.id.card_spacer_bottom);
        // These params are captured once from the card's top spacer; resetViews reapplies this
        // same object to all four spacers.
        spacerLayoutParams = cardSpacerTop.getLayoutParams();

        //处理平台
        if (list != null)
            shareBarView.setSharePlatForm(list);
        // The dialog receives platform and close clicks from the bar.
        shareBarView.setShareBarListener(this);

        //设置监听器
        super.setOnDismissListener(this);
        // The super versions are called directly because the overrides below store an external
        // dismiss listener instead of registering it and reject any other show listener.
        super.setOnShowListener(this);

        //普通模式下点击时需要关闭
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Only plain mode closes on a background tap; the other modes close through the
                // bar.
                if (mode == MODE_PLAIN) dismiss();
            }
        });
    }

    //创建分享实体
    private void createShareEntry() {
        // Plain mode shares image with content, while the image and custom-view modes share only
        // an image.
        switch (mode) {
            case MODE_PLAIN:
                shareEntry = new ShareEntry(getContext(), ShareType.SHARE_IMAGE_CONTENT);
                break;
            case MODE_IMAGE:
            case MODE_CUSTOM_VIEW:
                shareEntry = new ShareEntry(getContext(),
                        ShareType.SHARE_IMGAGE_ONLY);
                break;
        }
    }

    //根据不同模式作不同的视图显示
    private void applyMode() {
        // Clears the translations, scales, spacer params and padding left by the previous
        // showing's animations before this mode's settings apply.
        resetViews();

        switch (mode) {
            case MODE_PLAIN:
                // Starts transparent; startShowAnimation fades it to 0.7.
                mainImage.setAlpha(0f);
                footerView.setVisibility(View.GONE);
                mainImage.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);
                backgroundView.setBackgroundResource(R.drawable.dialog_background);
                break;
            case MODE_IMAGE:
                mainImage.setAlpha(1f);
                mainImage.setScaleX(1.5f);
                mainImage.setScaleY(1.5f);
                footerView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                footerView.setAlpha(0f);
                previewImage.setImageBitmap(sourceBitmap);
                backgroundView.setBackgroundResource(R.drawable.dialog_background);
                // Blurs sourceBitmap into the background unless hasImage says the same bitmap was
                // already shown.
                loadBackground();
                mainScroll.setVisibility(View.VISIBLE);
                break;
            case MODE_CUSTOM_VIEW:
                // When the same URL was used before, the earlier blurred background stays visible
                // instead of being hidden again.
                if (!hasImage) {
                    mainImage.setAlpha(0f);
                }
                footerView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                mainScroll.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                cardLayout.removeAllViews();
                backgroundView.setBackgroundResource(R.drawable.dialog_background_solid);
                // The drawing cache is what prepareEntry reads first when building the shared
                // bitmap.
                cardLayout.setDrawingCacheEnabled(true);
                cardLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                cardLayout.setWillNotCacheDrawing(false);
                // Clears translation so the card starts from a known position.
                cardScroll.setTranslationY(0);

                // A view that still has a parent cannot be added again, so it is detached from any
                // previous container first.
                if (shareContent.getParent() != null)
                    ((ViewGroup) shareContent.getParent()).removeView(shareContent);
                ViewGroup.LayoutParams params = shareContent.getLayoutParams();
                // Without params of its own, the view fills the card's width and wraps its height.
                if (params == null)
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                cardLayout.addView(shareContent, params);
                loadBackground();
                break;
        }
    }

    //重置视图
    private void resetViews() {
        // Restores the properties that the show and dismiss animations change, including the bar
        // translation left by hideShareBar.
        shareBarView.setVisibility(View.VISIBLE);
        shareBarView.setTranslationY(0);
        backgroundView.setTranslationY(0);
        mainImage.setScaleX(1);
        mainImage.setScaleY(1);

        spacerTop.setLayoutParams(spacerLayoutParams);
        spacerBottom.setLayoutParams(spacerLayoutParams);
        cardSpacerTop.setLayoutParams(spacerLayoutParams);
        cardSpacerBottom.setLayoutParams(spacerLayoutParams);
        // The entry interpolators add bottom padding, which is removed here.
        cardScroll.setPadding(0, 0, 0, 0);
    }

    //加载背景
    private void loadBackground() {
        // When hasImage is true the background already matches the current bitmap or URL, so
        // nothing is loaded.
        if (!hasImage) {
            switch (mode) {
                //只在图片模式
                case MODE_IMAGE:
                    if (sourceBitmap != null)
                        showBlurredBackground(BitmapTools.blur(getContext(), sourceBitmap, 75, 0.3f), 1f);
                    break;
                //只在自定义View模式下
                case MODE_CUSTOM_VIEW:
                    // A null or empty URL loads nothing, leaving the background transparent over
                    // the solid drawable.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        BlurImageHelper.getInstance().loadBlurImage(imageUrl, mainImage,
                                50, false, new BlurImageHelper.BlurImageListener() {
                                    @Override
                                    public float getScale() {
                                        return 0.75f;
                                    }

                                    @Override
                                    public void onLoadStart(String url) {

                                    }

                                    @Override
                                    public void onLoadComplete(String url, Bitmap bitmap) {
                                        // On success a white backing sits under the blurred image
                                        // at 0.7 alpha; on failure the solid drawable is restored.
                                        if (bitmap != null) {
                                            backgroundView.setBackgroundResource(R.color.white);
                                            showBlurredBackground(bitmap, 0.7f);
                                        } else {
                                            backgroundView.setBackgroundResource(R.drawable.dialog_background_solid);
                                        }
                                    }

                                    @Override
                                    public boolean shouldCache() {
                                        return true;
                                    }
                                }
                        );
                    }
                    break;
            }
        }
    }

    //开始显示动画
    private void startShowAnimation() {
        // Puts the bar items back at their start positions so they can animate in again.
        shareBarView.resetItemPositions();

        switch (mode) {
            case MODE_PLAIN:
                // Plain mode fades the background to 0.7 and slides the bar in with the default
                // interpolator.
                mainImage.animate().alpha(0.7f).setDuration(200).start();
                showShareBar();
                break;
            case MODE_IMAGE:
                // Hidden until slideInBar makes it visible again after the fade.
                shareBarView.setVisibility(View.GONE);
                // Spacers center the preview vertically. For example, a 1000 px scroll and a 600 px
                // preview give 200 px above and below. One at least as tall as the scroll gives 0.
                int cHeight = previewImage.getMeasuredHeight(), sHeight = mainScroll.getMeasuredHeight();
                int padding = cHeight < sHeight ? (sHeight - cHeight) / 2
                        : 0;
                spacerTop.setMinimumHeight(padding);
                spacerBottom.setMinimumHeight(padding);
                //渐渐显出背景的动画
                ObjectAnimator fade = ObjectAnimator.ofFloat(backgroundView, "alpha", 0, 1).setDuration(200);
                fade.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Scrolling to the child's full height clamps to the bottom, so the
                        // preview starts at its lowest position.
                        mainScroll.scrollTo(0, mainScroll.getChildAt(0).getMeasuredHeight());
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the fade, a 100 ms pause comes before the bar slides in.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slideInBar(new LinearInterpolator() {
                                    @Override
                                    public float getInterpolation(float input) {
                                        // Called once per frame, this makes the bottom padding
                                        // follow the bar: with a 150 px bar at input 0.5 the
                                        // padding is 75 px, and scrollBy shifts the content by
                                        // that amount so it stays above the bar.
                                        int padding = (int) (shareBarView.getMeasuredHeight() * input);
                                        //平移分享的图片
                                        mainScroll.setPadding(0, 0, 0, padding);
                                        mainScroll.scrollBy(0, padding);
                                        //ScrollView缩小
                                        mainScroll.animate().scaleX(0.9f).scaleY(0.9f).start();
                                        // Returns the plain linear value, so the bar's timing is
                                        // unaffected by the side effects above.
                                        return super.getInterpolation(input);
                                    }
                                }, null);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                fade.start();
                break;
            case MODE_CUSTOM_VIEW:
                shareBarView.setVisibility(View.GONE);
                // Same centring as in image mode, measured on the card and its scroll view.
                int cHeight2 = cardLayout.getMeasuredHeight(), sHeight2 = cardScroll.getMeasuredHeight();
                int padding2 = cHeight2 < sHeight2 ? (sHeight2 - cHeight2) / 2
                        : 0;
                cardSpacerTop.setMinimumHeight(padding2);
                cardSpacerBottom.setMinimumHeight(padding2);
                //背景从下方滑入的动画
                ObjectAnimator slide = ObjectAnimator.ofFloat(backgroundView,
                        "translationY", backgroundView.getMeasuredHeight(), 0)
                        .setDuration(200);
                slide.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                slideInBar(new LinearInterpolator() {
                                    @Override
                                    public float getInterpolation(float input) {
                                        // Same per-frame padding and scroll as in image mode,
                                        // without the shrink.
                                        int padding = (int) (shareBarView.getMeasuredHeight() * input);
                                        //平移分享的View
                                        cardScroll.setPadding(0, 0, 0, padding);
                                        cardScroll.scrollBy(0, padding);
                                        return super.getInterpolation(input);
                                    }
                                }, null);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Starts the card scrolled to its bottom before the background slides in.
                        cardScroll.scrollTo(0, cardScroll.getChildAt(0).getMeasuredHeight());
                    }
                });
                slide.start();
                break;
        }
    }

    //开始消失动画
    private void startDismissAnimation() {
        // Items animate out first; 100 ms later the bar slides down and the mode's exit runs, all
        // within the 300 ms before the real dismiss.
        shareBarView.animateItemsOut();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideShareBar();

                switch (mode) {
                    case MODE_PLAIN:
                        mainImage.animate().alpha(0f).setDuration(200);
                        break;
                    case MODE_IMAGE:
                        mainImage.animate().alpha(0f).setDuration(200);
                        // The preview returns to full scale and moves down by half the bar's
                        // height.
                        previewImage.animate().scaleX(1f).scaleY(1f)
                                .translationYBy(shareBarView.getMeasuredHeight() / 2).setDuration(200).start();
                        footerView.animate().alpha(0f).setDuration(200).start();
                        break;
                    case MODE_CUSTOM_VIEW:
                        // Mirrors the entry: the background slides down by its full height.
                        backgroundView.animate().translationY(backgroundView.getMeasuredHeight())
                                .setDuration(200).start();
                        break;
                }
            }
        }, 100);
    }

    private void showShareBar() {
        slideInBar(null, null);
    }

    /**
     * Only translates the bar; resetViews sets the translation back to zero on the next showing.
     */
    private void hideShareBar() {
        shareBarView.animate()
                .translationYBy(shareBarView.getMeasuredHeight())
                .setDuration(200)
                .start();
    }

    @Override
    public void onCloseClicked() {
        // The bar's close button goes through the animated dismiss.
        dismiss();
    }

    //分享图片
    public void showImage(Activity activity, Bitmap image, @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        // Compared by reference: only the identical Bitmap object counts as already shown, so its
        // blurred background is reused.
        this.hasImage = sourceBitmap == image;
        this.sourceBitmap = image;
        this.mode = MODE_IMAGE;
        createShareEntry();
        applyMode();
        show();
    }

    //分享自定义View
    public void showCustomView(Activity activity, View view, String shareImageUrl,
                               @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        this.shareContent = view;
        // Also a reference comparison, so an equal URL in a different String instance loads again;
        // two nulls count as the same.
        this.hasImage = imageUrl == shareImageUrl;
        this.imageUrl = shareImageUrl;
        this.mode = MODE_CUSTOM_VIEW;
        createShareEntry();
        applyMode();
        show();
    }

    /**
     * 普通分享
     */
    public void showPlain(Activity activity, @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        // Plain mode leaves sourceBitmap, imageUrl and hasImage as earlier calls set them.
        this.mode = MODE_PLAIN;
        createShareEntry();
        applyMode();
        show();
    }

    //平台被点击
    @Override
    public void onPlatformClicked(SharePlatForm sharePlatForm, String eventId) {
        // The event id goes to analytics before anything else happens.
        TCAgent.onEvent(getContext(), eventId);
        // The real dismiss is deferred 300 ms, so cardLayout still holds the custom view when
        // prepareEntry captures it; onDismiss removes it only later.
        dismiss();
        ShareEntry entry = null;
        switch (sharePlatForm.getShareDestination()) {
            // An unknown destination does nothing beyond the dismiss above.
            case SHARE_DEST_UNKOWN:
                break;
            // Saving is left to the listener: it gets onShareStart for the save destination and
            // then onShareCompleted straight away.
            case SHARE_DEST_SAVE:
                try {
                    entry = prepareEntry(sharePlatForm);
                    shareListener.onShareStart(activity, entry, ShareDestination.SHARE_DEST_SAVE);
                    shareListener.onShareCompleted(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareListener.onShareError(e.getMessage(), entry);
                }
                break;
            default:
                try {
                    entry = prepareEntry(sharePlatForm);
                    // Other destinations go through ShareManager, which reports to the same
                    // listener.
                    ShareManager.getInstance().shareWithListener(activity,
                            sharePlatForm.getShareDestination(), entry, shareListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    shareListener.onShareError(e.getMessage(), entry);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Ignored when the dialog is not showing or an exit animation is already running.
        if (isShowing() && !dismissing) {
            dismissing = true;
            startDismissAnimation();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    // The real dismiss fires onDismiss, which clears the card and notifies the
                    // external listener.
                    ShareDialogEx.super.dismiss();
                }
            }, 300);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches the custom view so a later showCustomView can add it again.
        cardLayout.removeAllViews();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The entry animation starts here because the views are laid out and measured once the
        // dialog is shown.
        startShowAnimation();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Stored rather than registered; the dialog stays the registered listener and forwards
        // from onDismiss.
        this.dismissListener = listener;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Only the dialog itself is accepted; any other listener throws.
        if (listener == this)
            super.setOnShowListener(this);
        else
            throw new RuntimeException("此对话框不支持外部调用OnShowListener！");
    }

    @Override
    public void show() {
        // The listener is set only by the three show methods, so calling show directly before any
        // of them throws.
        if (shareListener == null)
            throw new IllegalStateException("先调用share来显示");
        super.show();
    }
}

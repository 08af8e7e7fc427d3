/*
 * Shows a share dialog with a bar of platforms in one of three modes: 1 plain, 2 sharing a given
 * bitmap, and 3 sharing a capture of a supplied content view over a blurred image. Callers open it
 * through showPlain, showWithBitmap or showWithImage. Each stores the activity, listener and mode,
 * builds a default ShareEntry, lays out the views for the mode and then shows the dialog, and
 * onShow plays that mode's enter animation. A platform click starts dismissal, fills in the entry
 * and either reports a save straight to the listener or hands the entry to ShareManager. dismiss
 * plays an exit animation and closes the window only 300 ms later.
 */
package com.tencent.movieticket.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.utils.ImageUtil;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.view.RoundCornerRelativeLayout;

import java.util.List;

public class ShareDialogEx extends Dialog
        implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, ShareBarViewEx.ShareBarListener {

    /**
     * Normal margin in pixels, read once in initViews; in mode 2 it keeps the shrunken shared
     * image clear of the share bar, with one margin on each side.
     */
    private float margin;

    //平台列表
    ShareBarViewEx shareBar;

    //整个面板
    View panel;

    //分享启动的环境
    private Activity activity;

    /**
     * Set by every show method; show() throws while this is null, and it receives the save
     * callbacks and is passed on to ShareManager for other platforms.
     */
    private ShareListener shareListener;

    //1: 普通 2: 位图 3: 视图
    int shareMode;

    /**
     * Bitmap for mode 2: shown in sourceImage, blurred into the background and scaled with a 720
     * argument when shared. showWithBitmap compares it by reference to decide whether the blurred
     * background can be kept.
     */
    private Bitmap shareBitmap;

    /**
     * Image blurred into the background in mode 3; the next showWithImage compares it with == to
     * decide whether to reuse the current blur.
     */
    private String imagePath;

    /**
     * Default entry built by createEntryForMode; prepareEntry falls back to it only when the
     * clicked platform carries no entry of its own.
     */
    private ShareEntry shareEntry;

    //模糊层
    EnhancedImageView backgroundImage;

    //分享源
    EnhancedImageView sourceImage;

    /**
     * Mask over the full-size image in mode 2, faded to 0.3 alpha on enter and back to 0 on exit;
     * hidden in modes 1 and 3.
     */
    View overlay;

    /**
     * Holds contentView in mode 3; its drawing cache, or a capture at its measured size, becomes
     * the shared bitmap.
     */
    RoundCornerRelativeLayout cornerLayout;

    /**
     * View passed to showWithImage; it is re-parented into cornerLayout on every mode 3 layout and
     * removed again in onDismiss.
     */
    private View contentView;

    private View bottomBar;

    /**
     * In mode 3 its bottom padding grows with the share bar as the bar slides in, so the content's
     * end stays visible above the bar.
     */
    ScrollView scrollView;

    /**
     * The spacers above and below the content get a minimum height in mode 3 that centres content
     * shorter than the scroll view.
     */
    private View topSpacer;

    private View bottomSpacer;

    /**
     * Original spacer params, captured once in initViews so resetLayout can restore them before
     * each show.
     */
    private ViewGroup.LayoutParams spacerLayoutParams;

    /**
     * Bound to the looper of the thread that creates the dialog; runs the delayed share bar
     * slide-in, the exit animation and the final dismiss.
     */
    Handler handler = new Handler();

    /**
     * External dismiss listener. The dialog registers itself with the superclass, so a caller's
     * listener is kept here and forwarded from onDismiss.
     */
    private OnDismissListener dismissListener;

    /**
     * True when the background already holds a blurred bitmap for the current source;
     * loadBackgroundImage does nothing while it is set.
     */
    private boolean bitmapReady;

    /**
     * Set while the exit animation runs, so further dismiss calls within the 300 ms window are
     * ignored.
     */
    private boolean dismissing;

    public ShareDialogEx(Context context) {
        super(context, R.style.DialogStyle);
        // With a null platform list initViews leaves the share bar's platforms unchanged.
        initViews(null);
    }

    public ShareDialogEx(Context context, List<SharePlatForm> platforms) {
        super(context, R.style.DialogStyle);
        initViews(platforms);
    }

    /**
     * Returns the platform's own entry if set, else the dialog's default entry, with the bitmap
     * filled in for modes 2 and 3. Mode 3 reads cornerLayout's drawing cache and falls back to
     * capturing the view. It throws IllegalStateException when neither gives a bitmap, and
     * onPlatformClick reports that through the listener.
     */
    private ShareEntry prepareEntry(SharePlatForm platForm) throws Exception {

        ShareEntry entry = platForm.shareEntry != null ? platForm.shareEntry : shareEntry;

        switch (shareMode) {
            // 1: 普通分享
            case 1:

                break;

            // 2: 位图 3: 视图
            case 2:
            case 3:

                if (shareMode == 2) {
                    Bitmap croppedBitmap = ShareHelpler.scaleBitmap(shareBitmap, 720.0F);
                    // The flag tells the entry whether scaling produced a different Bitmap object
                    // from the one it was given.
                    entry.setBitmap(croppedBitmap, croppedBitmap != shareBitmap);
                } else {
                    // The drawing cache was enabled on cornerLayout in applyModeLayout for mode 3;
                    // the capture below covers a null cache.
                    Bitmap bitmap = cornerLayout.getDrawingCache(true);

                    if (bitmap == null) {
                        bitmap = ImageUtil.captureView(cornerLayout, Bitmap.Config.ARGB_8888, cornerLayout.getMeasuredWidth(), cornerLayout.getMeasuredHeight());
                    }

                    if (bitmap == null) {
                        throw new IllegalStateException("No bitmap is generated!!!");
                    } else {
                        Bitmap scaledBitmap = ShareHelpler.scaleBitmap(bitmap, 720.0F);
                        entry.setBitmap(scaledBitmap, scaledBitmap != bitmap);
                    }
                }

                break;

            default:
                break;
        }

        return entry;
    }

    /**
     * Shows the bar, jumps it down by its own height with no duration, then animates it back up
     * over 200 ms with the given interpolator and listener while the bar reveals its items. Mode 3
     * passes an interpolator that also pads the scroll view on each frame.
     */
    private void slideInShareBar(TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        shareBar.setVisibility(View.VISIBLE);
        //1 准备显示的slidebar位置
        shareBar.animate()
                .translationYBy(shareBar.getMeasuredHeight())
                .setDuration(0)
                .start();

        //2 显示平台形象按钮
        shareBar.animate()
                .translationYBy(-shareBar.getMeasuredHeight())
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(listener)
                .start();

        //3 显示平台条目
        shareBar.showItems();
    }

    /**
     * A null bitmap changes nothing. Otherwise it marks the background ready, shows the bitmap and
     * fades to endValue over 300 ms unless alpha is already there: 1 for mode 2 and 0.7 for mode
     * 3.
     */
    private void fadeInBackground(Bitmap bitmap, float endValue) {
        if (bitmap != null) {
            bitmapReady = true;
            backgroundImage.setImageBitmap(bitmap);
            if(backgroundImage.getAlpha()!=endValue){
                backgroundImage.animate()
                        .alpha(endValue)
                        .setDuration(300)
                        .start();
            }

        }
    }

    /**
     * Inflates the layout once per dialog and looks up every view that the mode layouts and
     * animations use; a platform list, when given, goes to the share bar.
     */
    private void initViews(List<SharePlatForm> platforms) {

        margin = getContext().getResources().getDimension(R.dimen.margin_normal);

        setContentView(R.layout.share_page_ex);
        panel = findViewById(R.id.dialog_panel);

        bottomBar = findViewById(R.id.bottom_bar);
        shareBar = (ShareBarViewEx) findViewById(R.id.sharebar);
        backgroundImage = (EnhancedImageView) findViewById(R.id.portrair_view);
        sourceImage = (EnhancedImageView) findViewById(R.id.bitmap_view);
        overlay =  findViewById(R.id.page_mask);
        cornerLayout = (RoundCornerRelativeLayout) findViewById(R.id.corner_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        topSpacer = findViewById(R.id.top_spacer);
        bottomSpacer = findViewById(R.id.bottom_spacer);
        spacerLayoutParams = topSpacer.getLayoutParams();

        if (platforms != null) {
            shareBar.setSharePlatForm(platforms);
        }

        shareBar.setShareBarListener(this);
        // Registers through super because both setters are overridden: the dismiss setter only
        // stores an external listener, and the show setter rejects any listener other than this
        // one.
        super.setOnDismissListener(this);
        super.setOnShowListener(this);

        // Tapping the background closes the dialog only in mode 1; in modes 2 and 3 the tap is
        // tracked but ignored.
        backgroundImage.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                // Click-tracking hooks run before the mode check, so every tap is recorded.
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                if (shareMode == 1) {
                    ShareDialogEx.this.dismiss();
                }
            }
        });
    }

    /**
     * Mode 1 builds an image-with-content entry and modes 2 and 3 an image-only entry; any other
     * mode keeps the previous entry.
     */
    private void createEntryForMode() {
        switch (shareMode) {
            case 1:
                shareEntry = new ShareEntry(getContext(), ShareType.SHARE_IMAGE_CONTENT);
                break;
            case 2:
            case 3:
                shareEntry = new ShareEntry(getContext(), ShareType.SHARE_IMGAGE_ONLY);
                break;
            default:

                break;
        }
    }

    /**
     * Called before show(), so views are set for the mode before onShow animates them. resetLayout
     * first clears transforms left by the previous show.
     */
    private void applyModeLayout() {
        resetLayout();
        switch (shareMode) {
            case 1:
                // Background starts invisible so the enter animation can fade it to 0.7.
                backgroundImage.setAlpha(0);
                overlay.setVisibility(View.GONE);
                backgroundImage.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.GONE);

                panel.setBackgroundResource(R.drawable.common_dialog_bg_shadow);

                break;
            case 2:
                // Mode 2 shows the blurred background fully opaque and enlarged 1.5 times behind
                // the shared image.
                backgroundImage.setAlpha(1);
                backgroundImage.setScaleX(1.5f);
                backgroundImage.setScaleY(1.5f);

                overlay.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

                cornerLayout.setVisibility(View.GONE);
                sourceImage.setVisibility(View.VISIBLE);
                overlay.setAlpha(0);
                sourceImage.setImageBitmap(shareBitmap);

                panel.setBackgroundResource(R.drawable.common_dialog_bg_shadow);

                loadBackgroundImage();
                break;
            case 3:
                // When the previous blur matches this image path, the background keeps its alpha
                // instead of fading in again.
                if (!bitmapReady) {
                    backgroundImage.setAlpha(0);
                }

                overlay.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                sourceImage.setVisibility(View.GONE);
                cornerLayout.setVisibility(View.VISIBLE);
                cornerLayout.removeAllViews();

                panel.setBackgroundResource(R.drawable.shadow_background);

                // The drawing cache lets prepareEntry read a bitmap of the content without a
                // separate capture.
                cornerLayout.setDrawingCacheEnabled(true);
                cornerLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                cornerLayout.setWillNotCacheDrawing(false);

                scrollView.setTranslationY(0);

                // A view can have only one parent, and addView throws if contentView is still
                // attached from an earlier show or another layout.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }

                ViewGroup.LayoutParams params = contentView.getLayoutParams();

                // Content views without params fill the width and wrap their height.
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                cornerLayout.addView(contentView, params);

                loadBackgroundImage();

                break;
            default:

                break;
        }
    }

    /**
     * Undoes what earlier animations left behind: exit moves the bar and panel down, mode 2
     * enlarges the background, and mode 3 changes the spacers and the scroll view padding.
     */
    private void resetLayout() {

        shareBar.setVisibility(View.VISIBLE);
        shareBar.setTranslationY(0f);
        panel.setTranslationY(0f);

        backgroundImage.setScaleX(1);
        backgroundImage.setScaleY(1);

        topSpacer.setLayoutParams(spacerLayoutParams);
        bottomSpacer.setLayoutParams(spacerLayoutParams);
        scrollView.setPadding(0, 0, 0, 0);
    }

    /**
     * Mode 2 blurs shareBitmap on the calling thread with arguments 75 and 0.3f and fades it in.
     * Mode 3 loads a blurred imagePath asynchronously and does nothing for an empty or null path.
     * Mode 1 loads nothing.
     */
    private void loadBackgroundImage() {
        if(!bitmapReady){
            switch (shareMode) {
                case 1:
                    break;
                case 2:
                    Bitmap bitmap = shareBitmap;
                    if(bitmap!=null){
                        bitmap = BitmapTools.blurBitmap(getContext(), bitmap, 75, 0.3f);

                        fadeInBackground(bitmap,1f);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(imagePath)) {
                        BlurImageHelper.getInstance().loadBlurImage(imagePath, backgroundImage, 50, false, new BlurImageHelper.BlurImageListener() {
                            @Override
                            public float getBlurRatio() {
                                return 0.75f;
                            }

                            @Override
                            public void onLoadStart(String uri) {

                            }

                            @Override
                            public void onLoadComplete(String uri, Bitmap bitmap) {
                                if(bitmap!=null){
                                    panel.setBackgroundResource(R.drawable.common_dialog_bg_shadow_deep);
                                    fadeInBackground(bitmap,0.7f);
                                }else{
                                    panel.setBackgroundResource(R.drawable.shadow_background);
                                }
                            }

                            @Override
                            public boolean isBlurEnabled() {
                                return true;
                            }
                        });
                    }

                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Runs from onShow, after the layout chosen by applyModeLayout.
     */
    private void playEnterAnimation() {

        // Items are moved off screen first so showItems, called during the slide-in, can animate
        // them in.
        shareBar.resetItemsOffscreen();

        switch (shareMode) {
            case 1:
                backgroundImage.animate()
                        .alpha(0.7f)
                        .setDuration(200)
                        .start();
                showShareBar();
                break;

            case 2:
                // Scale that shrinks the image to leave room for the bar plus two margins. For
                // example, a bottom bar of 1000, a share bar of 200 and a margin of 16 give (1000
                // - 200 - 32) / 1000 = 0.768, and the image also moves up 100.
                float ratio = (bottomBar.getMeasuredHeight() - shareBar.getMeasuredHeight() - margin * 2) / bottomBar.getMeasuredHeight();

                //缩小分享图
                sourceImage.animate()
                        .scaleX(ratio)
                        .scaleY(ratio)
                        .translationYBy(-shareBar.getMeasuredHeight() / 2)
                        .setDuration(200)
                        .start();

                //添加一层阴影
                overlay.animate()
                        .alpha(0.3f)
                        .setDuration(200)
                        .start();
                showShareBar();
                break;

            case 3:
                // In mode 3 the bar stays hidden until the panel has slid in; onAnimationEnd
                // slides it in.
                shareBar.setVisibility(View.GONE);

                int layoutH = cornerLayout.getMeasuredHeight();
                int sizeH = scrollView.getMeasuredHeight();

                int padding = 0;

                // Centres short content. For example, a layout 800 high in a scroll view 1200 high
                // gets 200 above and 200 below; content taller than the scroll view gets 0.
                if (layoutH < sizeH) {
                    padding = (sizeH - layoutH) / 2;
                }

                topSpacer.setMinimumHeight(padding);
                bottomSpacer.setMinimumHeight(padding);

                ObjectAnimator animator = ObjectAnimator
                        .ofFloat(panel, "translationY", panel.getMeasuredHeight(), 0)
                        .setDuration(200);

                animator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // 滚动到内容底部
                        scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // After a 100 ms pause the bar slides in. getInterpolation runs once per
                        // frame, so it is used to set the bottom padding to bar height times
                        // progress and scroll by the same amount. For example, a 150 bar at 0.5
                        // gives 75.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                slideInShareBar(new LinearInterpolator() {
                                    @Override
                                    public float getInterpolation(float input) {

                                        int padding = (int) (shareBar.getMeasuredHeight() * input);
                                        scrollView.setPadding(0, 0, 0, padding);
                                        scrollView.scrollBy(0, padding);

                                        return super.getInterpolation(input);
                                    }
                                }, null);

                            }
                        }, 100);

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }
                });

                animator.start();

                break;

            default:

                break;
        }
    }

    /**
     * Hides the bar's items, then after 100 ms slides the bar down and reverses the mode's enter
     * effects. The 100 + 200 ms fits within the 300 ms that dismiss waits before closing the
     * window.
     */
    private void playExitAnimation() {


        shareBar.hideItems();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideShareBar();

                switch (shareMode) {
                    case 1:
                        backgroundImage.animate()
                                .alpha(0)
                                .setDuration(200);
                        break;
                    case 2:
                        backgroundImage.animate()
                                .alpha(0)
                                .setDuration(200);


                        sourceImage
                                .animate()
                                .scaleX(1)
                                .scaleY(1)
                                .translationYBy(shareBar.getMeasuredHeight() / 2)
                                .setDuration(200)
                                .start();

                        overlay.animate()
                                .alpha(0)
                                .setDuration(200)
                                .start();

                        break;
                    case 3:
                        // Mode 3 slides the whole panel down by its own height, mirroring the
                        // enter animation.
                        panel.animate()
                                .translationY(panel.getMeasuredHeight())
                                .setDuration(200)
                                .start();
                        break;
                    default:
                        break;
                }
            }
        }, 100);
    }

    private void showShareBar() {
        slideInShareBar(null, null);
    }

    /**
     * The move is relative, so it relies on resetLayout zeroing the bar's translation before the
     * next show.
     */
    final void hideShareBar() {
        shareBar.animate()
                .translationYBy(shareBar.getMeasuredHeight())
                .setDuration(200)
                .start();
    }

    /**
     * Close request from the share bar; it goes through the animated dismiss.
     */
    @Override
    public void onClose() {
        dismiss();
    }

    public void showWithBitmap(Activity activity, Bitmap bitmap, @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        // Checked before the field is overwritten: the blurred background is reused only when the
        // same Bitmap object is passed again.
        bitmapReady = this.shareBitmap == bitmap;
        this.shareBitmap = bitmap;
        this.shareMode = 2;

        createEntryForMode();
        applyModeLayout();

        show();
    }

    public void showWithImage(Activity activity, View contentView, String imagePath, @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        this.contentView = contentView;
        // Compares the path references with == before overwriting, to keep the current blur when
        // the same path object is passed again.
        bitmapReady = this.imagePath == imagePath;

        this.imagePath = imagePath;
        this.shareMode = 3;

        createEntryForMode();
        applyModeLayout();

        show();
    }

    /**
     * Leaves bitmapReady as it is; mode 1 loads no background image.
     */
    public void showPlain(Activity activity, @NonNull ShareListener listener) {
        this.activity = activity;
        this.shareListener = listener;
        this.shareMode = 1;

        createEntryForMode();
        applyModeLayout();

        show();
    }

    @Override
    public void onPlatformClick(SharePlatForm platForm, String event) {

        // Logs the event name given by the share bar before anything else.
        TCAgent.onEvent(getContext(), event);

        // This only starts the exit animation. The window and cornerLayout's content stay in place
        // for 300 ms, so a mode 3 capture in prepareEntry still sees the content.
        dismiss();

        ShareEntry entry = null;

        switch (platForm.getShareDestination()) {
            // Unknown destinations share nothing; the dialog still closes.
            case SHARE_DEST_UNKOWN:

                break;

            case SHARE_DEST_SAVE:

                try {
                    entry = prepareEntry(platForm);
                    // The save destination is handed to the listener directly instead of
                    // ShareManager. Success is reported as soon as onShareStart returns without
                    // throwing.
                    shareListener.onShareStart(activity, entry, ShareDestination.SHARE_DEST_SAVE);
                    shareListener.onShareSuccess(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The entry is still null here if prepareEntry threw.
                    shareListener.onShareError(e.getMessage(), entry);
                }

                break;

            default:

                try {
                    entry = prepareEntry(platForm);
                    // Errors thrown while preparing or starting the share go to onShareError;
                    // results after that come through the listener passed to ShareManager.
                    ShareManager.getInstance().shareWithListener(activity, platForm.getShareDestination(), entry, shareListener);

                } catch (Exception e) {
                    e.printStackTrace();
                    shareListener.onShareError(e.getMessage(), entry);
                }


                break;
        }
    }

    @Override
    public void dismiss() {

        // Does nothing if the dialog isn't showing or an exit is already running; otherwise the
        // real dismiss runs 300 ms later and triggers onDismiss.
        if (isShowing() && !dismissing) {
            dismissing = true;
            playExitAnimation();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    ShareDialogEx.super.dismiss();
                }
            }, 300);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaches contentView so the next mode 3 layout can add it again, then forwards to the
        // caller's listener if one was set.
        cornerLayout.removeAllViews();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Every show runs the enter animation for the current mode.
        playEnterAnimation();
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        // Only this dialog may listen for show, since onShow drives the enter animation; any other
        // listener throws a RuntimeException.
        if (listener != this) {
            throw new RuntimeException("此对话框不支持外部调用OnShowListener！");
        } else {
            super.setOnShowListener(this);
        }
    }

    @Override
    public void show() {
        // One of the show methods must run first to set the listener and mode; a bare show() on a
        // fresh dialog throws IllegalStateException.
        if (shareListener == null) {
            throw new IllegalStateException("先调用share来显示");
        }
        super.show();
    }
}

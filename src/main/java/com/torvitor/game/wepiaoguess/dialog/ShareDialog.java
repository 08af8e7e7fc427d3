/*
 * Offers sharing of the player's statistics as an image to four destinations. The constructor
 * takes the share entry from the share response and sets it to image-only. onCreate inflates a
 * detached share layout, fills in avatar, name, right count, right rate and win count, and renders
 * it to a fixed-size bitmap stored on the entry. Tapping a destination logs an analytics event,
 * hands the entry to the share manager with the caller's listener, and dismisses; touching the
 * close view dismisses at once.
 */
package com.torvitor.game.wepiaoguess.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.torvitor.game.wepiaoguess.R;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.net.response.ProfileHistoryResponse;
import com.torvitor.game.wepiaoguess.net.response.ShareResponse;
import com.torvitor.game.wepiaoguess.utils.ScreenUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private ProfileHistoryResponse.ProfileHistory profileHistory;
    private PicassoImageLoader imageLoader;
    private ShareListener shareListener;

    private ImageView weixinImage, friendGroupImage, sinaImage, qzoneImage;
    private View overlayView;
    /**
     * The bitmap comes from the share layout's drawing cache; the same object is passed to the
     * share entry.
     */
    private Bitmap shareBitmap;

    private ShareEntry shareEntry;

    public ShareDialog(Activity context, ProfileHistoryResponse.ProfileHistory profileHistory,
                       ShareResponse shareResponse, ShareListener shareListener) {
        super(context, R.style.GameDialog);

        this.activity = context;
        this.profileHistory = profileHistory;
        this.shareListener = shareListener;
        imageLoader = new PicassoImageLoader(context);
        // The response and its data must be non-null here, or construction throws.
        shareEntry = shareResponse.getData().getShareEntry(context);
        shareEntry.setShareType(ShareType.SHARE_IMGAGE_ONLY);

        // Screen metrics are refreshed from the activity before renderToBitmap converts dp to
        // pixels with ScreenUtils.
        ScreenUtils.updateMetrics(activity);
    }

    /**
     * bitmap的生成
     */
    private Bitmap renderToBitmap(View view) {
        // The view is never attached to a window, so it must be measured and laid out by hand.
        // EXACTLY specs fix the image at 375 by 521 dp, whatever the screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.dipToPx(375.0F), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.dipToPx(521.0F), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        // Returns the view's own drawing cache bitmap, which buildShareImage enabled before this
        // call.
        return view.getDrawingCache();
    }

    private void bindViews() {

        weixinImage = (ImageView) findViewById(R.id.iv_weixin);
        friendGroupImage = (ImageView) findViewById(R.id.iv_friend_group);
        sinaImage = (ImageView) findViewById(R.id.iv_sina);
        qzoneImage = (ImageView) findViewById(R.id.iv_qzone);
        // The close view is stored as overlayView and handled through touch rather than click.
        overlayView = findViewById(R.id.iv_close);

        friendGroupImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        qzoneImage.setOnClickListener(this);
        sinaImage.setOnClickListener(this);
        // Any touch event, starting with the first down, dismisses the dialog and is consumed.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                NBSEventTrace.onTouchEvent(view, motionEvent);
                ShareDialog.this.dismiss();
                return true;
            }
        });
    }

    private void buildShareImage() {

        // Inflated with a null parent, so this layout stays out of the dialog's view tree and
        // exists only to be drawn into a bitmap.
        View layout = LayoutInflater.from(activity).inflate(R.layout.share_layout, null);
        ImageView avatarView = (ImageView) layout.findViewById(R.id.iv_avatar);
        TextView nameView = (TextView) layout.findViewById(R.id.tv_room_name);
        TextView rightCountView = (TextView) layout.findViewById(R.id.tv_total_right);
        TextView rightRateView = (TextView) layout.findViewById(R.id.tv_right_rate);
        TextView winView = (TextView) layout.findViewById(R.id.tv_win_count);

        // 加载图片
        imageLoader.displayRounded(profileHistory.getProfile().getAvatar(),
                250, R.drawable.default_head_avatar, avatarView);

        // 填充文字 - 用户昵称
        nameView.setText(profileHistory.getProfile().getName());

        // 填充文字 - 正确题目数
        rightCountView.setText(profileHistory.getRightCount());

        // 填充文字 - 正确率
        rightRateView.setText(profileHistory.getRightRatio());

        // 填充文字 - 获胜场数
        winView.setText(profileHistory.getWinCount());

        // view转换成Bitmap
        layout.setDrawingCacheEnabled(true);
        // The drawing cache must be enabled before renderToBitmap calls buildDrawingCache.
        layout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        shareBitmap = renderToBitmap(layout);
        // The bitmap is attached to the entry here, so every destination shares the same image.
        shareEntry.setShareBitmap(shareBitmap, false);
    }

    private void startEntryAnimations() {
        Animation weixinAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_0_1);
        Animation friendAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_0_1);
        Animation sinaAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_0_1);
        Animation qzoneAnim = AnimationUtils.loadAnimation(activity, R.anim.scale_0_1);

        // Staggered offsets of 0, 50, 100 and 150 ms make the icons pop in one after another.
        friendAnim.setStartOffset(50);
        sinaAnim.setStartOffset(100);
        qzoneAnim.setStartOffset(150);

        weixinImage.startAnimation(weixinAnim);
        friendGroupImage.startAnimation(friendAnim);
        sinaImage.startAnimation(sinaAnim);
        qzoneImage.startAnimation(qzoneAnim);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);

        // Any click id that matches no case falls back to this destination.
        ShareDestination destination = ShareDestination.SHARE_DEST_WEIXIN;

        switch (v.getId()) {
            case R.id.iv_weixin:
                TCAgent.onEvent(activity, "13002");
                destination = ShareDestination.SHARE_DEST_WEIXIN;
                break;
            case R.id.iv_sina:
                TCAgent.onEvent(activity, "13004");
                destination = ShareDestination.SHARE_DEST_SINA;
                break;
            case R.id.iv_qzone:
                TCAgent.onEvent(activity, "13003");
                destination = ShareDestination.SHARE_DEST_QZONE;
                break;
            case R.id.iv_friend_group:
                TCAgent.onEvent(activity, "13001");
                destination = ShareDestination.SHARE_DEST_FRIEND_GROUP;
                break;
        }

        // Sharing is started before the dialog is dismissed; results reach the caller through
        // shareListener.
        ShareManager.getInstance().share(activity, destination, shareEntry, shareListener);
        ShareDialog.this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // buildShareImage runs before bindViews and does not depend on the dialog's own views.
        setContentView(R.layout.dialog_share);

        // 构造shareEntry
        buildShareImage();

        // 绑定view
        bindViews();

        // 开启入场动画
        startEntryAnimations();
    }
}

/*
 * Shows a result card with the user's avatar, name, win count and watch count on a randomly chosen
 * background, plus four share buttons and a save button. onCreate fills the visible card, then
 * buildShareImage inflates a second, detached copy of the card with the same background and data,
 * captures it as a screen-sized bitmap and sets it as the share entry's thumbnail. Each share
 * button rebuilds that bitmap, passes the entry to the share manager for one destination and
 * dismisses. The save button writes the bitmap through a downloader and reports success through
 * the handler. Entrance animations reveal the share buttons and then the save button.
 */
package com.pribero.super8.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.super8.R;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.net.response.bean.ShareData;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ResultShareDownloader;
import com.pribero.super8.utils.ScreenUtils2;
import com.pribero.super8.utils.ToastUtils;

import java.util.Random;

public class ResultShareDialog extends Dialog implements
        View.OnClickListener {
    private ImageView weixinButton;// 微信
    private ImageView friendCircleButton;// 朋友圈
    private ImageView weiboButton;// 微博
    private ImageView qqZoneButton;// QQ空间

    private View rootView;
    private View contentView;

    /**
     * Picked once in initViews from 0 to 2 and read again by buildShareImage, so the captured
     * image gets the same background as the visible card.
     */
    private int colorIndex = 0; // 背景色index
    private ImageLoader2 imageLoader;
    private ShareEntry shareEntry;// 自定义的分享实体类
    private ShareData shareData;

    private Activity activity;

    private ShareListener shareListener;
    private ImageView avatarView;
    private TextView nameText;
    private TextView victoryCountText;
    private TextView filmCountText;
    /**
     * Holds the latest capture and is replaced on every buildShareImage call; a save click
     * rebuilds it first, so the save writes the newest capture.
     */
    private Bitmap shareBitmap;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the dialog; the
     * save callback posts here so the toast is shown on that thread, not on the thread the
     * downloader calls back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    ToastUtils.showLongToast(activity, "保存成功");
                    break;
                case 12:
                    ToastUtils.showLongToast(activity, "保存失败");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The share entry is taken from shareData once and set to image-only sharing, so later
     * buildShareImage calls only swap its thumbnail bitmap. ScreenUtils2 is initialized here
     * because captureView reads the screen size from it during onCreate.
     */
    public ResultShareDialog(Activity activity, ShareData shareData, ShareListener listener) {
        super(activity, R.style.BaseDialogStyle);
        this.activity = activity;
        shareListener = listener;

        imageLoader = new ImageLoader2(activity);
        shareEntry = shareData.getShareEntry(activity);
        this.shareData = shareData;
        shareEntry.setShareType(ShareType.SHARE_IMGAGE_ONLY);

        ScreenUtils2.init(activity);
    }


    // Lays the view out at full screen size and returns its drawing cache
    private Bitmap captureView(View view) {

        // EXACTLY specs force the view to the full screen size; for example, on a 1080x1920 screen
        // the captured bitmap is 1080x1920 whatever sizes the layout asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils2.getScreenHeight(), View.MeasureSpec.EXACTLY));
        // A view inflated with a null parent has never been laid out, so measure and layout must
        // run before it can be drawn into the cache.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void initViews() {
        weixinButton = (ImageView) findViewById(R.id.btn_share01_weixin);
        friendCircleButton = (ImageView) findViewById(R.id.btn_share02_friend_circle);
        weiboButton = (ImageView) findViewById(R.id.btn_share03_weibo);
        qqZoneButton = (ImageView) findViewById(R.id.btn_share04_qq_zone);
        rootView = findViewById(R.id.root_view);
        contentView = findViewById(R.id.rl_content_view);

        // nextInt(3) returns 0, 1 or 2, so one of the three cases below always applies and default
        // is never reached.
        colorIndex = new Random().nextInt(3);
        switch (colorIndex) {
            case 0:
                contentView.setBackgroundResource(R.drawable.bg_result_share_blue);
                break;
            case 1:
                contentView.setBackgroundResource(R.drawable.bg_result_share_green);
                break;
            case 2:
                contentView.setBackgroundResource(R.drawable.bg_result_share_orange);
                break;
            default:
                break;
        }


        friendCircleButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        // Any touch that reaches the root view closes the dialog; returning true consumes the
        // event.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                dismiss();
                return true;
            }
        });

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        victoryCountText = (TextView) findViewById(R.id.tv_victory_count);
        filmCountText = (TextView) findViewById(R.id.tv_film_count);
        imageLoader.displayOrFallback(MyAudioManager.getInstance().getUserInfo(getContext().getApplicationContext()).getAvatar(), 250, R.drawable.default_avatar, avatarView);
        nameText.setText(MyAudioManager.getInstance().getUserInfo(getContext().getApplicationContext()).getName());
        // A zero or negative win count hides the line; its text is still set below either way.
        if (shareData.getWinCount() <= 0) {
            victoryCountText.setVisibility(View.GONE);
        }
        victoryCountText.setText(String.format(activity.getResources().getString(R.string.share_win_count), shareData.getWinCount()));
        filmCountText.setText(String.format(activity.getResources().getString(R.string.film_count), shareData.getWatchAmount()));

        // The save button and its description start hidden and appear when the last share-button
        // animation ends; the click listener is attached now so it works once they are shown.
        findViewById(R.id.btn_download).setVisibility(View.GONE);
        findViewById(R.id.tv_desc).setVisibility(View.GONE);


        findViewById(R.id.btn_download).setOnClickListener(this);

    }

    private void buildShareImage() {
        // Inflated with a null parent, so this copy is never attached to the window and exists
        // only to be drawn into a bitmap.
        View view = LayoutInflater.from(activity).inflate(R.layout.super8_result_share_view, null);
        View contentView = view.findViewById(R.id.rl_content_view);
        // Reusing colorIndex keeps the two cards alike; with colorIndex 1, both the visible card
        // and the captured image are green.
        switch (colorIndex) {
            case 0:
                contentView.setBackgroundResource(R.drawable.bg_result_share_blue);
                break;
            case 1:
                contentView.setBackgroundResource(R.drawable.bg_result_share_green);
                break;
            case 2:
                contentView.setBackgroundResource(R.drawable.bg_result_share_orange);
                break;
            default:
                break;
        }

        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        TextView nameText = (TextView) view.findViewById(R.id.tv_name);
        TextView victoryCountText = (TextView) view.findViewById(R.id.tv_victory_count);
        TextView filmCountText = (TextView) view.findViewById(R.id.tv_film_count);

        imageLoader.displayOrFallback(MyAudioManager.getInstance().getUserInfo(getContext().getApplicationContext()).getAvatar(), 250, R.drawable.default_avatar, avatarView);
        // Use the avatar already shown on the visible card, since the load above may finish after capture.
        Drawable loadedAvatar = ResultShareDialog.this.avatarView.getDrawable();
        if (loadedAvatar != null && loadedAvatar.getConstantState() != null) {
            // newDrawable gives this image view its own drawable instance built from the shared
            // constant state, instead of attaching one Drawable object to two views.
            avatarView.setImageDrawable(loadedAvatar.getConstantState().newDrawable());
        }
        nameText.setText(MyAudioManager.getInstance().getUserInfo(getContext().getApplicationContext()).getName());
        if (shareData.getWinCount() <= 0) {
            victoryCountText.setVisibility(View.GONE);
        }
        victoryCountText.setText(String.format(activity.getResources().getString(R.string.share_win_count), shareData.getWinCount()));
        filmCountText.setText(String.format(activity.getResources().getString(R.string.film_count), shareData.getWatchAmount()));


        // A high-quality drawing cache is switched on before captureView builds and reads the
        // cache.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        shareBitmap = captureView(view);

        // Stores the capture on the share entry so the next ShareManager.share call carries it.
        shareEntry.setThumbBitmap(shareBitmap, false);
    }


    /**
     * After the card's own entrance animation, four copies of one slide-in run with start offsets
     * of 0, 50, 100 and 150 ms.
     */
    private void playEntranceAnimation() {
        final Animation weixinAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        final Animation friendAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        final Animation weiboAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_share);
        final Animation qqAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_share);

        friendAnimation.setStartOffset(50);
        weiboAnimation.setStartOffset(100);
        qqAnimation.setStartOffset(150);

        // All four animations load the same resource, so this one, with the largest offset of 150
        // ms, ends last, and its end reveals the save button and its description.
        qqAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_desc).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation cardEntranceAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_result_share_card);
        findViewById(R.id.view_share_card).startAnimation(cardEntranceAnimation);
        // The share buttons stay hidden while the card animates in and become visible only when it
        // ends, just before their own slide-in animations start.
        cardEntranceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                weixinButton.setVisibility(View.GONE);
                friendCircleButton.setVisibility(View.GONE);
                weiboButton.setVisibility(View.GONE);
                qqZoneButton.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                weixinButton.setVisibility(View.VISIBLE);
                friendCircleButton.setVisibility(View.VISIBLE);
                weiboButton.setVisibility(View.VISIBLE);
                qqZoneButton.setVisibility(View.VISIBLE);

                weixinButton.startAnimation(weixinAnimation);
                friendCircleButton.startAnimation(friendAnimation);
                weiboButton.startAnimation(weiboAnimation);
                qqZoneButton.startAnimation(qqAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Recapture the card so it carries the avatar loaded since the dialog opened.
        buildShareImage();
        ShareDestination shareDest = ShareDestination.SHARE_DEST_WEIXIN;
        switch (v.getId()) {

            // Each share case logs an analytics event, shares the freshly built entry to one
            // destination and then dismisses the dialog; the event ids are passed as given.
            case R.id.btn_share02_friend_circle:
                TCAgent.onEvent(activity, "13001");
                shareDest = ShareDestination.SHARE_DEST_FRIEND_GROUP;
                ShareManager.getInstance().share(activity, shareDest, shareEntry,
                        shareListener);
                this.dismiss();
                break;

            case R.id.btn_share01_weixin:
                TCAgent.onEvent(activity, "13002");
                shareDest = ShareDestination.SHARE_DEST_WEIXIN;
                ShareManager.getInstance().share(activity, shareDest, shareEntry,
                        shareListener);
                this.dismiss();
                break;
            case R.id.btn_share04_qq_zone:
                TCAgent.onEvent(activity, "13003");
                shareDest = ShareDestination.SHARE_DEST_QZONE;
                ShareManager.getInstance().share(activity, shareDest, shareEntry,
                        shareListener);
                this.dismiss();
                break;
            case R.id.btn_share03_weibo:
                TCAgent.onEvent(activity, "13004");
                shareDest = ShareDestination.SHARE_DEST_SINA;
                ShareManager.getInstance().share(activity, shareDest, shareEntry,
                        shareListener);
                this.dismiss();
                break;

            // Saving leaves the dialog open; only success is reported, by sending message 11 to
            // the handler, which shows a toast.
            case R.id.btn_download:
                TCAgent.onEvent(activity, "130061");
                ResultShareDownloader.create(activity, new ResultShareDownloader.SaveCallback() {
                    @Override
                    public void onSaveSuccess() {
                        handler.sendEmptyMessage(11);
                    }
                }).saveImage(shareBitmap);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_dialog_share);
        initViews();

        // Runs after initViews because it reads colorIndex and the visible avatarView set there;
        // in the other order colorIndex would still be 0 and avatarView would be null.
        buildShareImage();

        playEntranceAnimation();
    }


}

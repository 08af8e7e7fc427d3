/*
 * Shows a full-screen share panel over a translucent, optionally blurred background, with a grid
 * of platform buttons that slide in and out with staggered animations. Callers open it with show,
 * showWithEntry, showFilmShare or showOrderShare, which store the activity and optional ShareEntry
 * and start the fade-in. A tap on a platform button routes the stored entry, or the platform's own
 * entry, to the matching ShareManager call with the current listener. hide clears that state and
 * either runs the caller's hide callback or plays the exit animation. A Handler schedules every
 * animation step, and the pendingHide runnable ties hide and show together.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdk.platform.share.ShareManager;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.sdk.platform.share.Sharer;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.show.model.ItemDetailInfoResult;
import com.tencent.movieticket.view.anim.KickBackAnimator;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareViewMain extends FrameLayout implements View.OnClickListener {

    /**
     * Full-size blurred image added beneath the inflated layout; setBg fills it from a URL, and
     * setBackground or setBgImg fill it from a bitmap.
     */
    FogImageView backgroundImage;

    /**
     * Container whose direct children are the ones animated in and out, each one on its own delay.
     */
    RelativeLayout animRoot;

    private ShareListener shareListener;

    private Activity activity;
    private ShareEntry shareEntry;

    /**
     * Posts all delayed animation steps on the thread that created this view, so that the exit
     * step in pendingHide can later be cancelled.
     */
    private Handler handler = new Handler();

    /**
     * Non-null only from the point animateChildrenOut schedules the final hide until that hide
     * runs or showAnimated cancels it.
     */
    private Runnable pendingHide;

    private LayoutInflater inflater;

    private TableLayout platformTable;

    /**
     * Because the layout is inflated with attachToRoot true, LayoutInflater returns the root, so
     * this holds this view itself.
     */
    private View contentView;

    /**
     * Set once a background bitmap is in place; nothing in this class clears it, so later setBg
     * calls load nothing.
     */
    boolean hasBackground = false;

    public ShareViewMain(Context context) {
        super(context);
        setup(true);
    }

    public ShareViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(true);
    }

    public ShareViewMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(true);
    }

    /**
     * With initDefaultPlatforms false the platform table stays empty until setSharePlatForm is
     * called.
     */
    public ShareViewMain(Context context, boolean initDefaultPlatforms) {
        super(context);

        setup(initDefaultPlatforms);
    }

    private View createPlatformView(ViewGroup parent, SharePlatForm platform) {
        View view = null;
        int titleId = -1;
        int iconId = -1;
        // Only codes 1, 2, 6, 7 and 8 have a title and icon; any other code leaves both at -1, so
        // the method returns null and setSharePlatForm skips it.
        switch (platform.getType()) {
            case 1:
                titleId = R.string.weixin_title;
                iconId = R.drawable.share_icon_weixin;
                break;
            case 2:
                titleId = R.string.friend_group_title;
                iconId = R.drawable.share_icon_friend_community;
                break;
            case 6:
                titleId = R.string.qzone_title;
                iconId = R.drawable.share_icon_qzone;
                break;
            case 7:
                titleId = R.string.sina_title;
                iconId = R.drawable.share_icon_sina;
                break;
            case 8:
                titleId = R.string.qq_title;
                iconId = R.drawable.share_icon_qq;
                break;
        }

        if (iconId != -1 && titleId != -1) {
            // Inflated against the row for its layout params but not attached; setSharePlatForm
            // adds it only when non-null.
            view = inflater.inflate(R.layout.item_share_view, parent, false);

            // 获取元素
            ImageView icon = (ImageView)view.findViewById(R.id.img_icon);
            TextView title = (TextView)view.findViewById(R.id.txt_title);

            // 赋值
            title.setText(titleId);
            icon.setImageResource(iconId);
            // The tag carries the platform to onClick, which reads its type and falls back to its
            // own entry.
            view.setTag(platform);

            // 注册点击事件
            view.setOnClickListener(this);
        }

        return view;
    }

    private void animateChildrenIn(final ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            final View child = view.getChildAt(i);
            // Hidden first so each child stays out of sight until its own delayed slide begins,
            // instead of showing at its resting place.
            child.setVisibility(View.INVISIBLE);

            // 延迟动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Slides each child up from 600 px below its resting place to 0 over 300 ms.
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY",
                            new float[] {600.0f, 0.0f});
                    animator.setDuration(300);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(150);
                    animator.setEvaluator(kickAnimator);
                    animator.start();
                }
            }, i * 50);
        }
    }

    private void setup(boolean initDefaultPlatforms) {
        // 设置全局属性
        setForegroundGravity(Gravity.CENTER);
        setBackgroundResource(R.color.share_black_transparent);

        // 模糊背景图片
        backgroundImage = new FogImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setFogAlpha(125);
        addView(backgroundImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // 添加界面
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_share_main, this, true);
        animRoot = (RelativeLayout)findViewById(R.id.container_main_animate);
        platformTable = (TableLayout)contentView.findViewById(R.id.table_platform);
        inflater = LayoutInflater.from(getContext());

        // 初始化列表
        if (initDefaultPlatforms) {
            List<SharePlatForm> platforms = new ArrayList<SharePlatForm>();
            platforms.add(new SharePlatForm(6));
            platforms.add(new SharePlatForm(7));
            platforms.add(new SharePlatForm(1));
            platforms.add(new SharePlatForm(8));
            platforms.add(new SharePlatForm(2));
            setSharePlatForm(platforms);
        }

        // 设置默认分享监听器
        shareListener = new BaseShareListener(getContext()) {
            @Override
            protected void onSharerDone(Sharer sharer, ShareEntry entry) {
                hide();
            }
        };
    }

    private void animateChildrenOut(final ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            final View child = view.getChildAt(i);

            // 延迟动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY",
                            new float[] {0.0f, 1200.0f});
                    animator.setDuration(200);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(100);
                    animator.setEvaluator(kickAnimator);
                    animator.start();
                }
            }, (view.getChildCount() - i - 1) * 30);
        }

        pendingHide = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later showAnimated no longer treats the hide as pending.
                pendingHide = null;
                setVisibility(View.GONE);
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            }
        };
        // The view hides after childCount * 30 + 100 ms, so with 3 children at 190 ms, then fades
        // out.
        handler.postDelayed(pendingHide, view.getChildCount() * 30 + 100);
    }

    /**
     * Does nothing while already visible, unless a hide is still pending. The children start
     * sliding in 300ms later, once the fade-in has begun.
     */
    private void showAnimated() {
        // Cancelling a queued hide and forcing GONE makes isShowing false, so the fade-in below
        // runs again instead of leaving the panel mid-exit.
        if (pendingHide != null) {
            handler.removeCallbacks(pendingHide);
            pendingHide = null;
            setVisibility(View.GONE);
        }
        // 淡入动画
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

            // 延迟动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateChildrenIn(animRoot);
                }
            }, 300);
        }
    }

    private void setBg(final String imgurl) {
        // Only the first background is loaded; once hasBackground is set by a finished blur or a
        // bitmap setter, later URLs are ignored.
        if (!hasBackground) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The listener never reports itself cancelled and asks for a 0.75 scale; the
                    // bitmap is set only when the blur completes.
                    BlurImageHelper.getInstance().loadBlurImage(imgurl, backgroundImage, 50, false,
                            new BlurImageHelper.BlurImageListener() {

                                @Override
                                public void onLoadStarted(String url) {
                                }

                                @Override
                                public void onBlurCompleted(String url, Bitmap bitmap) {
                                    hasBackground = true;
                                    backgroundImage.setImageBitmap(bitmap);
                                }

                                @Override
                                public boolean isCanceled() {
                                    return false;
                                }

                                @Override
                                public float getScale() {
                                    return 0.75f;
                                }
                            });
                };
            }, 300);
        }
    }

    /**
     * 显示分享ITEM.
     * 
     * @param activity 创建该view的activity，一个活动的activity
     */
    public void show(Activity activity) {
        // Leaves shareEntry as it is, so after a reset onClick falls back to each platform's own
        // entry.
        showAnimated();
        this.activity = activity;
    }

    /**
     * 显示影片组件分享.
     */
    public void showFilmShare(final Activity activity, final Film film) {
        ShareEntry entry = new ShareEntry(getContext(), ShareType.SHARE_IMAGE_CONTENT);
        // The summary is formatted from the film's integer score and remark, and the title from
        // its name.
        entry.setSummary(getResources().getString(R.string.share_main_item_summary,
                film.getFilmScoreInt(), film.getRemark()));
        entry.setTitle(getResources().getString(R.string.share_main_item_title, film.name));
        entry.setImageUrl(film.getPosterUrl());
        entry.setTargetUrl(film.getShareUrl());

        // The poster URL serves both as the shared image and as the blurred background.
        setBg(film.getPosterUrl());

        showWithEntry(activity, entry);
    }

    /**
     * 显示分享.
     */
    public void showWithEntry(final Activity activity, ShareEntry entry) {
        showAnimated();
        this.activity = activity;
        shareEntry = entry;
    }

    /**
     * 显示订单分享详情
     */
    public void showOrderShare(final Activity activity,
            final ItemDetailInfoResult.ItemDetailInfo.ItemDetalInfoItem item) {

        // Logs the analytics event before the entry is built and the panel shown.
        TCAgent.onEvent(activity, "SHARE_MY_ORDER_DETAIL");

        ShareEntry entry = new ShareEntry(getContext(), ShareType.SHARE_IMAGE_CONTENT);
        entry.setSummary(getResources().getString(R.string.share_main_order_summary,
                item.itemTitleCN));
        entry.setTitle(getResources().getString(R.string.share_main_order_title,
                item.itemTitleCN));
        // The picture URL is decoded once for the share image and again for the background.
        entry.setImageUrl(Uri.decode(item.itemPicFull));

        String shareUrl = item.getShareUrl();
        entry.setTargetUrl(shareUrl);

        setBg(Uri.decode(item.itemPicFull));

        showWithEntry(activity, entry);
    }

    /**
     * 是否正在显示.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏.
     */
    public void hide() {
        // State is cleared before hiding, so the entry is dropped even when the hide callback
        // takes over.
        reset();

        // A set callback replaces the built-in exit animation completely; this view's visibility
        // is then left to the callback.
        if (onHideRunnable != null) {
            onHideRunnable.run();
        } else if (getVisibility() == View.VISIBLE) {
            animateChildrenOut(animRoot);
        }
    }

    /**
     * 重置.
     */
    public void reset() {
        activity = null;
        shareEntry = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always returns true, so the touch is consumed here and never reaches views beneath the
        // panel.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 处理分享平台点击事件.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only views built by createPlatformView get this listener, and each carries its
        // SharePlatForm as tag.
        SharePlatForm platform = (SharePlatForm)v.getTag();
        int type = platform.getType();

        ShareEntry entry = null;
        // An entry passed to showWithEntry wins; otherwise the platform's own entry is used.
        if (shareEntry == null) {
            entry = platform.shareEntry;
        } else {
            entry = shareEntry;
        }
        // activity comes from the last show call and is null after reset; type codes not listed
        // here do nothing.
        switch (type) {
            case 1:
                ShareManager.getInstance().shareToWeixin(activity, entry, shareListener);
                break;

            case 2:
                ShareManager.getInstance().shareToWeixinFriends(activity, entry, shareListener);
                break;
            case 6:
                ShareManager.getInstance().shareToQZone(activity, entry, shareListener);
                break;

            case 7:
                ShareManager.getInstance().shareToSina(activity, entry, shareListener);
                break;
            case 8:
                ShareManager.getInstance().shareToQQ(activity, entry, shareListener);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Rect frame = new Rect();
            // The hit rectangle is in the parent's coordinates, while the event coordinates are
            // local to this view.
            contentView.getHitRect(frame);

            // 判断手指位置是否在内容区
            if (frame.contains((int)ev.getX(), (int)ev.getY())) {
                hide();
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 设置模糊背景图片.
     */
    public void setBackground(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
        // Marks the background as present so setBg will not replace it with a blurred download.
        hasBackground = true;
    }

    /**
     * 设置模糊背景图片.
     */
    public void setBgImg(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
        hasBackground = true;
    }

    /**
     * When set, hide runs this instead of the exit animation.
     */
    private Runnable onHideRunnable;

    /**
     * 设置隐藏回调方法.
     */
    public void setOnHideRunnable(Runnable hideRunnable) {
        onHideRunnable = hideRunnable;
    }

    /**
     * 设置分享结果监听器.
     */
    public void setShareListener(ShareListener listener) {
        // Replaces the default listener from setup, so a share finishing no longer hides the panel
        // unless the new listener does so.
        shareListener = listener;
    }

    /**
     * 设置分享平台.
     */
    public void setSharePlatForm(List<SharePlatForm> ppfList) {
        // Clearing first makes each call replace the grid; a null list leaves it empty.
        platformTable.removeAllViews();
        TableRow row = null;
        if (ppfList != null) {
            for (int i = 0; i < ppfList.size(); i++) {
                // Starts a new row every third item, so the 5 defaults fill rows of 3 and 2;
                // skipped types still count toward the index, so a row can hold fewer.
                if (i % 3 == 0) {
                    row = new TableRow(getContext());
                    platformTable.addView(row);
                }

                View platformView = createPlatformView(row, ppfList.get(i));
                if (platformView != null) {
                    row.addView(platformView);
                }
            }
        }
    }
}

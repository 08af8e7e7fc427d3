/*
 * Shows a full-screen card summarizing something the user can share: a poster, headline,
 * description, nickname, and either a rating or extra text, all read from an AShareViewMyData.
 * bindData fills the card, stores the activity and the data's ShareEntry, and slides the panel in.
 * Choosing a destination on the ShareBarView hands the stored entry to ShareManager with a
 * listener. That listener captures the scroll container as a bitmap when the entry is attached and
 * sets it on the entry, scaled to 720 px wide, once the share is prepared. Success or the close
 * link calls hide, which clears the stored state, so bindData must run again before the next
 * share.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.other.share.BaseShareListener;
import com.tencent.movieticket.business.other.share.ShareDestination;
import com.tencent.movieticket.business.other.share.ShareEntry;
import com.tencent.movieticket.business.other.share.ShareHelpler;
import com.tencent.movieticket.business.other.share.ShareListener;
import com.tencent.movieticket.business.other.share.ShareManager;
import com.tencent.movieticket.business.other.share.ShareType;
import com.tencent.movieticket.business.other.share.Sharer;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.utils.ImageUtil;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * 分享显示层.
 * 
 */
public class ShareViewMy extends FrameLayout implements ShareBarView.ShareBarListener {

    /**
     * Supplies the card's content and its share entry; subclasses answer each getter and fill the
     * entry in setShareEntry.
     */
    public static abstract class AShareViewMyData {

        private ShareEntry shareEntry;

        public AShareViewMyData(Context context) {
            // The entry is created as an image-only share, since the card is shared as a captured
            // picture.
            shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);

            // Calls the subclass's setShareEntry from this constructor, before the subclass's own
            // field initializers and constructor body run, so that method must not depend on them.
            setShareEntry(shareEntry);
        }

        public String getNickname() {
            WYUserInfo user = LoginManager.getInstance().getUserInfo();
            // An empty string stands in for the nickname when no user is logged in.
            return user != null ? user.getNickName() : "";
        }

        public abstract String getEventName();

        public abstract int getDetailType();

        public abstract String getTitle();

        public abstract float getRatio();

        public abstract String getImageUrl();

        public abstract String getDescription();

        public abstract String getFooterText();

        public abstract boolean hasExtra();

        public abstract String getExtraText();

        public abstract String getSubtitle();

        public ShareEntry getShareEntry() {
            return shareEntry;
        }

        public abstract void setShareEntry(ShareEntry entry);
    }

    public FogImageView backgroundImage;

    private ImageView doneIcon;
    private Activity activity;
    private ShareEntry shareEntry;
    private ShareListener shareListener;
    private View shareButton;

    private ShareBarView shareBar;

    private EnhancedImageView posterImage;
    private View subtitleContainer;
    private TextView subtitleView;
    private TextView footerText;
    private TextView descriptionView;
    private TextView nicknameView;
    private TextView titleView;
    private TextView headlineView;

    private View ratingView;
    private TextView ratingText;
    private ImageView ratingIcon;

    private View extraView;
    private TextView extraText;

    private View spacerView;
    ScrollView scrollView;

    private AShareViewMyData data;

    boolean hasBackground = false;

    public ShareViewMy(Context context) {
        super(context);

        initViews();
    }

    public ShareViewMy(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ShareViewMy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void updateRating(int type) {
        // The rating row shows only when FilmDetailHelper accepts the type, with its label and
        // star icon.
        if (FilmDetailHelper.isThreshold(type)) {
            ratingView.setVisibility(View.VISIBLE);
            ratingText.setText(FilmDetailHelper.getScoreLabel(type));
            ratingIcon.setImageResource(FilmDetailHelper.getStarIconForScore(type));
        } else {
            ratingView.setVisibility(View.GONE);
        }
    }

    private void prepareShare(Activity activity, ShareEntry entry) {
        this.activity = activity;
        shareEntry = entry;

        showView();
    }

    private void setLoading(boolean loading) {
        // Loading hides the share button but keeps its space, shows the done icon and removes the
        // share bar, so a capture taken in this state shows the icon and not the controls.
        if (loading) {
            shareButton.setVisibility(View.INVISIBLE);
            doneIcon.setVisibility(View.VISIBLE);
            shareBar.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
            doneIcon.setVisibility(View.GONE);
            shareBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setForegroundGravity(Gravity.CENTER);
        setBackgroundResource(R.color.share_black_transparent);

        backgroundImage = new FogImageView(getContext());
        backgroundImage.setFogAlpha(125);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The layout is inflated after the background image was added, so it draws above the blur.
        LayoutInflater.from(getContext()).inflate(R.layout.view_share_my, this, true);

        shareBar = (ShareBarView)findViewById(R.id.bar_share);
        shareButton = findViewById(R.id.link_close);
        scrollView = (ScrollView)findViewById(R.id.scrollview_container);
        titleView = (TextView)findViewById(R.id.txt_share_title);
        posterImage = (EnhancedImageView)findViewById(R.id.img_poster);
        spacerView = findViewById(R.id.container_spacer);
        headlineView = (TextView)findViewById(R.id.txt_headline);
        descriptionView = (TextView)findViewById(R.id.txt_description);
        footerText = (TextView)findViewById(R.id.txt_footer);

        ratingView = findViewById(R.id.container_rating);
        ratingText = (TextView)findViewById(R.id.txt_rating);
        ratingIcon = (ImageView)findViewById(R.id.img_rating);

        extraView = findViewById(R.id.container_share_extra);
        extraText = (TextView)findViewById(R.id.txt_extra);

        subtitleContainer = findViewById(R.id.container_subtitle);
        subtitleView = (TextView)findViewById(R.id.txt_subtitle);

        nicknameView = (TextView)findViewById(R.id.txt_nickname);
        doneIcon = (ImageView)findViewById(R.id.img_done_icon);

        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);

        bindListeners();
    }

    private void bindListeners() {
        shareBar.setShareBarListener(this);

        // ----分享事件------
        shareListener = new BaseShareListener(getContext()) {
            private Bitmap bitmap;

            @Override
            protected void onEntryAttached(ShareEntry entry) {
                // The scrollbar is turned off and loading mode set before the capture, so neither
                // the scrollbar nor the share controls appear in the bitmap; loading is switched
                // off right after.
                setLoading(true);
                scrollView.setVerticalScrollBarEnabled(false);

                // Captures the card at the scroll container's measured width as an ARGB_8888
                // bitmap, held until onSharePrepared uses it.
                bitmap = ImageUtil.captureView(ShareViewMy.this, Bitmap.Config.ARGB_8888,
                        scrollView.getMeasuredWidth(), R.id.scrollview_container);
                setLoading(false);
            }

            @Override
            public void onSharePrepared(Sharer sharer, ShareEntry shareEntry) {
                // Sets the bitmap, scaled to 720 px wide, on the entry only once and then drops
                // the reference, so a second prepare without a new attach adds nothing.
                if (bitmap != null) {
                    shareEntry.setBitmap(ShareHelpler.scaleToWidth(bitmap, 720.0f), true);
                    bitmap = null;
                }
            }

            @Override
            protected void onShareSucceeded(Sharer sharer, ShareEntry entry) {
                hide();
            }

        };

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                hide();
            }
        });
    }

    private void showView() {
        // Loading is cleared on every show so the share bar returns after an earlier capture.
        setLoading(false);
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            // Raised above its siblings and slid in only when not already visible; a repeat call
            // just refreshes state.
            bringToFront();
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_slide_in));
        }
    }

    /**
     * 显示分享.
     */
    public void bindData(Activity activity, AShareViewMyData data) {
        this.data = data;

        scrollView.setVerticalScrollBarEnabled(true);

        // The subtitle is hidden on every bind so one from an earlier bind does not remain; only
        // the default branch below shows it again.
        subtitleContainer.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.GONE);

        // With extra text the card uses the extra headline; without it, it shows the default
        // headline with an optional subtitle and the rating for the detail type.
        if (data.hasExtra()) {
            headlineView.setText(R.string.share_headline_extra);
            extraView.setVisibility(View.VISIBLE);
            extraText.setText(data.getExtraText());
        } else {
            headlineView.setText(R.string.share_headline_default);
            extraView.setVisibility(View.GONE);

            if (data.getSubtitle() != null) {
                subtitleContainer.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(data.getSubtitle());
            }

            int type = data.getDetailType();
            updateRating(type);
        }

        // A ratio of exactly 1.0 also switches the poster to square mode before the ratio is
        // applied.
        if (data.getRatio() == 1.0f) {
            posterImage.setSquareMode();
        }

        // A non-null title overrides the headline chosen above.
        if (data.getTitle() != null) {
            headlineView.setText(data.getTitle());
        }

        if (data.getFooterText() != null) {
            footerText.setText(data.getFooterText());
        }

        posterImage.setRatio(data.getRatio());
        ImageLoader.getInstance().displayImage(data.getImageUrl(), posterImage);
        descriptionView.setText(data.getDescription());
        nicknameView.setText(data.getNickname());

        titleView.setText(getResources().getString(R.string.share_my_title));

        setBg(data.getImageUrl());

        // Stores the activity and the data's entry, then shows the panel.
        prepareShare(activity, data.getShareEntry());
    }

    @Override
    public void onShareSelected(com.pribero.sdk.platform.share.ShareDestination dest, String type) {
        // Converts the bar's destination to the local enum by constant name, so both enums need
        // matching names or valueOf throws IllegalArgumentException; activity, shareEntry and data
        // come from the last bindData and are null after reset.
        ShareManager.getInstance().share(activity, ShareDestination.valueOf(dest.name()), shareEntry, shareListener);
        TCAgent.onEvent(getContext(), data.getEventName(), type);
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
        // Clears the activity, entry and data before hiding, even when the hide callback takes
        // over.
        reset();

        if (hideRunnable == null) {
            if (getVisibility() == View.VISIBLE) {
                // The slide-out animation starts and the view is set GONE right away; with
                // hideRunnable set, this animation is skipped and the callback runs instead.
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.share_slide_out));
                setVisibility(View.GONE);
            }
        } else {
            hideRunnable.run();
        }
    }

    /**
     * 重置.
     */
    public void reset() {
        activity = null;
        shareEntry = null;
        data = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // Always returns true, so touches never reach views beneath the panel.
        return true;
    }

    /**
     * 设置模糊背景图片.
     */
    public void setBackground(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
        hasBackground = true;
    }

    public void setBg(final String imgurl) {
        // Only the first background is loaded; once a blur finishes or a bitmap setter runs,
        // hasBackground stays true and later URLs are ignored.
        if (!hasBackground) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The listener never reports itself cancelled and asks for a 0.75 scale;
                    // hasBackground is set only when the blur completes.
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
     * 设置模糊背景图片.
     */
    public void setBgImg(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
        hasBackground = true;
    }

    /**
     * When set, hide runs this instead of the slide-out animation.
     */
    private Runnable hideRunnable;

    /**
     * 设置隐藏回调方法.
     */
    public void setHideRunnable(Runnable hideRunnable) {
        this.hideRunnable = hideRunnable;
    }
}

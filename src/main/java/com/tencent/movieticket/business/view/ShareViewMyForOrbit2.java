/*
 * Builds a share card from an AShareViewMyData subclass. setShareData and setShowShareData read
 * the film name, date, duration, address, score, subtitle and status from that object and write
 * them into the inflated orbit2 layout. Both methods then load the poster and a blurred copy of it
 * for the fog layer. Whether the film was watched decides the title and whether the duration or
 * the rating block is shown. bgLoaded stops repeated background loads, and calling setBackground
 * or setBgSetted(true) first prevents the blur entirely.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareType;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ShareViewMyForOrbit2 extends FrameLayout {
    private final String tag = ShareViewMyForOrbit2.class.getSimpleName();

    public FogImageView fogImage;
    private TextView titleView;
    private TextView infoView;
    private TextView subtitleView;
    private View tagContainer;
    private View ratingLayout;
    private TextView ratingTextView;
    private TextView filmNameView;
    private TextView durationView;
    private TextView addressView;
    private TextView scoreView;
    private ImageView levelIconView;
    private ImageView ratingLevelView;
    private ImageView avatarView;
    private TextView nickNameView;
    private TextView hintView;
    private View backgroundView;
    private View extraContainer;
    private View headerLayout;
    private ImageView posterView;

    private DisplayImageOptions posterOptions;
    /**
     * Set by setBackground, setBgSetted or a finished blur. While it is true, loadBlurBackground
     * returns at once.
     */
    private boolean bgLoaded = false;

    private static final int[] colors = { -24967, -612543, -6905175, -7616548, -6378293 };
    /**
     * Only index 0 is used, as backgroundView's fallback when a blur returns no bitmap.
     */
    private static final int[] ratingIcons = { R.drawable.soso, R.drawable.goodok, R.drawable.looksbad, R.drawable.lookmed, R.drawable.verygood };

    /**
     * Holds the data object most recently passed to setShareData or setShowShareData.
     */
    private AShareViewMyData shareData;

    /**
     * Supplies every value the card shows. Subclasses implement the getters, and the card reads
     * them only from setShareData and setShowShareData.
     */
    public abstract static class AShareViewMyData {
        // 待分享的实体对象
        private ShareEntry shareEntry = null;

        /**
         * configure runs inside this super constructor, before the subclass's own field
         * initializers and constructor body. An override therefore sees those fields still at
         * their default values.
         */
        public AShareViewMyData(Context context) {
            shareEntry = new ShareEntry(context, ShareType.SHARE_IMGAGE_ONLY);
            configure(shareEntry);
        }

        /**
         * 初始化分享数据
         */
        public abstract void configure(ShareEntry shareEntry);
        /**
         * 获取电影名称
         */
        abstract public String getFilmName();
        /**
         * 获取信息
         */
        abstract public String getDate();

        /**
         * 获取观影时长
         */
        abstract public String getDuration();
        abstract public String getAddress();
        abstract public String getPosterUrl();
        abstract public boolean isWatched();
        abstract public int getScore();
        abstract public String getSubtitle();
        abstract public String getStatus();

        /**
         * Returns the logged-in user's nickname, or "" when nobody is logged in.
         */
        public String getNickName() {
            WYUserInfo user = LoginManager.getInstance().getUserInfo();
            return null != user ? user.getNickName() : "";
        }
    }

    public ShareViewMyForOrbit2(Context context) {
        super(context);
        initViews();
    }

    /**
     * 显示评分的icon及文字
     */
    private void showRating(int score) {
        // FilmDetailHelper.isThreshold decides whether the rating block is shown at all. The score
        // is divided by 10 and rounded half-up to one decimal, and toPlainString keeps the
        // trailing zero, so 75 shows as "7.5" and 80 as "8.0".
        if (FilmDetailHelper.isThreshold(score)) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingTextView.setText(FilmDetailHelper.getScoreLabel(score));
            // This reads back the label set on the line above and wraps it as the rating string
            // followed by the label in full-width parentheses.
            ratingTextView.setText(getResources().getString(R.string.rating) + "（" + ratingTextView.getText() + "）");
            scoreView.setText(new BigDecimal(score / 10f).setScale(1, RoundingMode.HALF_UP).toPlainString());
            levelIconView.setImageResource(FilmDetailHelper.getStarIconForScore(score));
        } else {
            ratingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from the constructor. The fog image is added before inflating, so it stays
     * underneath the inflated layout.
     */
    private void initViews() {
        posterOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.loadding);
        setBackgroundResource(R.color.bg_share_rating);

        fogImage = new FogImageView(getContext());
        fogImage.setFogAlpha(89);
        fogImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(fogImage, -1, -1);

        // Passing true attaches the inflated views after fogImage, which draws them over it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_share_my_orbit2, this, true);
        backgroundView = findViewById(R.id.bg_view);
        posterView = (ImageView) findViewById(R.id.poster_view);
        headerLayout = findViewById(R.id.header_layout);
        titleView = (TextView) findViewById(R.id.title_view);
        filmNameView = (TextView) findViewById(R.id.movie_view);
        infoView = (TextView) findViewById(R.id.rating_desc_view);
        ratingLevelView = (ImageView) findViewById(R.id.rating_level_view);
        addressView = (TextView) findViewById(R.id.theater_view);
        ratingLayout = findViewById(R.id.rating_layout);
        ratingTextView = (TextView) findViewById(R.id.rating_text_view);
        scoreView = (TextView) findViewById(R.id.rating_score_view);
        levelIconView = (ImageView) findViewById(R.id.rating_star_view);
        extraContainer = findViewById(R.id.extra_layout);
        durationView = (TextView) findViewById(R.id.duration_view);
        tagContainer = findViewById(R.id.tag_layout);
        subtitleView = (TextView) findViewById(R.id.tagView);
        nickNameView = (TextView) findViewById(R.id.user_name_view);
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        hintView = (TextView) findViewById(R.id.ticketTextTipView);
        afterInit();
    }

    private void afterInit() {
    }

    /**
     * Loads a blurred copy of the poster into fogImage, with caching on and a scale factor of
     * 0.75. A failed blur leaves bgLoaded false, so the next call tries again.
     */
    public void loadBlurBackground(String posterPath, boolean allowable) {
        if (bgLoaded) {
            return;
        }
        BlurImageHelper.getInstance().loadBlurImage(posterPath, fogImage, 50, false, new BlurImageHelper.BlurImageListener() {
            @Override
            public boolean isCacheEnabled() {
                return true;
            }

            @Override
            public float getScaleFactor() {
                return 0.75f;
            }

            @Override
            public void onBlurFailed(String msg) {
            }

            @Override
            public void onBlurComplete(String path, Bitmap bitmap) {
                // bgLoaded is set before the bitmap is checked, so a null result also stops any
                // further attempts.
                bgLoaded = true;
                if (null != bitmap) {
                    fogImage.setImageBitmap(bitmap);
                } else {
                    backgroundView.setBackgroundResource(ratingIcons[0]);
                }
            }
        });
    }

    public void setBackground(Bitmap bitmap) {
        fogImage.setImageBitmap(bitmap);
        bgLoaded = true;
    }

    /**
     * Passing true stops later background loads. Passing false lets the next setShareData call
     * start a new blur.
     */
    public void setBgSetted(boolean loaded) {
        bgLoaded = loaded;
    }

    /**
     * Fills the card in order: the watched state, then the address, status, name, date, rating
     * badge, user, poster and finally the background. The status is applied after the
     * watched-based title, so a non-null status always replaces that title.
     */
    public void setShareData(AShareViewMyData shareData) {
        this.shareData = shareData;

        tagContainer.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        // A watched film shows its duration and hides both rating views. An unwatched film shows
        // the rating through showRating, and shows the subtitle tag only when the subtitle is not
        // null.
        if (shareData.isWatched()) {
            titleView.setText(R.string.rating_text);
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(shareData.getDuration());
            ratingLevelView.setVisibility(View.GONE);
            ratingLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.share_comment);
            showRating(shareData.getScore());
            ratingLevelView.setVisibility(View.VISIBLE);
            if (shareData.getSubtitle() != null) {
                tagContainer.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(shareData.getSubtitle());
            }
        }

        // Keeps only the first three "/"-separated parts, so "A/B/C/D" becomes "A/B/C". A null
        // address leaves addressView as the layout defines it.
        if (shareData.getAddress() != null) {
            addressView.setVisibility(View.VISIBLE);
            String address = shareData.getAddress();
            String[] addresses = address.split("/");
            if (addresses.length >= 3) {
                address = addresses[0] + "/" + addresses[1] + "/" + addresses[2];
            }
            addressView.setText(address);
        }

        if (shareData.getStatus() != null) {
            titleView.setText(shareData.getStatus());
        }

        filmNameView.setText(shareData.getFilmName());
        String infoStr = shareData.getDate();
        // An empty or null date hides both the info text and the level badge.
        if (TextUtils.isEmpty(infoStr)) {
            ratingLevelView.setVisibility(View.GONE);
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(infoStr);
        }
        // Removes the rating string from the date text and parses what is left as a number. A
        // value of 9.0 or more picks bg3, below 6.0 picks bg1, and anything else picks bg2, so
        // "8.5" picks bg2. Any failure, including a null date, is caught and leaves the badge
        // background unchanged.
        try {
            String ratingIntro = infoStr.replace(getResources().getString(R.string.rating), "");
            float rating = Float.parseFloat(ratingIntro);
            if (rating >= 9.0f) {
                ratingLevelView.setBackgroundResource(R.drawable.rating_level_bg3);
            } else if (rating < 6.0f) {
                ratingLevelView.setBackgroundResource(R.drawable.rating_level_bg1);
            } else {
                ratingLevelView.setBackgroundResource(R.drawable.rating_level_bg2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        nickNameView.setText(shareData.getNickName());
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if (null != user) {
            ImageLoader.getInstance().displayImage(user.getPhoto(), avatarView,
                    ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
        }

        // The poster is requested first and the blurred background second, and both come from the
        // same URL.
        ImageLoader.getInstance().displayImage(shareData.getPosterUrl(), posterView, posterOptions);
        loadBlurBackground(shareData.getPosterUrl(), true);
    }

    /**
     * A variant for showing the card. It always shows the duration and sets the date text without
     * any visibility check. It shows the address in full only when it is non-empty, and it shows
     * no rating. It also sets the hint text to dialog_verify_id.
     */
    public void setShowShareData(AShareViewMyData shareData) {
        this.shareData = shareData;

        tagContainer.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
        if (shareData.isWatched()) {
            titleView.setText(R.string.rating_text);
        } else {
            titleView.setText(R.string.share_comment);
        }

        infoView.setText(shareData.getDate());
        durationView.setVisibility(View.VISIBLE);
        durationView.setText(shareData.getDuration());

        if (!TextUtils.isEmpty(shareData.getAddress())) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(shareData.getAddress());
        }

        if (shareData.getStatus() != null) {
            titleView.setText(shareData.getStatus());
        }
        filmNameView.setText(shareData.getFilmName());

        hintView.setText(R.string.dialog_verify_id);

        nickNameView.setText(shareData.getNickName());
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        if (null != user) {
            ImageLoader.getInstance().displayImage(user.getPhoto(), avatarView,
                    ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
        }

        ImageLoader.getInstance().displayImage(shareData.getPosterUrl(), posterView, posterOptions);
        loadBlurBackground(shareData.getPosterUrl(), true);
    }

}

/*
 * Builds a share card for a film the user has watched, showing the user's score and short comment.
 * The constructor inflates the layout over a full-size FogImageView. bindFilm sets the name,
 * nickname, avatar, score text, level text and comment right away. It then starts the poster load,
 * whose completion tints a fade strip and picks white or black for the text and level icon.
 * loadBackground blurs the same poster into the fog layer, guarded by bgSetted, which
 * setBackground also sets.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.utils.color.ColorArt;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.math.BigDecimal;

/**
 * 看过电影的分享界面
 */
public class ShareViewForWatched extends FrameLayout {

    private final String tag = ShareViewForWatched.class.getSimpleName();

    private ImageView posterView;         // 电影海报

    private TextView titleView;           // 标题
    private TextView nickNameView;        // 昵称
    private TextView nameView;            // 电影名
    private TextView enNameView;          // 电影英文名
    private ImageView levelIconView;      // 等级Icon

    private View backgroundView;          // 分享界面的背景

    private ImageView avatarView;         // 头像

    private View gradientView;            // 海报渐变色View


    private static final int[] tagColors = new int[]{
            0xffff9e79,
            0xfff6a741,
            0xff96a2a9,
            0xff8bc7dc,
            0xff9eaccb,
    };

    /**
     * loadBackground uses only index 2 of this table, as its fallback when blurring returns no
     * bitmap.
     */
    private static final int[] bgResIds = new int[]{
            R.drawable.bg_buying_ticket,
            R.drawable.bg_buying_ticket,
            R.drawable.bg_watched,
            R.drawable.bg_want_watch,
            R.drawable.bg_vip
    };

    private String tags;

    public FogImageView fogBackground;
    private TextView scoreView;           // 评分
    private TextView infoView;            // 评分等级信息
    private TextView commentView;         // 短评

    private Context context;

    public ShareViewForWatched(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 根据等级分值，获得等级描述
     *
     * @param level               等级分值
     * @return 等级描述
     */
    private String getLevelText(int level) {

        // Only exact values of 0, 20, 40, 60 and 80 map to the global level strings. Any other
        // value, such as 50 or 85, keeps the level_level1 default.
        int id = R.string.level_level1;
        switch(level) {
            case 0:
                id = R.string.level_global0;
                break;
            case 20:
                id = R.string.level_global1;
                break;
            case 40:
                id = R.string.level_global2;
                break;
            case 60:
                id = R.string.level_global3;
                break;
            case 80:
                id = R.string.level_global4;
                break;
        }

        return context.getString(id);
    }

    /**
     * The FogImageView is added before inflating, so it sits beneath the inflated layout in this
     * FrameLayout. All view fields are looked up here, before any binding.
     */
    private void initViews(Context context) {
        this.context = context;
        displayOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.ic_default);
        setBackgroundResource(R.color.white);
        fogBackground = new FogImageView(getContext());
        fogBackground.setFogAlpha(89);
        fogBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(fogBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutInflater.from(getContext()).inflate(R.layout.view_share_watched, this, true);
        backgroundView = findViewById(R.id.background_view);
        posterView = (ImageView)findViewById(R.id.img_watched_poster);
        titleView = (TextView)findViewById(R.id.share_view_for_watched_title_view);
        nameView = (TextView)findViewById(R.id.txt_name);
        enNameView = (TextView)findViewById(R.id.txt_english_name);
        gradientView = findViewById(R.id.gradient_view);
        nickNameView = (TextView)findViewById(R.id.nick_name_view);
        avatarView = (ImageView)findViewById(R.id.avatar_view);
        levelIconView = (ImageView)findViewById(R.id.level_icon_view);
        scoreView = (TextView)findViewById(R.id.score);
        infoView = (TextView)findViewById(R.id.score_info);
        commentView = (TextView)findViewById(R.id.txt_watched_comment);
    }

    /**
     * score is divided by ten exactly before rounding, so 85 becomes 8.5. The one-decimal scale
     * keeps one digit after the point.
     */
    private double toScore(int score) {
        // An integer divided by ten always has a terminating decimal, so this exact divide cannot
        // throw; -5 gives -0.5.
        BigDecimal decimal = new BigDecimal(score).divide(BigDecimal.TEN);
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        return decimal.doubleValue();
    }

    /**
     * A null film leaves every view unchanged. The score is taken in tenths, and the poster-driven
     * colors and blurred background are applied later through callbacks.
     */
    public void bindFilm(Film film, int score, String comment) {

        if (null == film) {
            return;
        }
        titleView.setText(R.string.i_watched);
        this.tags = film.tags;

        // 电影名
        if (!TextUtils.isEmpty(film.name)) {
            nameView.setText(film.name);
        }

        // 电影英文名
        if (!TextUtils.isEmpty(film.en_name)) {
            enNameView.setText(film.en_name);
        } else {
            // An empty English name collapses its row.
            enNameView.setVisibility(GONE);
        }

        // 昵称
        nickNameView.setText(getUserNikeName());

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The avatar is loaded only for a logged-in user and is drawn as a circle.
        if (null != userInfo) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().newOptionsBuilder().displayer
                    (new CircleBitmapDisplayer()).build());
        }

        // Without a poster URL there is no poster, no color tint and no blurred background, so the
        // layout's default background stays.
        if (!TextUtils.isEmpty(film.getPosterUrl())) {

            ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterView, displayOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // A null bitmap leaves the text colors and gradient at their defaults.
                    if (null != loadedImage) {
                        ColorArt colorArt = new ColorArt(loadedImage);
                        int backgroundColor = colorArt.getBackgroundColor();
                        int red = Color.red(backgroundColor);
                        int green = Color.green(backgroundColor);
                        int blue = Color.blue(backgroundColor);

                        // Uses the same RGB at zero alpha, so the fade does not pass through gray.
                        int transparent = Color.argb(0, red, green, blue);   // 透明色

                        // With 10 evenly spaced stops, the transparent-to-solid fade fills the top
                        // ninth of the gradient view.
                        int[] colors = new int[]{
                                transparent, backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                                backgroundColor,
                        };

                        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                        if(Build.VERSION.SDK_INT >= 16) {
                            gradientView.setBackground(bg);
                        }else {
                            gradientView.setBackgroundDrawable(bg);
                        }

                        colorArt.analyzeColors();

                        // 根据主色的明暗选择文字颜色
                        int textColor;
                        // A dark background color gets white text and the white level logo; a
                        // light one gets black.
                        if (colorArt.isDarkColor(backgroundColor)) {
                            textColor = Color.WHITE;
                            levelIconView.setImageResource(R.drawable.lv_logo_white);
                        } else {
                            textColor = Color.BLACK;
                            levelIconView.setImageResource(R.drawable.lv_logo_black);
                        }

                        nickNameView.setTextColor(textColor);
                        nameView.setTextColor(textColor);
                        enNameView.setTextColor(textColor);
                        titleView.setTextColor(textColor);
                        commentView.setTextColor(textColor);
                        scoreView.setTextColor(textColor);
                        infoView.setTextColor(textColor);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The blurred background uses the same poster URL and starts right away, without
            // waiting for the poster to finish loading.
            loadBackground(film.getPosterUrl(), true);
        }

        // Score text is the divided value, for example 85 gives "8.5".
        double myscore = toScore(score);
        // Double concatenation prints one decimal here: 85 shows "8.5" and 90 shows "9.0".
        scoreView.setText("" + myscore);

        // The level label uses the raw score, not the divided one, so 80 gives level_global4 and
        // 85 falls back to level_level1.
        String scoreLevel = context.getString(R.string.level_assess) + " | " + getLevelText(score);
        infoView.setText(scoreLevel);

        // An empty or null comment hides the comment view.
        if (!TextUtils.isEmpty(comment)) {
            commentView.setText(comment);
        } else {
            commentView.setVisibility(GONE);
        }
    }

    /**
     * Blurs the image at the given URI into the fog layer, and does nothing once bgSetted is true.
     * The flag is set only when a blur completes, so calls made before that each start their own
     * load.
     */
    public void loadBackground(String actor, final boolean animate) {

        if(bgSetted) {
            return;
        }

        BlurImageHelper.getInstance().loadBlurImage(actor, fogBackground, 50, false, new BlurImageHelper.BlurImageListener() {
            @Override
            public boolean isCacheable() {
                return true;
            }

            @Override
            public void onBlurStart(String uri) {

            }

            @Override
            public void onBlurComplete(String imageUri, Bitmap bitmap) {

                // The flag is set even when the bitmap is null, so a failed blur also blocks later
                // loads.
                bgSetted = true;

                if(null != bitmap) {
                    fogBackground.setImageBitmap(bitmap);
                } else {
                    // With no bitmap, the fog layer stays as it was and the background view gets
                    // the watched fallback drawable.
                    backgroundView.setBackgroundResource(bgResIds[2]);
                }

            }

            @Override
            public float getScale() {
                return 0.75f;
            }
        });
    }


    /**
     * Starts false and is only ever set to true, by a finished blur or by setBackground. After
     * that, every loadBackground call on this instance returns immediately.
     */
    private boolean bgSetted = false;
    /**
     * Returns an empty string when nobody is logged in, so the nickname view shows blank text.
     */
    public String getUserNikeName() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        return null != userInfo ? userInfo.getNickName() : "";
    }

    /**
     * Shows the given bitmap at once and marks bgSetted, so a later loadBackground call does
     * nothing.
     */
    public void setBackground(Bitmap bitmap) {
        fogBackground.setImageBitmap(bitmap);
        bgSetted = true;
    }

    private DisplayImageOptions displayOptions;
    private int screenWidth;   // 屏幕宽度

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
}

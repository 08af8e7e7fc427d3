/*
 * Builds a shareable card for a film the user has watched, with the user's comment. A blurred
 * poster fills a fog layer behind an inflated layout showing the poster, title, subtitle, the
 * logged-in user's nickname and avatar, a score icon, level text, numeric value and comment text.
 * Callers create the view, may preset a background bitmap with setBackground, then call
 * bindWatchedInfo. That call sets the texts at once and starts two image loads: when the poster
 * arrives, its primary color becomes a gradient behind the comment area and decides whether text
 * and the watched badge are white or black. The blurLoaded flag is shared by setBackground and
 * loadBlurBackground, so a finished or preset background is not fetched again.
 */
package com.tencent.movieticket.show.comment;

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
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.view.FogImageView;
import com.tencent.movieticket.utils.color.ColorArt;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.math.BigDecimal;

/**
 * 看过电影的分享展示View
 */
public class ShowShareViewForWatched extends FrameLayout {
    private final String TAG = ShowShareViewForWatched.class.getSimpleName();
    private Context context;
    /**
     * Full-size image layer added before the inflated layout, so it is drawn beneath it; it
     * receives either the blurred poster or a bitmap passed to setBackground.
     */
    public FogImageView fogView;
    private View infoPanel;
    private EnhancedImageView posterView;;
    private TextView headerLabel, nickNameView, titleView, subtitleView;

    //评论区背景部分的view
    private View backgroundPanel;

    //内容部分
    private View contentPanel;

    //用户头像
    private ImageView avatarView,watchedBadge;

    //评分图标
    private ImageView scoreIcon;

    //评论内容
    private TextView commentView;

    //底部品牌文字
    private TextView brandText;

    //评分
    private TextView scoreLevelView, scoreValueView;


    //模糊背景是否已加载
    private boolean blurLoaded = false;
    /**
     * Built once in initViews with the default poster drawable and reused for each poster load in
     * bindWatchedInfo.
     */
    private DisplayImageOptions posterOptions;

    private static final int[] colorValues = {-24967, -612543, -6905175, -7616548, -6378293};
    /**
     * Drawables for the background panel when the blur load returns no image; loadBlurBackground
     * reads only the first entry.
     */
    private static final int[] blurFallbackIds = {R.drawable.shape_grade_gradient_oke, R.drawable.shape_grade_gradient_good,
            R.drawable.shape_grade_gradient_nice, R.drawable.shape_grade_gradient_well, R.drawable.shape_grade_gradient_vigorous};


    /**
     * Every child view is looked up during construction, so the bind and background methods can be
     * called right after the view is created.
     */
    public ShowShareViewForWatched(Context context) {
        super(context);
        initViews(context);
    }

    //根据评分获取星数
    private int scoreIconRes(int score) {
        // Only the exact values 0, 20, 40, 60 and 80 pick their own icon; any other score keeps
        // this default. For example 50, 85, 100 and -1 all match no case and return the _5 icon.
        int resId = R.drawable.film_detail_helper_score_icon_res_5;
        switch (score) {
            case 0:
                resId = R.drawable.score_icon_res;
                break;
            case 20:
                resId = R.drawable.film_detail_helper_score_icon_res;
                break;
            case 40:
                resId = R.drawable.film_detail_helper_score_icon_res_2;
                break;
            case 60:
                resId = R.drawable.film_detail_helper_score_icon_res_3;
                break;
            case 80:
                resId = R.drawable.film_detail_helper_score_icon_res_4;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Order matters: the fog layer is added before the layout is inflated with attachToRoot true,
     * so the layout's views draw on top of it, and each findViewById below needs that inflated
     * layout to exist.
     */
    private void initViews(Context context) {
        this.context = context;
        posterOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster);

        // Base color that shows until a blurred background or poster gradient is applied, and
        // stays if neither arrives.
        setBackgroundResource(R.color.common_background);
        fogView = new FogImageView(getContext());
        fogView.setFogAlpha(89);
        fogView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 for width and height is MATCH_PARENT, so the fog layer covers the whole card.
        this.addView(fogView, -1, -1);
        LayoutInflater.from(getContext()).inflate(R.layout.view_show_share_page_watched, this, true);
        backgroundPanel = findViewById(R.id.background_view);

        posterView = (EnhancedImageView) findViewById(R.id.view_show_share_watched_poster);
        //设置圆角
        posterView.setRoundAngle(8);

        infoPanel = findViewById(R.id.view_show_share_watched_info_panel);
        headerLabel = (TextView) findViewById(R.id.view_show_share_watched_header_label);
        scoreIcon = (ImageView) findViewById(R.id.view_show_share_item_score_image_icon);
        scoreLevelView = (TextView) findViewById(R.id.view_show_share_watched_score_level);
        titleView = (TextView) findViewById(R.id.view_show_share_watched_title);
        subtitleView = (TextView) findViewById(R.id.view_show_share_watched_subtitle);

        contentPanel = findViewById(R.id.view_show_share_item_content_panel);
        nickNameView = (TextView) findViewById(R.id.view_show_share_item_nickname);
        avatarView = (ImageView) findViewById(R.id.view_show_share_item_image_avatar);
        watchedBadge = (ImageView) findViewById(R.id.view_show_share_watched_info_watched_badge);
        scoreValueView = (TextView) findViewById(R.id.view_show_share_watched_score_value);
        commentView = (TextView) findViewById(R.id.view_show_share_item_text_message);

        brandText= (TextView) findViewById(R.id.activity_show_comment_brand_text);
    }

    /**
     * Uses the same cases as scoreIconRes, so for any score the level string and icon come from
     * the same step; anything other than 0, 20, 40, 60 or 80 gets the _5 string.
     */
    private int scoreLevelRes(int score) {
        int resId = R.string.film_detail_helper_score_level_res_text_5;
        switch (score) {
            case 0:
                resId = R.string.score_level_res_text;
                break;
            case 20:
                resId = R.string.film_detail_helper_score_level_res_text;
                break;
            case 40:
                resId = R.string.film_detail_helper_score_level_res_text_2;
                break;
            case 60:
                resId = R.string.film_detail_helper_score_level_res_text_3;
                break;
            case 80:
                resId = R.string.film_detail_helper_score_level_res_text_4;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 四舍五入
     */
    private double roundScore(int score) {
        // The score is divided by 10.0 and rounded to one decimal place: 85 gives 8.5.
        BigDecimal bdScoreLevelShow = new BigDecimal(score / 10.0);
        // new BigDecimal(double) holds the exact binary value of score / 10.0, and HALF_UP at one
        // place turns it into a clean one-decimal result, so 73 gives 7.3 and 100 gives 10.0.
        BigDecimal bd = bdScoreLevelShow.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Texts and score are set synchronously; the avatar, the poster-based color theme and the
     * blurred background arrive later through load callbacks, so colors set there override the
     * layout defaults after this method returns.
     */
    public void bindWatchedInfo(String posterUrl, String titleText, String subTitleText, int score, String message) {
        headerLabel.setText(R.string.show_has_watched);
        // An empty or null title leaves whatever text titleView already had.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        //如果副标题为空，隐藏掉
        if (!TextUtils.isEmpty(subTitleText)) {
            subtitleView.setText(subTitleText);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        //用户昵称
        nickNameView.setText(getUserNikeName());
        //头像
        WYUserInfo userInfo=LoginManager.getInstance().getUserInfo();
        // With no logged-in user the avatar keeps its layout image. Each bind builds fresh options
        // with a circle displayer so the photo is drawn round.
        if(userInfo!=null){
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
        }
        //海报地址不为空时加载海报和模糊背景
        if (!TextUtils.isEmpty(posterUrl)) {
            // Asynchronous load; failure and cancel do nothing, so the panel background and text
            // colors change only when a bitmap arrives.
            ImageLoader.getInstance().displayImage(posterUrl, posterView, posterOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage!=null) {
                        ColorArt colorArt=new ColorArt(loadedImage);
                        int colorPrimary=colorArt.getPrimaryColor();
                        // Nine colors for a top-to-bottom gradient: the primary color at alpha 0,
                        // then eight opaque copies. GradientDrawable spaces them evenly, so the
                        // fade from clear to solid happens over the top eighth of the panel and
                        // the rest is solid primary.
                        int[] colors = new int[]{Color.argb(0, Color.red(colorPrimary), Color.green(colorPrimary), Color.blue(colorPrimary)),
                                colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary};
                        GradientDrawable gradientDrawable = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, colors);

                        // View.setBackground exists only from API 16 (JELLY_BEAN); older devices
                        // go through the deprecated setBackgroundDrawable.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            backgroundPanel.setBackground(gradientDrawable);
                        } else {
                            backgroundPanel.setBackgroundDrawable(gradientDrawable);
                        }
                        // The primary color is already held in colorPrimary, and that int is what
                        // the dark check below is given.
                        colorArt.recycle();
                        //图标类型
                        int textColor=Color.WHITE;
                        // A dark primary gives white text and the plain badge; a light one gives
                        // black text and the _b badge, keeping text readable on the gradient.
                        if(colorArt.isDarkColor(colorPrimary)){
                            //深色系，其他内容为白色
                            textColor=Color.WHITE;
                            watchedBadge.setImageResource(R.drawable.icon_ali_show_watched);

                        }else{
                            textColor=Color.BLACK;
                            watchedBadge.setImageResource(R.drawable.icon_ali_show_watched_b);
                        }



                        // All seven text views over the gradient take the same color; brandText is
                        // not in this set and keeps its layout color.
                        nickNameView.setTextColor(textColor);
                        titleView.setTextColor(textColor);
                        subtitleView.setTextColor(textColor);
                        headerLabel.setTextColor(textColor);
                        scoreLevelView.setTextColor(textColor);
                        scoreValueView.setTextColor(textColor);
                        commentView.setTextColor(textColor);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // Started only when a poster URL is present; the blur load and the poster load run
            // independently and may finish in either order.
            loadBlurBackground(posterUrl, true);
        }
        //评分
        scoreIcon.setImageResource(scoreIconRes(score));
        scoreLevelView.setText(scoreLevelRes(score));
        // The shown value is the rounded score followed by the unit string, so 80 becomes 8.0 plus
        // the unit.
        scoreValueView.setText(roundScore(score) + context.getString(R.string.score_unit));

        //评论内容
        if (!TextUtils.isEmpty(message)) {
            commentView.setText(message);
        } else {
            // An empty or null message hides the comment view instead of showing an empty block.
            commentView.setVisibility(View.GONE);
        }


    }

    /**
     * 加载模糊背景，只需要加载一次
     *
     */
    public void loadBlurBackground(String posterUrl, boolean isBlur) {
        // blurLoaded becomes true only when a blur load completes or setBackground supplies a
        // bitmap; after either, this method does nothing.
        if (!blurLoaded) {
            BlurImageHelper.getInstance().loadBlurImage(posterUrl, fogView,
                    50, false,
                    new BlurImageHelper.BlurImageListener() {

                        @Override
                        public void onStart(String imageUri) {

                        }

                        @Override
                        public void onComplete(String imageUri, Bitmap loadedImage) {
                            // Set even when the result is null, so a failed blur is not retried by
                            // later calls.
                            blurLoaded = true;
                            if (loadedImage != null) {
                                fogView.setImageBitmap(loadedImage);
                            } else {
                                // No blurred image: the fog layer keeps its current content and
                                // the background panel shows the first fallback gradient instead.
                                backgroundPanel.setBackgroundResource(blurFallbackIds[0]);
                            }
                        }

                        @Override
                        public float getScale() {
                            return 0.75f;
                        }

                        @Override
                        public boolean shouldCache() {
                            return true;
                        }
                    });
        }
    }



    /**
     * 获取用户昵称
     */
    public String getUserNikeName() {
        // An empty string when nobody is logged in; otherwise whatever getNickName returns.
        String nikeName = "";
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            nikeName = userInfo.getNickName();
        }
        return nikeName;
    }

    /**
     * 设置背景
     */
    public void setBackground(Bitmap bitmap) {
        // An overload of View.setBackground taking a Bitmap: it fills the fog layer rather than
        // this view's own background, and setting blurLoaded makes later binds skip the blur
        // download.
        fogView.setImageBitmap(bitmap);
        blurLoaded=true;
    }

}

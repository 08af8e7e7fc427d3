/*
 * Builds the share card for a watched film when the user has written no comment. A fog layer sits
 * behind an inflated layout with the poster, title, subtitle, the logged-in user's nickname and
 * avatar, and a score block that is hidden for a negative score. Call setScreenWidth before
 * bindWatchedInfo, because the poster is sized from that width, which is 0 until set.
 * bindWatchedInfo sets the texts at once, then loads the poster, whose primary color becomes a
 * gradient on the content panel and picks white or black text, and calls setBg for the blurred
 * background. blurLoaded is shared by setBg and setBackground so a finished or preset background
 * is not loaded again.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.view.FogImageView;
import com.tencent.movieticket.utils.color.ColorArt;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.math.BigDecimal;

/**
 * 观影后，无评价情况的需要分享的view
 */
public class ShowShareViewForWatchedNoComment extends FrameLayout {
    private final String TAG = ShowShareViewForWatchedNoComment.class.getSimpleName();
    /**
     * Full-size layer added before the layout is inflated, so it draws underneath; it shows the
     * blurred poster or a bitmap passed to setBackground.
     */
    public FogImageView fogView;
    private View infoPanel;
    private ImageView posterView;
    private TextView headerLabel, nickNameView, titleView, subtitleView;


    //内容部分
    private View blurTargetPanel, contentPanel;

    //用户头像
    private ImageView avatarView, watchedBadge;

    //评分图标
    private ImageView scoreIcon;

    /**
     * Kept for reading the score unit string when the score value is built.
     */
    private Context context;

    //底部品牌文字
    private TextView brandText;

    //评分
    private TextView scoreLevelView, scoreValueView;

    private LinearLayout scoreContainer;

    /**
     * The score block that bindWatchedInfo hides for a negative score and shows otherwise.
     */
    private RelativeLayout scoreLayout;

    /**
     * Target poster width read by bindWatchedInfo; stays 0 until setScreenWidth is called.
     */
    private int screenWidth;
    //模糊背景是否已加载
    private boolean blurLoaded = false;
    /**
     * Built once in initViews with the default poster drawable and reused for each poster load.
     */
    private DisplayImageOptions posterOptions;

    private static final int[] colorValues = {-24967, -612543, -6905175, -7616548, -6378293};
    /**
     * Drawables for blurTargetPanel when the blur load returns no image; setBg reads only the
     * first entry.
     */
    private static final int[] blurFallbackIds = {R.drawable.shape_grade_gradient_oke, R.drawable.shape_grade_gradient_good,
            R.drawable.shape_grade_gradient_nice, R.drawable.shape_grade_gradient_well, R.drawable.shape_grade_gradient_vigorous};

    /**
     * All child views are looked up here, so setScreenWidth and bindWatchedInfo can be called
     * right after construction.
     */
    public ShowShareViewForWatchedNoComment(Context context) {
        super(context);
        initViews(context);
    }

    //根据评分获取星数
    private int scoreIconRes(int score) {
        // Exact matches only: 0, 20, 40, 60 and 80 each pick an icon, and every other value, such
        // as 50, 100 or -1, keeps this _5 default.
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
     * The fog layer must be added before inflating with attachToRoot true so the layout draws over
     * it, and the lookups below depend on that inflated layout.
     */
    private void initViews(Context context) {
        this.context = context;
        posterOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.default_poster);

        setBackgroundResource(R.color.common_background);
        fogView = new FogImageView(getContext());
        fogView.setFogAlpha(89);
        fogView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 for width and height is MATCH_PARENT, so the fog layer fills the whole card.
        this.addView(fogView, -1, -1);
        LayoutInflater.from(getContext()).inflate(R.layout.share_layout_watched_no_comment,
                this, true);
        // Receives only the fallback drawable when no blurred image comes back; the poster
        // gradient goes to contentPanel instead.
        blurTargetPanel = findViewById(R.id.view_show_share_watched_no_score_content_bg);

        posterView = (ImageView) findViewById(R.id.view_show_share_watched_no_score_poster);
        infoPanel = findViewById(R.id.view_show_share_watched_no_score_info_panel);

        headerLabel = (TextView) findViewById(R.id.view_show_share_watched_no_score_header_label);
        titleView = (TextView) findViewById(R.id.view_show_share_watched_title);
        subtitleView = (TextView) findViewById(R.id.view_show_share_watched_no_score_subtitle);

        // Target of the poster-color gradient set in the load callback.
        contentPanel = findViewById(R.id.content_panel);

        nickNameView = (TextView) findViewById(R.id.view_show_share_watched_no_score_nickname);
        avatarView = (ImageView) findViewById(R.id.view_show_share_watched_no_score_image_avatar);
        watchedBadge = (ImageView) findViewById(R.id.watched_badge);
        scoreContainer = (LinearLayout) findViewById(R.id.score_container);
        brandText = (TextView) findViewById(R.id.activity_show_comment_brand_text);
        //有评分的情况
        scoreLayout = (RelativeLayout) findViewById(R.id.view_show_share_watched_scored_container);
        scoreIcon = (ImageView) findViewById(R.id.view_show_share_watched_scored_score_image_icon);
        scoreLevelView = (TextView) findViewById(R.id.view_show_share_watched_no_score_level);
        scoreValueView = (TextView) findViewById(R.id.score_value_view);
    }

    /**
     * Mirrors scoreIconRes case for case, so a given score yields a matching icon and level
     * string; unmatched values get the _5 string.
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
        // new BigDecimal(double) keeps the exact binary value of score / 10.0, and HALF_UP at one
        // place gives a one-decimal result, so 73 gives 7.3 and 100 gives 10.0.
        BigDecimal bd = bdScoreLevelShow.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 绑定看过后的分享信息
     */
    public void bindWatchedInfo(String posterUrl, String titleText, String subTitleText, int score) {
        // An empty title keeps the layout text. An empty subtitle is hidden, and a non-empty one
        // is made VISIBLE again.
        headerLabel.setText(R.string.show_has_watched);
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
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // With nobody logged in the avatar keeps its layout image; otherwise the photo is loaded
        // with a circle displayer so it is drawn round.
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
        }

        //海报地址不为空时加载海报和模糊背景
        if (!TextUtils.isEmpty(posterUrl)) {
            // The poster is sized before loading: width is screenWidth and height wraps content,
            // so with a 1080 screen width the poster is at most 1080 wide and 1512 tall; with
            // screenWidth still 0 both limits are 0.
            ViewGroup.LayoutParams params = posterView.getLayoutParams();
            params.width = screenWidth;
            params.height = LayoutParams.WRAP_CONTENT;
            posterView.setLayoutParams(params);
            posterView.setMaxWidth(params.width);
            // Integer arithmetic truncates: a width of 1001 gives 7007 / 5 = 1401.
            posterView.setMaxHeight(params.width * 7 / 5);
            // Asynchronous load; failure and cancel do nothing, so the colors change only when a
            // bitmap arrives, possibly after this method has returned.
            ImageLoader.getInstance().displayImage(posterUrl, posterView, posterOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Only a non-null bitmap is analysed; otherwise the content panel and text
                    // keep their current look.
                    if (loadedImage != null) {
                        ColorArt colorArt = new ColorArt(loadedImage);
                        int colorPrimary = colorArt.getPrimaryColor();
                        // Nine colors, the first the primary at alpha 0 and the rest opaque
                        // primary; spread evenly top to bottom, the fade finishes in the top
                        // eighth and the rest of the panel is solid.
                        int[] colors = new int[]{Color.argb(0, Color.red(colorPrimary), Color.green(colorPrimary), Color.blue(colorPrimary)),
                                colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary, colorPrimary};
                        GradientDrawable gradientDrawable = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, colors);

                        // View.setBackground was added in API 16 (JELLY_BEAN); below that the
                        // deprecated setBackgroundDrawable is used.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            contentPanel.setBackground(gradientDrawable);
                        } else {
                            contentPanel.setBackgroundDrawable(gradientDrawable);
                        }
                        // colorPrimary was read before this call, and the dark check below is
                        // given that int.
                        colorArt.recycle();
                        //图标类型
                        int textColor=Color.WHITE;
                        // A dark primary gives white text with the plain badge; a light one gives
                        // black text with the _b badge.
                        if(colorArt.isDarkColor(colorPrimary)){
                            //深色系，其他内容为白色
                            textColor=Color.WHITE;
                            watchedBadge.setImageResource(R.drawable.icon_ali_show_watched);

                        }else{
                            textColor=Color.BLACK;
                            watchedBadge.setImageResource(R.drawable.icon_ali_show_watched_b);
                        }



                        // This card has no comment text, so these six text views are the ones
                        // recolored; brandText keeps its layout color.
                        nickNameView.setTextColor(textColor);
                        titleView.setTextColor(textColor);
                        subtitleView.setTextColor(textColor);
                        headerLabel.setTextColor(textColor);
                        scoreLevelView.setTextColor(textColor);
                        scoreValueView.setTextColor(textColor);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The blurred background is requested only when a poster URL is present, right after
            // the poster load is queued; the two loads can finish in either order.
            setBg(posterUrl);
        }
        //评分
        scoreIcon.setImageResource(scoreIconRes(score));
        // The icon and level are set before the visibility check below, so they are in place even
        // when the block is hidden.
        scoreLevelView.setText(scoreLevelRes(score));

        // Set even for a negative score, which is then hidden: -1 reads "-0.1".
        scoreValueView.setText(roundScore(score) + context.getString(R.string.score_unit));
        //没有评分时隐藏评分区域
        if (score < 0) {
            // Hides the whole score block for any negative score, so the icon, level and value
            // inside it are not shown.
            scoreLayout.setVisibility(View.GONE);
        } else {
            scoreLayout.setVisibility(View.VISIBLE);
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
        // this view's own background, and setting blurLoaded makes setBg skip its download.
        fogView.setImageBitmap(bitmap);
        blurLoaded = true;
    }

    /**
     * Does nothing once blurLoaded is true, which happens when a blur load completes or
     * setBackground supplies a bitmap.
     */
    public void setBg(String posterUrl) {
        if (!blurLoaded) {
            BlurImageHelper.getInstance().loadBlurImage(posterUrl, fogView,
                    50, false,
                    new BlurImageHelper.BlurImageListener() {

                        @Override
                        public void onStart(String imageUri) {

                        }

                        @Override
                        public void onComplete(String imageUri, Bitmap loadedImage) {
                            // Set even for a null result, so a failed blur is not retried by later
                            // binds.
                            blurLoaded = true;
                            if (loadedImage != null) {
                                fogView.setImageBitmap(loadedImage);
                            } else {
                                // No blurred image: the fog layer keeps its current content and
                                // blurTargetPanel shows the first fallback gradient.
                                blurTargetPanel.setBackgroundResource(blurFallbackIds[0]);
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
     * Only the next bindWatchedInfo call reads this value, so it must be set before binding to
     * size the poster.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

}

/*
 * Builds a share card for a film the user wants to watch. The constructor inflates the layout on
 * top of a full-size FogImageView, and setScreenWidth must be called before setShareData.
 * setShareData fills in the text fields and the logged-in user's nickname and avatar, then sizes
 * and loads the poster. When the poster arrives, its ColorArt background color tints a fade strip,
 * picks white or black for the text and level icon, and styles the outlined tag chips. The same
 * poster URL is passed to setBg to blur into the fog background, and bgSetted stops further blur
 * loads once one finishes or setBackground runs.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.utils.color.ColorArt;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

/**
 * 想看电影的分享界面
 */
public class ShareViewForWantWatch extends FrameLayout {

    private final String tag = ShareViewForWantWatch.class.getSimpleName();

    public FogImageView fogBackground;
    private ImageView avatarView;         // 头像
    private TextView nickNameView;        // 昵称
    private TextView nameView;            // 电影名
    private View headerView;
    private TextView titleView;           // 标题
    private TextView dateView;            // 上映时间
    private TextView actorView;           // 主演
    private TextView enNameView;          // 电影英文名
    private ImageView levelIconView;      // 等级Icon
    private ImageView posterView;         // 电影海报

    private View gradientView;            // 海报渐变色View
    private View backgroundView;          // 分享界面的背景

    private LinearLayout tagContainer;    // 标签的容器
    private TextView tagView;             // 标签View

    private static final int[] tagColors = new int[]{
            0xffff9e79,
            0xfff6a741,
            0xff96a2a9,
            0xff8bc7dc,
            0xff9eaccb,
    };

    /**
     * setBg uses only index 0 of this table, as its fallback when blurring returns no bitmap.
     */
    private static final int[] bgResIds = new int[]{
            R.drawable.bg_buying_ticket,
            R.drawable.bg_buying_ticket,
            R.drawable.bg_watched,
            R.drawable.bg_want_watch,
            R.drawable.bg_vip
    };

    private TextView hintView;
    private String tags;

    private Context context;

    public ShareViewForWantWatch(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The FogImageView is added before inflating, so it is the bottom child of this FrameLayout
     * and the inflated layout draws over it. Every view field is looked up here, so this must run
     * before any setter touches them.
     */
    private void initViews(Context context) {
        this.context = context;
        displayOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.ic_default);
        setBackgroundResource(R.color.white);
        fogBackground = new FogImageView(getContext());
        fogBackground.setFogAlpha(89);
        fogBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(fogBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutInflater.from(getContext()).inflate(R.layout.view_share_want_watch, this, true);
        backgroundView = findViewById(R.id.share_view_for_want_watch_background_view);
        posterView = (ImageView)findViewById(R.id.img_poster);
        headerView = findViewById(R.id.linear_header);
        titleView = (TextView)findViewById(R.id.share_view_for_want_watch_title_view);
        nameView = (TextView)findViewById(R.id.txt_name);
        enNameView = (TextView)findViewById(R.id.txt_english_name);
        actorView = (TextView)findViewById(R.id.txt_actor);
        gradientView = findViewById(R.id.share_view_for_want_watch_gradient_view);
        dateView = (TextView)findViewById(R.id.txt_date);
        nickNameView = (TextView)findViewById(R.id.share_view_for_want_watch_nick_name_view);
        avatarView = (ImageView)findViewById(R.id.share_view_for_want_watch_avatar_view);
        levelIconView = (ImageView)findViewById(R.id.share_view_for_want_watch_level_icon_view);
        tagContainer = (LinearLayout)findViewById(R.id.linear_tag_container);
        hintView = (TextView) findViewById(R.id.txt_hint);
    }


    /**
     * Splits the string on "/" and makes one chip per part, so "Drama/Love" gives two chips. Null
     * or empty tags leave the current chips unchanged. Otherwise the container is cleared first,
     * so binding again does not stack duplicates. String.split drops trailing empty parts, but
     * "a//b" still yields an empty middle chip. Every chip gets the same bgDrawable instance.
     */
    private void addTagViews(String tags, int textColor, Drawable bgDrawable) {

        if (!TextUtils.isEmpty(tags)) {
            String[] tagArr = tags.split("/");

            if (tagArr != null && tagArr.length > 0) {

                if (null != tagContainer && tagContainer.getChildCount() > 0) {
                    tagContainer.removeAllViews();
                }

                for (int i = 0; i < tagArr.length; i++) {
                    // The index passed in is the position plus 100, and addTagView adds another
                    // 100 for the view id, so the chip at position 0 gets id 200.
                    addTagView(tagArr[i], i + 100, bgDrawable, textColor);
                }
            }
        }
    }

    /**
     * Creates one chip TextView and appends it to tagContainer; the tagView field keeps only the
     * most recently created chip. tagContainer is dereferenced here without a null check, so the
     * layout must contain linear_tag_container. Padding is in pixels and the text size of 9 is in
     * sp.
     */
    private void addTagView(String tags, int index,
                            Drawable bgDrawable,
        int textColor) {

        tagView = new TextView(context);
        tagView.setId(index + 100);
        tagView.setPadding(6, 3, 6, 3);
        // View.setBackground exists only from API 16, so older versions fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tagView.setBackground(bgDrawable);
        } else {
            tagView.setBackgroundDrawable(bgDrawable);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.default_padding_small);
        tagView.setLayoutParams(params);
        tagView.setTextSize(9);
        tagView.setTextColor(textColor);
        tagView.setText(tags);

        tagContainer.addView(tagView);
    }

    /**
     * 创建标签的背景Drawable
     *
     * @param bgColor 背景颜色
     * @param strokeColor 边界颜色
     * @param strokeWidth 边界宽度
     * @param radius 圆角半径
     * @return 标签的背景Drawable
     */
    public  GradientDrawable createRoundedDrawable(int bgColor,
                                                        int strokeColor, int strokeWidth,
                                                        float radius) {

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);

        return drawable;
    }


    /**
     * Returns an empty string when no user is logged in, so the nickname view shows blank text
     * instead of failing on a null user.
     */
    public String getUserNikeName() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        return null != userInfo ? userInfo.getNickName() : "";
    }

    private DisplayImageOptions displayOptions;
    private int screenWidth;   // 屏幕宽度

    /**
     * Shows the given bitmap directly and marks bgSetted, so a later setBg call returns without
     * loading anything.
     */
    public void setBackground(Bitmap bitmap) {
        fogBackground.setImageBitmap(bitmap);
        bgSetted = true;
    }

    private boolean bgSetted = false;

    /**
     * Blurs the image at the given URI into the fog layer; setShareData passes the poster URL. It
     * does nothing once bgSetted is true. The flag is set only in the completion callback, so
     * calls made before a blur finishes each start their own load.
     */
    public void setBg(String actor) {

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

                // The flag is set before the bitmap check, so a failed blur also blocks later
                // attempts; setBgSetted(false) re-enables them.
                bgSetted = true;

                if(null != bitmap) {
                    fogBackground.setImageBitmap(bitmap);
                } else {
                    // With no bitmap, the fog layer is left as it was and the inner background
                    // view gets the first fallback drawable instead.
                    backgroundView.setBackgroundResource(bgResIds[0]);
                }

            }

            @Override
            public float getScale() {
                return 0.75f;
            }
        });
    }


    public void setBgSetted(boolean bgSetted) {
        this.bgSetted = bgSetted;
    }

    /**
     * Must be set before setShareData, which uses it as the poster width; if it is never set, the
     * width stays 0.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * A null film leaves every view unchanged. Text, visibility and the avatar are set right away.
     * Colors, tag chips and the blurred background arrive later through the loader callbacks, and
     * only if the film has a poster URL.
     */
    public void setShareData(Film film) {


        if (null == film) {
            return;
        }
        titleView.setText(R.string.want_watch);
        this.tags = film.tags;

        // 上映时间
        dateView.setVisibility(View.VISIBLE);
        // When date_status is 0, film.date is reformatted from the compact pattern to the dotted
        // release pattern; any other status uses the film's own show-date string.
        String date_desc = film.date_status == 0 ?
                DateUtil.convertDatePattern(film.date, DateUtil.compactDatePattern, DateUtil.dottedReleaseDatePattern) :
                film.getShowDateStr(context);

            // 上映时间
            String time = film.longs + " " + date_desc;
            if (!TextUtils.isEmpty(time)) {
                dateView.setText(time);
            }


        // 主演
        String mainActor = film.actor;
        // Keeps only the first three names, so "A/B/C/D/E" shows "A/B/C"; with fewer than three
        // parts the raw string is shown. A null actor leaves the view as inflated.
        if (null != mainActor) {
            actorView.setVisibility(View.VISIBLE);
            String[] actors = mainActor.split("/");
            if (actors.length >= 3) {
                mainActor = actors[0] + "/" + actors[1] + "/" + actors[2];
            }
            actorView.setText(mainActor);
        }

        // 电影名
        if (!TextUtils.isEmpty(film.name)) {
            nameView.setText(film.name);
        }

        // 电影英文名
        if (!TextUtils.isEmpty(film.en_name)) {
                enNameView.setText(film.en_name);
        } else {
            enNameView.setVisibility(GONE);
        }

        // 昵称
        nickNameView.setText(getUserNikeName());

        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The avatar loads only for a logged-in user and is drawn as a circle by
        // CircleBitmapDisplayer.
        if (null != userInfo) {
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().newOptionsBuilder().displayer
                    (new CircleBitmapDisplayer()).build());
        }


        if (!TextUtils.isEmpty(film.getPosterUrl())) {

            /**
             * 设置图片的大小
             */
            ViewGroup.LayoutParams lp = posterView.getLayoutParams();
            // The poster takes the full screen width with a wrapped height, and its height is
            // capped at 7:5; for example, a width of 1080 allows at most 1512.
            lp.width = screenWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            posterView.setLayoutParams(lp);
            posterView.setMaxWidth(lp.width);
            posterView.setMaxHeight(lp.width * 7 / 5);

            ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterView, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    // A null bitmap leaves the text colors, gradient and tag chips at their
                    // defaults.
                    if (null != loadedImage) {
                        ColorArt colorArt = new ColorArt(loadedImage);
                        int backgroundColor = colorArt.getBackgroundColor();
                        int red = Color.red(backgroundColor);
                        int green = Color.green(backgroundColor);
                        int blue = Color.blue(backgroundColor);

                        // The fade starts from the same RGB at zero alpha, so the poster fades
                        // into its own color instead of passing through gray.
                        int transparent = Color.argb(0, red, green, blue);   // 透明色

                        // GradientDrawable spaces the color stops evenly. With 9 entries, the fade
                        // from transparent to solid fills the top eighth of the view and the rest
                        // is solid.
                        int[] colors = new int[]{
                                transparent, backgroundColor,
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
                        // A dark poster background gets white text and the white level logo;
                        // otherwise both are black.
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
                        dateView.setTextColor(textColor);
                        actorView.setTextColor(textColor);

                        // The chips are outlined in the text color with a 1 px stroke and 5 px
                        // corners. Their text comes from film.tags as captured by the listener,
                        // not from the tags field.
                        GradientDrawable drawable = createRoundedDrawable(Color.TRANSPARENT, textColor, 1, 5);
                        addTagViews(film.tags, textColor,drawable);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // Blurs the same poster URL for the background. This call starts right after the
            // poster load is requested, not after it completes.
            setBg(film.getPosterUrl());
        }
    }
}

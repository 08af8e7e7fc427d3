/*
 * Builds an off-screen style share card for a film: a blurred, fogged background, a poster scaled
 * to a given width, names, date, actors and outlined tag labels. The caller sets the screen width,
 * then calls setShareData; setBg or setBackground fills the background. The tags are drawn only
 * after the poster bitmap has loaded. The bgSetted flag, shared by setBackground, setBg's blur
 * callback and setBgSetted, makes sure the background is blurred at most once until it is reset.
 */
package com.tencent.movieticket.business.view;

import com.tencent.movieticket.view.FogImageView;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

/**
 * 分享截屏view;
 */
public class ShareViewForPhotos extends FrameLayout {
    /**
     * Only the first entry is used, as the fallback when blurring returns no bitmap.
     */
    private static final int[] fallbackBgResIds = {
            R.drawable.share_view_bg_1,
            R.drawable.share_view_bg_2,
            R.drawable.share_view_bg_3,
            R.drawable.share_view_bg_4,
            R.drawable.share_view_bg_5
    };
    private View fallbackView;
    /**
     * Set true once a background is in place, so later setBg calls do nothing.
     */
    private boolean bgSetted = false;
    /**
     * 背景
     */
    public FogImageView fogBackground;

    /**
     * 海报
     */
    private ImageView posterView;
    /**
     * 海报黑色透明区
     */
    private View posterMask;
    /**
     * 推荐标签
     */
    private ImageView badgeView;
    /**
     * 电影名
     */
    private TextView nameText;
    /**
     * 英文名
     */
    private TextView enNameText;
    /**
     * 电影tag：IMAX 2D, 3D, IMAX 3D 3D + IMAX（3D+） CIAE，动作，爱情，剧情
     */
    private LinearLayout tagContainer;
    /**
     * 展映时间
     */
    private TextView dateText;
    /**
     * 主演
     */
    private TextView actorText;

    private Context context;
    private TextView tagView;
    private String tags;
    private DisplayImageOptions posterOptions;

    private int screenWidth;

    public ShareViewForPhotos(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        posterOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.filmdetail_placeholder_poster);
        setBackgroundResource(R.color.super8ColorBlack);
        // Added before the layout is inflated, so the fogged image sits beneath every inflated
        // child in this FrameLayout.
        fogBackground = new FogImageView(getContext());
        fogBackground.setFogAlpha(89);
        fogBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(fogBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_view_photo, this, true);

        fallbackView = findViewById(R.id.fallback_bg);
        posterMask = findViewById(R.id.iv_poster_mask);
        fallbackView = findViewById(R.id.fallback_bg);
        posterView = (ImageView) findViewById(R.id.iv_poster);
        nameText = (TextView) findViewById(R.id.tv_name);
        enNameText = (TextView) findViewById(R.id.tv_enname);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag_container);
        dateText = (TextView) findViewById(R.id.tv_date);
        actorText = (TextView) findViewById(R.id.tv_actor);
        badgeView = (ImageView) findViewById(R.id.iv_badge);
    }

    /**
     * Splits on "/" and clears existing tags first, so calling it again replaces the labels
     * instead of appending. A null or empty string leaves the current tags unchanged.
     */
    private void addTags(String tags, int color, Drawable drawable) {
        if (!TextUtils.isEmpty(tags)) {
            String[] tagsArr = tags.split("/");
            if (tagsArr != null && tagsArr.length > 0) {
                if (tagContainer != null && tagContainer.getChildCount() > 0) {
                    tagContainer.removeAllViews();
                }

                for (int i = 0; i < tagsArr.length; i++) {
                    // The index passed is i + 100, and addTag adds another 100, so the first tag
                    // gets id 200, the second 201.
                    addTag(tagsArr[i], i + 100, drawable, color);
                }
            }
        }
    }

    private void addTag(String tag, int index, Drawable drawable, int color) {
        tagView = new TextView(context);
        tagView.setId(index + 100);
        // Padding and margin are in raw pixels, and the text size of 9 is in sp, the default unit
        // of setTextSize(float).
        tagView.setPadding(6, 3, 6, 3);
        // setBackground(Drawable) exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tagView.setBackground(drawable);
        } else {
            tagView.setBackgroundDrawable(drawable);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.tag_margin);
        tagView.setLayoutParams(layoutParams);
        tagView.setTextSize(9);
        tagView.setTextColor(color);
        tagView.setText(tag);
        tagContainer.addView(tagView);
    }

    //指定圆角的drawable
    public GradientDrawable createRoundDrawable(int color, int strokeColor, int strokeWidth, float radius) {
        // Gives a rectangle filled with color, outlined by a strokeWidth-pixel border and rounded
        // by radius pixels. A color of 0 leaves the fill fully transparent.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setStroke(strokeWidth, strokeColor);
        gd.setCornerRadius(radius);

        return gd;
    }

    /**
     * Puts a caller-supplied blurred bitmap in place and marks the background as set, so a later
     * setBg skips its own blur.
     */
    public void setBackground(Bitmap blurBitmap) {
        fogBackground.setImageBitmap(blurBitmap);
        bgSetted = true;
    }

    public void setBg(String posterUrl) {
        if (!bgSetted) {
            // Blurs the poster at radius 50 on a 0.75 scaled copy and allows caching of the
            // result.
            BlurImageHelper.getInstance().displayBlurImage(posterUrl, fogBackground, 50, false, new BlurImageHelper.BlurImageListener() {
                @Override
                public float getScaleFactor() {
                    return 0.75f;
                }

                @Override
                public void onBlurStarted(String bluredImageKey) {

                }

                @Override
                public boolean shouldCache() {
                    return true;
                }

                @Override
                public void onBlurComplete(String bluredImageKey, Bitmap bluredImage) {
                    // The flag is set even when blurring fails, so setBg does not retry until
                    // setBgSetted(false) is called.
                    bgSetted = true;
                    if (bluredImage != null) {
                        fogBackground.setImageBitmap(bluredImage);
                    } else {
                        int resId = fallbackBgResIds[0];
                        fallbackView.setBackgroundResource(resId);
                    }
                }
            });
        }
    }

    /**
     * Clearing the flag lets the next setBg blur a new poster.
     */
    public void setBgSetted(boolean bgSetted) {
        this.bgSetted = bgSetted;
    }

    /**
     * Must be called before setShareData, because the poster width is taken from it; left at 0,
     * the poster gets zero size.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Fills the card from film, and a null film changes nothing. Texts are replaced only when
     * present, but an empty English name hides its view.
     */
    public void setShareData(final Film film) {
        if (null != film) {
            tags = film.tags;
            dateText.setVisibility(VISIBLE);
            String showDate = "";
            // A date_status of 0 converts the raw date from the compact pattern to the dotted
            // release pattern. Any other status uses the film's own display string.
            if (film.date_status == 0) {
                showDate = DateUtil.convertDatePattern(film.date, DateUtil.compactDatePattern, DateUtil.dottedReleaseDatePattern);
            } else {
                showDate = film.getShowDateStr(context);
            }
            // The date line prefixes the film's longs value, separated by a space.
            String dateStr = film.longs + " " + showDate;
            if (!TextUtils.isEmpty(dateStr)) {
                dateText.setText(dateStr);
            }
            String actor = film.actor;
            if (actor != null) {
                actorText.setVisibility(VISIBLE);
                // Keeps at most the first three actors. "A/B/C/D" becomes "A/B/C", and shorter
                // lists are shown as they are.
                String[] actors = actor.split("/");
                if (actors.length >= 3) {
                    actor = actors[0] + "/" + actors[1] + "/" + actors[2];

                }
                actorText.setText(actor);
            }
            if (!TextUtils.isEmpty(film.name)) {
                nameText.setText(film.name);
            }
            if (!TextUtils.isEmpty(film.en_name)) {
                enNameText.setText(film.en_name);
            } else {
                enNameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(film.getPosterUrl())) {
                ViewGroup.LayoutParams posterParams = posterView.getLayoutParams();
                posterParams.width = screenWidth;
                // The poster keeps a 10:7 ratio to the width; a width of 1080 gives a height of
                // 756.
                posterParams.height = posterParams.width * 7 / 10;

                posterView.setLayoutParams(posterParams);
                posterView.setMaxWidth(posterParams.width);
                posterView.setMaxHeight(posterParams.width * 7 / 10);
                ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterView, posterOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                        // Tags are added only after a successful poster load, so a failed load or
                        // an empty poster URL leaves the card without tag labels.
                        if (loadedImage != null) {
                            // 海报下面的颜色
                            int blackColor = getResources().getColor(R.color.white);
                            posterMask.setBackgroundColor(blackColor);
                            // tag 字体颜色
                            int textColor = getResources().getColor(R.color.super8ColorDarkGray);
                            // Builds an outline-only tag background: transparent fill, a 1 px
                            // border in the dark gray text color and corners of radius 5 px.
                            GradientDrawable drawable3 = createRoundDrawable(0, textColor, 1, 5.0f);
                            addTags(film.tags, textColor, drawable3);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }
}

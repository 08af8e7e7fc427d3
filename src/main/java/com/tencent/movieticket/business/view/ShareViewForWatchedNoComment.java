/*
 * Builds the share card for a film the user has watched. setFilm fills the title, date, actors,
 * names, nickname and avatar from a Film and the logged-in user, then starts loading the poster.
 * When the poster bitmap arrives, its background color tints a gradient and picks black or white
 * for the text, the watched icon and the tag outlines. A blurred copy of the same poster fills the
 * fog layer through setBg, and bgLoaded keeps that from happening twice. setScreenWidth has to run
 * before setFilm, because the poster's width comes from screenWidth, which is 0 until it is set.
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

import java.math.BigDecimal;

/**
 * A FrameLayout whose lowest child is the fog image and whose upper children come from the
 * view_common_share_watch layout. The inflated views are drawn over the blurred background.
 */
public class ShareViewForWatchedNoComment extends FrameLayout {
    private final String tag = ShareViewForWatchedNoComment.class.getSimpleName();

    public FogImageView fogImage;
    private TextView titleView;
    private TextView dateView;
    private TextView actorView;
    private LinearLayout tagsLayout;
    private TextView tagView;
    private View ratingLayout;
    private TextView filmNameView;
    private ImageView watchedIconView;
    private ImageView avatarView;
    private TextView nickNameView;

    private DisplayImageOptions posterOptions;
    private View posterContainer;
    private ImageView posterView;
    private View gradientView;
    private View scoreContainer;
    private TextView scoreView;
    private TextView ratingInfoView;
    private TextView enNameView;
    private TextView labelView;

    /**
     * Pixel width given to the poster in setFilm. The poster's maximum height is also derived from
     * it, as 7/5 of this value.
     */
    private int screenWidth;
    /**
     * 显示的标签
     */
    private String tags;

    private Context context;
    /**
     * Becomes true when setBackground supplies a bitmap or when a blur finishes, even if the blur
     * returns a null bitmap. Once it is true, setBg returns at once, so each instance loads its
     * background at most once.
     */
    private boolean bgLoaded = false;
    private static final int[] colors = { -24967, -612543, -6905175, -7616548, -6378293 };

    public ShareViewForWatchedNoComment(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Maps only the exact scores 0, 20, 40, 60 and 80 to their own labels. Any other value, for
     * example 50, 100 or -1, falls to the default text_looksbad. It reads the context field, so it
     * relies on initViews having run.
     */
    private String getLevelText(int score) {
        int id = R.string.text_looksbad;
        switch (score) {
        case 0:
            id = R.string.rating_text_notwatched;
            break;
        case 20:
            id = R.string.rating_text_bad;
            break;
        case 40:
            id = R.string.text_lookmed;
            break;
        case 60:
            id = R.string.text_goodok;
            break;
        case 80:
            id = R.string.text_verygood;
            break;
        default:
            id = R.string.text_looksbad;
            break;
        }
        return context.getString(id);
    }

    /**
     * Only index 0 is read here, as the fallback background of the poster container when a blur
     * completes without a bitmap.
     */
    private static final int[] ratingIcons = { R.drawable.soso, R.drawable.goodok, R.drawable.looksbad, R.drawable.lookmed, R.drawable.verygood };

    /**
     * Called once from the constructor. The fog image is added before the layout is inflated, so
     * it is the first child and draws beneath everything else.
     */
    private void initViews(Context context) {
        this.context = context;
        posterOptions = ImageLoaderConfiger.getInstance().getOptions(R.drawable.loadding);
        setBackgroundResource(R.color.bg_share_rating);

        fogImage = new FogImageView(getContext());
        fogImage.setFogAlpha(89);
        fogImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both -1 values equal MATCH_PARENT, so the fog image fills the whole card.
        addView(fogImage, -1, -1);

        // Passing true attaches the inflated views to this layout, after fogImage, which puts them
        // on top of it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_share_watch, this, true);
        posterContainer = findViewById(R.id.posterLayout);
        posterView = (ImageView) findViewById(R.id.posterImage);
        ratingLayout = findViewById(R.id.ratingCommentLayout);
        titleView = (TextView) findViewById(R.id.shareWatchTitleview);
        filmNameView = (TextView) findViewById(R.id.filmNameView);
        enNameView = (TextView) findViewById(R.id.shareWatchLabelview);
        actorView = (TextView) findViewById(R.id.actorView);
        gradientView = findViewById(R.id.actorBorderView);
        dateView = (TextView) findViewById(R.id.dateView);
        nickNameView = (TextView) findViewById(R.id.userNameView);
        avatarView = (ImageView) findViewById(R.id.masterAvatarView);
        watchedIconView = (ImageView) findViewById(R.id.shareWatchImageview);
        tagsLayout = (LinearLayout) findViewById(R.id.filmTagListView);
        labelView = (TextView) findViewById(R.id.ticketTextTipView);
        scoreContainer = findViewById(R.id.ratingLayout);
        scoreView = (TextView) findViewById(R.id.ratingCommnetTextview);
        ratingInfoView = (TextView) findViewById(R.id.ratingTextView);
    }

    /**
     * Splits the value on "/" and adds one tag per part. For "Action/Comedy" it passes the ids 100
     * and 101. Old tag views are removed first, so loading again does not duplicate tags. A null
     * or empty value leaves the current tags as they are.
     */
    private void addTags(String value, int textColor, Drawable background) {
        if (!TextUtils.isEmpty(value)) {
            String[] tagsArray = value.split("/");
            if (null != tagsArray && tagsArray.length > 0) {
                if (null != tagsLayout && tagsLayout.getChildCount() > 0) {
                    tagsLayout.removeAllViews();
                }
                for (int i = 0; i < tagsArray.length; i++) {
                    addTag(tagsArray[i], 100 + i, background, textColor);
                }
            }
        }
    }

    /**
     * Builds one outlined tag TextView and appends it to tagsLayout. setId adds 100 to the id it
     * receives, so the tags that addTags numbers 100 and 101 end up with ids 200 and 201. The
     * padding is in raw pixels, the text size is 9sp, and the tagView field ends up holding the
     * last tag added.
     */
    private void addTag(String item, int id, Drawable background, int textColor) {
        tagView = new TextView(context);
        tagView.setId(100 + id);
        tagView.setPadding(6, 3, 6, 3);
        // setBackground exists only from API 16. Older devices use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= 16) {
            tagView.setBackground(background);
        } else {
            tagView.setBackgroundDrawable(background);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_8);
        tagView.setLayoutParams(params);
        tagView.setTextSize(9f);
        tagView.setTextColor(textColor);
        tagView.setText(item);
        tagsLayout.addView(tagView);
    }

    /**
     * setFilm turns this double into text by string concatenation, so a rating of 80 is shown as
     * "8.0" and 85 as "8.5".
     */
    private double formatScore(int rating) {
        // The rating is divided by 10.0 and rounded to one decimal place: 85 shows as "8.5".
        return new BigDecimal(rating / 10.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 创建一个GradientDrawable.
     */
    public GradientDrawable createGradientDrawable(int bgColor, int strokeColor, int width, float corner) {
        // Builds a rounded rectangle with a solid fill and an outline. The stroke width and the
        // corner radius are in pixels. setFilm calls it with a transparent fill, a 1 px stroke and
        // a radius of 5 to outline the tags.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(bgColor);
        gd.setStroke(width, strokeColor);
        gd.setCornerRadius(corner);
        return gd;
    }

    /**
     * Does nothing when film is null. A negative rating still sets the score text and the level
     * label, but it hides the score container.
     */
    public void setFilm(Film film, int rating) {
        if (null != film) {
            titleView.setText(R.string.share_comment);
            tags = film.tags;

            dateView.setVisibility(View.VISIBLE);
            String dateText;
            // When date_status is 0, the release date is converted from the compact pattern to the
            // dotted pattern. Otherwise the film builds its own show-date string.
            if (film.date_status == 0) {
                dateText = DateUtil.convertDatePattern(film.date, DateUtil.compactDatePattern, DateUtil.dottedReleaseDatePattern);
            } else {
                dateText = film.getShowDateStr(context);
            }
            // The joining space means this string is never empty, so the check below always passes
            // and the date text is always set.
            String date = film.longs + " " + dateText;
            if (!TextUtils.isEmpty(date)) {
                dateView.setText(date);
            }

            // Keeps only the first three names, so "A/B/C/D" becomes "A/B/C". A list with fewer
            // than three names is shown unchanged. A null actor string leaves the actor view as
            // the layout defines it.
            String actorsString = film.actor;
            if (actorsString != null) {
                actorView.setVisibility(View.VISIBLE);
                String[] actors = actorsString.split("/");
                if (actors.length >= 3) {
                    actorsString = actors[0] + "/" + actors[1] + "/" + actors[2];
                }
                actorView.setText(actorsString);
            }
            if (!TextUtils.isEmpty(film.name)) {
                filmNameView.setText(film.name);
            }
            // With no English name, the view is removed from the layout with GONE instead of being
            // left empty.
            if (!TextUtils.isEmpty(film.en_name)) {
                enNameView.setText(film.en_name);
            } else {
                enNameView.setVisibility(View.GONE);
            }
            // When no user is logged in, the nickname is an empty string and the avatar is not
            // loaded.
            nickNameView.setText(getUserNikeName());
            WYUserInfo user = LoginManager.getInstance().getUserInfo();
            if (null != user) {
                ImageLoader.getInstance().displayImage(user.getPhoto(), avatarView,
                        ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer()).build());
            }
            // The poster is screenWidth wide, its height wraps its content, and its height is
            // capped at 7/5 of its width. For example, a width of 1080 gives a maximum height of
            // 1512.
            if (!TextUtils.isEmpty(film.getPosterUrl())) {
                ViewGroup.LayoutParams params = posterView.getLayoutParams();
                params.width = screenWidth;
                params.height = LayoutParams.WRAP_CONTENT;
                posterView.setLayoutParams(params);
                posterView.setMaxWidth(params.width);
                posterView.setMaxHeight(params.width * 7 / 5);
                ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterView, posterOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String uri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        // Runs only when the poster loads. The gradient has nine evenly spaced
                        // stops: one transparent stop followed by eight opaque stops of the same
                        // color. The fade from transparent to opaque therefore fills only the top
                        // eighth of gradientView.
                        if (null != bitmap) {
                            ColorArt artwork = new ColorArt(bitmap);
                            int gradientColor = artwork.getBackgroundColor();
                            int tranColor = Color.argb(0, Color.red(gradientColor), Color.green(gradientColor), Color.blue(gradientColor));
                            int[] colors = {tranColor, gradientColor, gradientColor, gradientColor, gradientColor, gradientColor, gradientColor, gradientColor, gradientColor };
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                            if (Build.VERSION.SDK_INT >= 16) {
                                gradientView.setBackground(gradientDrawable);
                            } else {
                                gradientView.setBackgroundDrawable(gradientDrawable);
                            }
                            artwork.analyze();
                            int textColor = Color.WHITE;
                            // A dark background gives white text and the w_v icon. A light
                            // background gives black text and the y_v_y icon.
                            if (artwork.isDarkColor(gradientColor)) {
                                textColor = Color.WHITE;
                                watchedIconView.setImageResource(R.drawable.w_v);
                            } else {
                                textColor = Color.BLACK;
                                watchedIconView.setImageResource(R.drawable.y_v_y);
                            }
                            nickNameView.setTextColor(textColor);
                            filmNameView.setTextColor(textColor);
                            enNameView.setTextColor(textColor);
                            titleView.setTextColor(textColor);
                            dateView.setTextColor(textColor);
                            actorView.setTextColor(textColor);
                            scoreView.setTextColor(textColor);
                            ratingInfoView.setTextColor(textColor);
                            // Tags are drawn only here, so they appear only after a poster has
                            // loaded. They use film.tags, not the tags field, and are outlined in
                            // the chosen text color.
                            GradientDrawable gd = createGradientDrawable(Color.TRANSPARENT, textColor, 1, 5);
                            addTags(film.tags, textColor, gd);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                    }
                });
                // The blur request starts right after the poster request, so both loads run at the
                // same time.
                setBg(film.getPosterUrl());
            }
            // For example, a rating of 85 gives the score "8.5". The line below it is the rating
            // string, then " | ", then the label from getLevelText.
            String rat = "" + formatScore(rating);
            scoreView.setText(rat);
            ratingInfoView.setText(context.getString(R.string.rating) + " | " + getLevelText(rating));
            if (rating < 0) {
                scoreContainer.setVisibility(View.GONE);
            } else {
                scoreContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the logged-in user's nickname, or "" when nobody is logged in.
     */
    public String getUserNikeName() {
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        return null != user ? user.getNickName() : "";
    }

    /**
     * Shows the given bitmap right away and sets bgLoaded. If this is called before setFilm, the
     * blur request made by setFilm is skipped.
     */
    public void setBackground(Bitmap bitmap) {
        fogImage.setImageBitmap(bitmap);
        bgLoaded = true;
    }

    /**
     * Asks BlurImageHelper to blur the image at path into fogImage. The listener turns caching on
     * and returns a scale factor of 0.75. A failed blur leaves bgLoaded false, so a later call
     * will try again.
     */
    public void setBg(String path) {
        if (bgLoaded) {
            return;
        }
        BlurImageHelper.getInstance().loadBlurImage(path, fogImage, 50, false, new BlurImageHelper.BlurImageListener() {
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
                bgLoaded = true;
                if (null != bitmap) {
                    fogImage.setImageBitmap(bitmap);
                } else {
                    // 使用默认的
                    posterContainer.setBackgroundResource(ratingIcons[0]);
                }
            }
        });
    }

    /**
     * This has to be called before setFilm to take effect. Otherwise the poster keeps a width of
     * 0.
     */
    public void setScreenWidth(int width) {
        screenWidth = width;
    }

}

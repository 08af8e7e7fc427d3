/*
 * Drives a film-detail panel that sits inside a layout the caller supplies. The constructor looks
 * up every child view and wires its click handlers. bind() fills the views from a FilmSchedule and
 * a Film, and show(), hide() and isShowing() toggle the panel together with its shadow. The close,
 * buy and play buttons do nothing themselves: each forwards the panel layout to the registered
 * MovieSelectDismissListener, and buy also passes the schedule stored by the latest bind(). Images
 * load asynchronously through the shared ImageLoader, and a blurred poster stands in for a missing
 * or failed head image.
 */
package com.tencent.movieticket.cinema.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.RoundCornerRelativeLayout;

public class MovieSelectController {

    private Context context;

    private RelativeLayout panelLayout;
    private TextView movieNameView;
    private TextView scoreView;
    private TextView tagsView;
    private TextView directorView;
    private TextView detailView;

    private EnhancedImageView posterView;
    private EnhancedImageView headImageView;

    private ImageView closeButton;
    private View shadowView;
    private TextView buyButton;
    private RoundCornerRelativeLayout posterContainer;

    private ImageButton playButton;

    private MovieSelectDismissListener dismissListener;
    /**
     * Set by bind() and handed to onBuyClick; it is null until the first bind, so a buy click
     * before that passes null.
     */
    private FilmSchedule schedule;
    private RelativeLayout rootView;

    /**
     * rootView must already contain the panel's child views, because initViews() looks them up and
     * configures them right away.
     */
    public MovieSelectController(Context context, RelativeLayout rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        panelLayout = (RelativeLayout)this.rootView.findViewById(R.id.movie_select_root_layout);
        shadowView = this.rootView.findViewById(R.id.movie_select_shadow_layout);

        buyButton = (TextView)this.rootView.findViewById(R.id.movie_select_buy_button);

        movieNameView = (TextView)this.rootView.findViewById(R.id.movie_select_movie_name);
        scoreView = (TextView)this.rootView.findViewById(R.id.movie_select_schedule_score);

        tagsView = (TextView)this.rootView.findViewById(R.id.movie_select_schedule_tag);
        directorView = (TextView)this.rootView.findViewById(R.id.movie_select_schedule_director);
        detailView = (TextView)this.rootView.findViewById(R.id.movie_select_schedule_detail);
        closeButton = (ImageView)this.rootView.findViewById(R.id.movie_select_close_button);

        headImageView = (EnhancedImageView)this.rootView.findViewById(R.id.movie_select_movie_head_view);
        // The panel height dimension, in pixels, is passed as the first two corner arguments of
        // the head image, and the last two are zero.
        int panelHeight = (int)context.getResources().getDimension(R.dimen.movie_panel_layout_height);
        headImageView.setRoundCorners(panelHeight, panelHeight, 0f, 0f);

        playButton = (ImageButton)this.rootView.findViewById(R.id.select_movie_head_play_button);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The listener is optional; with none registered the click is only traced.
                if (dismissListener != null) {
                    dismissListener.onPlayClick(panelLayout);
                }
            }
        });

        posterView = (EnhancedImageView)this.rootView.findViewById(R.id.movie_select_movie_poster);
        posterView.setRoundAngle(5);

        posterContainer = (RoundCornerRelativeLayout)this.rootView.findViewById(R.id.movie_select_movie_poster_layout);
        // 5 is scaled by the display density to pixels: at density 2.0 the first two arguments
        // become 10, and the last two stay zero.
        float screenDensity = context.getResources().getDisplayMetrics().density;
        posterContainer.setRoundCorners(screenDensity*5, screenDensity*5, 0f, 0f);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (dismissListener != null) {
                    dismissListener.onCloseClick(panelLayout);
                }
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (dismissListener != null) {
                    dismissListener.onBuyClick(panelLayout, schedule);
                }
            }
        });

    }

    public void setDismissListener(MovieSelectDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Can be called again for another film, since every view is overwritten. The poster and head
     * are first reset to the placeholder, so the previous film's image does not stay visible while
     * the new one loads.
     */
    public void bind(final FilmSchedule schedule, final Film film) {
        this.schedule = schedule;

        posterView.setImageResource(R.drawable.covernotexist2);

        ImageLoader.getInstance().displayImage(film.getPosterUrl(), posterView, ImageLoaderConfiger.getInstance().getOptions(R.drawable.covernotexist2));
        // Without a head image, or when it fails to load, show a blurred copy of the poster
        if (TextUtils.isEmpty(film.getHeadImgUrl())) {
            // Clearing the drawable lets the placeholder background show until the blurred poster
            // arrives; onLoadingFailed below repeats the same three steps.
            headImageView.setImageDrawable(null);
            headImageView.setBackgroundResource(R.drawable.covernotexist2);
            BlurImageHelper.getInstance().loadBlurImage(film.getPosterUrl(), headImageView, 50, false);
        } else {
            headImageView.setImageResource(R.drawable.covernotexist2);
            ImageLoader.getInstance().displayImage(film.getHeadImgUrl(), headImageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    headImageView.setImageDrawable(null);
                    headImageView.setBackgroundResource(R.drawable.covernotexist2);
                    BlurImageHelper.getInstance().loadBlurImage(film.getPosterUrl(), headImageView, 50, false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }
        // The play button appears only when the film has at least one video; a null list counts as
        // none.
        if (film.videos == null || film.videos.size() == 0) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
        }
        movieNameView.setText(schedule.movieName);
        detailView.setText(film.detail);
        int score = 0;
        // A missing or non-numeric score makes parseInt throw; the catch leaves score at 0, which
        // selects the want-count branch below.
        try {
            score = Integer.parseInt(schedule.score);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (score > 0) {
            // A positive score shows a level icon to the left of the formatted score text.
            int iconId = FilmDetailHelper.getLevelIconAlt(score);
            scoreView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            scoreView.setText(schedule.getFilmScoreStr());
        } else {
            // With no usable score, the want count is formatted into the string resource instead,
            // and any icon left from an earlier bind is cleared.
            String text = context.getString(R.string.schedule_film_rating_none, schedule.wantCount);
            // The last three characters get their own text size
            int cIndex = text.length()-3;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.movie_item_intro)), cIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(spannableString);
            scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        tagsView.setText(context.getResources().getString(R.string.schedule_tag_text, schedule.tags, schedule.longs));

        // Show at most the first two actors
        String[] actorList = schedule.actor.split("/");
        String actor = "";
        // For "A/B/C" the result is "A/B"; for "A/B" or "A" the original string is used unchanged.
        if (actorList.length > 2) {
            actor += actorList[0] + "/" + actorList[1];
        } else {
            actor = schedule.actor;
        }
        directorView.setText(context.getResources().getString(R.string.schedule_director_text, schedule.director, actor));
    }

    /**
     * Reports the shadow's visibility, which follows show() and hide() or whatever state the
     * layout starts in.
     */
    public boolean isShowing() {
        if (shadowView == null) {
            return false;
        }
        return shadowView.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE keeps both views in the layout; if either lookup returned null, nothing changes.
     */
    public void hide() {
        if (shadowView != null && panelLayout != null) {
            shadowView.setVisibility(View.INVISIBLE);
            panelLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike hide(), this method has no null checks and relies on the views found at construction.
     */
    public void show() {
        panelLayout.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Each callback receives the panel layout so the caller can act on it; these clicks do not
     * change the panel's visibility here.
     */
    interface MovieSelectDismissListener {
        public void onCloseClick(RelativeLayout selectView);
        public void onBuyClick(RelativeLayout selectView, FilmSchedule schedule);
        public void onPlayClick(RelativeLayout selectView);
    }
}

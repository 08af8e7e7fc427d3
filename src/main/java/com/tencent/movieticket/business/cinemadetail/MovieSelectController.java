/*
 * Drives a movie info panel found inside a given root layout: bind fills its texts and images from
 * a schedule model and a Film, and show and hide toggle the panel and a mask behind it. Three
 * clicks go to one MovieSelectDismissListener, and each passes the panel container. The confirm
 * click also passes the schedules from the last bind. Views are looked up once in the constructor,
 * so the root layout must already hold every id used here.
 */
package com.tencent.movieticket.business.cinemadetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.CinemaFilmScheduleDays;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.FilmDetailHelper;
import com.tencent.movieticket.utils.ui.BlurImageHelper;
import com.tencent.movieticket.business.utils.StringUtils;
import com.tencent.movieticket.business.view.EnhancedImageView;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.sdk.view.RoundCornerRelativeLayout;

public class MovieSelectController
{
  private final Context context;
  private final RelativeLayout rootLayout;
  /**
   * Kept from the last bind so the confirm click can hand it to the listener.
   */
  CinemaFilmScheduleDays schedules;
  /**
   * Package-visible so HeadImageLoadingListener can replace its content when the head image fails
   * to load.
   */
  EnhancedImageView headImage;
  MovieSelectDismissListener dismissListener;
  RelativeLayout container;
  private View maskView;
  private ImageView dismissView;
  private EnhancedImageView posterImage;
  private TextView nameText;
  private TextView detailText;
  private TextView scoreText;
  private TextView tagsText;
  private ImageButton closeButton;
  private TextView confirmText;
  private TextView directorText;
  private RoundCornerRelativeLayout roundLayout;
  
  public MovieSelectController(Context context, RelativeLayout rootLayout)
  {
    this.context = context;
    this.rootLayout = rootLayout;
    initViews();
  }
  
  /**
   * Looks up every child once and wires the three click listeners; corner radii are set here, so
   * bind never has to set them.
   */
  private void initViews()
  {
    this.container = ((RelativeLayout)this.rootLayout.findViewById(R.id.cast_mini_selector_layout));
    this.maskView = this.rootLayout.findViewById(R.id.background_above_movieinfo);
    this.confirmText = ((TextView)this.rootLayout.findViewById(R.id.confirm_movie_select));
    this.nameText = ((TextView)this.rootLayout.findViewById(R.id.cast_movie_name));
    this.scoreText = ((TextView)this.rootLayout.findViewById(R.id.cast_movie_mark));
    this.tagsText = ((TextView)this.rootLayout.findViewById(R.id.cast_movie_type));
    this.directorText = ((TextView)this.rootLayout.findViewById(R.id.cast_movie_actor));
    this.detailText = ((TextView)this.rootLayout.findViewById(R.id.cast_movie_description));
    this.dismissView = ((ImageView)this.rootLayout.findViewById(R.id.arrow_right_up));
    this.headImage = ((EnhancedImageView)this.rootLayout.findViewById(R.id.iv_movie_poster));
    // Dimension truncated to whole pixels and used for the first two of the four radii; the other
    // two are zero.
    int i = (int)this.context.getResources().getDimension(R.dimen.space_36);
    this.headImage.setCornerRadii(i, i, 0.0F, 0.0F);
    this.closeButton = ((ImageButton)this.rootLayout.findViewById(R.id.cast_movie_play));
    this.closeButton.setOnClickListener(new CloseClickListener(this));
    this.posterImage = ((EnhancedImageView)this.rootLayout.findViewById(R.id.cast_movie_poster));
    this.posterImage.setRoundAngle(5.0F);
    this.roundLayout = ((RoundCornerRelativeLayout)this.rootLayout.findViewById(R.id.cast_movie_mini_layout));
    // Five density-independent pixels in screen pixels, e.g. 15 px at density 3, used for the
    // first two radii.
    float f = this.context.getResources().getDisplayMetrics().density * 5.0F;
    this.roundLayout.setCornerRadii(f, f, 0.0F, 0.0F);
    this.dismissView.setOnClickListener(new DismissClickListener(this));
    this.confirmText.setOnClickListener(new ConfirmClickListener(this));
  }
  
  public void setDismissListener(MovieSelectDismissListener dismissListener)
  {
    this.dismissListener = dismissListener;
  }
  
  /**
   * Expects non-null schedules and film. schedules supplies the name, score, tags, length,
   * director and actors, while film supplies the images, videos and detail text.
   */
  public void bind(CinemaFilmScheduleDays schedules, Film film)
  {
    this.schedules = schedules;
    // The placeholder is set before the load so the previous film's poster does not stay visible
    // while the new one arrives.
    this.posterImage.setImageResource(R.drawable.movie_search_list_adapter);
    ImageLoader.getInstance().displayImage(film.getPosterUrl(), this.posterImage, ImageLoaderConfiger.getInstance().getDisplayOptions(R.drawable.movie_search_list_adapter));
    // Without a head image URL, the poster is shown blurred in the head area.
    // HeadImageLoadingListener falls back to the same thing when the load fails.
    if (TextUtils.isEmpty(film.getHeadImgUrl()))
    {
      // Drops any earlier head image so only the placeholder background shows until the blurred
      // poster is ready.
      this.headImage.setImageDrawable(null);
      this.headImage.setBackgroundResource(R.drawable.movie_search_list_adapter);
      BlurImageHelper.getInstance().displayBlurImage(film.getPosterUrl(), this.headImage, 50, false);
    }
    else
    {
      this.headImage.setImageResource(R.drawable.movie_search_list_adapter);
      ImageLoader.getInstance().displayImage(film.getHeadImgUrl(), this.headImage, new HeadImageLoadingListener(this, film));
    }
    // The button is hidden when the film has no videos and shown otherwise.
    if ((film.videos == null) || (film.videos.size() == 0)) {
      this.closeButton.setVisibility(View.GONE);
    } else {
      this.closeButton.setVisibility(View.VISIBLE);
    }
    this.nameText.setText(schedules.name);
    this.detailText.setText(film.detail);
    // A positive score shows the icon chosen for it next to the score string. Zero or less shows
    // the formatted wanted count instead and removes any icon left from an earlier bind.
    int i = schedules.getFilmScoreInt();
    if (i > 0)
    {
      int j = FilmDetailHelper.getScoreIconRes(i);
      this.scoreText.setCompoundDrawablesWithIntrinsicBounds(j, 0, 0, 0);
      this.scoreText.setText(schedules.getFilmScoreStr());
    }
    else
    {
      String str = this.context.getString(R.string.wanted_num_str, new Object[] { StringUtils.formatCount((int)schedules.wantcount) });
      // The last three characters of the formatted string get a size from space_19; e.g. for a
      // 10-character string the span covers indices 7 to 10.
      int j = str.length() - 3;
      SpannableString spannable = new SpannableString(str);
      spannable.setSpan(new AbsoluteSizeSpan(this.context.getResources().getDimensionPixelSize(R.dimen.space_19)), j, str.length(), 33);
      this.scoreText.setText(spannable);
      this.scoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    // Tags and length go into one formatted string.
    String str = this.context.getResources().getString(R.string.movie_type_name, new Object[] { schedules.tags, schedules.longs });
    this.tagsText.setText(str);
    // More than two names are cut to the first two, e.g. A/B/C becomes A/B; two or fewer keep the
    // original string.
    String[] actors = schedules.actor.split("/");
    if (actors.length > 2) {
      str = actors[0] + "/" + actors[1];
    } else {
      str = schedules.actor;
    }
    str = this.context.getResources().getString(R.string.movie_director_actor, new Object[] { schedules.director, str });
    this.directorText.setText(str);
  }
  
  /**
   * Only the mask decides; 0 is View.VISIBLE, so INVISIBLE or GONE both read as not showing.
   */
  public boolean isShowing()
  {
    return (this.maskView != null) && (this.maskView.getVisibility() == 0);
  }
  
  /**
   * Does nothing if either view was not found in the root layout.
   */
  public void hide()
  {
    if ((this.maskView == null) || (this.container == null)) {
      return;
    }
    this.maskView.setVisibility(View.INVISIBLE);
    this.container.setVisibility(View.INVISIBLE);
  }
  
  /**
   * The container is made visible before the mask.
   */
  public void show()
  {
    this.container.setVisibility(View.VISIBLE);
    this.maskView.setVisibility(View.VISIBLE);
  }
  
  /**
   * All three callbacks receive the panel container; which one fires depends on the view that was
   * clicked.
   */
  static abstract interface MovieSelectDismissListener
  {
    public abstract void onDismiss(RelativeLayout container);
    
    public abstract void onDismissAnimated(RelativeLayout container, boolean animated);
    
    public abstract void onSelectDays(RelativeLayout container, CinemaFilmScheduleDays schedules);
  }

  /**
   * Handles a click on the cast_movie_play button, which bind shows only when the film has videos;
   * asks the listener for an animated dismissal.
   */
  private static class CloseClickListener
    implements View.OnClickListener
  {
    final MovieSelectController controller;

    CloseClickListener(MovieSelectController controller)
    {
      this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
      VdsAgent.onClick(this, view);
      NBSEventTrace.onClickEvent(view);
      if (this.controller.dismissListener != null) {
        this.controller.dismissListener.onDismissAnimated(this.controller.container, true);
      }
    }
  }

  /**
   * Handles a click on the arrow view and asks the listener for a plain dismissal.
   */
  private static class DismissClickListener
    implements View.OnClickListener
  {
    final MovieSelectController controller;

    DismissClickListener(MovieSelectController controller)
    {
      this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
      VdsAgent.onClick(this, view);
      NBSEventTrace.onClickEvent(view);
      if (this.controller.dismissListener != null) {
        this.controller.dismissListener.onDismiss(this.controller.container);
      }
    }
  }

  /**
   * Handles a click on the confirm text; passes the schedules from the last bind, which are null
   * if bind was never called.
   */
  private static class ConfirmClickListener
    implements View.OnClickListener
  {
    final MovieSelectController controller;

    ConfirmClickListener(MovieSelectController controller)
    {
      this.controller = controller;
    }

    @Override
    @Instrumented
    public void onClick(View view)
    {
      VdsAgent.onClick(this, view);
      NBSEventTrace.onClickEvent(view);
      if (this.controller.dismissListener != null) {
        this.controller.dismissListener.onSelectDays(this.controller.container, this.controller.schedules);
      }
    }
  }

  /**
   * Holds the film so the fallback can blur its poster; the other loading callbacks do nothing and
   * leave the placeholder or the loaded image in place.
   */
  private static class HeadImageLoadingListener
    implements ImageLoadingListener
  {
    final MovieSelectController controller;
    final Film film;

    HeadImageLoadingListener(MovieSelectController controller, Film film)
    {
      this.controller = controller;
      this.film = film;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}

    // fall back to a blurred poster when the head image cannot be loaded
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
      this.controller.headImage.setImageDrawable(null);
      this.controller.headImage.setBackgroundResource(R.drawable.movie_search_list_adapter);
      BlurImageHelper.getInstance().displayBlurImage(this.film.getPosterUrl(), this.controller.headImage, 50, false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}
  }
}

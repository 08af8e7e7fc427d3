/*
 * Drives one day-sign card. It binds views from a root view, fills them from a DaySign, and
 * coordinates a background image, a looping loading animation, a music controller and a video
 * controller. The constructor runs bindViews, initState and bindListeners in that order, because
 * the collapsed state and the listeners need the views and controllers to exist first. Callers
 * supply data through setDaySign, then call show and hide as the card appears and disappears.
 * Video callbacks and show fade the background and the loading image in and out, and clicks on the
 * close, more, background and link views go to an OnButtonClickListener.
 */
package com.tencent.movieticket.business.daysign;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;
import com.tendcloud.tenddata.TCAgent;

public class DaySignContentContoller
  implements View.OnClickListener
{
  /**
   * The alpha of this image also serves as content state: fadeOutContent and fadeInContent only
   * animate when it is not already at their target.
   */
  ImageView backgroundImage;
  private OnButtonClickListener buttonClickListener;
  private ImageView closeButton;
  private View contentView;
  private TextView countText;
  private Context context;
  private TextView dayText;
  DaySign daySign;
  private TextView expandHint;
  /**
   * Set only when the bitmap arrives, so later show calls skip the reload; after a failed load it
   * stays false and the next show retries.
   */
  boolean imageLoaded = false;
  private ImageView linkIcon;
  ImageView loadingImage;
  private TextView monthYearText;
  private ImageView moreButton;
  private ViewGroup musicContainer;
  DaySignMusicController musicController;
  private TextView musicDescText;
  private ImageView musicIcon;
  private TextView otherDayText;
  ImageView playButton;
  private View rootView;
  /**
   * Alpha to restore when collapsing. The constructor's setExpanded(false) applies this initial 0,
   * so the background starts transparent until an image or a video path arrives.
   */
  private float savedAlpha = 0.0F;
  private TextView subText;
  private TextView titleText;
  private ImageView videoCover;
  DaySignVideoController videoController;
  /**
   * True between show and hide; onVideoPathReady checks it so that a path arriving after hide is
   * ignored.
   */
  boolean visible = false;
  
  /**
   * The root view must hold every id looked up in bindViews, since each result is used without a
   * null check.
   */
  public DaySignContentContoller(Context context, View rootView)
  {
    this.context = context;
    this.rootView = rootView;
    init();
  }
  
  /**
   * Every clickable view routes to onClick. The video listener turns player events into play-icon
   * changes and background fades.
   */
  private void bindListeners()
  {
    this.musicContainer.setOnClickListener(this);
    this.moreButton.setOnClickListener(this);
    this.closeButton.setOnClickListener(this);
    this.backgroundImage.setOnClickListener(this);
    this.linkIcon.setOnClickListener(this);
    this.playButton.setOnClickListener(this);
    this.videoController.setListener(new DaySignVideoController.IDaySignVideoListener()
    {
      // When a video finishes, the paused icon comes back and the background returns to full
      // alpha.
      public void onCompletion(MediaPlayer mediaPlayer)
      {
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.day_sign_content_contoller_play_button);
        DaySignContentContoller.this.fadeInContent();
      }
      
      // A failed download never reaches onPrepared, so the spinner is faded here and the still
      // content is shown instead.
      public void onDownloadFailed(String message)
      {
        DaySignContentContoller.this.fadeOutLoadingAnimation();
        DaySignContentContoller.this.fadeInContent();
      }
      
      public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
      {
        mediaPlayer.stop();
        DaySignContentContoller.this.fadeInContent();
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.day_sign_content_contoller_play_button);
        return true;
      }
      
      public void onPaused()
      {
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.day_sign_content_contoller_play_button);
      }
      
      // Playback starts as soon as the player is prepared. The icon then switches to the one used
      // while playing, and the background and spinner fade so that the video shows through.
      public void onPrepared(MediaPlayer mediaPlayer)
      {
        mediaPlayer.start();
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.play_button);
        DaySignContentContoller.this.fadeOutContent();
        DaySignContentContoller.this.fadeOutLoadingAnimation();
      }
      
      public void onResumed()
      {
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.play_button);
      }
      
      public void onStopped()
      {
        DaySignContentContoller.this.playButton.setImageResource(R.drawable.day_sign_content_contoller_play_button);
      }
      
      // For a video, only the background is cleared here and the rest fades in onPrepared; for a
      // GIF, the content and spinner fade at once.
      public void onVideoPathReady(String path)
      {
        if (DaySignContentContoller.this.visible)
        {
          DaySignContentContoller.this.backgroundImage.setAlpha(0.0F);
          DaySignContentContoller.this.videoController.show();
          if (DaySignContentContoller.this.daySign.hasGif())
          {
            DaySignContentContoller.this.fadeOutContent();
            DaySignContentContoller.this.fadeOutLoadingAnimation();
          }
        }
      }
    });
  }
  
  /**
   * Besides finding the views, this applies the asset typeface to the date texts, builds both
   * media controllers and starts the spinner, so the card shows loading from construction until
   * content arrives.
   */
  private void bindViews()
  {
    this.backgroundImage = ((ImageView)this.rootView.findViewById(R.id.background_image));
    this.countText = ((TextView)this.rootView.findViewById(R.id.count_text));
    this.dayText = ((TextView)this.rootView.findViewById(R.id.day_text));
    this.monthYearText = ((TextView)this.rootView.findViewById(R.id.month_year_text));
    this.musicContainer = ((ViewGroup)this.rootView.findViewById(R.id.music_container));
    this.musicIcon = ((ImageView)this.rootView.findViewById(R.id.music_icon));
    this.playButton = ((ImageView)this.rootView.findViewById(R.id.empty_tip_view));
    this.musicDescText = ((TextView)this.rootView.findViewById(R.id.music_desc_text));
    this.titleText = ((TextView)this.rootView.findViewById(R.id.title_text));
    this.subText = ((TextView)this.rootView.findViewById(R.id.sub_text));
    this.moreButton = ((ImageView)this.rootView.findViewById(R.id.more_button));
    this.closeButton = ((ImageView)this.rootView.findViewById(R.id.day_sign_content_contoller_close_button));
    this.expandHint = ((TextView)this.rootView.findViewById(R.id.expand_hint));
    this.contentView = this.rootView.findViewById(R.id.day_sign_content_contoller_bind_views);
    this.linkIcon = ((ImageView)this.rootView.findViewById(R.id.link_icon));
    this.otherDayText = ((TextView)this.rootView.findViewById(R.id.other_day_text));
    this.videoCover = ((ImageView)this.rootView.findViewById(R.id.video_cover));
    this.loadingImage = ((ImageView)this.rootView.findViewById(R.id.loading_image));
    Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "HelveticaNeue_UltraLight.ttf");
    this.dayText.setTypeface(typeface);
    this.monthYearText.setTypeface(typeface);
    this.monthYearText.getPaint().setFakeBoldText(true);
    this.videoController = new DaySignVideoController(this.context, (ViewStub)this.rootView.findViewById(R.id.video_controller));
    this.musicController = new DaySignMusicController(this.context, this.musicIcon);
    startLoadingAnimation();
  }
  
  private void init()
  {
    bindViews();
    initState();
    bindListeners();
  }
  
  /**
   * Starting collapsed hides the close button and the expand hint and sets the background alpha to
   * savedAlpha, which is 0 at this point.
   */
  private void initState()
  {
    setExpanded(false);
  }
  
  /**
   * The loading image's drawable must be an AnimationDrawable, or the cast fails. This runs at
   * construction, before each video play, and on hide when the card has a video.
   */
  private void startLoadingAnimation()
  {
    this.loadingImage.setVisibility(View.VISIBLE);
    this.loadingImage.setAlpha(1.0F);
    ((AnimationDrawable)this.loadingImage.getDrawable()).start();
  }
  
  /**
   * Acts only while the spinner is visible, so calls made after it is gone do nothing. A second
   * call during the 1000 ms fade starts another animator from the current alpha, because the view
   * stays visible until the end callback hides it and stops the frames.
   */
  final void fadeOutLoadingAnimation()
  {
    if (this.loadingImage.getVisibility() == 0)
    {
      ValueAnimator animator = ObjectAnimator.ofFloat(this.loadingImage, "alpha", new float[] { this.loadingImage.getAlpha(), 0.0F });
      animator.setDuration(1000L);
      animator.addListener(new Animator.AnimatorListener()
      {
        public void onAnimationCancel(Animator animation) {}
        
        public void onAnimationEnd(Animator animation)
        {
          DaySignContentContoller.this.loadingImage.setVisibility(View.GONE);
          ((AnimationDrawable)DaySignContentContoller.this.loadingImage.getDrawable()).stop();
        }
        
        public void onAnimationRepeat(Animator animation) {}
        
        public void onAnimationStart(Animator animation) {}
      });
      animator.start();
    }
  }
  
  /**
   * A null or invalid DaySign leaves the previous texts in place. The other-day text and the music
   * description only overwrite their views when they are non-empty.
   */
  private void refreshContent()
  {
    if ((this.daySign != null) && (this.daySign.isValid()))
    {
      this.countText.setText(String.valueOf(this.daySign.getCount()));
      this.dayText.setText(this.daySign.getDay());
      this.monthYearText.setText(this.daySign.getMonthYear(this.context));
      this.titleText.setText(this.daySign.getTitleText());
      if (!TextUtils.isEmpty(this.daySign.sOtherDay)) {
        this.otherDayText.setText(this.daySign.sOtherDay);
      }
      this.subText.setText(this.daySign.getSubText());
      if (!TextUtils.isEmpty(this.daySign.iMusic))
      {
        this.musicContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.daySign.iMdecribe)) {
          this.musicDescText.setText(this.daySign.iMdecribe);
        }
      }
      else
      {
        this.musicContainer.setVisibility(View.GONE);
      }
      if ((this.daySign != null) && (this.daySign.isValid()) && (!TextUtils.isEmpty(this.daySign.iAddress)))
      {
        this.linkIcon.setVisibility(View.VISIBLE);
        // iLinkType 1, 2 or 3 picks an icon. Any other value keeps whatever image the view already
        // had, and the icon is still shown.
        switch (this.daySign.iLinkType)
        {
        case 1: 
          this.linkIcon.setImageResource(R.drawable.day_sign_content_contoller_link_icon);
          break;
        case 2: 
          this.linkIcon.setImageResource(R.drawable.day_sign_content_contoller_link_icon_2);
          break;
        case 3: 
          this.linkIcon.setImageResource(R.drawable.link_icon);
          break;
        default: 
          break;
        }
      }
      else
      {
        this.linkIcon.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * The data source is set on every call before toggling, so if music is already playing when show
   * runs again, this call pauses it.
   */
  private void startMusic()
  {
    if (this.daySign.hasMusic())
    {
      this.musicController.setDataSource(this.daySign.iMusic);
      // Toggles playback on the calling thread
      if (this.musicController.isPlaying())
      {
        this.musicController.pause();
        return;
      }
      this.musicController.play();
    }
  }
  
  public View getContentView()
  {
    return this.contentView;
  }
  
  /**
   * The id must name a view inside the root view.
   */
  public void setViewClickable(int id, boolean clickable)
  {
    if (this.rootView != null) {
      this.rootView.findViewById(id).setClickable(clickable);
    }
  }
  
  /**
   * The texts refresh at once; media starts only on show.
   */
  public void setDaySign(DaySign daySign)
  {
    this.daySign = daySign;
    refreshContent();
  }
  
  public void setOnButtonClickListener(OnButtonClickListener listener)
  {
    this.buttonClickListener = listener;
  }
  
  /**
   * Expanding saves the background alpha, forces it to 1 and pauses a playing video; collapsing
   * restores the saved alpha. Example: a video has faded the background to 0, and the card is then
   * expanded (alpha 1); on collapse the alpha goes back to 0 and the video is resumed.
   */
  public void setExpanded(boolean expanded)
  {
    if (expanded)
    {
      this.savedAlpha = this.backgroundImage.getAlpha();
      this.backgroundImage.setAlpha(1.0F);
      this.moreButton.setVisibility(View.GONE);
      this.closeButton.setVisibility(View.GONE);
      this.expandHint.setVisibility(View.VISIBLE);
      this.musicContainer.setVisibility(View.INVISIBLE);
      if ((this.daySign != null) && (this.daySign.hasVideo()) && (this.videoController.isPlaying())) {
        this.videoController.pause(false);
      }
    }
    else
    {
      this.backgroundImage.setAlpha(this.savedAlpha);
      this.moreButton.setVisibility(View.VISIBLE);
      this.closeButton.setVisibility(View.GONE);
      this.expandHint.setVisibility(View.INVISIBLE);
      if ((this.daySign != null) && (this.daySign.hasMusic()) && (!this.daySign.hasVideo()))
      {
        this.musicContainer.setVisibility(View.VISIBLE);
        ((AnimationDrawable)this.musicIcon.getBackground()).start();
      }
      if ((this.daySign != null) && (this.daySign.hasVideo())) {
        this.videoController.resume(false);
      }
    }
  }
  
  public DaySign getDaySign()
  {
    return this.daySign;
  }
  
  /**
   * Does nothing without a DaySign. After the background loads, or fails to load, it is made
   * opaque and the spinner fades only when there is neither video nor GIF; otherwise the video
   * callbacks handle the fades.
   */
  public void show()
  {
    if (this.daySign != null)
    {
      this.visible = true;
      if (!this.imageLoaded) {
        ImageLoader.getInstance().displayImage(this.daySign.iBackground, this.backgroundImage, new ImageLoadingListener()
        {
          public void a(String imageUri, View view) {}
          
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
          {
            DaySignContentContoller.this.backgroundImage.setImageBitmap(loadedImage);
            DaySignContentContoller.this.imageLoaded = true;
            if ((!DaySignContentContoller.this.daySign.hasVideo()) && (!DaySignContentContoller.this.daySign.hasGif()))
            {
              DaySignContentContoller.this.backgroundImage.setAlpha(1.0F);
              DaySignContentContoller.this.fadeOutLoadingAnimation();
            }
          }
          
          public void onLoadingFailed(String imageUri, View view, FailReason failReason)
          {
            if ((!DaySignContentContoller.this.daySign.hasVideo()) && (!DaySignContentContoller.this.daySign.hasGif()))
            {
              DaySignContentContoller.this.backgroundImage.setAlpha(1.0F);
              DaySignContentContoller.this.fadeOutLoadingAnimation();
            }
          }
          
          public void b(String imageUri, View view) {}
        });
      }
      // A video always restarts with the spinner and the play button. A GIF restarts only when the
      // controller is not already playing.
      if ((this.daySign.hasVideo()) || (this.daySign.hasGif()))
      {
        this.videoCover.setVisibility(View.GONE);
        if (this.daySign.hasVideo())
        {
          startLoadingAnimation();
          this.playButton.setVisibility(View.VISIBLE);
          this.videoController.play(this.daySign);
        }
        else if (!this.videoController.isPlaying())
        {
          startLoadingAnimation();
          this.videoController.play(this.daySign);
        }
      }
      // Music plays only when there is no video, and a video hides the music container.
      if ((!this.daySign.hasVideo()) && (this.daySign.hasMusic()))
      {
        startMusic();
        this.musicContainer.setVisibility(View.VISIBLE);
      }
      else
      {
        this.musicContainer.setVisibility(View.GONE);
      }
    }
  }
  
  public void releaseMusic()
  {
    this.musicController.pause();
    this.musicController.stop();
  }
  
  /**
   * Requires a DaySign, because hasVideo is called on it. The animation is skipped when the
   * background is already transparent.
   */
  public void fadeOutContent()
  {
    this.videoCover.setVisibility(View.GONE);
    if (this.backgroundImage.getAlpha() > 0.0F) {
      this.backgroundImage.animate().alpha(0.0F).setDuration(1000L).start();
    }
    if (this.daySign.hasVideo()) {
      this.playButton.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Hides the play button only for cards without a video, because a video card keeps its button
   * after playback.
   */
  public void fadeInContent()
  {
    if (this.backgroundImage.getAlpha() != 1.0F) {
      this.backgroundImage.animate().alpha(1.0F).setDuration(1000L).start();
    }
    if (!this.daySign.hasVideo()) {
      this.playButton.setVisibility(View.GONE);
    }
  }
  
  public void resetVideo()
  {
    if (this.videoController.isPlaying()) {
      this.videoController.stop();
    }
  }
  
  public void releaseVideo()
  {
    this.videoController.release();
  }
  
  /**
   * Requires a DaySign. For a video, the background fades back in so the card shows its still
   * image again.
   */
  public void stopPlayback()
  {
    releaseMusic();
    resetVideo();
    if (this.daySign.hasVideo()) {
      fadeInContent();
    }
  }
  
  /**
   * Clearing visible first makes a later onVideoPathReady ignore its path. For a video, the
   * spinner restarts so the next show begins in the loading state.
   */
  public void hide()
  {
    this.visible = false;
    stopPlayback();
    if ((this.daySign != null) && (this.daySign.hasVideo())) {
      startLoadingAnimation();
    }
  }
  
  /**
   * Each click is first reported to the instrumentation agents and is then dispatched by view id.
   */
  @Instrumented
  public void onClick(View view)
  {
    VdsAgent.onClick(this, view);
    NBSEventTrace.onClickEvent(view);
    switch (view.getId())
    {
    default: 
      return;
    // Toggles the music, and the analytics event is recorded only when playback starts.
    case R.id.music_container: 
      if ((this.musicController != null) && (this.musicController.isPlaying()))
      {
        this.musicController.pause();
        return;
      }
      if (this.musicController != null)
      {
        this.musicController.play();
        TCAgent.onEvent(this.context, "1033");
        return;
      }
      break;
    // The play button, found under the empty_tip_view id, pauses a playing video and shows the
    // cover; otherwise it resumes the video and fades the content out.
    case R.id.empty_tip_view: 
      if (this.videoController.isPlaying())
      {
        this.videoController.pause(true);
        this.videoCover.setVisibility(View.VISIBLE);
        return;
      }
      this.videoController.resume(true);
      fadeOutContent();
      this.videoCover.setVisibility(View.GONE);
      return;
    // These four views are forwarded to the listener; without one, the click does nothing here.
    case R.id.day_sign_content_contoller_close_button: 
    case R.id.more_button: 
    case R.id.background_image: 
    case R.id.link_icon: 
      if (this.buttonClickListener != null)
      {
        this.buttonClickListener.onClick(view);
        return;
      }
      break;
    }
  }
  
  /**
   * Receives clicks on the close, more, background and link views.
   */
  public static abstract interface OnButtonClickListener
  {
    @Instrumented
    public abstract void onClick(View view);
  }
}

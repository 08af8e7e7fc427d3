/*
 * Fills a day-sign card from the DaySign given to setData when loadContent runs, and ties its
 * music and video controllers to whether the card is on screen. Two flags are shared with the
 * video listener. The visible flag is set by loadContent, onPause and resumeVideo. The videoReady
 * flag is set by the listener's ready and stopped callbacks. A video that turns ready while the
 * card is on screen plays at once, and pause and resume reach the player only after it is ready.
 * The background picture is hidden while a prepared video plays and shown again when the video
 * stops, fails, errs or completes.
 */
package com.tencent.movieticket.main.daysign;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;

/**
 * One day-sign card: the day's picture, date, title and text, its video or gif over the picture,
 * and its music. The page that holds it starts and pauses the media as it comes into and out of
 * view, and hears of the card's buttons through OnButtonClickListener.
 */
public class DaySignContentContoller implements View.OnClickListener {

    /**
     * Gets every click on the card except the music icon, which onClick handles itself.
     */
    public interface OnButtonClickListener {
        void onClick(View v);
    }

    /**
     * These ids are looked up both here and in setPlaybackMode, and an id the layout lacks is
     * skipped, so a card layout may leave any of them out.
     */
    private static final int[] BUTTON_IDS = {
            R.id.day_sign_share_tv, R.id.goto_detail_btn, R.id.day_sign_close_tv, R.id.back_area_tv, R.id.title_bar
    };

    private final Context context;
    private final View rootView;
    private final ImageView backgroundImage;
    private final TextView dayText;
    private final TextView monthText;
    private final TextView titleText;
    private final TextView contentText;
    private final View musicIcon;
    private final DaySignMusicController musicController;
    private final DaySignVideoController videoController;

    private OnButtonClickListener buttonClickListener;
    private DaySign daySign;
    /**
     * Read by onVideoReady to choose between starting playback now and only marking the video
     * ready.
     */
    private boolean visible;
    /**
     * True from onVideoReady until onVideoStopped; onPause and resumeVideo call the player only
     * while it is set.
     */
    private boolean videoReady;

    public DaySignContentContoller(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        backgroundImage = (ImageView) rootView.findViewById(R.id.day_sign_background);
        dayText = (TextView) rootView.findViewById(R.id.day_sign_day_tv);
        monthText = (TextView) rootView.findViewById(R.id.day_sign_month_tv);
        titleText = (TextView) rootView.findViewById(R.id.day_sign_title_tv);
        contentText = (TextView) rootView.findViewById(R.id.day_sign_content_tv);
        musicIcon = rootView.findViewById(R.id.day_sign_music_icon);
        musicController = new DaySignMusicController(context, musicIcon);
        videoController = new DaySignVideoController(context, (ViewStub) rootView.findViewById(R.id.day_sign_video_stub));
        videoController.setListener(new DaySignVideoController.IDaySignVideoListener() {
            @Override
            public void onVideoReady(String pathOfMP4) {
                // When the card is off screen, the video is only marked ready here and is not
                // played.
                videoReady = true;
                if (visible) {
                    videoController.playVideo();
                }
            }

            @Override
            public void onVideoPaused() {
            }

            @Override
            public void onVideoResumed() {
            }

            @Override
            public void onVideoStopped() {
                videoReady = false;
                backgroundImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoLoadFailed(String url) {
                backgroundImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoPrepared(MediaPlayer mp) {
                // The picture goes invisible rather than gone, so the card keeps its layout under
                // the video.
                backgroundImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onVideoCompleted(MediaPlayer mp) {
                backgroundImage.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onVideoError(MediaPlayer mp, int what, int extra) {
                backgroundImage.setVisibility(View.VISIBLE);
                // Shows the picture again and returns true to the video controller.
                return true;
            }
        });
        for (int id : BUTTON_IDS) {
            View button = rootView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        // The music icon is not in BUTTON_IDS, so setPlaybackMode leaves it visible and onClick
        // toggles the music instead of forwarding the click.
        musicIcon.setOnClickListener(this);
    }

    public void setData(DaySign daySign) {
        this.daySign = daySign;
    }

    public DaySign getData() {
        return daySign;
    }

    public View getContentView() {
        return rootView;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    /**
     * Fills the card from the day sign and starts its media when the card is on screen: the video
     * or gif when it has one, else the music.
     */
    public void loadContent(boolean visible) {
        // Stored before the null check, so a later onVideoReady still sees the card's visibility
        // when there is no sign.
        this.visible = visible;
        if (daySign == null) {
            return;
        }
        dayText.setText(daySign.getDay());
        monthText.setText(daySign.getMonthYear(context));
        titleText.setText(daySign.getTitleText());
        // Uses iContent, or iContenttext when iContent is empty.
        contentText.setText(TextUtils.isEmpty(daySign.iContent) ? daySign.iContenttext : daySign.iContent);
        // Uses iBackground, or iImage when iBackground is empty; when both are empty, the image
        // view keeps whatever it showed before.
        String image = TextUtils.isEmpty(daySign.iBackground) ? daySign.iImage : daySign.iBackground;
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, backgroundImage);
        }
        musicIcon.setVisibility(daySign.hasMusic() ? View.VISIBLE : View.GONE);
        // The url is set even for a sign without music; playMusic checks hasMusic before playing.
        musicController.setAudioUrl(daySign.iMusic);
        // A card with a video or gif never starts its music here; only a tap on the music icon
        // does, through playMusic.
        if (daySign.hasVideo() || daySign.hasGif()) {
            videoController.bindDaySign(daySign);
        } else if (visible) {
            playMusic();
        }
    }

    public void playMusic() {
        if (daySign != null && daySign.hasMusic()) {
            musicController.play();
        }
    }

    /**
     * The card went out of view: music and video stop where they are.
     */
    public void onPause() {
        visible = false;
        musicController.pause();
        if (videoReady) {
            videoController.pausePlayback(false);
        }
    }

    public void resumeVideo() {
        visible = true;
        if (videoReady) {
            videoController.resumePlayback(false);
        }
    }

    /**
     * Stops the music as well as releasing the video player.
     */
    public void releaseVideo() {
        musicController.stop();
        videoController.releasePlayer();
    }

    /**
     * While the card is captured for sharing its buttons are hidden, so the picture shows the card
     * alone.
     */
    public void setPlaybackMode(boolean capturing) {
        int visibility = capturing ? View.INVISIBLE : View.VISIBLE;
        for (int id : BUTTON_IDS) {
            View button = rootView.findViewById(id);
            if (button != null) {
                button.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the music icon pauses music that is playing, and otherwise plays it when the
        // sign has music.
        if (v == musicIcon) {
            if (musicController.isPlaying()) {
                musicController.pause();
            } else {
                playMusic();
            }
            return;
        }
        if (buttonClickListener != null) {
            buttonClickListener.onClick(v);
        }
    }
}

/*
 * Shows a pre-roll ad over the given container, choosing among a cached image ad, a downloaded
 * video ad and a daily sign card, all read from UIConfigManager and AdCountdownDataManager. show()
 * picks one mode, fills views that the constructor inflated once, makes the container visible and
 * returns whether anything was shown. Image and sign modes tick a shared countdown field through a
 * Handler once per second, while video mode lasts until playback completes or fails. Every exit
 * (close button, click-through, countdown end, video end or error) goes through dismiss(), which
 * stops timers and playback but never hides the container itself, so an OnHideListener must be set
 * before show() for the ad to go away.
 */
package com.tencent.movieticket.ad.adcountdown;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Event;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.business.view.MyVideoView;
import com.tencent.movieticket.main.network.modules.ModulesManager;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.io.FileUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

/**
 * 广告倒计时前贴片。支持图片和视频
 */
public class AdCountdownController {

    private ViewGroup container;		//容器
    private ImageView adImageView;		//广告图片
    private View closeView;				//关闭按钮
    private TextView countdownLabel;	//倒计时提示文字
    private TextView countdownText;		//倒计时数字
    private View clickArea;				//点击区域
    private MyVideoView videoView;		//视频广告的视频播放器
    private View signView;				//每日一签的广告View

    private Context context;
    private Handler handler;
    private CountdownRunnable countdownRunnable;
    /**
     * Seconds still to show. It is set by show() or showDaySign(), lowered by CountdownRunnable
     * and forced to 0 by dismiss().
     */
    private int countdown;
    /**
     * Receives onHide() from dismiss(). If it is null, nothing is told and the container stays
     * visible.
     */
    private OnHideListener hideListener;

    /**
     * initViews() must run before bindListeners(), because the listeners attach to the views that
     * initViews() looks up.
     */
    public AdCountdownController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;

        initViews();
        bindListeners();
    }

    private void initViews() {
        // The container stays GONE until a show path succeeds, so a failed show() leaves nothing
        // on screen.
        container.setVisibility(View.GONE);
        View v = View.inflate(context, R.layout.view_ad_countdown, null);
        container.addView(v);
        adImageView = (ImageView) v.findViewById(R.id.iv_ad_countdown);
        closeView = v.findViewById(R.id.tv_ad_skip_ad);
        countdownText = (TextView) v.findViewById(R.id.tv_ad_skip_ad_second);
        countdownLabel = (TextView) v.findViewById(R.id.textview_splashad_countdown);
        clickArea = v.findViewById(R.id.v_ad_click_area);
        videoView = (MyVideoView) v.findViewById(R.id.vv_splash_ad);
        // The MediaController is attached but kept invisible, so the video plays without visible
        // playback controls.
        MediaController mediaController = new MediaController(context);
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);
        // A no-argument Handler binds to the calling thread's Looper, so the controller must be
        // built on a Looper thread such as the UI thread, and every countdown tick runs there.
        handler = new Handler();
        countdownRunnable = new CountdownRunnable();
    }

    private void bindListeners() {
        // Video completion and video error end the ad the same way the close button does.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                dismiss();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the video is ready, the image view is hidden so only the video is seen.
                adImageView.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
            	dismiss();
                return false;
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
            	dismiss();
            }
        });
    }

    /**
     * 相应上报API
     */
    private void reportBannerShow() {
        // The stored info is split on '@'. Its first three parts become the first three request
        // arguments and the current city id is added last, so "a@b@c" sends a, b, c plus the city
        // id. With fewer than three parts, or no city, nothing is reported.
        final String info = UIConfigManager.getInstance().getAdCountdownInfo();
        String[] arr = info.split("@");
        if (arr.length >= 3) {
            // 上报城市id
            City c = UIConfigManager.getInstance().getLastCityOrDefault();
            if (c != null) {
                String cityId = c.getId();
                // The report's result is not used.
                ApiManager.getInstance().getAsync(new WYADBannerShowRequest(arr[0], arr[1], arr[2], cityId), new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerShowRequest request, WYADBannerResponse response) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 点击上报API
     */
    private void reportClick(final String clickArea) {
        // This parses the stored info the same way reportBannerShow() does. The URL passed in as
        // clickArea, which shadows the field of that name, is sent along with the three info parts
        // and the city id.
        final String info = UIConfigManager.getInstance().getAdCountdownInfo();
        String[] arr = info.split("@");
        if (arr.length >= 3) {
            // 上报城市id
            City c = UIConfigManager.getInstance().getLastCityOrDefault();
            if (c != null) {
                String cityId = c.getId();
                ApiManager.getInstance().getAsync(new WYADBannerClickRequest(arr[0], arr[1], arr[2], clickArea, cityId), new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerClickRequest request, WYADBannerResponse response) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 展示每日一签
     * @return 是否显示成功
     */
    private boolean showDaySign(final DaySign daySign) {
        // All three conditions must hold: the sign is non-null, it is valid, and the day-sign
        // module is on. Otherwise false is returned without touching any view.
        if (daySign != null && daySign.isValid() && ModulesManager.getInstance().isDaySignOn()) {
            boolean result = false;
            // A ViewStub can be inflated only once, so the inflated view is cached in signView and
            // reused on later calls.
            if (signView == null) {
                ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_day_sign);
                signView = viewStub.inflate();
            }
            ((TextView) signView.findViewById(R.id.tv_sign_count)).setText(String.valueOf(daySign.getCount()));
            ((TextView) signView.findViewById(R.id.tv_sign_tips)).setText(daySign.getSubText());
            ((TextView) signView.findViewById(R.id.tv_sign_title)).setText(daySign.getTitleText());
            // The credit description keeps its layout text unless the sign supplies its own.
            if(!TextUtils.isEmpty(daySign.sOtherDay)){
                ((TextView) signView.findViewById(R.id.tv_sign_credit_desc)).setText(daySign.sOtherDay);
            }
            TextView dayTextView = ((TextView) signView.findViewById(R.id.tv_sign_day));
            TextView monthTextView = ((TextView) signView.findViewById(R.id.tv_sign_month));
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue_UltraLight.ttf");
            dayTextView.setTypeface(tf);
            monthTextView.setTypeface(tf);
            monthTextView.getPaint().setFakeBoldText(true);
            dayTextView.setText(daySign.getDay());
            monthTextView.setText(daySign.getMonthYear(context));
            // The sign always gets a close button, unlike image ads, where the button depends on
            // the stored delay.
            closeView.setVisibility(View.VISIBLE);
            // The background must already be in the image loader's disk cache. If it is not, the
            // views above are filled but the container stays hidden and false is returned.
            File file = ImageLoader.getInstance().getDiskCache().get(daySign.iBackground);
            if (file != null && file.exists()) {
                // Fixed at 2. With the tick below, the digits read 2, 1, 0, so the sign stays
                // about two seconds.
                countdown = 2;
                countdownLabel.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.valueOf(countdown));
                adImageView.setImageURI(Uri.fromFile(file));
                // The sign is clickable only when it has a target address.
                if (!TextUtils.isEmpty(daySign.iAddress)) {
                    clickArea.setVisibility(View.VISIBLE);
                    clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // The pending tick is removed before dismiss(), so the timer cannot
                            // end the ad a second time after the click.
                            handler.removeCallbacks(countdownRunnable);
                            dismiss();
                            openSignAd(daySign);
                        }
                    });
                }
                // The first tick comes one second later, so the starting digit stays on screen for
                // a full second. Unlike the image path, no show report is sent for the sign.
                handler.postDelayed(countdownRunnable, 1000);
                signView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                result = true;
            }

            return result;
        }
        return false;
    }

    /**
     * 点击一签，打开广告网页
     */
    private void openSignAd(DaySign sign){
        // An analytics event is logged first. With a share URL, the sign opens as a shareable
        // banner Event built from its share fields and its address. Without one, the address opens
        // as a plain URL.
        if (sign != null && sign.isValid()) {
            String openUrl = sign.iAddress;
            if (!TextUtils.isEmpty(openUrl)) {
                TCAgent.onEvent(context, "10881");
                if(TextUtils.isEmpty(sign.sShareUrl)){
                    UrlHandler.openUrl(context, openUrl);
                }else{
                    Event event = new Event();
                    event.setTitle(sign.sShareTitle);
                    event.setShareContent(sign.sShareSecondTitle);
                    event.setUrl(sign.sShareUrl);
                    event.setShowTitle(sign.sShareShowTitle);
                    event.setShowUrl(sign.iAddress);
                    event.setSharePic(sign.sShareImg);
                    UrlHandler.openBanner(context, event);
                }
            }
        }
    }

    /**
     * Each tick decrements the value and then shows it, so a start value n gives n ticks before
     * dismiss(). For example, 5 shows 5, 4, 3, 2, 1, 0 over about five seconds.
     */
    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            countdown--;
            countdownText.setText(String.valueOf(countdown));
            // Rescheduling stops at 0, so the timer calls dismiss() only once.
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            } else {
            	dismiss();
            }
        }
    }

    /**
     * Playback starts only when the path names a non-empty file. The countdown digits are hidden
     * because the video's own length sets how long the ad lasts. If the video view or the file is
     * missing, the method returns false and the container stays hidden.
     */
    private boolean playVideo(String videoPath, final String clickUrl) {
        boolean result = false;
        if (videoView != null) {
            if (!TextUtils.isEmpty(videoPath) && FileUtils.isFileNotEmpty(videoPath)) {
                countdownLabel.setVisibility(View.GONE);
                countdownText.setVisibility(View.GONE);
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
                videoView.start();
                videoView.setVisibility(View.VISIBLE);
                // The show report is sent as soon as start() is called, before the prepared
                // callback.
                reportBannerShow();
                if (!TextUtils.isEmpty(clickUrl)) {
                    clickArea.setVisibility(View.VISIBLE);
                    clickArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (!TextUtils.isEmpty(clickUrl)) {
                                handler.removeCallbacks(countdownRunnable);
                                // The ad is torn down first, then the click is reported and the
                                // URL opened.
                                dismiss();
                                reportClick(clickUrl);
                                UrlHandler.openUrl(context, clickUrl);
                            }
                        }
                    });
                }
                container.setVisibility(View.VISIBLE);
                result = true;
            }
        }
        return result;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    /**
     * 展示广告
     * @return 是否显示成功。如果没有图片，或者视频，或者读取视频失败，则返回false
     */
    public boolean show() {
        // All four values come from what AdCountdownDataManager last stored. Empty image and video
        // paths, as left by its clearAdConfig(), select the daily sign.
        final String clickUrl = UIConfigManager.getInstance().getAdCountdownUrl();
        String imgPath = UIConfigManager.getInstance().getAdCountdownImg();
        String videoPath = UIConfigManager.getInstance().getAdCountdownVideo();
        boolean result = false;

        //无图片和视频，则显示签到贴片
        if(TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(videoPath)){
            result = showDaySign(AdCountdownDataManager.getInstance().getDaySign());
        }else{
            // A stored video path marks the stored ad as a video; an image ad stores an empty path.
            if (!TextUtils.isEmpty(videoPath)) {
                result = playVideo(videoPath, clickUrl);
            } else {
                // For example, a stored delay of 3 shows 3, 2, 1, 0 with a close button. A stored
                // 0 or a negative value falls back to 2 seconds and hides the close button.
                int delayTime = UIConfigManager.getInstance().getAdCountdownDelayTime();
                int delay;
                if (delayTime > 0) {
                    delay = delayTime;
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    delay = 2;
                    closeView.setVisibility(View.GONE);
                }

                // The image is looked up by its URL in the image loader's disk cache and nothing
                // is downloaded here, so an ad whose image is not cached yields false.
                File file = ImageLoader.getInstance().getDiskCache().get(imgPath);
                if (file != null && file.exists()) {
                    countdown = delay;
                    countdownLabel.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(String.valueOf(countdown));
                    adImageView.setImageURI(Uri.fromFile(file));
                    // The show report is sent only once the file is found.
                    reportBannerShow();
                    if (!TextUtils.isEmpty(clickUrl)) {
                        clickArea.setVisibility(View.VISIBLE);
                        clickArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                if (!TextUtils.isEmpty(clickUrl)) {
                                    handler.removeCallbacks(countdownRunnable);
                                    dismiss();
                                    reportClick(clickUrl);
                                    UrlHandler.openUrl(context, clickUrl);
                                }
                            }
                        });
                    }

                    handler.postDelayed(countdownRunnable, 1000);
                    container.setVisibility(View.VISIBLE);

                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The controller never hides its container, so the implementer is expected to do it in
     * onHide().
     */
    public interface OnHideListener {
        void onHide();
    }

    /**
     * This runs the same way in every mode. It resets countdown and removes any pending tick so
     * the timer cannot fire again, stops video playback unconditionally, and leaves all views as
     * they are.
     */
    private void dismiss() {
        countdown = 0;
        handler.removeCallbacks(countdownRunnable);
        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (hideListener != null) {
            hideListener.onHide();
        }
    }
}

/*
 * Chooses and shows a full-screen ad at app start, and prepares the next one in the background.
 * The static methods fetch the first banner ad and either cache its image through ImageLoader or
 * download its video into videoDir. They record the ad's fields in AppPreference, and on any
 * failure they clear those fields and request a day sign instead. An instance inflates the ad
 * layout into the container; showAd later reads the stored fields and shows a video, an image with
 * a countdown, or the day sign, and hideAd stops everything and notifies the listener. The static
 * fields videoPath, isVideo, daySign and videoDownloadHandler are shared by all instances and
 * callbacks, so the loading calls must have stored data before showAd can show anything.
 */
package com.tencent.movieticket.business.adcountdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Advertisement;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.business.data.Event;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.tencent.movieticket.business.view.MyVideoView;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.DaySignRequest;
import com.tencent.movieticket.net.bean.DaySignResponse;
import com.tencent.movieticket.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.net.bean.WYADBannerRequest;
import com.tencent.movieticket.net.bean.WYADBannerResponse;
import com.tencent.movieticket.net.bean.WYADBannerShowRequest;
import com.tendcloud.tenddata.TCAgent;
import com.torvitor.game.wepiaoguess.utils.CommonUtils;

import java.io.File;

public class AdCountdownController {

    /**
     * Ad videos are saved here; before a new video is downloaded, every plain file in this
     * directory is deleted, so it holds only the current ad's video.
     */
    private static String videoDir = AppPreference.rootDir + "/video/";

    /**
     * Set by handleBannerResponse to videoDir plus the ad id and ".mp4" before any download
     * starts; downloadVideo and its success callback read it from here.
     */
    static String videoPath;
    private final Context context;
    private final ViewGroup container;
    ImageView imageView;
    private View skipView;
    private TextView countdownText;
    private TextView hintText;
    private View infoPanel;
    private View detailButton;
    /**
     * Seconds left on the image or day-sign screen; showAd and showDaySign set it,
     * CountdownRunnable decrements it, and hideAd sets it to zero.
     */
    private int countdown;
    /**
     * Created in initViews on the constructing thread, so countdown ticks run on that thread's
     * looper.
     */
    private Handler handler;
    private CountdownRunnable countdownRunnable;
    private OnHideListener hideListener;
    /**
     * Written only in handleBannerResponse, from the first ad of the latest banner response.
     */
    private static boolean isVideo;
    /**
     * The video view comes from this controller's own layout.
     */
    private MyVideoView videoView;
    private MediaController mediaController;

    /**
     * Reset to null at the start of each loadDaySign and set again only after that sign's
     * background image loads; showDaySign reads it.
     */
    static DaySign daySign;

    public interface OnHideListener {
        void onHide();
    }

    /**
     * Views are built here, so the container is already hidden and holds the inflated layout
     * before showAd is called; the Handler created in initViews needs a thread with a Looper.
     */
    public AdCountdownController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        initViews();
    }

    /**
     * Only the first returned item is used, and only when it has neither video nor gif; any error,
     * empty list or such item leaves daySign null, so showDaySign shows nothing.
     */
    public static void loadDaySign() {
        daySign = null;
        ApiManager.getInstance().getAsync(new DaySignRequest(0, 1), new ApiManager.ApiListener<DaySignRequest, DaySignResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus error, DaySignRequest request, DaySignResponse response) {

                if (error.isSucceed()) {
                    if (response.isDataSuccess() && response.data != null && response.data.Item != null && response.data.Item.size() > 0) {
                        DaySign daySign = response.data.Item.get(0);
                        if (!daySign.hasVideo() && !daySign.hasGif()) {
                            loadDaySignImage(daySign);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * With no city stored, no request is made and the stored ad stays as it is; a failed request
     * clears the stored ad, which also starts a day-sign request.
     */
    public static void loadBanner(final Context context) {
        City city = AppPreference.getInstance().getCity();
        if (city != null) {
            final String cityId = city.getId();
            WYADBannerRequest request = new WYADBannerRequest("39", cityId);
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus error, WYADBannerRequest request, WYADBannerResponse response) {
                    if (error.isSucceed()) {
                        handleBannerResponse(response, context);
                    } else {
                        clearAdCache();
                    }
                    return false;
                }
            });
        }

    }

    /**
     * Holds the latest download so that starting a new one can call a() on the previous handler
     * before replacing it.
     */
    private static HttpHandler<File> videoDownloadHandler;

    /**
     * Only the first advertisement is used; a null or empty response clears the stored ad. Video
     * ads go to a file named after the ad id, and image ads go through ImageLoader; in both cases
     * the preferences are written only after a successful load.
     */
    static void handleBannerResponse(WYADBannerResponse response, final Context context) {
        if (response != null
                && response.advertising != null
                && response.advertising.getAdvertisements() != null
                && response.advertising.getAdvertisements().size() > 0) {
            final Advertisement advertisement = response.advertising.getAdvertisements().get(0);
            final int delayTime = advertisement.delayTime;
            final String imgUrl = advertisement.getImgUrl();
            final String url = advertisement.getUrl();
            String id = advertisement.getId();
            isVideo = advertisement.isVideo();

            if (isVideo) {
                final String videoUrlStr = "http://media.example/" + id + ".mp4";
                final String videoName = id + ".mp4";
                final File file = new File(videoDir);
                videoPath = videoDir + videoName;
                // A fresh download happens when no video path is stored or the directory is
                // missing, not a directory, or empty. For example, a stored path with an empty
                // directory still downloads.
                if (TextUtils.isEmpty(AppPreference.getInstance().getAdVideoPath()) || !file.exists() || !file.isDirectory() || file.list().length <= 0) {
                    // Old files are removed only when the directory exists and has entries, since
                    // listing a missing directory gives nothing to iterate.
                    if (file.exists() && file.isDirectory() && file.list().length > 0) {
                        clearDirectory(file);
                    }
                    downloadVideo(context, url, delayTime, videoUrlStr, advertisement);

                } else {
                    // re-download only when the cached video file for this ad is missing
                    if (TextUtils.isEmpty(videoPath) || !CommonUtils.fileExists(videoPath)) {
                        // When the file for this id already exists, neither branch runs and the
                        // stored preferences are left unchanged.
                        clearDirectory(file);
                        downloadVideo(context, url, delayTime, videoUrlStr, advertisement);
                    }
                }
            } else {
                ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Preferences change only when the image has loaded; a failed or cancelled
                        // load clears every stored ad field instead.
                        AppPreference.getInstance().setAdVideoPath("");
                        AppPreference.getInstance().setAdDelayTime(delayTime);
                        AppPreference.getInstance().setAdImageUrl(imgUrl);
                        AppPreference.getInstance().setAdClickUrl(url);
                        AppPreference.getInstance().setAdIds(advertisement.getAdvertisingId(), advertisement.getUuid(), advertisement.getMaterialId());
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        clearAdCache();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        clearAdCache();
                    }
                });
            }
        } else {
            clearAdCache();
        }
    }

    /**
     * Without a network connection, the stored ad is cleared and a day sign is requested instead
     * of downloading.
     */
    private static void downloadVideo(final Context context, final String clickUrl, final int delayTime, final String videoUrlStr, final Advertisement advertisement) {
        if(TorvitorUtils.isNetworkAvailable(context)) {
            HttpUtils httpUtils = new HttpUtils();
            if (videoDownloadHandler != null) {
                videoDownloadHandler.a();
            }
            // The callbacks read the static videoPath when they run, not a value captured at call
            // time.
            videoDownloadHandler = httpUtils.download(videoUrlStr, videoPath, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    clearAdCache();
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // The image URL is not touched here, but showAd checks the video path first,
                    // so a stored video path takes priority over any leftover image URL.
                    AppPreference.getInstance().setAdDelayTime(delayTime);
                    AppPreference.getInstance().setAdVideoPath(videoPath);
                    AppPreference.getInstance().setAdClickUrl(clickUrl);
                    AppPreference.getInstance().setAdIds(advertisement.getAdvertisingId(), advertisement.getUuid(), advertisement.getMaterialId());
                }
            });
        } else {
            clearAdCache();
        }
    }

    /**
     * Deletes only plain files directly inside the directory, leaves subdirectories, and ignores
     * whether each delete succeeded.
     */
    private static void clearDirectory(File file) {
        String[] list = file.list();
        for (String name : list) {
            File f = new File(file + "/" + name);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * String.split drops trailing empty strings, so a stored value whose last parts are empty
     * yields fewer than three pieces and no request is sent; a missing city also skips the report.
     */
    private void reportBannerClick(final String url) {
        // stored as advertisingId@uuid@materialId
        String uid = AppPreference.getInstance().getAdIds();
        String[] split = uid.split("@");
        if (split.length >= 3) {
            City city = AppPreference.getInstance().getCity();
            if (city != null) {
                String cityId = city.getId();
                String advertisingId = split[0];
                String uuid = split[1];
                String materialId = split[2];
                WYADBannerClickRequest request = new WYADBannerClickRequest(advertisingId
                        , uuid, materialId, url, cityId);
                ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object sender, ApiManager.ErrorStatus error, WYADBannerClickRequest request, WYADBannerResponse response) {
                        // The response is ignored; the report is sent and forgotten.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * With every field empty, showAd takes the day-sign path, and the loadDaySign call here tries
     * to have a day sign ready for it. Each failure path that calls this starts its own day-sign
     * request.
     */
    static void clearAdCache() {
        AppPreference.getInstance().setAdImageUrl("");
        AppPreference.getInstance().setAdVideoPath("");
        AppPreference.getInstance().setAdClickUrl("");
        AppPreference.getInstance().setAdDelayTime(0);
        AppPreference.getInstance().setAdIds("", "", "");
        loadDaySign();
    }

    /**
     * The container stays hidden until a show method succeeds; video completion and the skip
     * button both end in hideAd.
     */
    private void initViews() {
        container.setVisibility(View.GONE);
        View view = View.inflate(context, R.layout.ad_countdown, null);
        container.addView(view);
        imageView = (ImageView) view.findViewById(R.id.pic_ad);
        skipView = view.findViewById(R.id.ll_ad_skip);
        countdownText = (TextView) view.findViewById(R.id.txt_ad_countdown);
        hintText = (TextView) view.findViewById(R.id.txt_ad_hint);
        infoPanel = view.findViewById(R.id.ticket_info_section);
        detailButton = view.findViewById(R.id.view_ad_detail);
        videoView = (MyVideoView) view.findViewById(R.id.videoView);
        mediaController = new MediaController(context);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                hideAd();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Once the video is ready, the image view is hidden.
                imageView.setVisibility(View.GONE);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Analytics hooks record the click before the ad is hidden.
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                hideAd();
            }
        });
        // A single runnable instance is kept so that removeCallbacks in hideAd cancels the pending
        // tick.
        handler = new Handler();
        countdownRunnable = new CountdownRunnable();
    }

    /**
     * Each tick decrements the current value and then displays it. It reposts itself every 1000 ms
     * until the value reaches 0, and then hides the ad.
     */
    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Decrementing before display means the starting value is shown by the show method,
            // and each tick shows the next lower number.
            countdown--;
            countdownText.setText(String.valueOf(countdown));
            if (countdown > 0) {
                handler.postDelayed(this, 1000);
            } else {
                hideAd();
            }
        }
    }

    /**
     * Same id parsing and skip rules as reportBannerClick; called only after an image or video is
     * actually shown.
     */
    private void reportBannerShow() {
        // stored as advertisingId@uuid@materialId
        String uid = AppPreference.getInstance().getAdIds();
        String[] split = uid.split("@");
        if (split.length >= 3) {
            City city = AppPreference.getInstance().getCity();
            if (city != null) {
                String cityId = city.getId();
                String advertisingId = split[0];
                String uuid = split[1];
                String materialId = split[2];
                WYADBannerShowRequest request = new WYADBannerShowRequest(advertisingId
                        , uuid, materialId, cityId);
                ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
                    @Override
                    public boolean onComplete(Object sender, ApiManager.ErrorStatus error, WYADBannerShowRequest request, WYADBannerResponse response) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Zeroing the count and removing the pending tick stop a later tick from calling this again;
     * the listener is notified on every call.
     */
    final void hideAd() {
        countdown = 0;
        // Without this removal, a queued tick could still fire after the ad is hidden.
        handler.removeCallbacks(countdownRunnable);
        container.setVisibility(View.GONE);
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
        }
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    public void setOnHideListener(OnHideListener hideListener) {
        this.hideListener = hideListener;
    }

    /**
     * Returns true only when something is displayed; when it returns false, the container stays
     * hidden and no tick is posted.
     */
    public boolean showAd() {
        boolean show = false;
        final String clickUrl = AppPreference.getInstance().getAdClickUrl();
        String imgUrl = AppPreference.getInstance().getAdImageUrl();
        // This local comes from preferences and hides the static field of the same name.
        String videoPath = AppPreference.getInstance().getAdVideoPath();
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(videoPath)) {
            show = showDaySign();
        } else {
            // A stored video path marks the stored ad as a video; an image ad stores an empty path.
            if (!TextUtils.isEmpty(videoPath)) {
                show = playVideo(videoPath, clickUrl);
            } else {
                // A stored delay of 5 shows 5 seconds with skip visible; a delay of 0 or less
                // becomes 2 seconds with skip hidden.
                int countdown = AppPreference.getInstance().getAdDelayTime();
                if (countdown <= 0) {
                    countdown = 2;
                    skipView.setVisibility(View.GONE);
                } else {
                    skipView.setVisibility(View.VISIBLE);
                }
                // The image is shown only from ImageLoader's disk cache; if no cached file exists,
                // nothing is shown.
                File imgFile = ImageLoader.getInstance().getDiskCache().get(imgUrl);
                if (imgFile != null && imgFile.exists()) {
                    this.countdown = countdown;
                    hintText.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(String.valueOf(this.countdown));
                    imageView.setImageURI(Uri.fromFile(imgFile));
                    reportBannerShow();
                    if (!TextUtils.isEmpty(clickUrl)) {
                        detailButton.setVisibility(View.VISIBLE);
                        detailButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                NBSEventTrace.onClickEvent(v);
                                // On an image ad, the detail click reports the click and opens the
                                // URL but does not hide the ad, so the countdown keeps running.
                                if (!TextUtils.isEmpty(clickUrl)) {
                                    reportBannerClick(clickUrl);
                                    new EventUrlHandler(context).handleUrl(clickUrl);
                                }
                            }
                        });
                    }
                    // The first tick comes one second after the initial number is displayed. With
                    // countdown 2, the screen shows 2, then 1, 0 at one-second steps and hides
                    // at about two seconds.
                    handler.postDelayed(countdownRunnable, 1000);
                    container.setVisibility(View.VISIBLE);
                    show = true;
                }
            }
        }

        return show;
    }

    /**
     * No countdown is used for video; the ad ends through completion, the skip button or the
     * detail click. The result is false only when the video view is null or the path is empty.
     */
    private boolean playVideo(String videoPath, final String clickUrl) {
        boolean result = false;
        if (videoView != null && !TextUtils.isEmpty(videoPath)) {
            hintText.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
            videoView.setVideoPath(videoPath);
            videoView.requestFocus();
            videoView.start();
            videoView.setVisibility(View.VISIBLE);
            reportBannerShow();

            if (!TextUtils.isEmpty(clickUrl)) {
                detailButton.setVisibility(View.VISIBLE);
                detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTrace.onClickEvent(v);
                        if (!TextUtils.isEmpty(clickUrl)) {
                            // The ad is hidden before the URL opens, so playback has stopped by
                            // then.
                            hideAd();
                            reportBannerClick(clickUrl);
                            new EventUrlHandler(context).handleUrl(clickUrl);
                        }
                    }
                });
            }
            container.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }

    /**
     * daySign is assigned only after the background image loads; failed or cancelled loads leave
     * it as loadDaySign set it, which is null.
     */
    static void loadDaySignImage(final DaySign sign) {
        ImageLoader.getInstance().loadImage(sign.iBackground, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                AdCountdownController.daySign = sign;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Clicks are ignored when the sign is null, invalid or has no address; an analytics event with
     * a fixed id is logged first.
     */
    final void onDaySignClick(DaySign daySign) {
        if(daySign == null || !daySign.isValid() || TextUtils.isEmpty(daySign.iAddress) ) {
            return;
        }
        TCAgent.onEvent(context, "10881");
        // Without a share URL the address is opened directly; otherwise an Event carries the share
        // fields and uses the address as its shown URL.
        if (TextUtils.isEmpty(daySign.sShareUrl)) {
            new EventUrlHandler(context).handleUrl(daySign.iAddress);
        } else {
            Event event = new Event();
            event.setTitle(daySign.sShareTitle);
            event.setShareContent(daySign.sShareSecondTitle);
            event.setUrl(daySign.sShareUrl);
            event.setShowTitle(daySign.sShareShowTitle);
            event.setShowUrl(daySign.iAddress);
            event.setSharePic(daySign.sShareImg);
            new EventUrlHandler(context).handleEvent(event);
        }
    }

    /**
     * The panel texts are filled before the cached background is checked, so they may be set even
     * when this returns false.
     */
    private boolean showDaySign() {
        boolean show = false;
        if (daySign != null && daySign.isValid()) {
            TextView countText = ((TextView) infoPanel.findViewById(R.id.txt_countdays));
            countText.setText(String.valueOf(daySign.getCount()));
            TextView countdaysSub = ((TextView) infoPanel.findViewById(R.id.txt_countdays_sub));
            countdaysSub.setText(daySign.getSubText());
            TextView txtMovieName = ((TextView) infoPanel.findViewById(R.id.txt_movie_name));
            txtMovieName.setText(daySign.getTitleText());
            // The day-detail text is set only when sOtherDay is non-empty, so otherwise it keeps
            // its existing text.
            if(!TextUtils.isEmpty(daySign.sOtherDay) ) {
                TextView dayDetail = ((TextView) infoPanel.findViewById(R.id.txt_day_detail));
                dayDetail.setText(daySign.sOtherDay);
            }
            TextView txtDay = ((TextView) infoPanel.findViewById(R.id.txt_day));
            TextView txtMonthYear = ((TextView) infoPanel.findViewById(R.id.txt_month_year));
            // The font is loaded from assets on every call.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue_UltraLight.ttf");
            txtDay.setTypeface(tf);
            txtMonthYear.setTypeface(tf);
            txtMonthYear.getPaint().setFakeBoldText(true);
            txtDay.setText(daySign.getDay());
            txtMonthYear.setText(daySign.getMonthYear(context));

            // Unlike the image ad, the day sign always shows the skip button.
            skipView.setVisibility(View.VISIBLE);
            File imgFile = ImageLoader.getInstance().getDiskCache().get(daySign.iBackground);
            if (imgFile != null && imgFile.exists()) {
                // The day sign always uses a fixed two-second countdown, ignoring any stored
                // delay.
                countdown = 2;
                hintText.setVisibility(View.VISIBLE);
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.valueOf(this.countdown));
                imageView.setImageURI(Uri.fromFile(imgFile));
                if (!TextUtils.isEmpty(daySign.iAddress)) {
                    detailButton.setVisibility(View.VISIBLE);
                    detailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            NBSEventTrace.onClickEvent(v);
                            onDaySignClick(daySign);
                        }
                    }
                    );
                }
                // The first tick fires one second after the starting number is shown, the same
                // timing as the image ad.
                handler.postDelayed(countdownRunnable, 1000);
                infoPanel.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                show = true;
            }
        }
        return show;
    }
}

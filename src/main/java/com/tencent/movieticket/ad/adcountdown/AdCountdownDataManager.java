/*
 * Fetches the pre-roll ad for the current city and stores what AdCountdownController later reads.
 * The first returned ad's image is loaded through the image loader, or its video is downloaded to
 * a file under the video directory, and the ad's settings are written to UIConfigManager only
 * after the media is ready. A failed request, an empty result, a failed image or video load, or a
 * needed video download without Wi-Fi clears those settings instead. Clearing falls back to
 * fetching a daily sign, which is exposed through getDaySign() once its background image has
 * loaded. The controller reads only this stored state, so a new ad takes effect only after these
 * callbacks have run.
 */
package com.tencent.movieticket.ad.adcountdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.net.bean.DaySignRequest;
import com.tencent.movieticket.base.net.bean.DaySignResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.hash.MD5;
import com.tencent.movieticket.utils.io.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 广告贴片单例。用于拉取广告相关数据
 */
public class AdCountdownDataManager {

    /**
     * Handle of the in-flight video download, kept so that a newer download can cancel it.
     */
    private HttpHandler<File> downloadHandler;
    /**
     * Directory for cached videos. applyAdvertisement() treats any file in it as a possible cached
     * ad, and clearDirectory() empties it.
     */
    private static String videoDir = AppPreference.dataDirPath + "/video/";
    /**
     * Target file of the current video ad, recomputed from the video URL on each video
     * applyAdvertisement() call. This is the path stored as the video path when a download
     * succeeds.
     */
    private static String downloadPath;
    private static AdCountdownDataManager instance;
    /**
     * Set from the latest ad as soon as it is applied, before its video has downloaded.
     */
    private boolean videoAd;
    /**
     * Assigned only after the sign's background image has loaded, so a non-null value has had its
     * background loaded.
     */
    private DaySign daySign;

    private AdCountdownDataManager(){

    }

    public static AdCountdownDataManager getInstance() {
        if (instance == null) {
            synchronized (AdCountdownDataManager.class) {
                if (instance == null) {
                    instance = new AdCountdownDataManager();
                }
            }
        }
        return instance;
    }

    public boolean isVideoAd(){
        return videoAd;
    }

    public DaySign getDaySign(){
        return daySign;
    }

    /**
     * 获取服务器的BANNER广告图片
     */
    public void loadBanner() {
        City c = UIConfigManager.getInstance().getLastCityOrDefault();
        // Without a city, no request is sent and the stored ad settings stay as they were.
        if (c != null) {
            final String cityId = c.getId();
            WYADBannerRequest request = new WYADBannerRequest("39", cityId);
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
                @Override
                public boolean onComplete(Object sender, ApiManager.ErrorStatus status, WYADBannerRequest request, WYADBannerResponse response) {
                    if (status.isSucceed()) {
                        if (response != null && response.advertising != null) {
                            List<Advertisement> ads = response.advertising.getAdvertisements();
                            Advertisement advertisement;
                            if (ads != null && ads.size() > 0) {
                                // Only the first ad in the list is used.
                                advertisement = ads.get(0);
                                applyAdvertisement(advertisement);
                            } else {
                                clearAdConfig();
                            }
                        } else {
                            clearAdConfig();
                        }
                    } else {
                        clearAdConfig();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 应用拉取到的BANNER广告
     */
    private void applyAdvertisement(final Advertisement advertisement){
        final int delayTime = advertisement.delayTime;
        final String imgUrl = advertisement.getImgUrl();
        final String clickUrl = advertisement.getUrl();
        videoAd = advertisement.isVideo();

        if (videoAd) {
            final String videoUrl = advertisement.getImgUrl();
            // The file is named by the MD5 of its URL, so the same video URL always maps to the
            // same file, which is how an earlier download is recognised.
            String fileName = MD5.getMD5Str(videoUrl) + ".mp4";
            File videoDirFile = new File(videoDir);
            downloadPath = videoDir + fileName;

            // 当已经存在广告地址并且广告视频folder下存在文件存在的时候不下载
            // 当已经存在广告地址并且广告视频folder下不存在文件需要下载
            // 当不存在广告地址或者说folder下文件不存在需要下载,并且先清空video目录
            if (TextUtils.isEmpty(UIConfigManager.getInstance().getAdCountdownVideo())
                    || !videoDirFile.exists() || !videoDirFile.isDirectory()
                    || videoDirFile.list().length <= 0) {
                // list() is called only after exists() and isDirectory() pass, since it returns
                // null for a path that is not a directory.
                if (videoDirFile.exists() && videoDirFile.isDirectory()
                        && videoDirFile.list().length > 0) {
                    clearDirectory(videoDirFile);
                }
                downloadVideo(clickUrl, delayTime, videoUrl, advertisement);
            } else {
                // This branch runs when a video path is stored and the directory holds files. The
                // download is skipped only if this ad's own file is present and non-empty, and in
                // that case the settings stored earlier are kept unchanged.
                if (TextUtils.isEmpty(downloadPath) || !FileUtils.isFileNotEmpty(downloadPath)) {
                    clearDirectory(videoDirFile);
                    downloadVideo(clickUrl, delayTime, videoUrl, advertisement);
                }
            }
        } else {
            // For an image ad nothing is written until the image has loaded, so the stored
            // settings never point at an image that failed to load.
            ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failCode) {
                    clearAdConfig();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    UIConfigManager.getInstance().setAdCountdownVideo("");
                    UIConfigManager.getInstance().setAdCountdownDelayTime(delayTime);
                    UIConfigManager.getInstance().setAdCountdownImg(imgUrl);
                    UIConfigManager.getInstance().setAdCountdownUrl(clickUrl);
                    UIConfigManager.getInstance().setAdCountdownInfo(advertisement.getAdvertisingId(), advertisement.getUuid(), advertisement.getMaterialId());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    clearAdConfig();
                }
            });
        }
    }

    /**
     * 预加载签到广告图片
     */
    private void preloadSignImage(final DaySign sign) {
        // Failure and cancellation are ignored, so daySign keeps whatever it held before.
        ImageLoader.getInstance().loadImage(sign.iBackground, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                daySign = sign;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 删除目录下的所有文件
     */
    private void clearDirectory(File dir) {
        // Only regular files are deleted and subdirectories are left alone. The stored video path
        // is reset afterwards so show() cannot pick a file that was just deleted.
        for (String fileName : dir.list()) {
            File file = new File(dir + "/" + fileName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        UIConfigManager.getInstance().setAdCountdownVideo("");
    }

    private void downloadVideo(final String clickUrl, final int delayTime, final String videoUrl, final Advertisement advertisement) {
        // 只有在wifi环境下才下载
        Context context = AppCore.getAppContext();
        // Without Wi-Fi nothing is downloaded and the ad settings are cleared, which also starts
        // the daily sign fallback.
        if (NetHelper.isWifiConnected(context)) {
            HttpUtils httpUtils = new HttpUtils();
            // Cancelling the previous handle keeps at most one video download running through this
            // manager.
            if (downloadHandler != null) {
                downloadHandler.cancel();
            }
            downloadHandler = httpUtils.download(videoUrl, downloadPath, new RequestCallBack<File>() {

                @Override
                public void onFailure(HttpException error, String msg) {
                    clearAdConfig();
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Settings are written only after the file completes, so a partly downloaded
                    // file is never the stored video path. The stored image path is left as it
                    // was, but show() checks the video path first.
                    UIConfigManager.getInstance().setAdCountdownDelayTime(delayTime);
                    UIConfigManager.getInstance().setAdCountdownVideo(downloadPath);
                    UIConfigManager.getInstance().setAdCountdownUrl(clickUrl);
                    UIConfigManager.getInstance().setAdCountdownInfo(advertisement.getAdvertisingId(), advertisement.getUuid(), advertisement.getMaterialId());
                }
            });
        } else {
            clearAdConfig();
        }
    }

    /**
     * This resets every stored ad setting, so show() takes the daily sign path, and then requests
     * a new sign.
     */
    private void clearAdConfig() {
        UIConfigManager.getInstance().setAdCountdownImg("");
        UIConfigManager.getInstance().setAdCountdownVideo("");
        UIConfigManager.getInstance().setAdCountdownUrl("");
        UIConfigManager.getInstance().setAdCountdownDelayTime(0);
        UIConfigManager.getInstance().setAdCountdownInfo("", "", "");
        loadDaySign();
    }

    /**
     * 如果没有BANNER广告，则拉一签广告
     */
    private void loadDaySign() {
        ApiManager.getInstance().getAsync(new DaySignRequest(0, 1), new ApiManager.ApiListener<DaySignRequest, DaySignResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, DaySignRequest request, DaySignResponse response) {
                // Only the first returned item is used, and only when it has neither a video nor a
                // GIF. Such a sign becomes visible to the controller only after preloadSignImage()
                // has loaded its background.
                if (status.isSucceed() && response.isDataSuccess()) {
                    if (response.data != null && response.data.Item != null && response.data.Item.size() > 0) {
                        final DaySign sign = response.data.Item.get(0);
                        if (!sign.hasVideo() && !sign.hasGif()) {
                            preloadSignImage(sign);
                        }
                    }
                }
                return false;
            }
        });
    }
}

// Stand-in for the video SDK's download proxy interface (native engine, not here): what com.tencent.p2pproxy.DownloadFacade answers.
package com.tencent.httpproxy;

import android.os.Looper;

import com.tencent.httpproxy.api.IAdvDownloadListener;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.api.IGetvinfoResult;
import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.httpproxy.api.IPlayListener;
import com.tencent.httpproxy.api.IPrepareListener;
import com.tencent.httpproxy.api.IQualityReport;
import com.tencent.httpproxy.api.IRecordSwitchHelper;
import com.tencent.httpproxy.api.ISwitchRecordDirectoryListener;
import com.tencent.httpproxy.api.ISwitchVideoDirectoryListener;
import com.tencent.httpproxy.api.ITimecostReport;
import com.tencent.httpproxy.api.UserDataClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IDownloadProxy {

    int init(String session, String appPackageid, String appVersion, ArrayList<UserDataClass> userDataList);

    void setUserData(List<UserDataClass> dataList);

    int getDWType();

    void initHandler(Looper mainLooper);

    boolean initLogClient(int logType, long logParam);

    IDownloadRecord createDownloadRecord();

    int setNextVid(int id, String vid, String formatId, boolean isChangeFormat, boolean newPlayer);

    String[] buildPlayURLHLSBack(int nPlayId);

    String[] buildPlayURLMP4Back(int nPlayId);

    void setOpenApi(String openId, String accessToken, String appRegId, String userIp);

    void setDownloadListener(IDownloadListener listener);

    void setPlayCapacity(int capacity);

    void setCookie(String cookie);

    void setAdvDownloadListener(IAdvDownloadListener listener);

    void setPlayListener(IPlayListener listener);

    void setPrepareListener(IPrepareListener listener);

    void setSwitchRecordDirectoryListener(ISwitchRecordDirectoryListener listener);

    void setSwitchVideoDirectoryListener(ISwitchVideoDirectoryListener listener);

    void setLoadRecordsListener(ILoadRecordsListener listener);

    String getVideoPath();

    String getCurrentPlayCDNURL();

    void loadOfflineDownloads(boolean checkVideo);

    boolean convertVideoCacheMP4v1(String name, String ctx_path, String video_path);

    IQualityReport getQualityReport(int taskId);

    ITimecostReport getTimecostReport(int taskId);

    int startPlayEx_V5(int taskId, String vid, String url, String title, boolean isUdpVideo, boolean newPlayer, String downloadDir, Map<String, String> cdnAuthInfo);

    String startPlayMutliPlay(String playInfo);

    void stopPlay(int taskId);

    String buildPlayURLMP4(int taskId, boolean autoDownload);

    String buildCaptureImageURLMP4(int taskId, boolean clearText);

    String buildPlayURLHLS(int taskId);

    long getCurrentOffset(int taskId);

    long getTotalOffset(int taskId);

    boolean isLocalVideo(int taskId);

    String getVersion();

    void clearCache();

    void prepareHLS(int id);

    void prepareMP4(int id);

    IDownloadRecord getDownloadRecord(String vid);

    IDownloadRecord[] getDownloadRecords();

    boolean addDownloadRecord(IDownloadRecord imp);

    boolean updateDownloadRecord(IDownloadRecord imp);

    boolean removeDownloadRecord(String vid);

    boolean startDownloads(List<String> vids);

    boolean startDownload(String vid);

    boolean restartDownloads(List<String> vids);

    boolean restartDownload(String vid);

    boolean stopDownloads(List<String> vids, boolean isPause);

    boolean stopDownload(String vid, boolean isPause);

    boolean updateDownloadPosition(String vid);

    boolean removeDownloadRecords(List<String> vids);

    void switchRecordStorage(IRecordSwitchHelper switchHelper);

    String getVideoStorageDirectory(String storage_name);

    int getVideoStorageState(String name);

    void setVideoStorage(String name, String absolute_path);

    HashMap<String, String> getVideoStorages_new();

    List<String> getVideoStoragesList();

    void setVideoStorageState(String name, int state);

    void removeVideoStorage(String name);

    void switchVideoStorage(String name);

    IGetvinfoResult getVideoInfo(int getVideoInfoType);

    boolean addFakeVideoInfo(String vid, String format, long total_file_size);

    void pushEvent(int pushEventType);

    void deinit();

    int getErrorCode(int taskId);

    boolean currentProxySupportOfflineDownload();
}

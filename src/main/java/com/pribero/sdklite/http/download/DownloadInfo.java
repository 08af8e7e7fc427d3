/*
 * Holds one download's request: the URL to fetch, the file path to write, and the listener told of
 * its progress and result. HttpDownloadManager keeps these objects in a HashSet and keys
 * subscribers by the URL. Since equals and hashCode are not overridden, two instances with equal
 * fields count as separate downloads.
 */
package com.pribero.sdklite.http.download;

public class DownloadInfo {

    private String savePath;
    private String downloadUrl;

    private DownloadResultListener mDownloadResultListener;

    public DownloadInfo() {
    }

    public DownloadInfo(String savePath, String downloadUrl,DownloadResultListener mDownloadResultListener) {
        this.savePath = savePath;
        this.downloadUrl = downloadUrl;
        this.mDownloadResultListener = mDownloadResultListener;
    }

    public DownloadResultListener getDownloadResultListener() {
        return mDownloadResultListener;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setDownloadResultListener(DownloadResultListener mDownloadResultListener) {
        this.mDownloadResultListener = mDownloadResultListener;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}

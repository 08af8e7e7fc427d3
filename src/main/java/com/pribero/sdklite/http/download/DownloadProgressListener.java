package com.pribero.sdklite.http.download;

/**
 * Called from the body's read loop; contentLength is -1 when the length is unknown.
 */
public interface DownloadProgressListener {

    /**
     * 更新进度
     * @param currentBytes 已经下载的字节数
     * @param contentLength 文件总长度
     * @param done 是否下载完成
     */
    void update(long currentBytes, long contentLength, boolean done);
}

/*
 * Wraps an OkHttp response body so that reading it reports progress. Each read through source()
 * adds the bytes received to a running total. It then passes that total, the wrapped body's
 * content length and an end flag to the progress listener. Length and type come straight from the
 * wrapped body.
 */
package com.pribero.sdklite.http.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 用于下载的包装的ResponseBody
 */
public class DownloadResponseBody extends ResponseBody {

    private DownloadProgressListener progressListener;
    private BufferedSource bufferedSource;
    private ResponseBody responseBody;

    public DownloadResponseBody(ResponseBody responseBody, DownloadProgressListener progressLisner) {
        this.responseBody = responseBody;
        this.progressListener = progressLisner;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // Running count kept per wrapping source; since source() builds the wrapper once and
            // caches it, the count covers the whole body.
            long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read()返回-1, 表明文件读取完成
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // Runs on whatever thread is reading; contentLength() is -1 when OkHttp does
                    // not know the length.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

}

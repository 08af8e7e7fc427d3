// Stand-in for the video SDK's download proxy listener of offline downloads (native engine, not here); nothing calls it.
package com.tencent.httpproxy.api;

public interface IDownloadListener {
}

// Stand-in for the video SDK's offline download manager interface (native engine, not here); its users only hand it on.
package com.tencent.httpproxy.api;

public interface IDownloadManager {
}

// Stand-in for the video SDK's offline download manager (native engine, not here): nothing is asked of it, nothing downloads.
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IDownloadManager;

public class DownloadManager implements IDownloadManager {
}

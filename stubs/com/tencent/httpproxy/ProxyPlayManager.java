// Stand-in for the video SDK's play manager through the download proxy (native engine, not here); never made, as no proxy is enabled.
package com.tencent.httpproxy;

import com.tencent.httpproxy.api.IPlayManager;

public class ProxyPlayManager implements IPlayManager {
}

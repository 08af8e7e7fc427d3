// Stand-in for the video SDK's play manager interface (proxy or local play); its users only hand it on.
package com.tencent.httpproxy.api;

public interface IPlayManager {
}

// Stand-in for the video SDK's video-info request of the download proxy (native engine, not here); nothing calls it.
package com.tencent.httpproxy.api;

public interface IGetvinfoCGI {
}

// Stand-in for the video SDK's download proxy listener of loaded offline records (native engine, not here); nothing calls it.
package com.tencent.httpproxy.api;

public interface ILoadRecordsListener {
}

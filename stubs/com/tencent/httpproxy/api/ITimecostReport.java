// Stand-in for the video SDK's time-cost report of the download proxy (native engine, not here); nothing reads it.
package com.tencent.httpproxy.api;

public interface ITimecostReport {
}

// Stand-in for the jsbridge library's CallBackFunction (not served): answers a page's call with data.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

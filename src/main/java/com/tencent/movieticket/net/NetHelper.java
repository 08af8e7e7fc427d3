package com.tencent.movieticket.net;

/**
 * The network helper under the package name of the older request layer.
 */
public class NetHelper extends com.tencent.movieticket.base.net.NetHelper {

    private NetHelper() {
    }
}

// Stand-in for the qqlive player SDK's ConfidProvider (not served): the id of the SDK's server configuration
// that its requests carry. No SDK configuration is loaded here, so the id is empty.
package com.tencent.qqlive.mediaplayer.common;

public final class ConfidProvider {
    private ConfidProvider() {
    }

    public static String getConfid() {
        return "";
    }
}

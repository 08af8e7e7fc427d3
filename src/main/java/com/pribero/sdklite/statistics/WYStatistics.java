/*
 * Process-wide holder for one WYTalkingData implementation. TCAgent reads it on every call, and it
 * stays null until setWYTalkingData is called.
 */
package com.pribero.sdklite.statistics;

public class WYStatistics {
    private static WYStatistics mInstance = null;

    private WYStatistics() {
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static WYStatistics getInstance() {
        if (mInstance == null) {
            mInstance = new WYStatistics();
        }
        return mInstance;
    }

    private WYTalkingData mWYTalkingData = null;

    public WYTalkingData getWYTalkingData() {
        return mWYTalkingData;
    }

    public void setWYTalkingData(WYTalkingData mWYTalkingData) {
        this.mWYTalkingData = mWYTalkingData;
    }

}

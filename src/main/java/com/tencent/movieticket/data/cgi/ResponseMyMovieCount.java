/*
 * Holds four movie counts (total, waiting, used and expired) as strings, each null until set.
 */
package com.tencent.movieticket.data.cgi;

public class ResponseMyMovieCount extends BaseResponse {
    /**
     * Kept as text, so summing or comparing these counts needs a parse; for example, "3" and "10"
     * compare wrongly as strings.
     */
    private String totalCount = null;
    private String waitingCount = null;
    private String usedCount = null;
    private String expiredCount = null;

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getWaitingCount() {
        return waitingCount;
    }

    public void setWaitingCount(String waitingCount) {
        this.waitingCount = waitingCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public String getExpiredCount() {
        return expiredCount;
    }

    public void setExpiredCount(String expiredCount) {
        this.expiredCount = expiredCount;
    }
}

/*
 * Builds the request for unpaid-order and bonus details for one show id, with an order id that can
 * be set later.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseCacheRequest;
import com.pribero.sdklite.share.build.UnProguardable;

public class UnpaymentAndBonusRequest extends BaseCacheRequest implements UnProguardable{

    private String mpId;
    private String orderId;
    public String optype = "0";
    private String wanda = "0";
    private String snid = "1";
    private String ticket;
    private String cinId;
    private String tktCnt;

    /**
     * Leaves ticket, cinId and tktCnt null and keeps snid at "1".
     */
    public UnpaymentAndBonusRequest(String mpId) {
        this.mpId = mpId;
    }

    /**
     * Also sets ticket to "0", which the one-argument form never sets.
     */
    public UnpaymentAndBonusRequest(String mpId, String snid, String cinId, String tktCnt) {
        this.mpId = mpId;
        this.snid = snid;
        this.cinId = cinId;
        this.tktCnt = tktCnt;
        ticket = "0";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

/*
 * Records one step of a refund's progress: type gives the stage (request, merchant accepted,
 * payment platform done, result), state gives success or failure, and text and time give what to
 * display. MyOrderDetail keeps a list of these in refundFlow.
 */
package com.tencent.movieticket.setting.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class RefundFlowBean implements UnProguardable, Serializable {
    
    /** 请求成功 */
    public static final int STATE_SUCCESS = 1;
    /** 请求失败 */
    public static final int STATE_FAIL = 0;
    
    /** 请求的状态 */
    public static final int TYPE_REQUEST = 1;
    /** 商家已受理 */
    public static final int TYPE_ACCETED = 2;
    /** 支付平台处理完成 */
    public static final int TYPE_PAY_PALTFORM = 3;
    /** 退票结果 */
    public static final int TYPE_RESULT = 4;
    
    public String text;
    /**
     * Compared against STATE_SUCCESS or STATE_FAIL, while type is matched against the TYPE_
     * constants.
     */
    public int state;
    public int type;
    public String time;
}

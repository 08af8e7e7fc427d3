/*
 * Parses the server reply to a payment request into the model for the requested pay platform, and
 * exposes the WeChat fields through IWXPayReq. parse copies the code and success flag and records
 * the platform. It then maps the "data" object with Gson onto at most one of the six model fields,
 * chosen by platform id. The IWXPayReq getters read only the WeChat model, so they yield values
 * only when the platform was PAY_WEIXIN and parsing succeeded.
 */
package com.tencent.movieticket.pay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.pay.model.PayDataAlipay;
import com.tencent.movieticket.pay.model.PayDataApple;
import com.tencent.movieticket.pay.model.PayDataGeWara;
import com.tencent.movieticket.pay.model.PayDataJD;
import com.tencent.movieticket.pay.model.PayDataQQ;
import com.tencent.movieticket.pay.model.PayDataWeixin;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCenterResponse extends BaseResponse implements IWXPayReq {
    /**
     * parse sets at most one of these six model fields, chosen by platform; the rest stay null.
     */
    private PayDataAlipay alipayData;
    private PayDataApple appleData;
    private PayDataGeWara geWaraData;
    private PayDataJD jdData;
    private PayDataQQ qqData;
    private PayDataWeixin weixinData;
    /**
     * Platform id the reply was parsed for; it tells callers which data field may be set.
     */
    public int platform;

    public static PayCenterResponse parse(BaseResponse data, int platform_type) {
        PayCenterResponse response = new PayCenterResponse();
        response.responseCode(data.responseCode());
        response.isSuccess(data.isSuccess());
        // The platform is recorded before parsing, so it stays on the response even when the body
        // is empty or matches no branch.
        response.platform = platform_type;

        // An empty body leaves every data field null but still returns the response with its code
        // and flag.
        if (!TextUtils.isEmpty(data.content())){
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(data.content());
                // A missing or non-object "data" makes getJSONObject throw, and the catch below
                // then returns null.
                Object targetObject = json.getJSONObject("data");
                if (null != targetObject) {
                    Gson gson = new Gson();
                    // The "data" object is turned back into text once and handed to Gson for
                    // whichever model the platform selects.
                    String strPayInfo = targetObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)targetObject) : targetObject.toString();
                    // Platform ids map to models as follows: 2 Alipay, 17 Apple, 24, 26, 27, 28
                    // and 20 GeWara, 7 QQ, 1 WeChat, 12 JD. Any other id parses nothing and leaves
                    // all data fields null.
                    if(platform_type == PayCenterParam.PAY_ALIPAY) {
                        PayDataAlipay mAlipayData = gson.fromJson(strPayInfo, PayDataAlipay.class);
                        response.setAlipayData(mAlipayData);

                        if(null != mAlipayData) {
                            SDKLogger.debug(mAlipayData.toString());
                        }
                    } else if(platform_type == PayCenterParam.PAY_APPLEPAY) {
                        PayDataApple mApplePayData = gson.fromJson(strPayInfo, PayDataApple.class);
                        response.setAppleData(mApplePayData);

                        if(null != mApplePayData) {
                            SDKLogger.debug(mApplePayData.toString());
                        }
                    } else if((platform_type == PayCenterParam.PAY_GEWARA_GUANGDONG_FUFA)
                            || (platform_type == PayCenterParam.PAY_GEWARA_GUANGDONG_XIAO_FUFA)
                            || (platform_type == PayCenterParam.PAY_GEWARA_GUANGDONG_NONGSHANG)
                            || (platform_type == PayCenterParam.PAY_GEWARA_GUANGDONG_YINLIAN)
                            || (platform_type == PayCenterParam.PAY_GEWARA_ZHAOSHANG)) {
                        PayDataGeWara mGeWaraData = gson.fromJson(strPayInfo, PayDataGeWara.class);
                        response.setGeWaraData(mGeWaraData);

                        if(null != mGeWaraData) {
                            SDKLogger.debug(mGeWaraData.toString());
                        }
                    } else if(platform_type == PayCenterParam.PAY_QQ) {
                        PayDataQQ mQQData = gson.fromJson(strPayInfo, PayDataQQ.class);
                        response.setQqData(mQQData);

                        if(null != mQQData) {
                            SDKLogger.debug(mQQData.toString());
                        }
                    } else if(platform_type == PayCenterParam.PAY_WEIXIN) {
                        PayDataWeixin mWexinData = gson.fromJson(strPayInfo, PayDataWeixin.class);
                        response.setWeixinData(mWexinData);

                        if(null != mWexinData) {
                            SDKLogger.debug(mWexinData.toString());
                        }
                    } else if(platform_type == PayCenterParam.PAY_JD) {
                        PayDataJD mJdData = gson.fromJson(strPayInfo, PayDataJD.class);
                        response.setJdData(mJdData);

                        if(null != mJdData) {
                            SDKLogger.debug(mJdData.toString());
                        }
                    }
                } else {
                    response = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                response = null;
            }
        }

        return response;
    }

    public PayDataAlipay getAlipayData() {
        return alipayData;
    }

    public void setAlipayData(PayDataAlipay alipayData) {
        this.alipayData = alipayData;
    }

    public void setAppleData(PayDataApple appleData) {
        this.appleData = appleData;
    }

    public void setGeWaraData(PayDataGeWara geWaraData) {
        this.geWaraData = geWaraData;
    }

    public void setJdData(PayDataJD jdData) {
        this.jdData = jdData;
    }

    public void setQqData(PayDataQQ qqData) {
        this.qqData = qqData;
    }

    public PayDataGeWara getGeWaraData() {
        return geWaraData;
    }

    public PayDataJD getJdData() {
        return jdData;
    }

    public PayDataQQ getQqData() {
        return qqData;
    }

    public PayDataWeixin getWeixinData() {
        return weixinData;
    }




    /**
     * Only parse sets this field, when the platform is PAY_WEIXIN; the IWXPayReq getters below
     * read nothing else.
     */
    public void setWeixinData(PayDataWeixin weixinData) {
        this.weixinData = weixinData;
    }

    /* IWXPayReq Interface */
    @Override
    public String getAppId() {
        // Each IWXPayReq getter walks weixinData, its payment info and its pay parameter, and
        // returns null if any link is null. Availability is judged by the app id, so every getter
        // here returns null when the app id is missing, even if its own field is present.
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getAppid():null;
    }

    @Override
    public String getNoncestr() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getNoncestr():null;
    }

    /**
     * Maps the model's getPackageX value to the interface's package value.
     */
    @Override
    public String getPackageValue() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getPackageX():null;
    }

    @Override
    public String getPartnerid() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getPartnerid():null;
    }

    @Override
    public String getPrepayid() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getPrepayid():null;
    }

    @Override
    public String getSign() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getSign():null;
    }

    /**
     * Like the other getters, returns null whenever weixinData was never set, which is the case
     * for every non-WeChat platform.
     */
    @Override
    public String getTimestamp() {
        boolean isAvailable = null != weixinData
                && weixinData.getPaymentInfo() != null
                && weixinData.getPaymentInfo().getPayParameter() != null
                && weixinData.getPaymentInfo().getPayParameter().getAppid() != null;
        return isAvailable ? weixinData.getPaymentInfo().getPayParameter().getTimestamp():null;
    }

    /* IWXPayReq Interface */
}

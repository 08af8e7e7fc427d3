/*
 * Parses the reply to a snack payment into a QQ or WeChat model, chosen by pay type, and exposes
 * the WeChat fields through IWXPayReq. Unlike the order payment reply, Gson maps the whole body,
 * not a "data" member. Other pay types leave both models null, and the IWXPayReq getters then
 * return null.
 */
package com.tencent.movieticket.pay.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.movieticket.business.pay.IWXPayReq;
import com.tencent.movieticket.pay.model.SnackPayQQ;
import com.tencent.movieticket.pay.model.SnackPayWX;
import com.pribero.sdk.transport.BaseResponse;
import com.pribero.sdk.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySnackResponse extends BaseResponse implements IWXPayReq {
    private SnackPayQQ qqData;
    private SnackPayWX wxData;
    /**
     * Pay type this reply was parsed for, so callers know which of the two models may be set.
     */
    public int platform;

    public static PaySnackResponse parse(BaseResponse data, int platform_type) {
        PaySnackResponse response = new PaySnackResponse();
        response.responseCode(data.responseCode());
        response.isSuccess(data.isSuccess());
        response.platform = platform_type;

        // An empty body returns the response with its code and flag but no model.
        if (!TextUtils.isEmpty(data.content())){
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(data.content());
                // The whole parsed body is the target, so nothing is unwrapped from a "data"
                // member.
                Object targetObject = json;
                if (null != targetObject) {
                    Gson gson = new Gson();
                    String strPayInfo = targetObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)targetObject) : targetObject.toString();
                    // Only PAY_QQ (7) and PAY_WEIXIN (1) are handled; any other type leaves both
                    // fields null.
                    if(platform_type == PaySnackParam.PAY_QQ) {
                        SnackPayQQ snackQQData = gson.fromJson(strPayInfo, SnackPayQQ.class);
                        response.setQqData(snackQQData);
                        if(null != snackQQData) {
                            SDKLogger.debug(snackQQData.toString());
                        }
                    } else if(platform_type == PaySnackParam.PAY_WEIXIN) {
                        SnackPayWX mWXData = gson.fromJson(strPayInfo, SnackPayWX.class);
                        response.setWxData(mWXData);
                        if(null != mWXData) {
                            SDKLogger.debug(mWXData.toString());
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

    public SnackPayQQ getQqData() {
        return qqData;
    }

    public void setQqData(SnackPayQQ qqData) {
        this.qqData = qqData;
    }

    /**
     * Only parse sets this, for PAY_WEIXIN, and it is the only source for the getters below.
     */
    public void setWxData(SnackPayWX wxData) {
        this.wxData = wxData;
    }

    public SnackPayWX getWxData() {
        return wxData;
    }

    /* IWXPayReq Interface */
    @Override
    public String getAppId() {
        // Each getter returns null when wxData, its data block or the requested field itself is
        // null. Unlike PayCenterResponse, each field is checked on its own rather than through the
        // app id.
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getAppid() != null;
        return isAvailable ? wxData.getData().getAppid():null;
    }

    @Override
    public String getNoncestr() {
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getNoncestr() != null;
        return isAvailable ? wxData.getData().getNoncestr():null;
    }

    @Override
    public String getPackageValue() {
        // The package value is read from the model's getPkage.
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getPkage() != null;
        return isAvailable ? wxData.getData().getPkage():null;
    }

    @Override
    public String getPartnerid() {
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getPartnerid() != null;
        return isAvailable ? wxData.getData().getPartnerid():null;
    }

    @Override
    public String getPrepayid() {
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getPrepayid() != null;
        return isAvailable ? wxData.getData().getPrepayid():null;
    }

    @Override
    public String getSign() {
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getSign() != null;
        return isAvailable ? wxData.getData().getSign():null;
    }

    @Override
    public String getTimestamp() {
        boolean isAvailable = null != wxData
                && wxData.getData() != null
                && wxData.getData().getTimestamp() != null;
        return isAvailable ? wxData.getData().getTimestamp():null;
    }

    /* IWXPayReq Interface */
}

/*
 * Builds the POST request that asks the server for payment data for an order on one pay platform.
 * create sets the URL from the order id and platform and records the platform for PayCenterRequest
 * to read. It adds orderId and phone as body params, optionally snack fields, and always a disInfo
 * JSON object built from the chosen coupons. The PAY_* constants are the platform ids placed in
 * the path; PayCenterResponse matches them later to pick the model class.
 */
package com.tencent.movieticket.pay.network;

import com.google.gson.Gson;
import com.tencent.movieticket.base.net.bean.SnackListResponse;
import com.tencent.movieticket.base.request.YPApiConfig;
import com.tencent.movieticket.base.request.YPParam;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.model.DisInfo;
import com.tencent.movieticket.pay.model.GoodsInfoList;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.transport.HttpType;

import java.util.List;
import java.util.Map;

public class PayCenterParam extends YPParam {
    /**
     * Formats the order id, then the platform number: order "123" on PAY_ALIPAY gives
     * /v1/payments/123/platforms/2.
     */
    private static final String PATH = "/v1/payments/%1$s/platforms/%2$d";

    public static final int PAY_WEIXIN = 1;
    public static final int PAY_ALIPAY = 2;
    public static final int PAY_QQ = 7;
    public static final int PAY_APPLEPAY = 17;
    public static final int PAY_JD = 12;
    public static final int PAY_GEWARA_GUANGDONG_NONGSHANG = 24;
    public static final int PAY_GEWARA_GUANGDONG_YINLIAN = 27;
    public static final int PAY_GEWARA_GUANGDONG_FUFA = 26;
    public static final int PAY_GEWARA_GUANGDONG_XIAO_FUFA = 28;
    public static final int PAY_GEWARA_ZHAOSHANG = 20;

    private static final String KEY_ORDERID = "orderId";
    private static final String KEY_DISINFO = "disInfo";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SNACKNUM = "snackNum";
    private static final String KEY_SNACKID = "snackId";
    private static final String KEY_SMSCODE = "smsCode";
    private static final String KEY_GOODSINFOLIST = "goodsInfoList";

    /**
     * Platform id set by path(); PayCenterRequest copies it at construction to choose how to parse
     * the reply.
     */
    private int platforms;

    public static PayCenterParam create(String orderId, int platform, String mobile, List disCouponList, List couponList, List<SnackListResponse.SnackData> snackList) {
        PayCenterParam request = new PayCenterParam();
        request.path(orderId, platform);
        request.orderId(orderId);
        request.phone(mobile);

        // Only the first snack is sent, and only when its defaultCount is positive. snackId is
        // added only when above zero, so a snack with id 0 sends a count without an id.
        if((null != snackList) && (snackList.size() > 0)) {
            SnackListResponse.SnackData mSnack = snackList.get(0);
            if(mSnack.defaultCount > 0) {
                if(mSnack.snackId > 0) {
                    request.snackId(String.valueOf(mSnack.snackId));
                }

                if(mSnack.defaultCount > 0) {
                    request.snackNum(String.valueOf(mSnack.defaultCount));
                }
            }
        }

        DisInfo paramDiscInfo = new DisInfo();
        // Only the first discount coupon counts: type 1 fills reduId and type 8 fills payReduId,
        // and any other type adds nothing.
        if((null != disCouponList) && (disCouponList.size() > 0)) {
            ICoupon disCoupon = (ICoupon)disCouponList.get(0);
            if(disCoupon.getCouponType() == 1) {
                paramDiscInfo.setReduId(disCoupon.getValueId());
            } else if (disCoupon.getCouponType() == 8) {
                paramDiscInfo.setPayReduId(disCoupon.getValueId());
            }
        }

        // Each coupon is routed by type. Types 2 and 16 both set bnsId, so the last of them wins.
        // Type 4 ids are joined with commas into presellId, so ids a then b give "a,b". Type 1
        // sets reduId, overriding any value from the discount list, and type 9 sets cardPass.
        // presellId is set whenever this list is non-empty, to an empty string if no type 4 coupon
        // appears.
        if((null != couponList) && (couponList.size() > 0)) {
            StringBuilder mPresellIdSet = new StringBuilder();
            int clen = couponList.size();
            for(int i = 0 ; i < clen ; i++) {
                ICoupon cpn = (ICoupon)couponList.get(i);
                if(cpn.getCouponType() == 2) {
                    paramDiscInfo.setBnsId(cpn.getId());
                } else if (cpn.getCouponType() == 4) {
                    if(mPresellIdSet.length() > 0) {
                        mPresellIdSet.append(",");
                    }
                    mPresellIdSet.append(cpn.getId());
                } else if (cpn.getCouponType() == 1) {
                    paramDiscInfo.setReduId(cpn.getValueId());
                } else if (cpn.getCouponType() == 9) {
                    paramDiscInfo.setCardPass(cpn.getValueId());
                } else if (cpn.getCouponType() == 16) {
                    paramDiscInfo.setBnsId(cpn.getId());
                }
            }
            paramDiscInfo.setPresellId(mPresellIdSet.toString());
        }
        // disInfo is always added, as the Gson JSON of whatever fields were set, even when no
        // coupon applied.
        request.disInfo(paramDiscInfo);

        return request;
    }

    public void smsCode(String mSmsCode) {
        addParams(params, KEY_SMSCODE, mSmsCode);
    }

    public void snackNum(String snackNum) {
        addParams(params, KEY_SNACKNUM, snackNum);
    }

    public void snackId(String snackId) {
        addParams(params, KEY_SNACKID, snackId);
    }

    public void phone(String mobileNo) {
        addParams(params, KEY_PHONE, mobileNo);
    }

    public void orderId(String orderId) {
        addParams(params, KEY_ORDERID, orderId);
    }

    public void setPlatforms(int platforms) {
        this.platforms = platforms;
    }

    public int getPlatforms() {
        return platforms;
    }

    /**
     * Serialises the DisInfo with a new Gson and stores the JSON text as one param value.
     */
    public void disInfo(DisInfo info) {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        addParams(params, KEY_DISINFO, json);
    }

    /**
     * Uses the same JSON encoding for goods; create never calls this, so a caller must add it
     * separately.
     */
    public void goodsInfoList(GoodsInfoList list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        addParams(params, KEY_GOODSINFOLIST, json);
    }

    /**
     * Stores the platform before building the URL so getPlatforms() matches the path. The token
     * header gets the user's token, or an empty string when no user is logged in.
     */
    public void path(String orderId, int payPlatform) {
        setPlatforms(payPlatform);
        url(YPApiConfig.appCgiHttpUrl + String.format(PATH, orderId, payPlatform));
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if(userInfo != null) {
            addParams(STATIC_HEADER, "token", userInfo.getToken());
        } else {
            addParams(STATIC_HEADER, "token", "");
        }
    }

    @Override
    public int getSignType() {
        return 7;
    }

    @Override
    public Map<String, String> headers() {
        return STATIC_HEADER;
    }

    @Override
    public HttpType httpType() {
        return HttpType.POST;
    }
}

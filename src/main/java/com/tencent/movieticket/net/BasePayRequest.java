/*
 * Collects the parameters for paying an order: the order id, an optional snack choice, and a
 * discount description built from the chosen coupons and stored as Gson JSON text in disInfo. The
 * constructor does all the coupon work once, while payType and phone are left for callers to set
 * afterwards. The integer constants list payment channel codes for payType.
 */
package com.tencent.movieticket.net;

import com.google.gson.Gson;
import com.tencent.movieticket.business.pay.ICoupon;
import com.tencent.movieticket.net.bean.SnackListResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * 类表示
 *
 * <p/>
 * <p>功能说明:支付基本参数</p>
 */

public class BasePayRequest extends BaseCacheRequest implements UnProguardable {
    public static final int PAY_WEIXIN = 1;
    public static final int PAY_ALIPAY = 2;
    public static final int PAY_QQ = 7;
    public static final int PAY_JD = 12;
    public static final int PAY_APPLEPAY = 17;
    public static final int PAY_GEWARA_ZHAOSHANG = 20;
    public static final int PAY_GEWARA_SHANGHAI = 22;
    public static final int PAY_GEWARA_GUANGDONG_NONGSHANG = 24;
    public static final int PAY_GEWARA_GUANGDONG_FUFA = 26;
    public static final int PAY_GEWARA_GUANGDONG_YINLIAN = 27;
    public static final int PAY_GEWARA_GUANGDONG_XIAO_FUFA = 28;
    public String orderId;
    public String phone;
    public String snackId;
    public String snackNum;
    /**
     * JSON text of a DisInfo, replaced by each setDisInfo call; null fields are left out because
     * default Gson does not serialize nulls.
     */
    public String disInfo;
    public int payType;

    /**
     * Only the first snack is read, and only when its defaultCount is positive; snackId is set
     * only when that id is positive too. For example, a first snack with id 0 and count 2 sets
     * snackNum to "2" and leaves snackId null.
     */
    public BasePayRequest(String orderId, List coupons, List presell_coupons, List<SnackListResponse.SnackData> snackDatas) {
        DisInfo disInfoObj = new DisInfo();
        this.orderId = orderId;
        if (snackDatas != null && snackDatas.size() > 0) {
            SnackListResponse.SnackData snackData = snackDatas.get(0);
            if (snackData.defaultCount > 0) {
                if (snackData.snackId > 0) {
                    snackId = snackData.snackId + "";
                }
                if (snackData.defaultCount > 0) {
                    snackNum = snackData.defaultCount + "";
                }
            }
        }
        // Only the first entry of coupons counts: type 1 fills reduId and type 8 fills payReduId,
        // and any other type adds nothing. Entries must implement ICoupon or the cast throws.
        if (coupons != null && coupons.size() > 0) {
            ICoupon coupon = (ICoupon) coupons.get(0);
            if (coupon.getCouponType() == 1) {
                disInfoObj.reduId = coupon.getValueId();
            } else if (coupon.getCouponType() == 8) {
                disInfoObj.payReduId = coupon.getValueId();
            }
        }
        if (presell_coupons != null && presell_coupons.size() > 0) {
            StringBuilder presell_coupons_ids = new StringBuilder();
            // Presell coupons are scanned in order: type 4 ids are joined with commas, and type 1
            // overwrites reduId with its value id, so the last such coupon wins.
            for (int index = 0, presell_coupons_size = presell_coupons.size(); index < presell_coupons_size; index++) {
                ICoupon onlineCoupon = (ICoupon) presell_coupons.get(index);

                // A type 2 coupon stores its id as bnsId and ends the constructor at once, so
                // presellId stays unset and later coupons are not read. For example, types [4, 2,
                // 4] give bnsId only, with no presellId.
                if (onlineCoupon.getCouponType() == 2) {
                    disInfoObj.bnsId = onlineCoupon.getId();
                    setDisInfo(disInfoObj);
                    return;
                }

                if (onlineCoupon.getCouponType() == 4) {
                    if (presell_coupons_ids.length() > 0) {
                        presell_coupons_ids.append(",");
                    }
                    presell_coupons_ids.append(onlineCoupon.getId());
                } else if (onlineCoupon.getCouponType() == 1) {
                    disInfoObj.reduId = onlineCoupon.getValueId();
                }
            }
            // Set even when no type 4 coupon was seen, in which case presellId is the empty string
            // rather than null.
            disInfoObj.presellId = presell_coupons_ids.toString();
        }

        setDisInfo(disInfoObj);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhone() {
        return phone;
    }

    public String getSnackId() {
        return snackId;
    }

    public String getSnackNum() {
        return snackNum;
    }

    /**
     * Serializes at once, so later changes to the passed DisInfo object do not reach disInfo.
     */
    public void setDisInfo(DisInfo disInfo) {
        this.disInfo = new Gson().toJson(disInfo);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSnackId(String snackId) {
        this.snackId = snackId;
    }

    public void setSnackNum(String snackNum) {
        this.snackNum = snackNum;
    }

    /**
     * 服务端接口要传的参数
     */
    public static class DisInfo {
        public String presellId; //上送：购买时选用的票房券id（多张用逗号间隔）
        public String reduId;    //上送：使用的代金券id
        public String bnsId;    //上送：附加服务券
        public String acctNo;
        public String payReduId;
        public String cardId;   //银行卡券Id
        public String bankCardNo;
        public String encyCode; //加密后校验码
        public String vCardNo;
    }
}

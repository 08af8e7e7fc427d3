/*
 * Builds the body for putting one chosen seat into the cart: a signed request naming the show,
 * area and seat, plus a withUserSeats flag.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 加入购物车
 */
public class ShowCartAddSeatTicketRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowCartAddSeatTicketRequest(String onlineId, String unionId, String showId, String areaId, String seatId, boolean withUserSeats) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        // The sign covers only the timestamp and unionId, not the seat fields.
        forms.sign = CommonUtil.createSign(str);

        forms.onlineId = onlineId;
        forms.showId = showId;
        forms.areaId = areaId;
        forms.seatId = seatId;
        // Sent as a JSON true or false, unlike the 0/1 integer flags of ShowItemSectionRequest.
        forms.withUserSeats = withUserSeats; //true or false
    }

    @Override
    public Object getFormsObject() {
        return forms;
    }

    private class Forms {
        String unionId;
        String timestamp;
        String sign;
        String onlineId;
        String showId;
        String areaId;
        String seatId;
        boolean withUserSeats;
    }
}

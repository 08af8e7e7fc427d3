/*
 * Builds a signed query for the seats in one area of a show, identified by onlineId, showId and
 * areaId.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

/**
 * 区域座位请求
 */
public class ShowCartAreaSeatsRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowCartAreaSeatsRequest(String onlineId, String unionId, String showId, String areaId) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        // As elsewhere, the sign depends only on the timestamp and unionId, so two queries for
        // different areas made with the same timestamp get the same sign.
        forms.sign = CommonUtil.createSign(str);

        forms.onlineId = onlineId;
        forms.showId = showId;
        forms.areaId = areaId;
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
    }
}

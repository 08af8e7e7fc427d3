/*
 * Builds a cart request for tickets without seat selection. The constructor signs the request like
 * the other show requests, then wraps priceInfoId and salesNum in one ShowTickets entry inside the
 * tickets list.
 */
package com.tencent.movieticket.net.show;

import com.tencent.movieticket.show.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCartAddNoSeatTicketRequest extends BaseShowCacheRequest {

    private transient Forms forms;

    public ShowCartAddNoSeatTicketRequest(String onlineId, String unionId, String showId, String priceInfoId, String salesNum) {
        forms = new Forms();
        forms.unionId = unionId;
        forms.timestamp = CommonUtil.createTimestamp();      //当前时间

        //sign为（当前时间戳 + unionId + 签名密钥）的签名值
        String str = forms.timestamp + "";
        str += unionId;
        str += "YOUR_SHOW_SIGN_KEY";
        forms.sign = CommonUtil.createSign(str);

        forms.onlineId = onlineId;
        forms.showId = showId;
        // Only one entry is added here, so each request carries a single price tier. Its JSON keys
        // are priceId and num, not the constructor's parameter names.
        ShowTickets showTickets = new ShowTickets(priceInfoId, salesNum);
        forms.tickets.add(showTickets);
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
        List<ShowTickets> tickets;
        private Forms() {
            // The list is created here so the add in the constructor never meets null.
            tickets = new ArrayList<ShowTickets>();
        }
    }

    private class ShowTickets {
        String priceId;
        /**
         * salesNum stays a string and is sent as given, with no parsing or range check.
         */
        String num;

        public ShowTickets(String priceId, String num) {
            this.priceId = priceId;
            this.num = num;
        }
    }
}

package com.tencent.movieticket.data.cgi;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.utils.URLBuilder;

/**
 * Posts the payment of a ticket code order to the pay order CGI (URLBuilder url 12, in the variant
 * of the request's pay type) and sets the ResponsePayCoupon that CgiDataManager reads, by that pay
 * type, from the answer as the result.
 */
class PayCouponTask extends TaskWorker {

    private final CgiDataManager manager;
    private final RequestPayCoupon request;

    PayCouponTask(CgiDataManager manager, RequestPayCoupon request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        int payType = request.getPayType();
        String data = manager.toUtf8String(NetUtils.fetchByteArrayFromPost(URLBuilder.getUrl(12, payType),
                request.buildPayQuery(), "PayCouponTask"));
        ResponsePayCoupon result = manager.parsePayCoupon(data, payType);
        if (response != null) {
            response.setResult(result);
        }
    }
}

// Stand-in for the QQ wallet openpay SDK's BaseResponse (not served): an answer from QQ, successful when
// its retCode is 0.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public int retCode = -1;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}

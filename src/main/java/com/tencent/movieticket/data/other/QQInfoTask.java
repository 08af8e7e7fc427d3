package com.tencent.movieticket.data.other;

import com.pribero.sdk.net.NetUtils;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.data.other.QQInfoData.QQInfoParam;
import com.tencent.movieticket.utils.URLConfig;

/**
 * Posts the QQ account's parameters (lskey, luin, app_sign) to the QQ info CGI and sets the
 * QQInfoResult that ImageDataManager.parseQQInfo reads from the answer as the result. An empty or
 * malformed answer fails the task with ElifeJsonParseException.
 */
class QQInfoTask extends TaskWorker {

    /** The tree names no address for this CGI; it sits beside the app's other CGIs on the CGI host. */
    static final String QQ_INFO_URL = "http://" + URLConfig.getCgiHost()
            + "/cgi-bin/dianying/mb_app_api/qq_info.fcg";

    private final QQInfoParam param;

    QQInfoTask(ImageDataManager manager, QQInfoParam param) {
        this.param = param;
    }

    @Override
    public void doInBackGround(TaskResponse response) throws Exception {
        String data = NetUtils.fetchTextFromPost(QQ_INFO_URL, param.toString());
        QQInfoData.QQInfoResult result = ImageDataManager.parseQQInfo("ImageDataManager", "requestQQInfo",
                data, "QQInfoTask");
        if (response != null) {
            response.setResult(result);
        }
    }
}

package com.tencent.movieticket.business.mall;

import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.StoreGetConditionsResponse;
import com.tencent.movieticket.net.bean.StoreGetCpndotopmsRequest;

class MallListActivity$5 extends ApiManager.ApiListener {

    final MallListActivity activity;

    MallListActivity$5(final MallListActivity activity) {
        this.activity = activity;
    }

    /**
     * Binds options with the current catId and typeId so filters from the intent appear
     * preselected. On failure ipAndType stays unset until a retry.
     */
    public boolean onConditionsLoaded(final Object obj, final ApiManager.ErrorStatus es, final StoreGetCpndotopmsRequest req, final StoreGetConditionsResponse resp) {
        if (resp != null && resp.isSucceed() && resp.Result.Data != null) {
            activity.ipAndType = resp.Result.Data;
            activity.screenView.bindData(activity.catId, activity.typeId, activity.ipAndType);
        }
        return false;
    }

    @Override
    public boolean onComplete(final Object obj, final ApiManager.ErrorStatus es, final Object req, final Object resp) {
        return onConditionsLoaded(obj, es, (StoreGetCpndotopmsRequest) req, (StoreGetConditionsResponse) resp);
    }
}

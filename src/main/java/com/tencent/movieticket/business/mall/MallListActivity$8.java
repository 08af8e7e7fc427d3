package com.tencent.movieticket.business.mall;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.movieticket.business.event.EventUrlHandler;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

class MallListActivity$8 implements AdapterView.OnItemClickListener {

    final MallListActivity activity;

    MallListActivity$8(final MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // A logged-out tap opens login only. The goods page is not opened afterwards, so the user
        // must tap again.
        if (!LoginManager.getInstance().isLoggedIn()) {
            LoginAndRegisterActivity.start(this.activity);
        }
        else {
            // Position indexes goodsList directly because the adapter's getItem returns null.
            TCAgent.onEvent(this.activity, "8101", "" + this.activity.goodsList.get(position).goodsId);
            new EventUrlHandler(this.activity).openUrl(this.activity.goodsList.get(position).productUrl);
        }
    }
}

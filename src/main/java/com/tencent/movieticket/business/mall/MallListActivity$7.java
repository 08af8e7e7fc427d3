package com.tencent.movieticket.business.mall;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;

class MallListActivity$7 implements View.OnClickListener {

    final MallListActivity activity;

    MallListActivity$7(final MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back_btn: {
                this.activity.finish();
                break;
            }
            case R.id.search_text: {
                // Request code 100 must match the check in onActivityResult.
                SearchGoodsActivity.startForResult(this.activity, 100);
                break;
            }
            case R.id.clear_search_btn: {
                this.activity.searchText.setText("");
                this.activity.clearSearchButton.setVisibility(View.GONE);
                // A null key omits the keyword from the request and is saved as null.
                this.activity.searchKey = null;
                // Reset paging so the unfiltered results replace the searched ones.
                this.activity.page = 1;
                this.activity.hasMore = true;
                this.activity.goodsList.clear();
                this.activity.loadGoods();
                break;
            }
        }
    }
}

package com.tencent.movieticket.adapter;

import android.content.Context;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;

/**
 * The share image has been fetched into the cache: the progress dialog closes and the share goes
 * out with the image. A failed fetch still shares, and shareWithImage then falls back to text.
 */
class ShareActionLoadCallback extends TaskResponse {
    private final ShareActionAdapter adapter;
    private final Context context;
    private final ShareActionAdapter.ShareItem item;
    private final String name;
    private final String content;
    private final String imageUrl;

    ShareActionLoadCallback(ShareActionAdapter adapter, Context context, ShareActionAdapter.ShareItem item,
            String name, String content, String imageUrl) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
        this.name = name;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    private void dismissProgress() {
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Object result) {
        dismissProgress();
        adapter.shareWithImage(context, item, name, content, imageUrl);
    }

    @Override
    public void onError(int errorCode, String msg, TaskWorker worker, BaseAsynManager manager) {
        dismissProgress();
        adapter.shareWithImage(context, item, name, content, imageUrl);
    }
}

/*
 * Sends a share to QQ or Qzone through the Tencent SDK. doShare builds a parameter bundle from the
 * ShareEntry and calls onSendRequestToSharer before handing the bundle over. The QQ app's answer
 * comes back through onActivityResult, where Tencent.handleResultData feeds uiListener, and
 * uiListener maps it onto the base class's success, fail and cancel reports.
 */
package com.pribero.sdklite.share.platform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdklite.R;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares to QQ friends and to Qzone through the QQ app, as a link card or as a local image.
 */
class QQSharer extends Sharer {

    private final Tencent tencent;
    private final IUiListener uiListener;

    QQSharer(Context context) {
        super(context);
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        // A single listener serves every share made by this sharer, and it is also the one handed
        // back to handleResultData.
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                onShareSuccess();
            }

            @Override
            public void onError(UiError error) {
                // The failure text joins two of the error's fields with a space between them.
                onShareFail(error.a + " " + error.b);
            }

            @Override
            public void onCancel() {
                onShareCancel();
            }
        };
    }

    @Override
    protected boolean canIconUseImageOnServer() {
        return false;
    }

    @Override
    void onActivityResult(int requestcode, int resultcode, Intent data) {
        // 10103 answers a QQ share, 10104 a Qzone share.
        if ((requestcode == 10103 || requestcode == 10104) && resultcode == Activity.RESULT_OK) {
            // Only results with RESULT_OK are handed on, so other result codes reach no callback.
            Tencent.handleResultData(data, uiListener);
        }
    }

    @Override
    void doShare(Activity act, ShareDestination dest, ShareEntry shareEntry, ShareListener listener) {
        Bundle params = new Bundle();
        // An image-only share takes the image branch only for the QQ destination. Qzone always
        // gets the link-card fields, with its image added below.
        if (shareEntry.getShareType() == ShareType.SHARE_IMGAGE_ONLY && dest == ShareDestination.SHARE_DEST_QQ) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareEntry.getLocalImgFile());
        } else {
            params.putInt("req_type", 1);
            params.putString("title", shareEntry.getTitle());
            params.putString("summary", shareEntry.getContent());
            params.putString("targetUrl", shareEntry.getShareUrl());
        }
        // Reported before the request leaves, whatever the outcome turns out to be.
        onSendRequestToSharer();
        if (dest == ShareDestination.SHARE_DEST_QZONE) {
            ArrayList<String> images = new ArrayList<String>();
            // Qzone takes its image as a list, which stays empty when the entry has no image.
            if (shareEntry.getLocalImgFile() != null) {
                images.add(shareEntry.getLocalImgFile());
            }
            params.putStringArrayList("imageUrl", images);
            tencent.b(act, params, uiListener);
        } else {
            tencent.a(act, params, uiListener);
        }
    }

    @Override
    Bitmap genSuitableThumb(ShareEntry actShareEntry) {
        // The full image is returned unscaled. Here the thumb is no smaller than the source.
        return actShareEntry.getThumbBitmap();
    }

    @Override
    protected String getShareAppName() {
        return getContext().getString(R.string.share_app_name_qq);
    }

    @Override
    protected boolean isAppInstalled() {
        return SystemUtils.b(getContext());
    }

    @Override
    void modifyShareEntryIfNeed(ShareEntry shareEntry) {
    }

    @Override
    boolean needLogin() {
        return false;
    }
}

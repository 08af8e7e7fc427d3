/*
 * Dialog that hosts a ShareViewMain panel and shows it for two kinds of content: an image-only
 * daily-sign share and an event share. The panel's hide callback dismisses the dialog. Each share
 * method sets the panel's share listener before showing it.
 */
package com.tencent.movieticket.business.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.business.event.EventShareInfo;
import com.tencent.movieticket.business.data.SharePlatForm;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class ShareDialog extends Dialog {

    private ShareViewMain contentView;

    public ShareDialog(Context context) {
        super(context, R.style.ShareViewDialog);
        setupContent(true, null);
    }

    public ShareDialog(Context context, boolean hasBind, List<SharePlatForm> sharePlatForm) {
        super(context, R.style.ShareViewDialog);
        setupContent(hasBind, sharePlatForm);
    }

    /**
     * The platform list reaches the panel only when hasBind is false and the list is not null; the
     * one-argument constructor passes true and no list.
     */
    private void setupContent(boolean hasBind, List<SharePlatForm> sharePlatForm) {
        contentView = new ShareViewMain(getContext(), hasBind);
        if (!hasBind && sharePlatForm != null) {
            contentView.setSharePlatForm(sharePlatForm);
        }
        setContentView(contentView);
        getWindow().setWindowAnimations(R.style.ShareViewDialogAnimation);
        // When the panel hides itself it also dismisses the dialog, so callers need not dismiss
        // it.
        contentView.setOnHideRunnable(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Builds an image-only entry with a fixed target URL. Its title comes from the daily sign when
     * that is non-null and valid, and is empty otherwise.
     */
    public void shareSign(Activity activity, DaySign daySign, ShareListener shareListener) {
        ShareEntry entry = new ShareEntry(activity, ShareType.SHARE_IMGAGE_ONLY);
        if (daySign != null && daySign.isValid()) {
            entry.setTitle(daySign.getTitleText());
        } else {
            entry.setTitle("");
        }
        entry.setTargetUrl("http://app.example/topic/mobile/download.html");
        contentView.setShareListener(shareListener);
        contentView.showWithEntry(activity, entry);
        show();
    }

    /**
     * The usage event is logged on every call, but the dialog shows only when shareInfo is not
     * null. defaultShare chooses between sharing the info's prebuilt entry and the panel's plain
     * show.
     */
    public void shareEvent(Activity activity, EventShareInfo shareInfo,  ShareListener shareListener) {
        TCAgent.onEvent(activity, "SHARE_H5");
        if (shareInfo != null) {
            contentView.setShareListener(shareListener);
            if (shareInfo.defaultShare) {
                contentView.showWithEntry(activity, shareInfo.getShareEntry(activity));
            } else {
                contentView.show(activity);
            }
            show();
        }
    }
}

/*
 * Builds and shows a two-button confirmation dialog whose title is always the same string resource
 * while the message varies by caller. Each button first records its event name through
 * TCAgent.onEvent; confirm then runs the optional callback and cancel dismisses the dialog.
 */
package com.tencent.movieticket.pay.coupon;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.movieticket.R;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tendcloud.tenddata.TCAgent;

public class SelectDialogHelper {

    /**
     * message is a string resource id, not text; the two event names are passed to TCAgent exactly
     * as given.
     */
    public static void showConfirmDialog(final Activity activity,
            int message, final Runnable onConfirm,
            final String confirmEvent, final String cancelEvent) {
        TorvitorDialog.Builder builder = new TorvitorDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(R.string.confirm_text_is_dont_use_coupon);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int which) {
                TCAgent.onEvent(activity, confirmEvent);
                // A null onConfirm is allowed; confirming then only records the event.
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface di, int i) {
                TCAgent.onEvent(activity, cancelEvent);
                di.dismiss();
            }
        });
        builder.create().show();
    }
}

/*
 * Sends the three form fields and the Wi-Fi MAC address through the CGI data manager, with the
 * progress dialog up until a callback arrives. Only a result code of "0" closes the form; any
 * other outcome leaves it open for another try.
 */
package com.tencent.movieticket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.asyn_v2.TaskWorker;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.BaseResponse;
import com.tencent.movieticket.data.cgi.RequestSubmitInfo;

/**
 * Submits the ticket information form with the device's Wi-Fi MAC address while the spinner shows;
 * on success the server's message is shown and the screen closes, otherwise the message (or the
 * network error) is shown and the form stays.
 */
class SubmitInfoClickListener implements View.OnClickListener {

    private final SubmitInfoActivity activity;

    SubmitInfoClickListener(SubmitInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Field texts are read at tap time, so the request carries what is on screen right then.
        RequestSubmitInfo request = new RequestSubmitInfo(activity.fieldOneInput.getText().toString(),
                activity.fieldTwoInput.getText().toString(), activity.fieldThreeInput.getText().toString(),
                activity.getWifiMacAddress());
        // Shown before the request starts, and each callback path dismisses it.
        activity.progressDialog.show();
        activity.cgiDataManager.submitInfo(request, new TaskResponse() {
            @Override
            public void onSuccess(Object result) {
                activity.progressDialog.dismiss();
                BaseResponse response = (BaseResponse) result;
                // A null response is tolerated: with no message, the generic network-error text is
                // toasted instead.
                String message = response == null ? null : response.getResultMessage();
                Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(R.string.net_error) : message,
                        Toast.LENGTH_SHORT).show();
                // Comparing from the literal side keeps a null result code from throwing.
                if (response != null && "0".equals(response.getResultCode())) {
                    activity.finish();
                }
            }

            @Override
            public void onError(int errorCode, String msg, TaskWorker worker, BaseAsynManager manager) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

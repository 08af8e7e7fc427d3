/*
 * Shows the outcome of a ticket refund carried in the intent extra "response", which launch stores
 * and onCreate reads back as a Serializable. When data is present, its time string is parsed as
 * seconds; otherwise the current time is used. Either value is converted to milliseconds for
 * RefundStatusView, e.g. "120" becomes 120000. On failure, the icon and text switch to the failure
 * resources; on success, they keep their layout defaults.
 */
package com.tencent.movieticket.business.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.utils.AnimaUtils;
import com.tencent.movieticket.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.view.RefundStatusView;

/**
 * 退款结果界面
 */
public class RefundResultActivity extends WYBaseTitleActivity {

    public static void launch(Context context, MovieTicketRefundResponse response) {
        Intent intent = new Intent(context, RefundResultActivity.class);
        intent.putExtra("response", response);
        AnimaUtils.startIntentNoAnim(context, intent);
    }

    private ImageView statusIcon;
    private TextView statusText;
    private RefundStatusView statusView;
    private MovieTicketRefundResponse refundResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_result);
        setTitle(R.string.ticket_refund);

        statusIcon = (ImageView) findViewById(R.id.status_icon);
        statusText = (TextView) findViewById(R.id.status_text);

        statusView = new RefundStatusView(this, R.id.status_views);

        refundResponse = (MovieTicketRefundResponse) getIntent().getSerializableExtra("response");
        // If the extra is missing, nothing is set and the layout's default state remains.
        if (refundResponse != null) {
            try {
                // time is in seconds
                long time = refundResponse.data != null ? Long.parseLong(refundResponse.data.time) : System.currentTimeMillis() / 1000;
                statusView.setStatus(refundResponse.isSucceed(), time * 1000);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (!refundResponse.isSucceed()) {
                statusIcon.setImageResource(R.drawable.icon_refund_failed);
                statusText.setText(R.string.refund_failed);
            }
        }

    }
}

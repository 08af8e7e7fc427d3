/*
 * Shows the result of a ticket refund from a response passed in the intent under "response". If
 * reading that extra does not throw, onCreate finds the status views and passes RefundStatusView
 * the success flag and a time. When the refund did not succeed, it also switches the image and
 * text to the failure state.
 */
package com.tencent.movieticket.setting.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.base.net.bean.MovieTicketRefundResponse;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.view.RefundStatusView;
import com.pribero.super8.R;

public class RefundResultActivity extends WYBaseTitleActivity {


	private ImageView statusImage;
	private TextView statusText;
	private RefundStatusView statusView;
	private MovieTicketRefundResponse refundResponse;

	public static void start(Context ctx, MovieTicketRefundResponse response) {
		Intent intent = new Intent(ctx,RefundResultActivity.class);
		intent.putExtra("response",response);
		AnimaUtils.startActivityNewTask(ctx, intent);
	}

	private void ensureLeftVisible() {
		try {
			getIntent().getSerializableExtra("response");
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_refund_status);
		ensureLeftVisible();
		if (isFinishing()) return;

		setTitle(R.string.refund_ticket_status);
		statusImage = (ImageView) findViewById(R.id.status_image);
		statusText = (TextView) findViewById(R.id.status_text);

		statusView = new RefundStatusView(this, R.id.auto_refund_detain_info_layout);

		refundResponse = (MovieTicketRefundResponse) getIntent().getSerializableExtra("response");


		if(refundResponse!=null){
			try {
				// time is in seconds; converted to milliseconds below
				long expireTime = refundResponse.data != null ? Long.parseLong(refundResponse.data.time) : System.currentTimeMillis() / 1000;
				// Worked: a time string of "120" becomes 120000 ms; with no data, the current time
				// in seconds is used in the same way.
				statusView.setRefundStatus(refundResponse.isSucceed(), expireTime * 1000);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// A successful refund keeps the image and text the layout already shows.
			if(!refundResponse.isSucceed()){
				statusImage.setImageResource(R.drawable.icon_failed);
				statusText.setText(R.string.refund_failded);
			}
		}
	}
}

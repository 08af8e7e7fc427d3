/*
 * Collects a phone number so the user is reminded when a show goes on sale, and sends it to the
 * server. The constructor builds the dimmed window and wires both buttons once. showFor then opens
 * the dialog: it pre-fills the number and records the show id that submitRemind later sends.
 * Confirm closes the dialog before validating and submitting, so any problem appears as a toast
 * over the screen beneath. A number the server accepts is saved and pre-fills the next opening.
 */
package com.tencent.movieticket.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.show.net.ShowSaleRemindRequest;
import com.tencent.movieticket.show.net.ShowSaleRemindResponse;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.super8.R;

public class ShowSellRemindDialog extends TorvitorDialog {
	private Button cancelButton;
	private Button confirmButton;
	private EditText phoneEditText;
	private String showId;
	private Context context;
	
	public ShowSellRemindDialog(Context context) {
		this(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	public ShowSellRemindDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initPositiveButton();
	}
	
	/**
	 * Runs once, from the constructor. A dimAmount of 0.4 darkens what lies behind to 40 percent
	 * of full black. The adjust-resize mode lets the window shrink so the phone field stays above
	 * the soft keyboard.
	 */
	private void initPositiveButton() {
		final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_show_sell_remind);
        
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});
        
        confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
				submitRemind();
			}
		});
	}
	
	/**
	 * Checks run in order. An empty field shows one toast, and a number failing
	 * RegUtils.isValidPhone shows another. Only a number that passes both reaches the server.
	 */
	private void submitRemind() {
		final String phone = phoneEditText.getText().toString();
		if(! TextUtils.isEmpty(phone)) {
			if(RegUtils.isValidPhone(phone)) {
				ApiManager.getInstance().getAsync(new ShowSaleRemindRequest(phone, showId), new ApiManager.ApiListener<ShowSaleRemindRequest, ShowSaleRemindResponse>() {
					
					@Override
					public boolean onComplete(Object sender,
							ApiManager.ErrorStatus errorStatus, ShowSaleRemindRequest request,
							ShowSaleRemindResponse response) {
						// A failed call, or a response without data, shows nothing. When data is
						// valid the number is stored for next time; otherwise the server's own
						// message is shown if it has one.
						if(errorStatus.isSucceed() && (response != null) && (response.data != null)) {
							if(response.data.isValid()) {
								UIConfigManager.getInstance().setSellRemindPhone(phone);
								ToastAlone.show(context, R.string.show_sell_remind_dialog_toast_alone_text_2);
							}
							else {
								if(! TextUtils.isEmpty(response.data.message))
									ToastAlone.show(context, response.data.message);
							}
						}
						return false;
					}
				});
				
			}
			else
				ToastAlone.show(context, R.string.show_sell_remind_dialog_toast_alone_text);
		}
		else {
			ToastAlone.show(context, R.string.toast_alone_text);
		}
	}
	
	/**
	 * Pre-fill prefers the number saved after the last accepted reminder, then the logged-in
	 * user's mobile number, then an empty field. This way text from an earlier opening never
	 * lingers.
	 */
	public void showFor(String showId) {
		final String phone = UIConfigManager.getInstance().getSellRemindPhone();
		if(! TextUtils.isEmpty(phone))
			phoneEditText.setText(phone);
		else {
			WYUserInfo wyUserInfo = LoginManager.getInstance().getUserInfo();
			if(wyUserInfo != null)
				phoneEditText.setText(wyUserInfo.getMobileNo());
			else
				phoneEditText.setText("");
		}
		// Recorded before show, so the request sent on confirm carries the id of the show this
		// opening was for.
		this.showId = showId;
		this.show();
	}
}

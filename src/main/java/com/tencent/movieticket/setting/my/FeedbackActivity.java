/*
 * Collects user feedback and sends it together with a contact number, the network type and the OS
 * version. initViews sets up the title bar's submit button, caps the content at 1000 characters
 * and attaches counterWatcher, which shows how many characters remain. fillUserInfo prefills the
 * contact field from the stored user. The submit button calls submitFeedback, which validates the
 * input, sends a FeedbackRequest and closes the screen when the request succeeds.
 */
package com.tencent.movieticket.setting.my;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.BaseHttpResponse;
import com.tencent.movieticket.base.net.NetHelper;
import com.tencent.movieticket.base.net.bean.FeedbackRequest;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.utils.AppUtils;

/**
 * 提交意见反馈
 */
public class FeedbackActivity extends WYBaseTitleActivity {
	private EditText contentEdit; // 反馈内容

	private ProgressiveDialog progressDialog;

	private TextView wordCountText;

	private EditText contactEdit;

	private void initViews() {
		progressDialog = new ProgressiveDialog(this);

		setTitle(R.string.profile_menu_feedback);

		setRightTextResId(R.string.common_submit);

		// 0 is the value of View.VISIBLE, so the submit button is shown.
		setRightButtonVisibility(0);

		setRightButtonEnabled(true);

		setRightBackgroundResource(R.drawable.selector_wy_title_bar_right);
		setRightTextColor(getResources().getColor(R.color.weying_title_right_submit_text));

		setRightButtonPadding(50, 10, 50, 10);

		contentEdit = (EditText) findViewById(R.id.et_content);

		contactEdit = (EditText) findViewById(R.id.et_contact);

		wordCountText = (TextView) findViewById(R.id.tv_wordcount);
		// The filter stops input at 1000 characters, the same limit that counterWatcher and
		// fillUserInfo use.
		InputFilter[] filters = { new InputFilter.LengthFilter(1000) };
		contentEdit.setFilters(filters);

		contentEdit.addTextChangedListener(counterWatcher);

	}

	/* 预填用户写的资料 */
	private void fillUserInfo() {
		WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();

		if (userInfo != null) {
			String mobile = LoginManager.getInstance().getUserInfo().getMobileNo();
			if (!TextUtils.isEmpty(mobile)) {
				contactEdit.setText(mobile);
			}
		}

		// Starts the counter at the full 1000 because the content begins empty.
		wordCountText.setText("1000");
	}

	// 提交反馈
	private void submitFeedback() {
		String mobileNo = contactEdit.getText().toString();
		// The contact number is checked before the content. An invalid number therefore blocks
		// submission with its own toast even when content is present, and no event is recorded.
		if (!RegUtils.isValidPhone(mobileNo)) {
			ToastAlone.show(this, R.string.login_illegal_mobile_title, Toast.LENGTH_SHORT);
		}
		else{
			TCAgent.onEvent(this,"4039");	//提交反馈

			String content = contentEdit.getText().toString();

			if (TextUtils.isEmpty(content)) {
				ToastAlone.show(this, R.string.feedback_input_hint, Toast.LENGTH_SHORT);
			} else {
				progressDialog.show();
				String netType = NetHelper.getNetworkType(this);

				String platform = android.os.Build.VERSION.RELEASE;

				// Client information is appended to the content after a " @" separator, so it
				// reaches the server inside the same text.
				content += " @" + AppUtils.getClientInfo();

				// The user id is null when nobody is signed in; the request is still sent.
				String userId = (null != LoginManager.getInstance().getUserInfo()) ? LoginManager
						.getInstance().getUserInfo().getUID() : null;

				FeedbackRequest feedbackRequest = new FeedbackRequest(userId, content, mobileNo, netType, platform);
				ApiManager.getInstance().getAsync(feedbackRequest,
						new ApiManager.ApiListener<FeedbackRequest, BaseHttpResponse>() {

							@Override
							public boolean onComplete(Object obj, ApiManager.ErrorStatus errorStatus,FeedbackRequest request, BaseHttpResponse response) {
								progressDialog.dismiss();
								// Only the transport status decides the outcome. On failure the
								// toast appends the error code to the network error text, and the
								// screen stays open for another try.
								if (errorStatus.isSucceed()) {
									finish();
									ToastAlone.show(FeedbackActivity.this,
											R.string.feedback_success_toast, Toast.LENGTH_SHORT);
								} else {
									ToastAlone.show(FeedbackActivity.this,
											getString(R.string.network_error_tip) + errorStatus.getCode(), Toast.LENGTH_SHORT);
								}
								return true;
							}
						});

			}
		}	
	}

	TextWatcher counterWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Remaining count: for example, 250 typed characters show 750. A negative value leaves
			// the text unchanged.
			int surplus = 1000 - s.length();
			if (surplus >= 0) {
				wordCountText.setText(surplus + "");
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_mine_feedback_activity);

		initViews();

		fillUserInfo();
	}

	/**
	 * The title bar's right button is the submit button set up in initViews.
	 */
	@Override
	public void onTitleBarRightButtonClick(View v) {
		super.onTitleBarRightButtonClick(v);
		submitFeedback();
	}

	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);
		finish();
	}
}

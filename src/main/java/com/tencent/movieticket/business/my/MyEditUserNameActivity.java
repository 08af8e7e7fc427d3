/*
 * Screen for editing the signed-in user's nickname. onCreate inflates the layout and fills the
 * text field from the locally stored user info, then wires the back, clear and save controls. Save
 * sends an asynchronous update request. When the server reports success with data, the returned
 * nickname is copied into the stored user info. The screen closes whether or not the update
 * succeeded.
 */
package com.tencent.movieticket.business.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.net.bean.UserInfoUpdateResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class MyEditUserNameActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private EditText nickNameEdit;
	private ImageView clearButton;

	private void initData() {
	}

	private void saveNickName(String nickName) {
		// An empty or null nickname only shows a toast. No request is sent and the screen stays
		// open.
		if (TextUtils.isEmpty(nickName)) {
			Toast.makeText(this, R.string.tip_userinfo_edit_nickname_empty, Toast.LENGTH_LONG)
					.show();
		} else {
			UserInfoUpdateRequest Request = new UserInfoUpdateRequest();
			Request.setNickName(nickName);
			ApiManager.getInstance().getAsync(Request,
					new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {

						@Override
						public boolean onComplete(Object tag,
								ApiManager.ErrorStatus errorStatus,
								UserInfoUpdateRequest Request,
								UserInfoUpdateResponse response) {
							return handleUpdateResult(tag, errorStatus,
									Request, response);
						}

						private boolean handleUpdateResult(Object tag,
								ApiManager.ErrorStatus errorStatus,
								UserInfoUpdateRequest Request,
								UserInfoUpdateResponse response) {
							// On failure, or when the response carries no data, the stored user
							// info is left untouched, but the screen still closes below.
							if (errorStatus.isSucceed()) {
								WYUserInfo data = response.data;
								if (data != null) {
									// Only the nickname is taken from the response. The other
									// stored fields keep their local values before being saved
									// back.
									WYUserInfo userInfo = LoginManager.getInstance()
											.getUserInfo();
									userInfo.setNickName(data.getNickName());
									LoginManager.getInstance().saveUserInfo(userInfo);
								}
							}
							finish();
							return false;
						}
					});
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageview_back);

		// nickname div
		nickNameEdit = (EditText) findViewById(R.id.edittext_nickname_name_edit);
		// Prefills the field with the stored nickname so the user edits the current value rather
		// than starting blank.
		nickNameEdit.setText(LoginManager.getInstance().getUserInfo().getNickName());
		clearButton = (ImageView) findViewById(R.id.imagebutton_user_name_clear);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		findViewById(R.id.my_user_info_btn_save_username).setOnClickListener(
				this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.imagebutton_user_name_clear:
			nickNameEdit.setText("");
			break;
		case R.id.imageview_back:
			finish();
			break;
		case R.id.my_user_info_btn_save_username:
			// The analytics event is logged on every save tap, including taps with an empty
			// nickname that send no request.
			TCAgent.onEvent(this, "MY_EDIT_USER_NAME_SAVE");
			saveNickName(nickNameEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_activity_user_name);

		initData();

		initViews();

		// Listeners are bound after initViews because they use the view fields it assigns.
		// Reversing the order would call methods on null fields.
		bindListeners();
	}
}

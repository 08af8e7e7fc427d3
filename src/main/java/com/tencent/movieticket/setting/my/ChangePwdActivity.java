/*
 * Lets a signed-in user change the password after proving control of the account's mobile number
 * with an SMS code. Tapping send first fetches a slide captcha. Passing the captcha in
 * LoginVerifyFragment triggers requestSmsCode, which on success starts a countdown driven by
 * TimeVerifyHandler and countdownTask. Text watchers on the code field and both password fields
 * call updateSubmitState, which rates the new password and enables submit only when every field
 * qualifies. submitChangePwd sends the old and new passwords, the mobile number and the code; on
 * success it returns the number to the caller and closes.
 */
package com.tencent.movieticket.setting.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.ChangePwdRequest;
import com.tencent.movieticket.base.net.bean.ChangePwdResponse;
import com.tencent.movieticket.base.net.bean.SlideVerifyRequest;
import com.tencent.movieticket.base.net.bean.SlideVerifyResponse;
import com.tencent.movieticket.base.net.bean.SmsSendRequest;
import com.tencent.movieticket.base.net.bean.SmsSendResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.business.login.LoginVerifyFragment;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.lang.ref.WeakReference;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText mobileEdit;
	private EditText verifyCodeEdit;
	private TextView sendCodeButton;
	private TextView countdownText;
	private EditText oldPasswordEdit;
	private ImageView oldPasswordToggle;
	private EditText newPasswordEdit;
	private ImageView newPasswordToggle;

	private TextView passwordHintText;
	private Button submitButton;

	/**
	 * Stored user read in loadUserData. submitChangePwd takes its UID for the request and writes
	 * the mobile number back to it after success.
	 */
	private WYUserInfo userInfo;

	/**
	 * Full mobile number used in the SMS request and the change request. The on-screen field only
	 * shows a masked copy.
	 */
	private String mobileNo;

	/**
	 * Created by startCountdown and set back to null by cancelCountdown. countdownTask sends
	 * nothing once it is null.
	 */
	private TimeVerifyHandler timeVerifyHandler;

	/**
	 * Seconds left before the send button returns. It is reset to 60 at each countdown start and
	 * lowered by one per tick.
	 */
	private int countdownSeconds = 60;
	/**
	 * Kept so that a second captcha response does not open another dialog while one is visible. It
	 * is cleared when the user cancels or passes the captcha.
	 */
	private LoginVerifyFragment slideVerifyFragment;

	/**
	 * If reading the intent throws, the activity finishes, and onCreate stops before loading data.
	 */
	private void readIntentMobile() {

		try {
			Intent intent = getIntent();
			String phonenumber = intent.getStringExtra("mobileno");

		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Takes the number from the "mobileno" extra and falls back to the stored user's number when
	 * the extra is absent.
	 */
	private void loadUserData() {
		Intent intent = getIntent();
		mobileNo = intent.getStringExtra("mobileno");
		userInfo = LoginManager.getInstance().getUserInfo();
		// 如果没有没得到手机就取用户中心存储的
		if (mobileNo == null) {
			mobileNo = LoginManager.getInstance().getUserInfo().getMobileNo();
		}
	}

	/**
	 * Binds the views, shows the number masked by RegUtils.maskPhone, and disables that field so
	 * the number cannot be edited on this screen.
	 */
	private void initViews() {
		findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				onBackPressed();
			}
		});
		mobileEdit = (EditText) findViewById(R.id.et_mobile);
		verifyCodeEdit = (EditText) findViewById(R.id.et_input);
		// Makes the mobile input group and, further down, the new-password group visible for this
		// screen.
		findViewById(R.id.fl_mobile_input).setVisibility(View.VISIBLE);
		sendCodeButton = (TextView) findViewById(R.id.tv_send);
		sendCodeButton.setOnClickListener(this);
		countdownText = (TextView) findViewById(R.id.tv_timer);
		oldPasswordEdit = (EditText) findViewById(R.id.et_old_pwd);
		oldPasswordEdit.setHint(R.string.change_pwd_old_hint);
		oldPasswordToggle = (ImageView) findViewById(R.id.iv_old_pwd_show);
		oldPasswordToggle.setOnClickListener(this);
		findViewById(R.id.fl_new_pwd_input).setVisibility(View.VISIBLE);
		newPasswordEdit = (EditText) findViewById(R.id.et_new_pwd);
		newPasswordToggle = (ImageView) findViewById(R.id.iv_new_pwd_show);
		newPasswordToggle.setOnClickListener(this);
		passwordHintText = (TextView) findViewById(R.id.tv_pwd_hint);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setText(getString(R.string.setting_modify));
		submitButton.setOnClickListener(this);

		setTitle(getString(R.string.change_pwd));

		mobileEdit.setText(RegUtils.maskPhone(mobileNo));

		mobileEdit.setEnabled(false);

		bindTextWatchers();
	}

	/**
	 * Each watcher re-evaluates the submit button after every edit. The two password watchers also
	 * hide their show/hide icon while their field is empty.
	 */
	private void bindTextWatchers() {
		verifyCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateSubmitState();
				// Forces submit off while the code field is empty.
				if (TextUtils.isEmpty(editable.toString()))
					submitButton.setEnabled(false);
			}
		});

		oldPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();

				if (TextUtils.isEmpty(s.toString())) {
					submitButton.setEnabled(false);
					oldPasswordToggle.setVisibility(View.INVISIBLE);
				} else {

					oldPasswordToggle.setVisibility(View.VISIBLE);
				}
			}
		});

		newPasswordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();

				if (TextUtils.isEmpty(s.toString())) {
					submitButton.setEnabled(false);
					newPasswordToggle.setVisibility(View.INVISIBLE);
				} else {
					newPasswordToggle.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Starts from disabled with the hint shown, then rates the trimmed new password. Strength 3 or
	 * 4 can allow submit. Strength 2 shows the weak text and keeps submit off even with a code and
	 * a valid old password. Any value outside 2 to 4 hides the hint.
	 */
	private void updateSubmitState() {
		// 先设置成不可点击
		submitButton.setEnabled(false);
		passwordHintText.setVisibility(View.VISIBLE);
		// 根据新密码设置密码强度
		int strength = RegUtils.getPasswordStrength(newPasswordEdit.getText().toString().trim());

		switch (strength) {
		case 2:
			passwordHintText.setText(R.string.reg_pwd_weak);
			passwordHintText.setTextColor(getResources().getColor(R.color.password_weak));
			break;

		case 3:
			passwordHintText.setText(R.string.reg_pwd_strong);
			passwordHintText.setTextColor(getResources().getColor(R.color.password_strong));
			break;

		case 4:
			passwordHintText.setText(R.string.reg_pwd_very_strong);
			passwordHintText.setTextColor(getResources().getColor(R.color.password_normal));
			break;

		default:
			passwordHintText.setVisibility(View.GONE);
			break;
		}

		// 验证码不为空并且原密码合格并且密码强度达标，设置为可点击
		if (RegUtils.isNotEmpty(verifyCodeEdit.getText().toString().trim())
				&& RegUtils.isValidPasswordLength(oldPasswordEdit.getText().toString().trim())
				&& (strength == 3 || strength == 4)) {
			submitButton.setEnabled(true);
		}
	}

	/**
	 * Send stays disabled while the captcha request runs and is re-enabled when any result
	 * arrives, before the finishing check. This stops repeated taps from starting parallel
	 * requests.
	 */
	private void showSlideVerify() {
		sendCodeButton.setEnabled(false);
		ApiManager.getInstance().getAsync(new SlideVerifyRequest(),
				new ApiManager.ApiListener<SlideVerifyRequest, SlideVerifyResponse>() {
						@Override
						public boolean onComplete(Object obj, ApiManager.ErrorStatus errorStatus,SlideVerifyRequest request, SlideVerifyResponse response) {
						sendCodeButton.setEnabled(true);
						if (isFinishing())
							return false;

						if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
							// A new captcha dialog is built only when none is held or the held one
							// is no longer visible.
							if(slideVerifyFragment == null || !slideVerifyFragment.isVisible()){
								slideVerifyFragment = LoginVerifyFragment.newInstance(response.data.captchaUrl, new LoginVerifyFragment.SlideVerifyResultListener() {

									@Override
									public void onVerifyCancelled() {
										slideVerifyFragment = null;
									}

									@Override
									public void onVerifySucceeded(String slideId, String slideCredential) {
										// The captcha's slide id and credential go into the SMS
										// request. The field is then cleared so the next send can
										// open a fresh dialog.
										requestSmsCode(slideId, slideCredential);
										slideVerifyFragment = null;
									}
								});

								slideVerifyFragment.show(getFragmentManager(), "");
							}
						}
						return false;
					}

				});

	}

	/**
	 * 提交修改密码请求
	 */
	private void submitChangePwd() {
		// The passwords are sent as typed, while the code is trimmed. The trimmed password forms
		// are used only in the enable check.
		final String oldPassword = oldPasswordEdit.getText().toString();
		final String newPassword = newPasswordEdit.getText().toString();
		final String verifyCode = verifyCodeEdit.getText().toString().trim();
		showLoading();
		final ChangePwdRequest changePwdRequest = new ChangePwdRequest(userInfo.getUID(), oldPassword, newPassword, mobileNo, verifyCode);

		ApiManager.getInstance().getAsync(changePwdRequest,
				new ApiManager.ApiListener<ChangePwdRequest, ChangePwdResponse>() {

					@Override
					public boolean onComplete(Object obj, ApiManager.ErrorStatus errorStatus, ChangePwdRequest request,ChangePwdResponse response) {
						if (isFinishing())
                            return false;
						// The loading indicator is hidden on any result. If the response is
						// missing or not successful, the screen stays open and nothing else
						// happens.
						hideLoading();
						//数据解析成功且isSucceed(),判为改密码请求已经提交成功
						if (response != null && response.isSucceed()) {
							// The caller receives the mobile number under "mobileno" with
							// RESULT_OK. The in-memory user gets the same number before the screen
							// closes with an animation.
							Intent intent = new Intent();
							intent.putExtra("mobileno", mobileNo);
							userInfo.setMobileNo(mobileNo);
							setResult(RESULT_OK, intent);
                            ToastAlone.show(ChangePwdActivity.this,R.string.change_pwd_success_toast,Toast.LENGTH_SHORT);
							AnimaUtils.finishActivityWithAnim(ChangePwdActivity.this);
						}
						return false;

					}

				});

	}

	/**
	 * 切换原密码的显示状态
	 */
	private void toggleOldPasswordVisibility() {
		// Masked text is detected by comparing against the shared PasswordTransformationMethod
		// instance. HideReturnsTransformationMethod shows the characters, and the icon is swapped
		// to match.
		if (oldPasswordEdit.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
			oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			oldPasswordToggle.setImageResource(R.drawable.password_show);
		} else {
			oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			oldPasswordToggle.setImageResource(R.drawable.password_hide);
		}
		// Puts the cursor back at the end of the text after the switch.
		oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
	}

	/**
	 * 切换新密码的显示状态
	 */
	private void toggleNewPasswordVisibility() {
		if (newPasswordEdit.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
			newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			newPasswordToggle.setImageResource(R.drawable.password_show);
		} else {
			newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			newPasswordToggle.setImageResource(R.drawable.password_hide);
		}
		newPasswordEdit.setSelection(newPasswordEdit.getText().length());
	}

	/** 请求短信验证码 */
	private void requestSmsCode(String slideId, String slideCredential) {
		// The number is checked before anything is sent. An empty number and an invalid number
		// each get their own toast, and no request goes out.
		if (TextUtils.isEmpty(mobileNo)) {
            ToastAlone.show(this,R.string.login_null_mobile_title, Toast.LENGTH_SHORT);
		} else if (!RegUtils.isValidPhone(mobileNo)) {
            ToastAlone.show(this,R.string.login_illegal_mobile_title, Toast.LENGTH_SHORT);
		} else {
			// The captcha result travels with the phone number, so the SMS request is only built
			// after a passed slide check.
			SmsSendRequest request = new SmsSendRequest();

			request.setPhoneNumber(mobileNo);
			request.slideId = slideId;
			request.slideCredential = slideCredential;
			showLoading();
			ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SmsSendRequest, SmsSendResponse>() {
				@Override
				public boolean  onComplete(Object obj, ApiManager.ErrorStatus errorStatus, SmsSendRequest request, SmsSendResponse response) {
				if (isFinishing())
					return false;
				hideLoading();
				if (errorStatus.isSucceed() && response != null && response.isSucceed()) {
					// On success the countdown starts and replaces the send button with the timer.
					// The send button's label is changed for when it returns.
					startCountdown();
                    ToastAlone.show(ChangePwdActivity.this,R.string.change_pwd_send_code_toast, Toast.LENGTH_SHORT);
					sendCodeButton.setText(getString(R.string.change_pwd_send_code_button_afterSend));
					}
					return false;
				}

			});
		}
	}

	/**
	 * Delay between countdown ticks, in milliseconds, as passed to postDelayed.
	 */
	private int TIME_COUNT_DONW = 1000;

	/**
	 * Static, and holds the activity only through a weak reference, so queued ticks do not keep a
	 * destroyed activity in memory. A tick that finds the activity gone does nothing.
	 */
	private static class TimeVerifyHandler extends Handler {
		private WeakReference<ChangePwdActivity> mWeakChangePwdActivity;

		public TimeVerifyHandler(ChangePwdActivity activity) {
			mWeakChangePwdActivity = new WeakReference<ChangePwdActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ChangePwdActivity theActivity = mWeakChangePwdActivity.get();
			if (theActivity != null) {
				// Trace from 60: each tick lowers the count by one and reschedules, so the text
				// reads 59 down to 0 over 60 seconds. The next tick, arriving at 0, restores the
				// send button and stops rescheduling, about 61 seconds after the start.
				if (theActivity.countdownSeconds <= 0) {
					theActivity.sendCodeButton.setVisibility(View.VISIBLE);
					theActivity.countdownText.setVisibility(View.GONE);
				} else {
					theActivity.countdownSeconds--;
					theActivity.countdownText.setText(theActivity.getString(R.string.resend_verify_code,
							theActivity.countdownSeconds));
					theActivity.scheduleTick();
				}
			}
		}
	};

	/**
	 * Runs one delay after each scheduleTick and turns it into message 96 for the handler. Once
	 * cancelCountdown has nulled the handler, it sends nothing and the chain ends.
	 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (timeVerifyHandler != null) {
				timeVerifyHandler.sendEmptyMessage(96);
			}
		}
	};

	/**
	 * Lazily creates the handler, resets the count to 60, and swaps the send button for the timer
	 * text before scheduling the first tick.
	 */
	private void startCountdown() {
		if (timeVerifyHandler == null) {
			timeVerifyHandler = new TimeVerifyHandler(this);
		}

		countdownSeconds = 60;
		sendCodeButton.setVisibility(View.GONE);
		countdownText.setVisibility(View.VISIBLE);
		countdownText.setText(getString(R.string.resend_verify_code, countdownSeconds));

		scheduleTick();
	}

	/**
	 * Requires timeVerifyHandler to be non-null; startCountdown ensures that before the first
	 * call.
	 */
	private void scheduleTick() {
		timeVerifyHandler.postDelayed(countdownTask, TIME_COUNT_DONW);
	}

	/**
	 * Removes queued tick messages and drops the handler, so a countdownTask that is still pending
	 * finds null and stops.
	 */
	private void cancelCountdown() {
		if (timeVerifyHandler != null) {
			timeVerifyHandler.removeMessages(96);
			timeVerifyHandler = null;
		}
	}

	/**
	 * Passes any child result through as this screen's result, and closes the screen when that
	 * result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		setResult(resultCode);

		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * Both the system back key and the title bar's back arrow end here, closing the screen with
	 * the reverse animation.
	 */
	@Override
	public void onBackPressed() {
		AnimaUtils.finishActivityWithReverseAnim(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_send:
			showSlideVerify();
			break;

		case R.id.iv_old_pwd_show:
			toggleOldPasswordVisibility();
			break;

		case R.id.iv_new_pwd_show:
			toggleNewPasswordVisibility();
			break;

		case R.id.btn_submit:
			submitChangePwd();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_activity);

		// readIntentMobile may have finished the activity, so setup stops here if it did.
		readIntentMobile();
		if (isFinishing()) return;
		loadUserData();
		initViews();

	}

	/**
	 * Stops the countdown so that no tick reaches this activity after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelCountdown();
	}
}

/*
 * Drives an account-and-password login form built on the wtlogin SDK helper. The constructor
 * inflates the form. bindViews then hands in the verification-code widgets that live outside this
 * layout. initLogin restores the saved account, the preferences and a placeholder password before
 * it attaches listeners. validateInput copies the trimmed inputs into accountText, passwordText
 * and verifyCodeText, and showVerifyView/hideVerifyView swap between the form and the verification
 * panel. The two checkboxes keep auto-login and save-password in step and write every change to
 * LoginPreference. bindViews must run before initLogin, and initLogin before registerWtListener or
 * a picture refresh, because each reads fields the earlier call sets.
 */
package com.tencent.movieticket.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.LoginPreference;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;

/**
 * 登录界面
 *
 */

public class LoginView extends LinearLayout { 

	private Context context;

	LoginManager.LoginListener managerListener;
	
    View headerView;
    View accountBar;
    EditText passwordInput;
    ImageView verifyImage;

	CheckBox autoLoginCheck;

	CheckBox savePwdCheck;

	private EditText accountInput;

	private EditText verifyCodeInput;

	private View clearAccountButton;

	/**
	 * True while the verification panel is shown; validateInput then also requires a code.
	 */
	boolean verifyShowing = false;

	boolean passwordRestored = false;

	private View verifyPanel;

	/**
	 * Result of LoginManager.getSavedAccount in initLogin; may be null, in which case nothing is
	 * prefilled.
	 */
	private WtAccount savedAccount; 


    // 用户输入数据

    String accountText;

    String passwordText;


    private ProgressDialog progressDialog;

   

    /**
     * Created in initLogin and null before it, so registerWtListener and a verify-image click need
     * initLogin to have run.
     */
    WtloginHelper wtLoginHelper;

	public static int maxLength = 512;


    

	public LoginView(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.context = context;

		initViews();

	}



	private void showToast(int resId) {

		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();

	}



	private void showToastText(String text) {

		Toast.makeText(context, text, Toast.LENGTH_LONG).show();

	}



	private void initViews() {

		// Inflate充实界面所需要的VIEW

		LayoutInflater.from(context).inflate(R.layout.view_login, this);



		// 初始化VIEW

		headerView = findViewById(R.id.headerView);

		accountInput = (EditText) findViewById(R.id.accountInput);

		accountBar = findViewById(R.id.accountBar);

		passwordInput = (EditText) findViewById(R.id.passwordInput);

		passwordInput.setFocusable(true);

		accountInput.setFocusable(true);



		autoLoginCheck = (CheckBox) findViewById(R.id.login_auto_login_box);

		savePwdCheck = (CheckBox) findViewById(R.id.login_save_pwd_box);

		// Initial state only; initLogin overwrites it from LoginPreference.
		savePwdCheck.setChecked(true);
	}

	/**
	 * cAB becomes the shared clear button for both text fields. Call this before initLogin,
	 * because bindListeners attaches listeners to all of these widgets.
	 */
	public void bindViews(View cAB, ImageView verifyImage, EditText verifyCode,

			View backButton, View footBar) {

		this.clearAccountButton = cAB;

		this.verifyImage = verifyImage;

		this.verifyCodeInput = verifyCode;

		this.verifyBackButton = backButton;

		this.verifyPanel = footBar;

	}

	// 监听器信息

	private void bindListeners() {

		// The one button serves both fields, but its click always runs clearPassword.
		clearAccountButton.setOnClickListener(clearClickListener);

		verifyImage.setOnClickListener(refreshClickListener);

		verifyBackButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				hideVerifyView();

			}

		});

		// 注册密码输入框聚焦及文字变化监听器

		passwordInput.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,

					int count, int after) {

			}



			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

				int length = s.length();

				if (length == 0) {

					passwordRestored = false;

					clearAccountButton.setVisibility(GONE);

				} else {

					// First edit of a restored placeholder: keep only the characters just typed
					// and drop the rest. The flag is cleared first, so the nested watcher calls
					// made by clearPassword and setText see a normal field.
					if (passwordRestored) {

						passwordRestored = false;

						// Example: placeholder "12345" with "a" typed at the end gives start 5 and
						// count 1, so typed is "a" and the field becomes "a". A deletion has count
						// 0, so typed is empty and the field ends up empty.
						String typed = s.subSequence(start, start + count).toString();

						clearPassword();

						passwordInput.setText(typed);

						passwordInput.setSelection(typed.length());

						// Forces the check below to keep the clear button visible after the
						// replacement.
						length = 1;

					}

					clearAccountButton.setVisibility(VISIBLE);

				}

				// Repeats the visibility decision using the possibly adjusted length.
				if (length == 0) {

					passwordRestored = false;

					clearAccountButton.setVisibility(GONE);

				} else {

					clearAccountButton.setVisibility(VISIBLE);

				}

			}



			public void afterTextChanged(Editable s) {

			}

		});

		passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean b) {

				// The clear button shows only while this field has focus and is non-empty; losing
				// focus always hides it.
				if (b) {

					if (passwordInput.length() > 0) {

						clearAccountButton.setVisibility(View.VISIBLE);

					} else {

						clearAccountButton.setVisibility(View.GONE);

					}

				} else {

					clearAccountButton.setVisibility(View.GONE);

				}

			}

		});



		// 注册帐号输入框聚焦及文字变化监听器

		accountInput.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count,

					int after) {



			}



			public void onTextChanged(CharSequence s, int start, int before,

					int count) {

				int length = s.length();

				if (length <= 0) {

					clearAccountButton.setVisibility(GONE);

				} else {

					clearAccountButton.setVisibility(VISIBLE);

				}

			}



			public void afterTextChanged(Editable s) {



			}

		});

		accountInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean b) {

				if (b) {

					if (accountInput.length() > 0) {

						clearAccountButton.setVisibility(View.VISIBLE);

					} else {

						clearAccountButton.setVisibility(View.GONE);

					}

				} else {

					clearAccountButton.setVisibility(View.GONE);

				}

			}

		});



		// 注册自动登录监听器

		autoLoginCheck

				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,

							boolean isChecked) {

						// Each toggle is written to the preference store at once.
						LoginPreference.getInstance().setAutoLoginSetting(

								isChecked);

						// Auto-login implies a saved password. Unchecking auto-login while the
						// password is saved clears the password and unchecks save-password, which
						// fires the save-password listener below.
						if (isChecked) {

							savePwdCheck.setChecked(true);

						} else {

							if (savePwdCheck.isChecked()) { //原先处于保存密码状态

								clearPassword();

								savePwdCheck.setChecked(false);

							}

						}

					}

				});



		// 注册保存密码监听器

		savePwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,

					boolean isChecked) {

				LoginPreference.getInstance().setSavePwdSetting(isChecked);

				// Turning save-password off cascades to auto-login. The auto-login listener then
				// finds save-password already unchecked and does nothing more.
				if (!isChecked) {

					autoLoginCheck.setChecked(false);

					clearPassword();

				}

			}

		});



	}

	final void showProgress() {

		String message = getResources().getString(R.string.login_doinglogin);

		// A new dialog is created on each call. Because it is not cancellable, it stays up until
		// hideProgress.
		progressDialog = new ProgressDialog(context);

		progressDialog.setMessage(message);

		progressDialog.setIndeterminate(true);

		progressDialog.setCancelable(false);

		progressDialog.show();

	}



	final void hideProgress() {

		if (progressDialog != null) {

			progressDialog.dismiss();

			// Nulling the field makes a second hideProgress call a no-op.
			progressDialog = null;

		}

	}



	/**
	 * Checks run in order (account, then password, then the code only while the panel is shown),
	 * and the first missing field gets the only toast. Trimming makes whitespace-only input count
	 * as empty. verifyCodeInput is read even when hidden, so bindViews must have run.
	 */
	final boolean validateInput() {

		boolean complete = false;

		accountText = accountInput.getText().toString().trim();

		passwordText = passwordInput.getText().toString().trim();

		verifyCodeText = verifyCodeInput.getText().toString().trim();

		if (TextUtils.isEmpty(accountText)) {

			showToast(R.string.login_nouin_err_msg);

		} else if (TextUtils.isEmpty(passwordText)) {

			showToast(R.string.login_nopwd_err_msg);

		} else if (this.verifyShowing && TextUtils.isEmpty(verifyCodeText)) {

			showToast(R.string.login_noverifycode_err_msg);

		} else {

			complete = true;

		}

		return complete;

	}



    String verifyCodeText;



    final void clearPassword() {

    	// Setting empty text fires the password watcher, which hides the clear button and resets
    	// passwordRestored.
    	passwordInput.setText("");

    	passwordInput.requestFocus();  //获取焦点

    }



    final void showVerifyView() {

    	L.E("elife.login.view", "showVerifyView");

    	this.verifyShowing = true;

    	verifyCodeInput.setVisibility(VISIBLE);

    	verifyCodeInput.setText("");

    	verifyImage.setVisibility(VISIBLE);

    	verifyPanel.setVisibility(VISIBLE);

    	// Hides this form itself; the verification widgets sit outside it and stay visible.
    	setVisibility(GONE);

    	accountInput.setEnabled(false); //设置输入框为无效状态

    	passwordInput.setEnabled(false);

    	verifyCodeInput.requestFocus();

    }



    final void hideVerifyView() {

    	L.E("elife.login.view", "hideVerifyView");

    	this.verifyShowing = false;

    	verifyCodeInput.setVisibility(GONE);

    	verifyImage.setVisibility(GONE);

    	// Drops the last picture so a stale code image is not shown when the panel reopens.
    	verifyImage.setImageDrawable(null);

    	verifyPanel.setVisibility(GONE);

    	setVisibility(VISIBLE);

    	accountInput.setEnabled(true);

    	passwordInput.setEnabled(true);

    	accountInput.requestFocus();

    }



    private View verifyBackButton;

    // 刷新验证码图片
    private View.OnClickListener refreshClickListener = new OnClickListener() {



		public void onClick(View v) {

			// Uses accountText from the last validateInput. The new picture arrives in
			// wtListener.OnRefreshPictureData, but only after registerWtListener.
			wtLoginHelper.RefreshPictureData(accountText, new WUserSigInfo());

		}

    };

    private View.OnClickListener clearClickListener = new OnClickListener() {

		public void onClick(View v) {

			clearPassword();

		}

    };



    /**
	 * 获取登录抽象类
	 */

	public WtloginHelper getWtLoginHelper() {

		return wtLoginHelper;

	}



	/**
	 * 初始化登录
	 */

	public void initLogin(LoginManager.LoginListener lis, LoginManager manager, boolean isKeepLoginStatus) {

		manager.setUserListener(lis);

		managerListener = manager.getManagerListener();

    	savedAccount =  manager.getSavedAccount();

    	wtLoginHelper = new WtloginHelper(context); //初始化WtloginHelper

    	manager.initWtLoginHelper(wtLoginHelper);



    	boolean autoLogin = LoginPreference.getInstance().getAutoLoginSetting();   //获取自动登录的设置

 		boolean rememberPwd = LoginPreference.getInstance().getSavePwdSetting();   //获取保存密码的设置



    	// Set before bindListeners runs, so restoring these states neither writes back to
    	// preferences nor clears the password.
    	autoLoginCheck.setChecked(autoLogin);

		savePwdCheck.setChecked(rememberPwd);





		// Only accounts whose login type is 0 are prefilled.
		if (savedAccount!=null && savedAccount.getLoginType() == 0){

	 		String qqString = savedAccount.getUin();



	 		accountInput.setText(qqString);

	 		accountInput.setSelection(qqString.length());



	 		// With save-password on and the helper reporting stored credentials for this account,
	 		// the account text fills the password box as a placeholder; otherwise the box is
	 		// emptied.
	 		if (rememberPwd && wtLoginHelper.IsUserHaveA1(qqString, 702027001L)){

	 			// 已保存登录态时用帐号填充密码框占位，光标最多停在第16位

				int l = qqString.length();

				// Example: a 10-character account puts the cursor at 10, and a 20-character one
				// puts it at 16.
				if (l > 16) l = 16;

	 			passwordInput.setText(qqString);

	 			passwordInput.setSelection(l);

	 			passwordRestored = true;

	 		} else {

	 			clearPassword();

	 		}

		}



		// Without keep-login, both options are forced on and hidden. Since the listeners are not
		// bound yet, the preference store is not written here.
		if (!isKeepLoginStatus) {

			autoLoginCheck.setChecked(true);

			savePwdCheck.setChecked(true);

			autoLoginCheck.setVisibility(GONE);

			savePwdCheck.setVisibility(GONE);

		}



		// Runs last so the state restored above triggers no listener side effects.
		bindListeners();

	}

    WtloginListener wtListener = new WtloginListener() {

    	public void OnRefreshPictureData(String userAccount, WUserSigInfo userSigInfo,

    			byte[] pictureData, int ret) {

    		L.E("elife.login.listener", "OnRefreshPictureData");

    		// Keeps the current image when the refresh failed or returned no data.
    		if (ret == 0 && pictureData != null) {

    			verifyImage.setImageBitmap(BitmapFactory.decodeByteArray(

    					pictureData, 0, pictureData.length));

    		}

    	}

    };



    /**
	 * 显示软键盘
	 */

	public void showSoftInput() {

		if (accountInput != null) {

			accountInput.requestFocus();

			InputMethodManager imm = (InputMethodManager) accountInput

					.getContext().getSystemService(

							Context.INPUT_METHOD_SERVICE);

			// Toggles rather than shows, so a keyboard that is already open may close.
			imm.toggleSoftInput(0, 2);

		}

	}



	/**
	 * 隐藏软键盘
	 */

	public void hideSoftInput() {

		if (accountInput != null) {

			InputMethodManager imm = (InputMethodManager) accountInput

					.getContext().getSystemService(

							Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);

		}

	}



	public void registerWtListener() {

		// Routes helper callbacks, such as picture refreshes, to wtListener; wtLoginHelper must
		// already exist.
		wtLoginHelper.SetListener(wtListener);

	}


}

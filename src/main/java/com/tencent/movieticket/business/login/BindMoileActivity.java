/*
 * Lets a user who is already signed in attach a mobile number to their account, starting from the
 * user object and a "force" flag passed in the launch intent. onCreate checks and reads those
 * extras, fills in the avatar and nickname, and wires the click handlers. On submit the number's
 * format is checked, then its status is fetched in the background, and the result decides whether
 * to open BindMobileSmsActivity with request code 100 or to show a toast. When a child screen
 * returns OK with "user_info", that user is saved through LoginManager and passed back to this
 * screen's caller.
 */
package com.tencent.movieticket.business.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MobileStatusRequest;
import com.tencent.movieticket.base.net.bean.MobileStatusResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class BindMoileActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;

    private ImageView backButton;
    private TextView skipView;
    private ImageView avatarView;
    private TextView nicknameView;
    private EditText mobileInput;
    private ImageView clearButton;
    private Button submitButton;

    /**
     * When true the skip link is hidden, so the user can leave only through the back button.
     */
    private boolean forceBind;
    private WYUserInfo userInfo;
    /**
     * Set on submit and read again in the async callback, so the SMS screen gets the number as it
     * was when it was submitted.
     */
    private String mobileNo;

    private Handler handler = new Handler();

    /**
     * The assert is checked only when assertions are enabled; a non-null userInfo is still needed
     * because initViews reads its photo and nickname.
     */
    public static void startForResult(Activity activity, int requestCode, boolean forceBind, WYUserInfo userInfo) {
        assert null != userInfo;
        Intent intent = new Intent(activity, BindMoileActivity.class);
        intent.putExtra("force", forceBind);
        intent.putExtra("user", userInfo);
        AnimaUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    public static void start(Activity activity, boolean forceBind, WYUserInfo userInfo) {
        assert null != userInfo;
        Intent intent = new Intent(activity, BindMoileActivity.class);
        intent.putExtra("force", forceBind);
        intent.putExtra("user", userInfo);
        AnimaUtils.startActivityFromContext(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);

        // validateIntent may call finish(), and the check below then stops setup so no views are
        // built for a screen that is closing.
        validateIntent();
        if (isFinishing()) return;
        readIntentExtras();
        initViews();
        bindListeners();
    }

    // Closes the screen if the intent extras cannot be read
    private void validateIntent() {
        try {
            // Reading the Serializable "user" extra deserializes it, so a bad bundle throws here
            // and closes the screen instead of crashing later.
            getIntent().getBooleanExtra("force", false);
            getIntent().getSerializableExtra("user");
        } catch (Exception ex) {
            finish();
        }
    }

    private void readIntentExtras() {
        forceBind = getIntent().getBooleanExtra("force", false);
        userInfo = (WYUserInfo) getIntent().getSerializableExtra("user");
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_parent);

        backButton = (ImageView) findViewById(R.id.iv_back);
        skipView = (TextView) findViewById(R.id.tv_top_bar_skip);
        avatarView = (ImageView) findViewById(R.id.iv_persona);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        nicknameView = (TextView) findViewById(R.id.tv_persona_name);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        submitButton = (Button) findViewById(R.id.btn_check_mobile);

        if (forceBind) {
            skipView.setVisibility(View.GONE);
        }

        mobileInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Scroll to the bottom once the keyboard has had time to appear
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollView.getHeight());
                    }
                }, 300);

                // Returning false leaves the touch to the EditText, so focus and cursor placement
                // still work.
                return false;
            }
        });

        ImageLoader.getInstance().displayImage(userInfo.getPhoto(), avatarView, ImageLoaderConfiger.getInstance().getOptionsBuilder().displayer(new CircleBitmapDisplayer())
                .build());
        nicknameView.setText(userInfo.getNickName());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child's result code is passed through first, so a cancel from the SMS screen, for
        // example, becomes this screen's result while it stays open.
        setResult(resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 200:
                case 300:
                    // With RESULT_OK but no data, the plain OK result set above stays and the
                    // screen remains open.
                    if (data != null) {
                        WYUserInfo wyUserInfo = (WYUserInfo) data.getSerializableExtra("user_info");
                        LoginManager.getInstance().saveUserInfo(wyUserInfo);
                        Intent intent = new Intent();
                        intent.putExtra("user_info", wyUserInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_top_bar_skip:
                finish();
                break;
            case R.id.iv_clear:
                mobileInput.setText("");
                break;
            case R.id.btn_check_mobile:
                mobileNo = mobileInput.getText().toString();
                // An invalid number only shows a toast, and no request is sent.
                if (RegUtils.isValidPhone(mobileNo)) {
                    checkMobile(mobileNo);
                } else {
                    Toast.makeText(getBaseContext(), R.string.login_hint_mobile_format_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void checkMobile(String mobile) {
        // The callback hides this indicator unless the screen is already finishing.
        showLoading();
        MobileStatusRequest request = new MobileStatusRequest();
        request.mobileNo = mobile;
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MobileStatusRequest, MobileStatusResponse>() {
            @Override
            public boolean onComplete(Object sender, ApiManager.ErrorStatus status, MobileStatusRequest request, MobileStatusResponse response) {
                // The response can arrive after the user has left, so all UI work is skipped once
                // finishing.
                if (!isFinishing()) {
                    hideLoading();

                    // A failed transport status, a null response, or a response that reports
                    // failure leaves the screen as it is, with no message.
                    if (status.isSucceed() && response != null && response.isSucceed()) {
                        // A number with no account goes straight to SMS verification under request
                        // code 100.
                        if (response.userNotExist()) {
                            BindMobileSmsActivity.startForResult(BindMoileActivity.this, mobileNo, userInfo, 100);
                        } else if (response.isMobileHasPwd() || response.isMobileBindedWithNoPwd()) {
                            WYUserInfo oldUserInfo = response.data;
                            // Example: if the existing account's platforms already contain this
                            // user's platId, a toast reports it as taken; otherwise the SMS step
                            // runs. Any other status does nothing.
                            if (oldUserInfo.getPlatforms() != null && oldUserInfo.getPlatforms().contains(userInfo.getPlatId())) {
                                String bindedAccount = getString(R.string.bind_user_plat_binded,
                                        WYUserInfo.getOtherName(userInfo.getPlatId()));
                                Toast.makeText(BindMoileActivity.this, bindedAccount, Toast.LENGTH_SHORT).show();
                            } else {
                                BindMobileSmsActivity.startForResult(BindMoileActivity.this, mobileNo, userInfo, 100);
                            }
                        }
                    }
                }

                return false;
            }
        });
    }
}

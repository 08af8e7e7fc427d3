/*
 * onCreate runs readIntent, initViews, fillData and setClickListeners in that order. readIntent
 * loads the cached user, the education labels and showType. initViews finds the views, and its
 * configureByShowType call reveals only the rows for that type and attaches their watchers or
 * pickers. fillData then copies the current values into those views. Submitting runs
 * validateInput, which for some types copies the trimmed text into fields. buildUpdateRequest then
 * sets only the fields for showType, and updateLocalUserInfo later copies back that same subset
 * from the server's result.
 */
package com.tencent.movieticket.business.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.ToastUtil;
import com.tencent.movieticket.view.wheelview.OptionsPickerView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Edits one group of profile fields, chosen by the "show_type" extra. The server result is written
 * back into the cached user, and the screen closes once the request succeeds.
 */
public class MyAccountChangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 修改昵称<br>
     * 1 修改邮箱<br>
     * 2 修改个性签名<br>
     * 3 修改基本信息<br>
     */
    private int showType;
    private ImageView backButton;
    private TextView titleView;
    private EditText inputEdit;
    private EditText signatureEdit;
    private EditText schoolEdit;
    private View yearItem;
    private View eduItem;
    private TextView yearLabel;
    TextView yearValue;
    private TextView eduLabel;
    TextView eduValue;
    TextView errorView;
    TextView signatureCount;
    /**
     * nickname and signature are set by validateInput (types 0 and 2) and read by
     * buildUpdateRequest, so validation must run before the request is built.
     */
    private String nickname;
    private String signature;
    private String school;
    private WYUserInfo userInfo;
    private String title;
    /**
     * Labels in the order of the edu_options array. A stored highest-education value n is shown as
     * eduOptions[n - 1], so value 1 maps to index 0.
     */
    private String[] eduOptions;

    /**
     * Written only by the email watcher for type 1 and read by validateInput. It starts false
     * until the watcher sees a well-formed address.
     */
    boolean inputValid = false;

    /**
     * Both pickers are created only for showType 3, by configureByShowType.
     */
    private OptionsPickerView yearPicker;
    private OptionsPickerView eduPicker;

    private Intent intent;

    /**
     * 更新本地保存的userInfo
     * 
     * @param updatedInfo
     */
    private void updateLocalUserInfo(WYUserInfo updatedInfo) {
        // Takes the cached user, overwrites only the fields that showType edits with values from
        // the server's returned user, and saves it. Other cached fields stay as they were. An
        // unknown type saves the user unchanged.
        WYUserInfo user = LoginManager.getInstance().getUserInfo();
        switch (showType) {
        case 0:
            user.setNickName(updatedInfo.getNickName());
            break;
        case 1:
            user.setEmail(updatedInfo.getEmail());
            break;
        case 2:
            user.setSignature(updatedInfo.getSignature());
            break;
        case 3:
            user.setEnrollmentYear(updatedInfo.getEnrollmentYear());
            user.setHighestEdu(updatedInfo.getHighestEdu());
            user.setSchool(updatedInfo.getSchool());
            break;
        default:
            break;
        }
        LoginManager.getInstance().saveUserInfo(user);
    }

    /**
     * Maps a displayed education label back to its code by comparing it with four string
     * resources. For example, text equal to set_user_info_master gives 3. Any other text,
     * including an empty value when nothing was picked, gives 0. The round trip with fillData's
     * eduOptions[edu - 1] only works if the array order matches these codes.
     */
    private int eduIndexOf(String key) {
        int result = 0;
        if (key.equals(AppUtil.getResString(this, R.string.set_user_info_college))) {
            result = 1;
        } else if (key.equals(AppUtil.getResString(this, R.string.set_user_info_undergraduate))) {
            result = 2;
        } else if (key.equals(AppUtil.getResString(this, R.string.set_user_info_master))) {
            result = 3;
        } else if (key.equals(AppUtil.getResString(this, R.string.set_user_info_doctor))) {
            result = 4;
        }

        return result;
    }

    /**
     * 读取传入的值
     */
    private void readIntent() {
        // fillData dereferences this user without a null check, so the screen expects a logged-in
        // user.
        userInfo = LoginManager.getInstance().getUserInfo();
        eduOptions = getResources().getStringArray(R.array.edu_options);
        // A missing extra gives -1, which matches no case anywhere: no row is revealed, validation
        // passes, and the request carries no fields.
        showType = intent.getIntExtra("show_type", -1);
        title = intent.getStringExtra("title");
    }

    /**
     * 初始化view相关属性
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_button);

        titleView = (TextView) findViewById(R.id.account_change_title);

        inputEdit = (EditText) findViewById(R.id.account_change_input);
        errorView = (TextView) findViewById(R.id.input_error);
        signatureEdit = (EditText) findViewById(R.id.account_change_signature_input);
        signatureCount = (TextView) findViewById(R.id.signature_input_count);

        // The year and education rows reuse one item layout, so each label and value is looked up
        // inside its own container by the same ids, year_label and year_value.
        yearItem = findViewById(R.id.account_change_year_value);
        yearLabel = (TextView) yearItem.findViewById(R.id.year_label);
        yearLabel.setText(getResources().getText(R.string.set_user_info_entry_year));
        yearValue = (TextView) yearItem.findViewById(R.id.year_value);
        eduItem = findViewById(R.id.account_change_edu_value);
        eduLabel = (TextView) eduItem.findViewById(R.id.year_label);
        eduLabel.setText(getResources().getText(R.string.set_user_info_edu_back_ground____));
        eduValue = (TextView) eduItem.findViewById(R.id.year_value);

        schoolEdit = (EditText) findViewById(R.id.account_change_school_value);

        // Called last because the watchers and pickers it attaches use errorView, inputEdit,
        // signatureCount and yearValue, which must already be found.
        configureByShowType();
    }

    /**
     * 输入框添加监听
     */
    private void addNickWatcher() {
        // Despite the method's name, this checks email format and is attached only for type 1. A
        // non-empty valid address sets inputValid and hides the error. Non-empty invalid text
        // shows account_change_nick_name_error. Empty text hides the error but leaves inputValid
        // false.
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && AppUtil.isEmail(s.toString())) {
                    inputValid = true;
                    errorView.setVisibility(View.GONE);
                } else {
                    inputValid = false;
                    if (!TextUtils.isEmpty(s.toString())) {
                        errorView.setVisibility(View.VISIBLE);
                        errorView.setText(getResources().getText(R.string.account_change_nick_name_error));
                    } else {
                        errorView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 签名输入框添加监听
     */
    private void addSignatureWatcher() {
        // Updates the counter on each edit, e.g. 52 characters shows "52/50" in financial_text
        // colour. Typing past 50 is not blocked here; validateInput rejects it on submit.
        signatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() <= 50) {
                    signatureCount.setText(s.toString().length() + "/50");
                    signatureCount.setTextColor(getResources().getColor(R.color.black));
                } else {
                    signatureCount.setText(s.toString().length() + "/50");
                    signatureCount.setTextColor(getResources().getColor(R.color.financial_text));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 注意这里会依赖view的初始化先后顺序，若变动要注意！
     */
    private void configureByShowType() {
        // Watchers are attached here, before fillData calls setText. Because of that order, a
        // preloaded email or signature passes through its watcher, and inputValid reflects the
        // stored email without the user typing.
        switch (showType) {
        case 0:
            findViewById(R.id.account_change_input_row).setVisibility(View.VISIBLE);
            break;
        case 1:
            // 添加email合法性校验
            addNickWatcher();
            errorView.setVisibility(View.VISIBLE);
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            findViewById(R.id.account_change_input_row).setVisibility(View.VISIBLE);
            break;
        case 2:
            addSignatureWatcher();
            findViewById(R.id.signature_row).setVisibility(View.VISIBLE);
            break;
        case 3:
            initYearPicker();
            initEduPicker();
            findViewById(R.id.account_change_year_label).setVisibility(View.VISIBLE);
            findViewById(R.id.account_change_edu_label).setVisibility(View.VISIBLE);
            findViewById(R.id.school_row).setVisibility(View.VISIBLE);
            break;
        default:
            break;

        }
    }

    private void fillData() {
        // An empty title extra clears the title text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (showType == 0) {
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                inputEdit.setText(userInfo.getNickName());
            }
        } else if (showType == 1) {
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                inputEdit.setText(userInfo.getEmail());
            }
        }

        // Signature, year, education and school are filled for every type, even when their rows
        // stay hidden.
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            signatureEdit.setText(userInfo.getSignature());
            signatureCount.setText(userInfo.getSignature().length() + "/50");
        } else {
            signatureCount.setText("0/50");
        }

        int year = userInfo.getEnrollmentYear();
        // A positive year is shown with a 年 suffix, e.g. 2015 becomes "2015年"; buildUpdateRequest
        // strips that suffix again.
        if (0 != year && year > 0) {
            yearValue.setText(year + "年");
        }

        int edu = userInfo.getHighestEdu();
        // A code of 0 or below leaves the education value empty.
        if (0 != edu && edu > 0) {
            eduValue.setText(eduOptions[edu - 1]);
        }

        String school = userInfo.getSchool();
        if (!TextUtils.isEmpty(school)) {
            schoolEdit.setText(school);
        }

    }

    /**
     * 设置按钮点击事件
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        findViewById(R.id.account_change_submit).setOnClickListener(this);

        eduItem.setOnClickListener(this);
        yearItem.setOnClickListener(this);
    }

    /**
     * 封装提交请求参数
     * 
     * @return
     */
    private UserInfoUpdateRequest buildUpdateRequest() {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        switch (showType) {
        case 0:
            request.setNickName(nickname);
            break;
        case 1:
            request.setEmail(inputEdit.getText().toString().trim());
            break;
        case 2:
            request.setSignature(signature);
            break;
        case 3:
            String year = yearValue.getText().toString().trim();
            if (!TextUtils.isEmpty(year)) {
                // Drops the last character, the 年 suffix, and parses the rest, e.g. "2015年" gives
                // 2015. An empty value leaves the year unset.
                request.setEnrollmentYear(Integer.valueOf(year.substring(0, (year.length() - 1))));
            }
            // If nothing was picked, eduIndexOf gives 0.
            request.setHighestEdu(eduIndexOf(eduValue.getText().toString().trim()));
            request.setSchool(schoolEdit.getText().toString().trim());
            break;
        default:
            break;
        }
        return request;
    }

    /**
     * 提交修改信息
     */
    private void submitUpdate() {
        // On success the screen closes even when response.data is null. In that case the cached
        // user is left as it was.
        ApiManager.getInstance().getAsync(buildUpdateRequest(),
                new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
            @Override
            public boolean onComplete(Object responseData, ApiManager.ErrorStatus errorStatus,
                                      UserInfoUpdateRequest request, UserInfoUpdateResponse response) {
                if (errorStatus.isSucceed()) {
                    if (response.data != null) {
                        WYUserInfo resultInfo = response.data;
                        updateLocalUserInfo(resultInfo);
                    }
                    finish();
                }
                // On failure the screen stays open with the typed values, and the false return
                // lets ApiManager show the error.
                return false;
            }
        });
    }

    private void initYearPicker() {
        yearPicker = new OptionsPickerView<String>(this);
        Calendar cal = Calendar.getInstance();
        // The options run from 50 years before the current year up to the current year. For a
        // current year Y, that is Y-50 to Y, 51 entries. The initial selection is the last entry,
        // Y.
        int min = cal.get(Calendar.YEAR) - 50;
        int max = cal.get(Calendar.YEAR);
        final List<String> list = new ArrayList<String>();
        for (int i = min; i <= max; i++) {
            list.add(i + "年");
        }
        yearPicker.setPicker(list);
        yearPicker.setCyclic(false);
        yearPicker.setSelectOptions(list.size() - 1);
        yearPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                yearValue.setText(list.get(options1));
                yearValue.setTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    private void initEduPicker() {
        eduPicker = new OptionsPickerView<String>(this);
        final List<String> list = new ArrayList<String>();
        // Built from the same array as eduOptions, so the picked label text is what eduIndexOf
        // later maps back to a code.
        list.addAll(Arrays.asList(getResources().getStringArray(R.array.edu_options)));
        eduPicker.setPicker(list);
        eduPicker.setCyclic(false);
        eduPicker.setSelectOptions(0);
        eduPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                eduValue.setText(list.get(options1));
                eduValue.setTextColor(getResources().getColor(R.color.black));

            }
        });
    }

    /**
     * 提交之前校验
     * 
     * @return
     */
    private boolean validateInput() {
        // Rules per type, applied after trimming. Type 0: nickname must be 1 to 24 characters.
        // Type 2: signature must be 1 to 50. Type 3: school must be 1 to 20. Type 1: text must be
        // non-empty and inputValid must be true. An invalid email shows no toast, since errorView
        // already shows the message. Any other showType passes.
        if (0 == showType) {
            nickname = inputEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showLongToast(this, R.string.wy_user_name_null_tips);
                return false;
            }
            if (showType == 0 && (nickname.length() > 24)) {
                ToastUtil.showLongToast(this, R.string.nick_max_tips);
                return false;
            }

        } else if (2 == showType) {
            signature = signatureEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(signature) && signature.length() > 50) {
                ToastUtil.showLongToast(this, R.string.signatrue_max_tips);
                return false;
            }
            if (TextUtils.isEmpty(signature)) {
                ToastUtil.showLongToast(this, R.string.signatrue_null_tips);
                return false;
            }

        } else if (3 == showType) {
            school = schoolEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(school) && school.length() > 20) {
                ToastUtil.showShortToast(this, R.string.school_max_tip);
                return false;
            }
            if (TextUtils.isEmpty(school)) {
                ToastUtil.showShortToast(this, R.string.school_null_tip);
                return false;
            }

        } else if (1 == showType) {
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                ToastUtil.showShortToast(this, R.string.wy_email_null);
                return false;
            }
            if (!inputValid) {
                return false;
            }
        }
        return true;

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.back_button:
            finish();
            break;
        case R.id.account_change_submit:
            // The event is sent before validation, so rejected attempts are counted too.
            TCAgent.onEvent(this, "4023");
            if (validateInput()) {
                submitUpdate();
            }
            break;
        case R.id.account_change_year_value:
            // These two rows are reachable only for type 3, the only type that creates the
            // pickers.
            yearPicker.show();
            break;
        case R.id.account_change_edu_value:
            eduPicker.show();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_change);
        // Stored before readIntent, which reads the extras from this field.
        intent = getIntent();
        readIntent();
        initViews();
        fillData();
        setClickListeners();

    }

}

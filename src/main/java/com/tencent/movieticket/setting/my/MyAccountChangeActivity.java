/*
 * Edits one profile section of the logged-in user, chosen by the "show_type" extra: nickname,
 * email, signature, or school details (enrollment year, education level, school name). onCreate
 * reads the extras, shows the matching section, fills it from the cached user and binds clicks.
 * The title-bar confirm button then runs validateInput, builds a request holding only that
 * section's fields and sends it asynchronously. On success, the returned values are merged into
 * the cached user before the screen closes. showType steers every step, and validateInput must run
 * before buildUpdateRequest because it stores the trimmed nickname, signature and school that the
 * request reads.
 */
package com.tencent.movieticket.setting.my;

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

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.utils.RegUtils;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.wheelview.OptionsPickerView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class MyAccountChangeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivTopLeft;

    private TextView tvMyAccountTitle;

    private Intent intent;

    /**
     * One of the four SHOW_ constants, or -1 when the extra is missing; with -1 no section is made
     * visible, validation passes and the request carries no fields.
     */
    private int showType;

    private String title;

    /**
     * Snapshot of the cached user taken in readExtras and used only to prefill the form;
     * saveUserInfo fetches the user again.
     */
    private WYUserInfo userInfo;

    // Shared by the nickname and the email setting
    private EditText etNickEmail;

    private View rlEduInfo;

    private View rlEduIntro;

    private EditText etSignature;

    private TextView tvSignatureWordLimit;

    private TextView tvEduIntroFlag;

    private TextView tvEntranceYearRight;

    private TextView tvEduLevelRight;

    private TextView tvEduLevelFlag;

    private EditText etSchool;

    /**
     * nickName, signature and school are set by validateInput from the trimmed input and read
     * afterwards by buildUpdateRequest.
     */
    private String nickName;

    private String signature;

    private String school;

    private TextView tvCheckTips;

    /**
     * Education level labels; the stored highestEdu is a 1-based index into this array.
     */
    private String[] eduLevels;

    private OptionsPickerView yearPicker;

    private OptionsPickerView eduLevelsPicker;

    /**
     * Maintained by the email watcher; true only while the field holds non-empty text that passes
     * RegUtils.isValidEmail.
     */
    private boolean emailValid = false;

    private static final int SHOW_NICK_SETTING = 0;

    private static final int SHOW_EMAIL_SETTING = 1;

    private static final int SHOW_SIGNATURE_SETTING = 2;

    private static final int SHOW_SCHOOL_SETTING = 3;

    /**
     * Copies only the current section's fields from the server reply into the user held by
     * LoginManager, then saves that user through updateUserInfo, so other cached fields keep their
     * values.
     */
    private void saveUserInfo(WYUserInfo info) {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        switch (showType) {
            case SHOW_NICK_SETTING:
                userInfo.setNickName(info.getNickName());
                break;
            case SHOW_EMAIL_SETTING:
                userInfo.setEmail(info.getEmail());
                break;
            case SHOW_SIGNATURE_SETTING:
                userInfo.setSignature(info.getSignature());
                break;
            case SHOW_SCHOOL_SETTING:
                userInfo.setEnrollmentYear(info.getEnrollmentYear());
                userInfo.setHighestEdu(info.getHighestEdu());
                userInfo.setSchool(info.getSchool());
                break;
        }
        LoginManager.getInstance().updateUserInfo(userInfo);
    }

    /**
     * Maps a shown level label back to 1 through 4 by comparing it with four string resources; any
     * other text gives 0, including an empty label when nothing was picked.
     */
    private int getEduLevelIndex(String eduLevel) {
        int i = 0;
        if (eduLevel.equals(AppUtil.getString(this, R.string.education_level31))) {
            i = 1;
        } else if (eduLevel.equals(AppUtil.getString(this, R.string.education_level32))) {
            i = 2;
        } else if (eduLevel.equals(AppUtil.getString(this, R.string.education_level341))) {
            i = 3;
        } else if (eduLevel.equals(AppUtil.getString(this, R.string.education_level342))) {
            i = 4;
        }
        return i;
    }

    /**
     * The values read here are discarded; the only effect is to close the screen when reading the
     * extras throws, which onCreate detects through isFinishing.
     */
    private void checkIntent() {
        try {
            getIntent().getIntExtra("show_type", -1);
            getIntent().getStringExtra("title");
        } catch (Exception e) {
            this.finish();
        }
    }

    private void readExtras() {
        userInfo = LoginManager.getInstance().getUserInfo();
        eduLevels = getResources().getStringArray(R.array.edu_year);
        showType = intent.getIntExtra("show_type", -1);
        title = intent.getStringExtra("title");
    }

    /**
     * setupByShowType runs last because it needs the views found above, and the text watchers it
     * adds are attached before fillForm sets any text.
     */
    private void initViews() {
        ivTopLeft = (ImageView) findViewById(R.id.iv_top_left);
        tvMyAccountTitle = (TextView) findViewById(R.id.tv_my_account_title);
        etNickEmail = (EditText) findViewById(R.id.et_nick_email);
        tvCheckTips = (TextView) findViewById(R.id.tv_check_tips);

        etSignature = (EditText) findViewById(R.id.et_signature);
        tvSignatureWordLimit = (TextView) findViewById(R.id.tv_signature_word_limit);

        rlEduInfo = findViewById(R.id.rl_edu_info);
        tvEduIntroFlag = (TextView) rlEduInfo.findViewById(R.id.tv_edu_info_flag);
        tvEduIntroFlag.setText(getResources().getText(R.string.enrollment_years));
        tvEntranceYearRight = (TextView) rlEduInfo.findViewById(R.id.tv_edu_info_right);

        rlEduIntro = findViewById(R.id.rl_edu_intro);
        tvEduLevelFlag = (TextView) rlEduIntro.findViewById(R.id.tv_edu_info_flag);
        tvEduLevelFlag.setText(getResources().getText(R.string.education_levels));
        tvEduLevelRight = (TextView) rlEduIntro.findViewById(R.id.tv_edu_info_right);
        etSchool = (EditText) findViewById(R.id.et_school);

        setupByShowType();
    }

    /**
     * Because this watcher is attached before fillForm, setting the saved email also runs
     * onTextChanged, so an unchanged valid email passes on submit. Non-empty invalid text shows
     * the format tip; empty text hides it.
     */
    private void bindEmailWatcher() {
        etNickEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString()) || !RegUtils.isValidEmail(s.toString())) {
                    emailValid = false;
                    if (!TextUtils.isEmpty(s.toString())) {
                        tvCheckTips.setVisibility(View.VISIBLE);
                        tvCheckTips.setText(getResources().getText(R.string.email_format_error));
                    } else {
                        tvCheckTips.setVisibility(View.GONE);
                    }
                } else {
                    emailValid = true;
                    tvCheckTips.setVisibility(View.GONE);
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
     * The counter shows the untrimmed length over 50, for example "51/50" in red for 51
     * characters; validateInput checks the trimmed text instead.
     */
    private void bindSignatureWatcher() {
        etSignature.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() <= 50) {
                    tvSignatureWordLimit.setText("" + s.toString().length() + "/50");
                    tvSignatureWordLimit.setTextColor(getResources().getColor(R.color.myinfo_text_right_edited));
                } else {
                    tvSignatureWordLimit.setText("" + s.toString().length() + "/50");
                    tvSignatureWordLimit.setTextColor(getResources().getColor(R.color.redColor));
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
     * Nickname and email share etNickEmail and the same container; the email type adds the
     * watcher, the tip label and an email keyboard. Only the school type creates the two pickers.
     */
    private void setupByShowType() {
        switch (showType) {
            case SHOW_NICK_SETTING:
                findViewById(R.id.rl_email_nv_code).setVisibility(View.VISIBLE);
                break;
            case SHOW_EMAIL_SETTING:
                bindEmailWatcher();
                tvCheckTips.setVisibility(View.VISIBLE);
                etNickEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                findViewById(R.id.rl_email_nv_code).setVisibility(View.VISIBLE);
                break;
            case SHOW_SIGNATURE_SETTING:
                bindSignatureWatcher();
                findViewById(R.id.rl_signature).setVisibility(View.VISIBLE);
                break;
            case SHOW_SCHOOL_SETTING:
                setupYearPicker();
                setupEduPicker();
                findViewById(R.id.ll_edu_info_group).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_school_group).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_edu_picker_group).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The signature and school fields are filled for every type, though only the section made
     * visible by setupByShowType is seen.
     */
    private void fillForm() {
        if (!TextUtils.isEmpty(title)) {
            tvMyAccountTitle.setText(title);
        } else {
            tvMyAccountTitle.setText("");
        }
        if (showType == SHOW_NICK_SETTING) {
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                etNickEmail.setText(userInfo.getNickName());
            }
        } else if (showType == SHOW_EMAIL_SETTING) {
            if (!TextUtils.isEmpty(userInfo.getEmail())) {
                etNickEmail.setText(userInfo.getEmail());

            }

        }

        // A 12-character signature shows "12/50"; without a signature the counter starts at
        // "0/50".
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            etSignature.setText(userInfo.getSignature());
            tvSignatureWordLimit.setText(userInfo.getSignature().length() + "/50");
        } else {
            tvSignatureWordLimit.setText("0/50");
        }

        // Zero or negative values mean not set and leave the right-hand labels as they are.
        int enrollmentYear = userInfo.getEnrollmentYear();
        if (enrollmentYear != 0 && enrollmentYear > 0) {
            tvEntranceYearRight.setText(enrollmentYear + "年");
        }
        int highestEdu = userInfo.getHighestEdu();
        if (highestEdu != 0 && highestEdu > 0) {
            // A stored highestEdu of 2 shows eduLevels[1].
            tvEduLevelRight.setText(eduLevels[highestEdu - 1]);
        }
        String school = userInfo.getSchool();
        if (!TextUtils.isEmpty(school)) {
            etSchool.setText(school);
        }
    }

    private void bindClicks() {
        ivTopLeft.setOnClickListener(this);
        findViewById(R.id.iv_title_right).setOnClickListener(this);
        rlEduIntro.setOnClickListener(this);
        rlEduInfo.setOnClickListener(this);
    }

    /**
     * Nickname and signature come from the fields that validateInput filled; the email and school
     * values are read from the views here.
     */
    private UserInfoUpdateRequest buildUpdateRequest() {
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        switch (showType) {
            case SHOW_NICK_SETTING:
                request.setNickName(nickName);
                break;
            case SHOW_EMAIL_SETTING:
                String email = etNickEmail.getText().toString().trim();
                request.setEmail(email);
                break;
            case SHOW_SIGNATURE_SETTING:
                request.setSignature(signature);
                break;
            case SHOW_SCHOOL_SETTING:
                String enrollmentYearStr = tvEntranceYearRight.getText().toString().trim();
                // When the label is empty, the year is left unset on the request.
                if (!TextUtils.isEmpty(enrollmentYearStr)) {
                    // Drop the trailing year suffix before parsing
                    request.setEnrollmentYear(Integer.valueOf(enrollmentYearStr.substring(0, enrollmentYearStr.length() - 1)));
                }
                // Gives 0 when the label matches none of the four levels.
                request.setHighestEdu(getEduLevelIndex(tvEduLevelRight.getText().toString().trim()));
                request.setSchool(etSchool.getText().toString().trim());
                break;
        }
        return request;
    }

    private void submitUpdate() {
        // The screen closes once the update succeeds; on failure it stays open with the typed
        // values. On failure or an empty reply the cached user is left unchanged.
        ApiManager.getInstance().getAsync(buildUpdateRequest(), new ApiManager.ApiListener() {
            public boolean handleResult(Object type, ApiManager.ErrorStatus status, UserInfoUpdateRequest request,
                                        UserInfoUpdateResponse response) {
                if (status.isSucceed()) {
                    WYUserInfo info = response.data;
                    if (info != null) {
                        saveUserInfo(info);
                    }
                    finish();
                }
                return false;
            }

            @Override
            public boolean onComplete(Object type, ApiManager.ErrorStatus status, Object request, Object response) {
                return handleResult(type, status, (UserInfoUpdateRequest) request, (UserInfoUpdateResponse) response);
            }
        });
    }

    /**
     * With the current year Y, the list runs from Y-50 to Y, which is 51 entries, each ending in
     * the year suffix that buildUpdateRequest strips. The last entry, year Y, is preselected.
     */
    private void setupYearPicker() {
        yearPicker = new OptionsPickerView(this);
        Calendar calendar = Calendar.getInstance();
        int minYear = calendar.get(Calendar.YEAR) - 50;
        int maxYear = calendar.get(Calendar.YEAR);
        final ArrayList<String> years = new ArrayList<>();
        for (int y = minYear; y <= maxYear; y++) {
            years.add(y + "年");
        }
        yearPicker.setPicker(years);
        yearPicker.setCyclic(false);
        yearPicker.setSelectOptions(years.size() - 1);
        yearPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvEntranceYearRight.setText(years.get(options1));
                tvEntranceYearRight.setTextColor(getResources().getColor(
                        R.color.myinfo_text_right_edited));
            }

        });
    }

    /**
     * Uses the same edu_year array as eduLevels. The first entry is preselected, and the label
     * text changes only through the selection listener.
     */
    private void setupEduPicker() {
        eduLevelsPicker = new OptionsPickerView(this);
        final ArrayList<String> levels = new ArrayList<>();
        String[] eduLevelsTmp = getResources().getStringArray(R.array.edu_year);
        levels.addAll(Arrays.asList(eduLevelsTmp));
        eduLevelsPicker.setPicker(levels);
        eduLevelsPicker.setCyclic(false);
        eduLevelsPicker.setSelectOptions(0);
        eduLevelsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvEduLevelRight.setText(levels.get(options1));
                tvEduLevelRight.setTextColor(getResources().getColor(
                        R.color.myinfo_text_right_edited));
            }

        });
    }

    /**
     * Accepted lengths after trimming are nickname 1 to 24, signature 1 to 50 and school 1 to 20;
     * an email must be non-empty and valid. Invalid non-empty email returns false without a toast,
     * because the watcher already shows the format tip. Year and level are not checked.
     */
    private boolean validateInput() {
        if (showType == SHOW_NICK_SETTING) {
            nickName = etNickEmail.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastAlone.showShort(this, R.string.mysetting_tip1);
                return false;
            }

            if (showType == SHOW_NICK_SETTING && nickName.length() > 24) {
                ToastAlone.showShort(this, R.string.myinfo_modify_nick_tip1);
                return false;
            }
        } else if (SHOW_SIGNATURE_SETTING == showType) {
            signature = etSignature.getText().toString().trim();
            if (!TextUtils.isEmpty(signature) && signature.length() > 50) {
                ToastAlone.showLong(this, R.string.mysetting_tip1_max_richtext);
                return false;
            } else {
                if (TextUtils.isEmpty(signature)) {
                    ToastAlone.showLong(this, R.string.mysetting_tip1_range);
                    return false;
                }
            }
        } else if (SHOW_SCHOOL_SETTING == showType) {
            school = etSchool.getText().toString().trim();
            if (!TextUtils.isEmpty(school) && school.length() > 20) {
                ToastAlone.showShort(this, R.string.mysetting_tip6);
                return false;
            } else {
                if (TextUtils.isEmpty(school)) {
                    ToastAlone.showShort(this, R.string.mysetting_byyear_tip);
                    return false;
                }
            }
        } else if (SHOW_EMAIL_SETTING == showType) {
            if (TextUtils.isEmpty(etNickEmail.getText().toString().trim())) {
                ToastAlone.showShort(this, R.string.mysetting_tip8);
                return false;
            }
            if (!emailValid) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_change);
        checkIntent();
        // Returning here keeps view setup from running on a screen that is already closing.
        if (isFinishing()) return;
        intent = getIntent();
        readExtras();
        initViews();
        fillForm();
        bindClicks();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_title_right:
                TCAgent.onEvent(this, "4023");
                if (validateInput()) {
                    submitUpdate();
                }
                break;
            case R.id.rl_edu_info:
                // The pickers exist only when setupByShowType handled the school type.
                yearPicker.show();
                break;
            case R.id.rl_edu_intro:
                eduLevelsPicker.show();
                break;
        }
    }

}

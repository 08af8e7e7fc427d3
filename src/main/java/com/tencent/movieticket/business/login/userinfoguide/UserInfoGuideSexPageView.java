/*
 * Sex page of the guide: two images act as a single choice, and picking one enables confirm.
 * Confirm sends 1 for male, 2 for female, or 0 if neither is selected. On success, the returned
 * sex is saved into the cached user info, saved is set, and the confirm listener is told this
 * page's position. submitIfChosen lets the adapter send a choice that was made but never
 * confirmed, when the guide closes.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class UserInfoGuideSexPageView extends FrameLayout implements View.OnClickListener {
    private int pageIndex;

    private int pageCount;
    private UserInfoGuideConfirmListener confirmListener;
    private TextView hintText;
    private ImageView maleImage;
    private ImageView femaleImage;
    private TextView confirmButton;
    /**
     * Set only after a successful update and never reset, so submitIfChosen will not resend a
     * choice the server already took.
     */
    private boolean saved;

    public UserInfoGuideSexPageView(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.view_user_info_guide_sex_page, null);
        addView(rootView);

        hintText = (TextView) findViewById(R.id.hint);
        maleImage = (ImageView) findViewById(R.id.sex_man);
        femaleImage = (ImageView) findViewById(R.id.sex_woman);
        confirmButton = (TextView) findViewById(R.id.confirm);
        maleImage.setOnClickListener(this);
        femaleImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Starts disabled so nothing can be sent before a choice is made.
        confirmButton.setEnabled(false);
    }

    private void submitSex() {
        int sex;
        // The selected state of the two images is the only record of the choice. onClick keeps at
        // most one selected, so exactly one selected gives 1 or 2. The 0 branch arises only when
        // neither image has been picked.
        if (maleImage.isSelected() && !femaleImage.isSelected()) {
            sex = 1;
        } else if (!maleImage.isSelected() && femaleImage.isSelected()) {
            sex = 2;
        } else {
            sex = 0;
        }
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        request.setSex(sex);
        // Off while the request runs and back on in onComplete whatever the result, which also
        // lets submitIfChosen try again after a failure.
        confirmButton.setEnabled(false);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
            @Override
            public boolean onComplete(Object caller, ApiManager.ErrorStatus errorStatus, UserInfoUpdateRequest request, UserInfoUpdateResponse response) {
                confirmButton.setEnabled(true);
                if (errorStatus.isSucceed() && response.data != null) {
                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    // Saves the sex from the server's response into the cached user info.
                    userInfo.setSex(response.data.getSex());
                    LoginManager.getInstance().saveUserInfo(userInfo);
                    saved = true;

                    if (confirmListener != null) {
                        confirmListener.onConfirm(UserInfoGuideSexPageView.this, pageIndex, pageCount);
                    }
                } else {
                    Toast.makeText(getContext(), "修改信息失败", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    /**
     * Sends a sex that was picked but not confirmed yet. Confirm is enabled only after a pick and
     * while no request is in flight.
     */
    void submitIfChosen() {
        if (!saved && confirmButton.isEnabled()) {
            submitSex();
        }
    }

    public void setProgress(int index, int pageCount) {
        this.pageIndex = index;
        this.pageCount = pageCount;
        hintText.setText(getContext().getString(R.string.user_info_guide_progress_hint, index, pageCount));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.sex_man:
                // Clearing the other image first keeps the choice exclusive. Tapping the image
                // that is already selected changes nothing and leaves confirm as it was.
                femaleImage.setSelected(false);
                if (!maleImage.isSelected()) {
                    maleImage.setSelected(true);
                    confirmButton.setEnabled(true);
                }
                break;
            case R.id.sex_woman:
                maleImage.setSelected(false);
                if (!femaleImage.isSelected()) {
                    femaleImage.setSelected(true);
                    confirmButton.setEnabled(true);
                }
                break;
            case R.id.confirm:
                submitSex();
                // Sent on every confirm tap, right after the asynchronous request is started and
                // before it completes.
                TCAgent.onEvent(getContext(), "40671");
                break;
        }
    }

    public void setOnConfirmListener(UserInfoGuideConfirmListener listener) {
        this.confirmListener = listener;
    }
}

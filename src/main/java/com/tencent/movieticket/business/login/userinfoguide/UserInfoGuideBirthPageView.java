/*
 * Birthday page of the guide: a year-month-day wheel that starts at 1990, and a confirm button.
 * Confirm rejects a date after now. Otherwise it sends the date in ISO form to the server. On
 * success it writes the returned birthday into the cached user info and tells the confirm listener
 * which page, out of how many, finished. The position reported is whatever setProgress stored, and
 * it is 0 until setProgress is called.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateRequest;
import com.tencent.movieticket.base.net.bean.UserInfoUpdateResponse;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.view.wheelview.TimePickerWheelView;
import com.tencent.movieticket.view.wheelview.WheelTime;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

import java.util.Date;

public class UserInfoGuideBirthPageView extends FrameLayout implements View.OnClickListener {

    /**
     * 1-based position and page total from setProgress, passed back unchanged through onConfirm.
     */
    private int pageIndex;
    private int pageCount;
    private UserInfoGuideConfirmListener confirmListener;
    private TextView hintText;
    private TimePickerWheelView wheelView;
    private TextView confirmButton;

    public UserInfoGuideBirthPageView(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.view_user_info_guide_birth_page, null);
        addView(rootView);

        hintText = (TextView) findViewById(R.id.hint);
        wheelView = (TimePickerWheelView) findViewById(R.id.birthday_wheel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);

        wheelView.wheelTime.init(WheelTime.Type.YEAR_MONTH_DAY, 1990, 0, 1, 0, 0);
    }

    private void submitBirthday() {
        Date date = wheelView.wheelTime.getTime();
        Date now = new Date();
        // A future date only shows a toast. No request is sent, and the confirm button stays
        // enabled.
        if (date.after(now)) {
            ToastAlone.show(getContext(), R.string.login_login_info_edit_birth_day_dilg_tip, Toast.LENGTH_SHORT);
            return;
        }
        UserInfoUpdateRequest request = new UserInfoUpdateRequest();
        String birthDay = DateUtil.formatIsoDate(date);
        request.setBirthday(birthDay);
        // Disabled for the length of the request so a second tap cannot send again. onComplete
        // turns it back on after both success and failure.
        confirmButton.setEnabled(false);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<UserInfoUpdateRequest, UserInfoUpdateResponse>() {
            @Override
            public boolean onComplete(Object caller, ApiManager.ErrorStatus errorStatus, UserInfoUpdateRequest request, UserInfoUpdateResponse response) {
                confirmButton.setEnabled(true);
                if (errorStatus.isSucceed() && response.data != null) {
                    WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
                    // The value saved is the one in the server's response, not the date picked on
                    // the wheel.
                    userInfo.setBirthday(response.data.getBirthday());
                    LoginManager.getInstance().saveUserInfo(userInfo);

                    if (confirmListener != null) {
                        confirmListener.onConfirm(UserInfoGuideBirthPageView.this, pageIndex, pageCount);
                    }
                } else {
                    Toast.makeText(getContext(), "修改信息失败", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

    public void setProgress(int index, int pageCount) {
        this.pageIndex = index;
        this.pageCount = pageCount;
        // The hint is filled from a format string with index then count, for example 2 and 3 on
        // the second of three pages.
        hintText.setText(getContext().getString(R.string.user_info_guide_progress_hint, index, pageCount));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.confirm:
                submitBirthday();
                // Sent on every tap of confirm, even when the date is rejected or the request
                // later fails.
                TCAgent.onEvent(getContext(), "40673");
                break;
        }
    }

    public void setOnConfirmListener(UserInfoGuideConfirmListener listener) {
        this.confirmListener = listener;
    }
}

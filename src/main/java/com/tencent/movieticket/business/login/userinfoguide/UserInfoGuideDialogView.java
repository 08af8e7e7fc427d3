/*
 * Dialog body for the profile guide: it asks the guide manager which fields are missing, builds
 * the pager adapter for that type, and lets pages advance only by confirming. Each page's confirm
 * listener leads to onPageConfirmed. That method sends an analytics event keyed on page index and
 * guide type, then either moves to the next page or, after the last one, tells the finish
 * listener. The adapter is exposed so its SubmitHelper can be run when the guide closes.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.view.PagingViewPager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public class UserInfoGuideDialogView extends FrameLayout {
    private TextView titleText;

    /**
     * Called once the last shown page has been confirmed successfully.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    private PagingViewPager viewPager;
    private OnFinishListener finishListener;
    private UserInfoGuideSexPageView sexPageView;
    private UserInfoGuideBirthPageView birthPageView;
    private UserInfoGuideCityPageView cityPageView;
    private UserInfoGuideAdapter pageAdapter;
    private UserInfoGuideManager.GuideType guideType;

    public UserInfoGuideDialogView(Context context) {
        super(context);
        View rootView = inflate(context, R.layout.view_user_info_guide_dialog, null);
        addView(rootView);
        titleText = (TextView) findViewById(R.id.title);
        // Needs titleText to be found first. The title is set only once, here.
        updateTitle();
        viewPager = (PagingViewPager) findViewById(R.id.view_pager);

        guideType = UserInfoGuideManager.getInstance().getGuideType();
        pageAdapter = new UserInfoGuideAdapter(context, guideType);
        viewPager.setAdapter(pageAdapter);
        // Swiping is off, so pages change only through moveToNextPage after a successful confirm.
        viewPager.setPagingEnabled(false);

        sexPageView = pageAdapter.getSexPageView();
        birthPageView = pageAdapter.getBirthPageView();
        cityPageView = pageAdapter.getCityPageView();
        // Listeners go on all three views, including any that are not in the pager. Those views
        // are never displayed, so their confirm cannot fire.
        sexPageView.setOnConfirmListener(new UserInfoGuideConfirmListener() {
            @Override
            public void onConfirm(View confirmedView, int pageIndex, int pageCount) {
                onPageConfirmed(pageIndex);
            }
        });
        birthPageView.setOnConfirmListener(new UserInfoGuideConfirmListener() {
            @Override
            public void onConfirm(View confirmedView, int pageIndex, int pageCount) {
                onPageConfirmed(pageIndex);
            }
        });
        cityPageView.setOnConfirmListener(new UserInfoGuideConfirmListener() {
            @Override
            public void onConfirm(View confirmedView, int pageIndex, int pageCount) {
                onPageConfirmed(pageIndex);
            }
        });
    }

    private void updateTitle() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        String nickName = userInfo.getNickName();
        int daysSinceRegistered = UserInfoGuideManager.getInstance().getDaysSinceRegister();
        titleText.setText(getContext().getString(R.string.user_info_guide_dialog_title, nickName, daysSinceRegistered));
    }

    /**
     * finishedPageIndex is the 1-based position from setProgress. After page 1, the event depends
     * on the next page: birth for SEX_BIRTH_CITY and SEX_BIRTH, city for SEX_CITY and BIRTH_CITY.
     * After page 2, only the three-page type sends one. The one-page types SEX and BIRTH send
     * nothing here.
     */
    private void onPageConfirmed(int finishedPageIndex) {
        if (finishedPageIndex == 1) {
            switch (guideType) {
                case SEX_BIRTH_CITY:
                case SEX_BIRTH:
                    TCAgent.onEvent(getContext(), "40674");
                    break;
                case SEX_CITY:
                case BIRTH_CITY:
                    TCAgent.onEvent(getContext(), "40676");
                    break;
            }
        } else if (finishedPageIndex == 2) {
            if (guideType == UserInfoGuideManager.GuideType.SEX_BIRTH_CITY) {
                TCAgent.onEvent(getContext(), "40676");
            }
        }
        // No further page to move to: the guide is finished
        if (!viewPager.moveToNextPage()) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    public UserInfoGuideAdapter getUserInfoGuideAdapter() {
        return pageAdapter;
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }
}

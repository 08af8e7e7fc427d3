/*
 * Builds the pages of the profile guide pager from a guide type. All three page views are always
 * created, but only the ones the type names go into pageViews, in sex, birth, city order, and each
 * is told its 1-based position and the page count. The pager reads pages from that array by
 * position. SubmitHelper, run when the guide closes, checks the same array to decide whether the
 * sex page was shown. Creating the city page registers its broadcast receiver, so submit() has to
 * run for every adapter, even one whose type has no city page.
 */
package com.tencent.movieticket.business.login.userinfoguide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;

public class UserInfoGuideAdapter extends PagerAdapter {
    /**
     * Ordered pages for the pager, and its length is getCount(). The array is fixed when the
     * adapter is built, so positions never shift.
     */
    private final View[] pageViews;
    private final UserInfoGuideSexPageView sexPageView;
    private final UserInfoGuideBirthPageView birthPageView;
    private final UserInfoGuideCityPageView cityPageView;
    private final Context context;


    public UserInfoGuideAdapter(@NonNull Context context, UserInfoGuideManager.GuideType guideType) {
        this.context = context;
        // All three views are built whatever the type, so the getters below never return null and
        // the dialog can attach a listener to each.
        sexPageView = new UserInfoGuideSexPageView(this.context);
        birthPageView = new UserInfoGuideBirthPageView(this.context);
        cityPageView = new UserInfoGuideCityPageView(this.context);
        switch (guideType) {
            case SEX_BIRTH_CITY:
                this.pageViews = new View[3];
                this.pageViews[0] = sexPageView;
                this.pageViews[1] = birthPageView;
                this.pageViews[2] = cityPageView;
                // Progress is 1-based and counts only the shown pages: with three pages the city
                // page reads 3 of 3, with SEX_CITY it reads 2 of 2.
                sexPageView.setProgress(1, 3);
                birthPageView.setProgress(2, 3);
                cityPageView.setProgress(3, 3);
                // Each case sends one TCAgent event id, and the id follows the first page: every
                // type that starts with the sex page sends one id, and the types that start with
                // the birth page send another.
                TCAgent.onEvent(context, "40672");
                break;
            case SEX_BIRTH:
                this.pageViews = new View[2];
                this.pageViews[0] = sexPageView;
                this.pageViews[1] = birthPageView;
                sexPageView.setProgress(1, 2);
                birthPageView.setProgress(2, 2);
                TCAgent.onEvent(context, "40672");
                break;
            case SEX_CITY:
                this.pageViews = new View[2];
                this.pageViews[0] = sexPageView;
                this.pageViews[1] = cityPageView;
                sexPageView.setProgress(1, 2);
                cityPageView.setProgress(2, 2);
                TCAgent.onEvent(context, "40672");
                break;
            case BIRTH_CITY:
                this.pageViews = new View[2];
                this.pageViews[0] = birthPageView;
                this.pageViews[1] = cityPageView;
                birthPageView.setProgress(1, 2);
                cityPageView.setProgress(2, 2);
                TCAgent.onEvent(context, "40674");
                break;
            case SEX:
                this.pageViews = new View[1];
                this.pageViews[0] = sexPageView;
                sexPageView.setProgress(1, 1);
                TCAgent.onEvent(context, "40672");
                break;
            case BIRTH:
                this.pageViews = new View[1];
                this.pageViews[0] = birthPageView;
                birthPageView.setProgress(1, 1);
                TCAgent.onEvent(context, "40674");
                break;
            // NULL lands here: the pager is empty, no page gets setProgress and no event is sent.
            default:
                this.pageViews = new View[0];
        }
    }

    @NonNull
    public UserInfoGuideSexPageView getSexPageView() {
        return sexPageView;
    }

    @NonNull
    public UserInfoGuideBirthPageView getBirthPageView() {
        return birthPageView;
    }

    @NonNull
    public UserInfoGuideCityPageView getCityPageView() {
        return cityPageView;
    }

    public SubmitHelper getSubmitHelper() {
        return new SubmitHelper();
    }

    /**
     * Run when the guide closes: a sex picked on a shown page but not confirmed is sent, and the
     * city page ends the receiver registration that its owner has to undo.
     */
    public class SubmitHelper {
        public void submit() {
            for (View pageView : pageViews) {
                // Reference comparison against the shown pages, so a type without the sex page
                // never sends a sex.
                if (pageView == sexPageView) {
                    sexPageView.submitIfChosen();
                }
            }
            // Runs whether or not the city page is shown, because its receiver was registered in
            // its constructor.
            cityPageView.unregisterReceiver();
        }
    }

    @Override
    public int getCount() {
        return pageViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instance is handed out each time for a position, so destroyItem has to
        // remove it before it can be added to a container again.
        View pageView = pageViews[position];
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }
}

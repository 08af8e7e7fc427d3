/*
 * Shows day signs one per page in a ViewPager and grows that list a month at a time as the user
 * reaches either end. newInstance packs a list and a start index into the arguments, and onCreate
 * unpacks them. onCreateView must run initViews before applyInitialState, because the latter uses
 * the adapter, pager and layout that initViews builds. onPageSelected compares the new index with
 * the stored position to tell the swipe direction. At index 0 it fetches the month before and
 * prepends it; at the last index it either fetches the following month and appends it, or, when
 * the sign is dated today, enables the right-hand menu whose show and hide callbacks toggle the
 * mask and list container.
 */
package com.tencent.movieticket.main.daysign;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.main.daysign.network.DaySignListParam;
import com.tencent.movieticket.main.daysign.network.DaySignListRequest;
import com.tencent.movieticket.main.daysign.network.DaySignListResponse;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.DaySignRelativeLayout;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.List;

public class DaysignDetailListFragment extends BaseFragment {
    /**
     * 右边的菜单
     */
    private LinearLayout listContainer;

    /**
     * 遮罩层
     */
    private View maskView;

    private DaySignRightAreaController rightAreaController; //右边菜单的控制类
    private ViewPager viewPager;
    private DaySignFragmentPagerAdapter pagerAdapter;
    private DaySignRelativeLayout daySignLayout;

    /**
     * Set from getActivity in onCreateView before initViews, which needs it to load the list
     * animation and to build the menu controller.
     */
    private Context context;
    /**
     * Mirror of the adapter's signs, refreshed after each load that adds signs; onPageSelected
     * uses its size to tell whether the last page was reached, so it must be reassigned whenever
     * the adapter grows.
     */
    private List<DaySign> daySignList;
    private LayoutAnimationController listAnimation;
    /**
     * Index of the last selected page; starts as the argument index and is overwritten at the end
     * of every onPageSelected, so the comparisons there always see the previous page.
     */
    private int position;

    /**
     * The list is cast to Serializable before it goes into the Bundle, so a list whose runtime
     * type is not Serializable fails at that cast.
     */
    public static DaysignDetailListFragment newInstance(List<DaySign> list, int position) {
        DaysignDetailListFragment fragment = new DaysignDetailListFragment();

        Bundle args = new Bundle();
        args.putSerializable("day_sign_list", (Serializable) list);
        args.putInt("day_sign_position", position);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fetches the given month and puts its signs in front of the current ones. Prepending shifts
     * every old page right by the number of new signs, so setCurrentItem(list.size()) keeps the
     * user on the page they were viewing: with 30 new signs, old page 0 becomes page 30. An empty
     * yearMonth sends no request, and a failed response or an empty list changes nothing.
     */
    private void loadNextMonth(final String yearMonth){
        if(!TextUtils.isEmpty(yearMonth)){
            DaySignListParam param = DaySignListParam.create(yearMonth);
            DaySignListRequest request = new DaySignListRequest(param, new IRequestListener<DaySignListResponse>() {

                @Override
                public void onResult(DaySignListResponse data) {
                    if(null != data && data.isSuccess()){
                        List<DaySign> list = data.getDaySigns();
                        if(null != list && list.size() > 0 && pagerAdapter != null){
                            pagerAdapter.prependSigns(list);
                            viewPager.setCurrentItem(list.size());

                            daySignList = pagerAdapter.getSigns();
                        }
                    }
                }
            });
            RequestManager.getInstance().submitRequest(request);
        }
    }

    /**
     * Fetches the given month and puts its signs after the current ones. Appending leaves existing
     * indices unchanged, so targetPosition, the page the user was on, is selected again. Empty
     * input, a failed response or an empty list leaves the pager as it is.
     */
    private void loadPreviousMonth(final String yearMonth, final int targetPosition){
        if(!TextUtils.isEmpty(yearMonth)){
            DaySignListParam param = DaySignListParam.create(yearMonth);
            DaySignListRequest request = new DaySignListRequest(param, new IRequestListener<DaySignListResponse>() {

                @Override
                public void onResult(DaySignListResponse data) {
                    if(null != data && data.isSuccess()){
                        List<DaySign> list = data.getDaySigns();
                        if(null != list && list.size() > 0 && pagerAdapter != null){
                            pagerAdapter.appendSigns(list);
                            viewPager.setCurrentItem(targetPosition);

                            daySignList = pagerAdapter.getSigns();
                        }
                    }
                }
            });
            RequestManager.getInstance().submitRequest(request);
        }
    }

    private void setRightAreaEnabled(boolean enbaled) {
        rightAreaController.setEnabled(enbaled);
    }

    /**
     * Builds the yearMonth after the one in iID from the year and month DateUtil extracts, padding
     * single-digit months with a zero: year "2016" and month "08" give "201609", and month "12"
     * rolls over to "01" of the next year, so "2016"/"12" gives "201701". An empty iID yields an
     * empty string, which the load methods treat as no request; a non-numeric month throws
     * NumberFormatException.
     */
    private String nextYearMonth(String iID){
        String nextYearMonth = "";
        if(TextUtils.isEmpty(iID)){
            return nextYearMonth;
        }

        String year = DateUtil.getYearOfDate(iID);
        String month = DateUtil.getMonthOfDate(iID);

        int intMonth = Integer.parseInt(month);
        if (intMonth == 12) {
            month = "01";
            year = (Integer.parseInt(year) + 1) + "";
        }else{
            // Months 9 to 11 become 10 to 12, which already have two digits; months below 9 get a
            // leading zero.
            if(intMonth >= 9){
                month = (++intMonth) + "";
            } else {
                month = "0" + (++intMonth);
            }
        }

        nextYearMonth  = year + month;
        return nextYearMonth;
    }

    /**
     * Wires the menu controller, the pager and its page listener; it reads context, so
     * onCreateView must set context first.
     */
    private void initViews(View view){
        daySignLayout = (DaySignRelativeLayout) view.findViewById(R.id.daysign);
        listContainer = (LinearLayout) view.findViewById(R.id.ll_daysign_list);
        maskView = view.findViewById(R.id.daysign_mask);

        // The slide animation plays per child when showRightArea sets this controller on the list
        // container.
        Animation listAnim = AnimationUtils.loadAnimation(context, R.anim.daysign_list_slide);
        listAnimation = new LayoutAnimationController(listAnim);
        listAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);

        rightAreaController = new DaySignRightAreaController(context, daySignLayout, listContainer);
        rightAreaController.setOnShowListener(new DaySignRightAreaController.OnShowListener() {
            @Override
            public void onShow() {
                daySignLayout.setRightShow(true);
                // showRightArea runs only when the controller reports it is not already showing.
                if(!rightAreaController.isShowing()){
                    showRightArea();
                }
            }

            @Override
            public void onHide() {
                daySignLayout.setRightShow(false);
                hideRightArea();
            }
        });

        viewPager = (ViewPager) view.findViewById(R.id.vp_daysign_list);
        pagerAdapter = new DaySignFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int scrolledPosition, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedIndex) {
                // An equal or higher index counts as a move right and a lower one as a move left,
                // relative to the previous position.
                if(selectedIndex >= position) {
                    //向右滑动
                    TCAgent.onEvent(context, "1078");
                    // Only the last page triggers the date check and the forward load.
                    if (selectedIndex == (daySignList.size() - 1)) {
                        if(pagerAdapter != null && pagerAdapter.getSigns() != null && pagerAdapter.getSigns().size() > 0) {
                            DaySign daySign;
                            if (selectedIndex > position) {
                                daySign = pagerAdapter.getSigns().get(selectedIndex);
                            } else {
                                daySign = pagerAdapter.getSigns().get(position);
                            }
                            try {
                                // iID and the current compact date are compared as integers. A
                                // sign dated today turns the menu on and marks the last page; an
                                // earlier one disables the menu and appends the following month; a
                                // later one changes nothing. A non-numeric value is caught and
                                // only printed.
                                int intID = Integer.parseInt(daySign.iID);
                                int currentSimpleDate = Integer.parseInt(DateUtil.getCurrentCompactDate());
                                if (intID == currentSimpleDate) {
                                    setRightAreaEnabled(true);
                                    daySignLayout.setLastpage(true);
                                } else if (intID < currentSimpleDate) {
                                    daySignLayout.setLastpage(false);
                                    setRightAreaEnabled(false);
                                    loadPreviousMonth(nextYearMonth(daySign.iID), selectedIndex);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        daySignLayout.setLastpage(false);
                        setRightAreaEnabled(false);
                    }
                } else if(selectedIndex < position){
                    //向左滑动
                    daySignLayout.setLastpage(false);
                    setRightAreaEnabled(false);

                    TCAgent.onEvent(context, "1077");

                    // Reaching the first page loads the month before the sign at index 0 and
                    // prepends it.
                    if(selectedIndex == 0 && pagerAdapter != null){
                        List<DaySign> list = pagerAdapter.getSigns();
                        if(null != list && list.size() > selectedIndex){
                            DaySign daySign = list.get(selectedIndex);
                            loadNextMonth(previousYearMonth(daySign.iID));
                        }
                    }
                }
                // Must stay after the checks above, since they compare against the previous page's
                // index.
                position = selectedIndex;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the yearMonth before the one in iID: "2016"/"10" gives "201609", "2016"/"11" gives
     * "201610", and any month of 1 or less becomes "12" of the previous year, so "2016"/"01" gives
     * "201512". An empty iID returns an empty string.
     */
    private String previousYearMonth(String iID){
        String pYearMonth = "";
        if(TextUtils.isEmpty(iID)){
            return pYearMonth;
        }

        String year = DateUtil.getYearOfDate(iID);
        String month = DateUtil.getMonthOfDate(iID);

        int intMonth = Integer.parseInt(month);
        if (intMonth <= 1) {
            month = "12";
            year = (Integer.parseInt(year) - 1) + "";
        }else{
            if(intMonth <= 10){
                month = "0" + (--intMonth);
            } else {
                month = (--intMonth) + "";
            }
        }

        pYearMonth  = year + month;
        return pYearMonth;
    }

    /**
     * Hands the argument list to the adapter built by initViews and selects the start page. It
     * then sets the menu and last-page flags for that page's date the same way onPageSelected
     * does, and if the start page is index 0 it also fetches the month before. Nothing happens
     * when the list is null or empty.
     */
    private void applyInitialState(){
        if(daySignList != null && daySignList.size() > 0 && pagerAdapter != null){
            pagerAdapter.prependSigns(daySignList);
            viewPager.setCurrentItem(position);

            if(pagerAdapter.getSigns() != null && pagerAdapter.getSigns().size() > 0){
                DaySign daySign = pagerAdapter.getSigns().get(position);
                try {
                    int intID = Integer.parseInt(daySign.iID);
                    int currentSimpleDate = Integer.parseInt(DateUtil.getCurrentCompactDate());
                    if(intID == currentSimpleDate){
                        setRightAreaEnabled(true);
                        daySignLayout.setLastpage(true);
                    } else if(intID < currentSimpleDate){
                        daySignLayout.setLastpage(false);
                        setRightAreaEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(position == 0){
                    loadNextMonth(previousYearMonth(daySign.iID));
                }
            }
        }
    }

    /**
     * The mask appears together with the list; setting the layout animation before making the
     * container visible lets its children slide in.
     */
    private void showRightArea() {
        maskView.setVisibility(View.VISIBLE);
        listContainer.setLayoutAnimation(listAnimation);
        listContainer.setVisibility(View.VISIBLE);
    }

    private void hideRightArea() {
        maskView.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the menu was showing and hide was requested, so a caller can tell
     * whether the action was consumed; it returns false when the views are not built yet or the
     * menu is closed.
     */
    public boolean closeRightAreaIfOpen(){
        if(rightAreaController != null && rightAreaController.isShowing()){
            rightAreaController.hide();
            return true;
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, daySignList stays null and position 0, and applyInitialState then
        // does nothing.
        if(getArguments() != null){
            daySignList = (List<DaySign>) getArguments().getSerializable("day_sign_list");
            position = getArguments().getInt("day_sign_position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daysign_detail_list, container, false);
        // initViews needs context, and applyInitialState needs the views that initViews creates,
        // so these steps keep this order.
        context = getActivity();

        initViews(view);
        applyInitialState();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

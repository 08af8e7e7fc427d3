/*
 * Shows one month of day signs in a grid, with previous and next arrows that step the month and
 * reload it. The month arrives as a yearMonth string through newInstance. onCreateView runs
 * initViews, which sets the arrow states and title from that string, and then loadMonth fetches
 * the month's signs. onClick keeps yearMonth, year and month in step and uses atEarliestMonth and
 * atLatestMonth to ignore arrows at the bounds. Tapping a cell hands the grid's whole list and the
 * tapped index to the host activity to show the detail pages.
 */
package com.tencent.movieticket.main.daysign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseFragment;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.DaySign;
import com.tencent.movieticket.main.daysign.network.DaySignListParam;
import com.tencent.movieticket.main.daysign.network.DaySignListRequest;
import com.tencent.movieticket.main.daysign.network.DaySignListResponse;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class DaysignMonthListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GridView gridView;
    private DaySignGridAdapter gridAdapter;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView titleView;
    /**
     * yearMonth is a year followed by a two-digit month, such as "201601". year and month hold its
     * parts and are filled only by updateTitle, which runs in initViews and after a load that
     * returned signs.
     */
    private String yearMonth;
    private String year;
    private String month;
    /**
     * True when yearMonth is the current month or later; onClick then ignores the next arrow.
     */
    private boolean atLatestMonth;
    /**
     * True only at "201511"; onClick then ignores the previous arrow.
     */
    private boolean atEarliestMonth;
    private NetLoadingView loadingView;

    public static DaysignMonthListFragment newInstance(String yearMonth) {
        DaysignMonthListFragment fragment = new DaysignMonthListFragment();

        Bundle args = new Bundle();
        args.putString("yearMonth", yearMonth);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * If either part is empty, the title, year and month all stay unchanged.
     */
    private void updateTitle(String year, String month){
        if(!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)){
            String title = year + "年" + month + "月";
            this.month = month;
            this.year = year;
            titleView.setText(title);
        }
    }

    /**
     * Runs before loadMonth with yearMonth from the arguments; substring(0, 4) and substring(4)
     * need at least four characters and throw on a null or shorter value.
     */
    private void initViews(View v){
        loadingView = new NetLoadingView(v, R.id.lv);
        
        prevButton = (ImageView) v.findViewById(R.id.daysign_prev);
        nextButton = (ImageView) v.findViewById(R.id.daysign_next);
        titleView = (TextView) v.findViewById(R.id.title);
        gridView = (GridView) v.findViewById(R.id.gv);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        View closeButton = v.findViewById(R.id.close);

        closeButton.setOnClickListener(this);
        gridAdapter = new DaySignGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        updateNextButton(yearMonth);
        updatePrevButton(yearMonth);
        updateTitle(yearMonth.substring(0, 4), yearMonth.substring(4));
    }

    private void updatePrevButton(String yearMonth) {
        // "201511" is the earliest month the previous arrow can reach; at it the arrow shows its
        // disabled image.
        if("201511".equalsIgnoreCase(yearMonth)){
            prevButton.setBackgroundResource(R.drawable.arrow_left_icon_noclick);
            atEarliestMonth = true;
        } else {
            prevButton.setBackgroundResource(R.drawable.arrow_left_btn_icon);
            atEarliestMonth = false;
        }
    }

    /**
     * Compares yearMonth with the current year-month as integers, which orders them correctly
     * while both have six digits, for example 201512 < 201601. Returns true only when yearMonth is
     * before the current month, that is, when the next arrow stays enabled. A non-numeric value
     * throws NumberFormatException.
     */
    private boolean updateNextButton(String yearMonth) {
        boolean isLoadNewData = false;
        String curYearMonth = DateUtil.getCurrentYearMonth();
        int intYearMonth = Integer.parseInt(yearMonth);
        int currentYearMonth = Integer.parseInt(curYearMonth);
        if(intYearMonth >= currentYearMonth){
            nextButton.setBackgroundResource(R.drawable.arrow_right_icon_noclick);
            atLatestMonth = true;
        } else {
            nextButton.setBackgroundResource(R.drawable.arrow_right_btn_icon);
            atLatestMonth = false;
            isLoadNewData = true;
        }
        return isLoadNewData;
    }

    /**
     * Shows the loading view until the response arrives; a null or failed response switches to the
     * empty view and leaves the grid as it was.
     */
    private void loadMonth(String yearMonth){
        loadingView.showLoading();
        DaySignListParam param = DaySignListParam.create(yearMonth);
        DaySignListRequest request = new DaySignListRequest(param, new IRequestListener<DaySignListResponse>() {

            @Override
            public void onResult(DaySignListResponse data) {
                loadingView.hideAll();
                if(null != data && data.isSuccess()){
                    List<DaySign> list = data.getDaySigns();
                    if(null != list && list.size() > 0 && gridAdapter != null){
                        // The title comes from the first returned sign, not from the requested
                        // month. A successful but empty list hides the loading view and clears
                        // the grid, with no empty view.
                        String iID = list.get(0).iID;
                        updateTitle(DateUtil.getYearOfDate(iID), DateUtil.getMonthOfDate(iID));
                        gridAdapter.setSigns(list);
                    } else if (gridAdapter != null) {
                        gridAdapter.setSigns(new ArrayList<DaySign>());
                    }
                } else {
                    loadingView.showEmpty();
                }
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.daysign_next:
                if(!atLatestMonth){
                    // Advances the month by one: "08" becomes "09", "09" to "11" are simply
                    // incremented, and "12" becomes "01" with the year plus one.
                    int intMonth = Integer.parseInt(month);
                    int ivYear = Integer.parseInt(year);

                    if (intMonth == 12) {
                        ivYear++;
                        year = ivYear + "";
                        month = "01";
                    }else{
                        if(intMonth >= 9){
                            intMonth++;
                            month = intMonth + "";
                        } else {
                            month = "0" + (++intMonth);
                        }
                    }

                    // The title changes at once; loadMonth sets it again from the first returned
                    // sign.
                    updateTitle(year, month);
                    atEarliestMonth = false;
                    prevButton.setBackgroundResource(R.drawable.arrow_left_btn_icon);
                    yearMonth = year + month;
                    String curYearMonth = DateUtil.getCurrentYearMonth();
                    // Reaching the current month disables next and loads; an earlier month loads
                    // with next still enabled; a month past the current one is not loaded and next
                    // is disabled.
                    if(Integer.parseInt(yearMonth) == Integer.parseInt(curYearMonth)){
                        nextButton.setBackgroundResource(R.drawable.arrow_right_icon_noclick);
                        atLatestMonth = true;
                        loadMonth(yearMonth);
                    } else if(Integer.parseInt(yearMonth) < Integer.parseInt(curYearMonth)) {
                        nextButton.setBackgroundResource(R.drawable.arrow_right_btn_icon);
                        atLatestMonth = false;
                        loadMonth(yearMonth);
                    } else {
                        nextButton.setBackgroundResource(R.drawable.arrow_right_icon_noclick);
                        atLatestMonth = true;
                    }

                    TCAgent.onEvent(getActivity(), "10883");
                }
                break;
            case R.id.daysign_prev:
                if(!atEarliestMonth){
                    // Steps back one month: "10" becomes "09", "11" becomes "10", and "01" becomes
                    // "12" of the previous year.
                    int m = Integer.parseInt(month);
                    if (m <= 1) {
                        month = "12";
                        int intYear = Integer.parseInt(year);
                        intYear--;
                        year = intYear + "";
                    } else {
                        if (m <= 10) {
                            m--;
                            month = "0" + m;
                        } else {
                            m--;
                            month = m + "";
                        }
                    }
                    updateTitle(year, month);

                    // Moving back always leaves a later month available, so next is enabled again.
                    nextButton.setBackgroundResource(R.drawable.arrow_right_btn_icon);
                    atLatestMonth = false;

                    yearMonth = year + month;
                    loadMonth(yearMonth);

                    // The bound is checked after the load has started, so "201511" itself is still
                    // fetched and only further steps back are blocked.
                    if("2015".equalsIgnoreCase(year) && "11".contentEquals(month)){
                        atEarliestMonth = true;
                        prevButton.setBackgroundResource(R.drawable.arrow_left_icon_noclick);
                    }

                    TCAgent.onEvent(getActivity(), "10883");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            yearMonth= getArguments().getString("yearMonth");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daysign_month_list, container, false);
        initViews(view);
        loadMonth(yearMonth);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(gridAdapter != null) {
            List<DaySign> list = gridAdapter.getSigns();
            if (null != list && list.size() > position) {
                ((DaySignActivity) getActivity()).showDetail(list, position);
            }
        }
    }
}

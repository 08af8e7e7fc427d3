/*
 * Drives a box-office ranking screen. It sets up a pull-to-refresh ListView with a header that
 * shows the national total and a footer link, then loads rankings for the current 20-minute time
 * slot through ApiManager. Every response, successful or not, ends the loading and pull states and
 * restarts a 20-minute timer on UpdateHandler. That timer's message calls refresh(true) again, so
 * once a first fetch runs the list keeps refreshing. The boxOffices field is shared state: fetch
 * reads it to decide whether a passive load is needed and whether a failure should replace the
 * list with an error view. Row taps come back from the adapter through onClick and onAction.
 */
package com.tencent.movieticket.business.film;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.cinema.FilmCinemasActivity;
import com.tencent.movieticket.business.data.BoxOffice;
import com.tencent.movieticket.business.film.adapter.MovieBoxOfficeListAdapter;
import com.tencent.movieticket.business.filmdetail.FilmDetailActivity;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.bean.BoxOfficeRequest;
import com.tencent.movieticket.net.bean.BoxOfficeResponse;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MovieBoxOfficeListController implements MovieBoxOfficeListAdapter.CustomBtnClickListener {

    ListView listView;
    WYPullRefreshMoreView pullRefreshView;
    Context context;
    private TextView headerTextView;
    NetLoadingView loadingView;
    /**
     * Created with no Looper argument, so it runs on the thread that called initViews; its delayed
     * messages drive the periodic refresh.
     */
    UpdateHandler updateHandler;

    MovieBoxOfficeListAdapter adapter;
    /**
     * Holds the list from the last successful response and stays null until then. A failed
     * response leaves it untouched, so older rows stay on screen.
     */
    List<BoxOffice> boxOffices = null;

    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            updateHandler.handleMessage(Message.obtain());
        }
    };

    public MovieBoxOfficeListController(Context context, View layout, int listRes, int loadinRes) {
        this.pullRefreshView = (WYPullRefreshMoreView) layout.findViewById(R.id.pull_refresh_layout);
        this.listView = (ListView) layout.findViewById(listRes);
        this.loadingView  = new NetLoadingView(layout, loadinRes);
        // Starts hidden: nothing loads until refresh or fetch is called from outside this class.
        this.loadingView.hide();
        this.context = context;
        initViews();
    }

    private void initViews() {
        updateHandler = new UpdateHandler(this);
        // Header and footer are added before setAdapter, the order that older ListView versions
        // require for addHeaderView and addFooterView.
        addHeader();
        addFooter();
        adapter = new MovieBoxOfficeListAdapter(context, this);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        loadingView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Retry is an active refresh, so it reloads even when rows already exist and shows
                // the full loading view.
                refresh(true);
            }
        });
        pullRefreshView.setPullRefreshHandler(new PullRefreshMoreFrameLayout.PullRefreshHandler() {

            @Override
            public void onRefresh(PullRefreshMoreFrameLayout frameLayout) {
                // Pull-to-refresh passes refreshIng=true so the full-screen loading view does not
                // cover the pull indicator; the response callback ends the pull state.
                fetch(true, true);
            }

            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout frameLayout) {

            }
        });
    }

    private void showNationalTitle(String nationBoxOffice) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(context.getString(R.string.nation_box_office), nationBoxOffice));
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(0xffffd500);
        // The span starts at index 5 and its end is computed from the value's length, so the
        // format string must place the value at index 5.
        spannableStringBuilder.setSpan(mForegroundColorSpan, 5, 5+nationBoxOffice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        headerTextView.setText(spannableStringBuilder);
    }

    private void addFooter() {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_box_office_footer, listView, false);
        listView.addFooterView(footer);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                // Logs the footer tap, then opens the web ranking page with both extra arguments
                // null.
                TCAgent.onEvent(context,"1111");
                BoxOfficeWebActivity.launch(context, null, null);
            }
        });
    }

    private void addHeader() {
        View header = LayoutInflater.from(context).inflate(R.layout.item_box_office_header, listView, false);
        // Kept in a field because showNationalTitle rewrites this header text after each
        // successful response.
        headerTextView = (TextView) header.findViewById(R.id.nation_box_office);
        listView.addHeaderView(header);
    }

    /**
     * Static, and holding the controller only through a WeakReference, so a message queued for 20
     * minutes does not keep the controller, its views or its context reachable. Once the
     * controller is collected, the message does nothing.
     */
    static class UpdateHandler extends Handler {
        private WeakReference<MovieBoxOfficeListController> controllerRef;

        public UpdateHandler(MovieBoxOfficeListController controller) {
            controllerRef = new WeakReference<MovieBoxOfficeListController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MovieBoxOfficeListController controller = controllerRef.get();
            if (controller != null) {
                // Timer refreshes are active, so they reload and show the loading view even when
                // rows are already on screen.
                controller.refresh(true);
            }
        }
    }

    /**
     * Sends UpdateHandler an empty message 1200 * 1000 ms = 20 minutes ahead, the same width as the
     * slots from getTimeSlot. It runs after every response, success or failure, so refreshing keeps
     * going while the controller lives; the queued message holds it only weakly.
     */
    final void scheduleRefresh() {
        //twenty minutes
        updateHandler.removeMessages(0);
        // Together with the removal just above, this leaves at most one timer message pending, so
        // responses that arrive close together restart the 20 minutes instead of stacking timers.
        updateHandler.sendEmptyMessageDelayed(0, 1200 * 1000);
    }

    /**
     * 转化为20分钟粒度的时间段
     *
     * @return 时间段，eg:2015-07-15T08:00:00
     */
    private String getTimeSlot() {
        SimpleDateFormat timeSlotFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        Date now = new Date();
        int min = 20;
        // Rounds the minute down to a multiple of 20. At 08:47:31, 47 / 20 = 2 and 2 * 20 = 40,
        // giving the slot 08:40:00, so every request inside one slot carries the same parameter.
        int mins = (now.getMinutes() / min) * min;
        now.setMinutes(mins);
        now.setSeconds(0);
        return timeSlotFormat.format(now);
    }

    @Override
    public void onAction(BoxOffice boxOffice) {
        // Rows that BoxOffice.isEmpty rejects are ignored; otherwise the tap is logged as id_name
        // and the cinema list for that film opens.
        if(BoxOffice.isEmpty(boxOffice))return;
        TCAgent.onEvent(context,"1110",boxOffice.movieId+"_"+boxOffice.movieName);
        FilmCinemasActivity.startWithFilm(context, boxOffice.movieName, boxOffice.movieId);

    }

    /**
     * 主动获取更新
     */
    public void refresh(boolean isActive) {
        // Passes refreshIng=false, so the full loading view is shown; with isActive false it loads
        // only when no rows are held.
        fetch(isActive, false);
    }

    /**
     * 获取更新
     */
    public void fetch(boolean isActive, boolean refreshIng) {
        //如果是主动获取更新，则不判断是否需要，否则只有当前为空时才执行更新
        if (isActive || (boxOffices == null || boxOffices.size() <= 0)) {
            // Pull-to-refresh already shows its own indicator, so the full-screen loading view is
            // skipped.
            if (!refreshIng) {
                loadingView.showLoading();
            }
            // The request is keyed by the current 20-minute slot from getTimeSlot.
            final BoxOfficeRequest request = new BoxOfficeRequest(getTimeSlot());
            ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<BoxOfficeRequest, BoxOfficeResponse>() {
                @Override
                public boolean onComplete(Object tag, ApiManager.ErrorStatus status, BoxOfficeRequest req, BoxOfficeResponse response) {
                    //结束刷新状态
                    loadingView.hide();
                    // Both end states and the next timer are handled before the result is checked,
                    // so a failed or null response still stops the spinners and schedules another
                    // try.
                    pullRefreshView.refreshComplete();
                    scheduleRefresh();
                    if (response != null && response.isSucceed()) {
                        //更新全国票房及票房信息，显示列表
                        boxOffices = response.movieBoxOffices;
                        showNationalTitle(response.getNationalBoxOffice());
                        adapter.setBoxOffices(boxOffices);
                        listView.setVisibility(View.VISIBLE);
                        if(boxOffices==null||boxOffices.size()==0){
                            loadingView.showEmpty();
                        }
                    } else {
                        // On failure, rows already on screen stay visible; only an empty screen
                        // switches to the error view.
                        if (boxOffices == null || boxOffices.size() == 0) {
                            loadingView.showErrorWithoutMessage();
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(BoxOffice boxOffice) {
        // Same guard as onAction; a tap logs the movie and opens its detail page by id.
        if(BoxOffice.isEmpty(boxOffice))return;
        TCAgent.onEvent(context,"1109",boxOffice.movieId+"_"+boxOffice.movieName);
        FilmDetailActivity.start(context,boxOffice.movieId);
    }
}

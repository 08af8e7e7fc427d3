/*
 * Pages the user's tickets into a ListView ten at a time, using the ticket type and order type
 * from the fragment arguments. loadTickets sends a request for pageIndex through CgiDataManager.
 * Both callbacks hand the reply to onTicketsLoaded, which appends to the adapter, sets the loading
 * view and footer state, and reports to the host through onTabDataReady. The footer works as a
 * load-more button that advances pageIndex, and onLoadFailed moves it back when a page fails. The
 * host must be a MyTicketActivity, since results are reported through a cast of getActivity().
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MyTicketListAdapter;
import com.tencent.movieticket.data.cgi.CallbackListener;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestTicket;
import com.tencent.movieticket.data.cgi.ResponseTicket;
import com.tencent.movieticket.data.cgi.ResponseTicket.MyTicketBean;
import com.tencent.movieticket.view.NetLoadingView;

/**
 * 我的票夹
 *
 */
public class MyTicketFragment extends Fragment {

    private CgiDataManager cgiManager;
    /**
     * Sent with every request and used by loadTickets to tell whether the requested page is
     * already in the adapter.
     */
    private final int pageSize = 10;
    boolean loading = false;
    /**
     * Total from the last response, compared with the adapter count to decide whether more pages
     * remain.
     */
    private int totalCount = 0;
    /**
     * 1-based page to request; LoadMoreClickListener increments it before loading and onLoadFailed
     * takes the increment back.
     */
    int pageIndex = 1;
    private String uin = "";
    private String lsKey = "";
    Context context;
    private ListView listView = null;
    MyTicketListAdapter adapter;
    private LayoutInflater inflater;
    private View footerView;
    private View footerLoading;
    private TextView footerText;
    private int ticketType = 0;
    private String orderType = "unused";
    private String footerHint = "";
    private NetLoadingView netLoadingView = null;
    private View.OnClickListener retryListener = new RetryClickListener3();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        this.inflater = LayoutInflater.from(this.getActivity());
        this.cgiManager = new CgiDataManager(this.getActivity().getApplicationContext());
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        this.ticketType = this.getArguments().getInt("ticket_type", 0);
        this.orderType = this.getArguments().getString("order_type");
        this.footerHint = this.getString(R.string.txt_ticket_footer_hint);
    }

    @Override
    public View onCreateView(LayoutInflater in, ViewGroup container, Bundle savedInstanceState) {
        View layout = in.inflate(R.layout.fragment_my_ticket, container, false);
        this.netLoadingView = new NetLoadingView(layout, R.id.id_linear_data_container);
        // Retry clicks on the loading view call loadTickets again with the same pageIndex.
        this.netLoadingView.a(this.retryListener);

        this.listView = (ListView) layout.findViewById(R.id.id_lv_my_ticket);
        // The footer is added before setAdapter, as older platform versions reject addFooterView
        // once an adapter is set.
        this.createFooterView(this.listView);
        this.adapter = new MyTicketListAdapter(this.getActivity(), this.ticketType);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new TicketItemClickListener2());
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the host activity exists, since replies are reported
        // through a cast of getActivity().
        this.loadTickets();
    }

    @Override
    public void onDestroy() {
        if (this.cgiManager != null) {
            this.cgiManager.release();
        }
        super.onDestroy();
        this.netLoadingView = null;
    }

    /**
     * Both callbacks forward to onTicketsLoaded; they differ only in which CgiDataManager method
     * loadTickets passes them to.
     */
    private class TicketListCallback implements CallbackListener {
        @Override
        public void onServerDataReceived(Object responseData) {
            MyTicketFragment.this.onTicketsLoaded(responseData);
        }
    }

    private class TicketListRefreshCallback implements CallbackListener {
        @Override
        public void onServerDataReceived(Object responseData) {
            MyTicketFragment.this.onTicketsLoaded(responseData);
        }
    }

    /**
     * A null response counts as a failure. Code "6000" shows the login-expired toast and opens
     * LoginActivity with a MyTicketActivity intent as "next_intent", guarded by the application
     * class's static flag e so only the first such reply starts it while the flag is set; the host
     * activity is finished in either case.
     */
    private void onTicketsLoaded(Object responseData) {
        if (responseData != null) {
            ResponseTicket response = (ResponseTicket) responseData;
            String errorCode = response.b();
            if ("6000".equals(errorCode)) { //登录出错
                if (!QQMovieTicketApp.e) {
                    QQMovieTicketApp.e = true;
                    Toast.makeText(context, R.string.txt_error_login_expired, Toast.LENGTH_LONG)
                            .show();
                    Intent backIntent = new Intent(getActivity(), MyTicketActivity.class);
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("next_intent", backIntent);
                    startActivity(intent);
                }
                getActivity().finish();
            } else {
                adapter.addTickets(response.f());
                int count = adapter.getCount();
                totalCount = response.e();

                // With totalCount 25, pages 1 and 2 leave the adapter at 10 and 20, below the
                // total, so the footer stays idle; page 3 brings it to 25 and the no-more branch
                // runs. A total of 0 shows the empty hint instead.
                if (totalCount == 0) {
                    String hint = this.getString(R.string.txt_ticket_empty_hint);
                    netLoadingView.b(hint);
                    ((MyTicketActivity) getActivity()).onTabDataReady(1, false);
                } else if (count < totalCount) {
                    netLoadingView.h();
                    showFooterIdle();
                    // onTabDataReady gets 1 and true only when the adapter reports a used ticket.
                    if (adapter.hasUsedTicket()) {
                        ((MyTicketActivity) getActivity()).onTabDataReady(1, true);
                    } else {
                        ((MyTicketActivity) getActivity()).onTabDataReady(1, false);
                    }
                } else if (count >= totalCount && listView.getFooterViewsCount() > 0) {
                    // Removing the click listener stops further load-more requests once every
                    // ticket is listed.
                    footerView.setOnClickListener(null);
                    netLoadingView.h();
                    showFooterNoMore();
                    if (adapter.hasUsedTicket()) {
                        ((MyTicketActivity) getActivity()).onTabDataReady(1, true);
                    } else {
                        ((MyTicketActivity) getActivity()).onTabDataReady(1, false);
                    }
                } else {
                    onLoadFailed();
                }
            }
        } else {
            onLoadFailed();
        }
    }

    /**
     * A failed first page shows the loading view's error state and pins pageIndex to 1. A failed
     * later page steps pageIndex back so the next tap retries it: a failure on page 3 leaves 2,
     * and the tap makes it 3 again.
     */
    final void onLoadFailed() {
        if (pageIndex <= 1) {
            pageIndex = 1;
            netLoadingView.f();
        } else {
            pageIndex--;
            Toast.makeText(context, this.getString(R.string.format_error_load, footerHint), Toast.LENGTH_LONG)
                    .show();
            netLoadingView.h();
            showFooterIdle();
        }
        ((MyTicketActivity) getActivity()).onTabDataReady(1, false);
    }

    /**
     * Returns early when the adapter already holds the page. With 20 tickets pageCount is 2, so
     * pageIndex 1 or 2 sends nothing and only 3 is fetched; with 25 tickets it is still 2 by
     * integer division.
     */
    public void loadTickets() {
        if (adapter != null) {
            int offset = adapter.getCount();
            int pageCount = offset / pageSize;
            if (pageIndex <= pageCount) {
                return;
            }
        }
        // The first page uses the full-area loading view, later pages the footer spinner.
        if (pageIndex == 1) {
            netLoadingView.a();
        } else {
            this.showFooterLoading();
        }
        // Without a login nothing is sent and the loading state set above remains.
        if (LoginManager.getInstance().isLogined()) {
            WtAccount account = LoginManager.getInstance().getAccount();
            uin = account.getUin();
            lsKey = account.getLsKey();
            RequestTicket request = new RequestTicket(2, uin, lsKey, "" + pageIndex,
                    "" + pageSize, "" + orderType);
            // Types 0 and 1 use cgiManager.b and type 2 uses cgiManager.a; any other type sends
            // nothing.
            switch (ticketType) {
                case 0:
                case 1:
                    cgiManager.b(request, new TicketListCallback());
                    break;
                case 2:
                    cgiManager.a(request, new TicketListRefreshCallback());
                    break;
            }
        }
    }

    private void showFooterLoading() {
        loading = true;
        if (listView.getFooterViewsCount() > 0) {
            footerText.setText(R.string.txt_loading2);
            footerLoading.setVisibility(View.VISIBLE);
            // Disabling the footer keeps taps from requesting another page while one is loading.
            footerView.setEnabled(false);
        }
    }

    private void showFooterIdle() {
        loading = false;
        if (listView.getFooterViewsCount() > 0) {
            footerText.setText(R.string.txt_load_goon);
            footerLoading.setVisibility(View.GONE);
            footerView.setEnabled(true);
        }
    }

    private void showFooterNoMore() {
        loading = false;
        if (listView.getFooterViewsCount() > 0) {
            footerText.setText(this.getString(R.string.format_footer_load_no_more2,
                    footerHint));
            footerLoading.setVisibility(View.GONE);
            // The footer stays disabled so no further page can be requested.
            footerView.setEnabled(false);
        }
    }

    /**
     * Inflates the footer with the list as parent for its layout params but unattached, then adds
     * it as the list footer. It must run before the footer state methods, which use footerText and
     * footerLoading.
     */
    public View createFooterView(ViewGroup parent) {
        footerView = inflater.inflate(R.layout.ly_footer, parent, false);
        footerLoading = footerView.findViewById(R.id.id_img_footer_loading);
        footerText = (TextView) footerView.findViewById(R.id.id_tv_footer);
        footerView.setOnClickListener(new LoadMoreClickListener());
        this.listView.addFooterView(footerView);
        return footerView;
    }

    private class RetryClickListener3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadTickets();
        }
    }

    private class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pageIndex++;
            loadTickets();
        }
    }

    private class TicketItemClickListener2 implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only type 2 opens the detail screen, passing the clicked bean and the type under the
            // keys MyTicketDetailActivity reads.
            if (ticketType == 2) {
                MyTicketBean ticketInfo = (MyTicketBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), MyTicketDetailActivity.class);
                intent.putExtra("ticket_info", ticketInfo);
                intent.putExtra("ticket_type", ticketType);
                startActivity(intent);
            }
        }
    }
}

/*
 * Shows one paged list of the logged-in account's tickets, with ticket type and order type taken
 * from the fragment arguments. loadTickets requests page pageIndex of pageSize items through
 * CgiDataManager. onTicketsLoaded appends a response to the adapter and switches the loading view
 * and list footer between loading, load-more, no-more, empty and error states. It also reports to
 * the host through onTabDataReady(0, ...) whether a valid ticket exists, so the host activity must
 * be a MyTicketActivity. Tapping a ticket's code opens a full-screen popup with a bitmap generated
 * from that code.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MySeatTicketListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestTicket;
import com.tencent.movieticket.data.cgi.ResponseTicket;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.view.NetLoadingView;

/**
 * 选座票列表Fragment。
 */
public class MySeatTicketFragment extends Fragment {
  private ListView listView = null;
  /**
   * Used both as the requested page size and to work out how many pages the adapter already holds.
   */
  private final int pageSize = 10;
  private LayoutInflater inflater;

  /** 正在执行异步加载任务，正在加载下一页 */
  boolean loadingMore = false;
  /** 总的影票数 */
  private int totalCount = 0;
  int pageIndex = 1;

  private CgiDataManager dataManager;

  private String uin = "";
  private String lsKey = "";
  /**
   * The default of 2 is replaced in onCreate by the ticket_type argument, whose own default is 0.
   */
  int ticketType = 2;
  private String orderType = "unused";

  private String remainingText = "";
  private NetLoadingView loadingView = null;
  
  MySeatTicketListAdapter adapter;
  
  PopupWindow barCodePopup = null;
  private ImageView barCodeImage = null;
  
  private MySeatTicketListAdapter.ShowBarCodeListener barCodeListener = new SeatBarCodeListener(this);
  
  /** 页脚“点击加载更多”视图 */
  private View footerLoadingView;
  /** 页脚文字内容 */
  private TextView footerTextView;
  
  Context context;
  
  /**
   * 加载用户正在查看的页。
   */
  public void loadTickets() {
    // 避免重复加载。
    if (adapter != null) {
      // Example: with 20 tickets loaded, loadedPageIndex is 2, so a pageIndex of 1 or 2 returns
      // without a request and only 3 goes on.
      int loadedPageIndex = adapter.getCount() / pageSize;
      if (pageIndex <= loadedPageIndex) {
        return;
      }
    }
    
    // The first page uses the full-page loading view; later pages only change the list footer,
    // leaving loaded tickets visible.
    if(pageIndex == 1) {
    	loadingView.showLoading();
    }else {
        // 正在加载下一页
        showLoadingFooter();
    }
    
    // Uin and lsKey are read from the current account on each call, so the request carries
    // whatever login is active at that moment.
    if(LoginManager.getInstance().isLogined() ){
      WtAccount account = LoginManager.getInstance().getAccount();
      uin = account.getUin();
      lsKey = account.getLsKey();
      RequestTicket req = new RequestTicket(ticketType,uin,lsKey,"" + pageIndex,"" + pageSize,"" + orderType);
      dataManager.requestTicket(req, new TicketRequestCallback(this));
    }
  }
  
  
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Loading starts here because onCreateView has already built the adapter and loadingView that
    // loadTickets uses.
    super.onActivityCreated(savedInstanceState);
    // 加载数据。
    loadTickets();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getActivity();
    inflater = LayoutInflater.from(getActivity());
    dataManager = new CgiDataManager(getActivity().getApplicationContext());
    // getArguments() must not be null here; order_type is null when the argument is absent.
    ticketType = getArguments().getInt("ticket_type", 0);
    orderType = getArguments().getString("order_type");
    remainingText = this.getString(R.string.my_seat_ticket);
  }

  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.my_seat_favorite_lsit_layout, container, false);
    loadingView = new NetLoadingView(contentView, R.id.pageLayout); 
    loadingView.setRetryListener(retryListener);
    
    // The footer is added before setAdapter because older platform versions accept ListView
    // footers only before an adapter is set.
    listView = (ListView) contentView.findViewById(R.id.tkListView);
    // 添加footer view
    createFooterView(listView);
    
    adapter =  new MySeatTicketListAdapter(getActivity(),ticketType,orderType,barCodeListener);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new TicketItemClickListener(this));
    return contentView;
  }

  /**
   * 为ListView添加FooterView
   * @param parent ListView
   * @return FooterView
   */
  public View createFooterView(ViewGroup parent) {
    footerView = inflater.inflate(R.layout.load_more_footer_layout, parent, false);
    footerLoadingView = footerView.findViewById(R.id.progressBar);
    footerTextView = (TextView) footerView.findViewById(R.id.itemTitle);
    footerView.setOnClickListener(new FooterClickListener(this));
    listView.addFooterView(footerView);
    return footerView;
  }
  
  /**
   * Example on a 1080×1920 screen: the smaller side is 1080, so QRCodeWidth becomes 864 and the
   * bitmap is 777 pixels wide. The popup is built only on the first call, so its size comes from
   * the metrics at that time.
   */
  final void showBarCode(String code, View parent) {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

    int width = dm.widthPixels;
    int height = dm.heightPixels;
    int QRCodeWidth = width > height ? height : width;
    // The compound assignment casts back to int, dropping the fraction.
    QRCodeWidth *= 0.8;
    if (barCodePopup == null) {
      LayoutInflater inflaters = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View barCodeView = inflaters.inflate(
          R.layout.my_ticket_bar_code_pic, null);
      barCodeImage = (ImageView) barCodeView
          .findViewById(R.id.my_ticket_bar_code_pic_view);
  
      barCodePopup = new PopupWindow(barCodeView,
          dm.widthPixels, dm.heightPixels);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barCodeImage
          .getLayoutParams();
      layoutParams.height = QRCodeWidth;
      layoutParams.width = QRCodeWidth;
      barCodeImage.setLayoutParams(layoutParams);
      barCodePopup.setTouchable(true);
      barCodePopup.setFocusable(true);
      barCodePopup.setOutsideTouchable(true);
      // A background drawable lets outside touches and the back key dismiss the popup; without
      // one, PopupWindow ignores them on older platforms.
      barCodePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
      barCodePopup.setTouchInterceptor(new BarCodePopupTouchListener(this));
    }
  
    // An empty code shows nothing, and any exception while building the bitmap leaves the popup
    // hidden.
    try {
      if (!TextUtils.isEmpty(code)) {
        Bitmap bitmap = BitmapTools.createCodeBitmap(code, (int) (QRCodeWidth * 0.9));
        barCodeImage.setImageBitmap(bitmap);
        barCodePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
      }
    } catch (Exception e) {
    }
  }
  
  /**
   * 展示影票列表
   * @param data
   */
  private void onTicketsLoaded(Object data) {
    if(data != null){
      ResponseTicket response = (ResponseTicket)data;
      // A null return code becomes an empty string, so the comparison below never sees null.
      String rtnCode = (response.getRetCode() != null)?response.getRetCode():"";
      if("6000".equals(rtnCode)) //过期
      {
          // The application-wide loginOutdatedHandled flag makes only the first expired-login
          // response toast and open login; any later one just closes the activity.
          // MyTicketActivity clears the flag in its onCreate.
          if(QQMovieTicketApp.loginOutdatedHandled)
          {
            getActivity().finish();
            return;
          }
          QQMovieTicketApp.loginOutdatedHandled = true;
          Toast.makeText(this.context, R.string.toast_login_outdate, Toast.LENGTH_LONG).show();
          // The ticket screen intent rides along as next_intent so that the login screen can open
          // it afterwards.
          Intent intent = new Intent(getActivity(), MyTicketActivity.class);
          Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
          intentLogin.putExtra("next_intent", intent);
          startActivity(intentLogin);
          getActivity().finish();
      } else {
        adapter.addTickets(response.getTicketList());  
        
        int countLoaded = this.adapter.getCount();
        totalCount = response.getTotalCount();
        // Example: totalCount 0 shows the empty state; 10 loaded of 25 shows load-more; 25 of 25
        // with a footer shows no-more. Anything else goes to onLoadError.
        if(totalCount == 0)
        {
          this.loadingView.showEmpty(MySeatTicketFragment.this.getString(R.string.empty));
          ((MyTicketActivity)this.getActivity()).onTabDataReady(0, false);
        }else if(countLoaded < totalCount) {
          this.loadingView.hide();
          showLoadMoreFooter();
          // 门票tab数据有数据
          if(adapter.hasValidTicket()) {
            ((MyTicketActivity)this.getActivity()).onTabDataReady(0, true);
          } else {
            ((MyTicketActivity)this.getActivity()).onTabDataReady(0, false);
          }
        } else if (countLoaded >= totalCount && this.listView.getFooterViewsCount() > 0) {
          // Dropping the listener makes further taps on the footer do nothing once everything is
          // loaded.
          footerView.setOnClickListener(null);
          this.loadingView.hide();
          showNoMoreFooter();
          // 门票tab数据有数据
          if(adapter.hasValidTicket()) {
            ((MyTicketActivity)this.getActivity()).onTabDataReady(0, true);
          } else {
            ((MyTicketActivity)this.getActivity()).onTabDataReady(0, false);
          }
        } else {
          onLoadError();
        }
      }
    }else {
      onLoadError();
    }
  }
  
  /** 重新加载监听器 */
  private View.OnClickListener retryListener = new SeatRetryClickListener(this);
  
  /** 加载错误事件处理 */
  final void onLoadError() {
    // A failed later page keeps the loaded tickets, toasts, and restores the load-more footer for
    // a retry; a failed first page shows the error view wired to retryListener.
    if (pageIndex > 1) {
      Toast.makeText(this.context, this.getString(R.string.toast_get_tickets_data_failed, remainingText), Toast.LENGTH_LONG).show();
      this.loadingView.hide();
      showLoadMoreFooter();
    }else {
      pageIndex = 1;
      this.loadingView.showError();
    }
    // 门票tab数据无数据
    ((MyTicketActivity)this.getActivity()).onTabDataReady(0, false);
  }
  
  /** 正在加载下一页的footer显示 */
  private void showLoadingFooter() {
    // loadingMore is set even when there is no footer; the footer is disabled so taps cannot start
    // a second request.
    loadingMore = true;
    if (listView.getFooterViewsCount() > 0) {
      footerTextView.setText(R.string.movie_list_item_footer_loading);
      footerLoadingView.setVisibility(View.VISIBLE);
      footerView.setEnabled(false);
    }
  }
  
  /** “加载更多订单”的footer显示 */
  private void showLoadMoreFooter() {
    loadingMore = false;
    if (listView.getFooterViewsCount() > 0) {
      footerTextView.setText(R.string.load_more);
      footerLoadingView.setVisibility(View.GONE);
      footerView.setEnabled(true);
    }
  }
  
  /** “已加载全部订单”的footer显示 */
  private void showNoMoreFooter() {
    loadingMore = false;
    if (listView.getFooterViewsCount() > 0) {
      footerTextView.setText(this.getString(R.string.no_more, remainingText));
      footerLoadingView.setVisibility(View.GONE);
      footerView.setEnabled(false);
    }
  }

  /**
   * 页脚“点击获取更多内容”布局
   */
  private View footerView = null;

  @Override
  public void onDestroy() {
    // The data manager is released before the fragment is torn down, and loadingView is cleared
    // afterwards.
    if (dataManager != null) {
      dataManager.release();
    }
    super.onDestroy();
    loadingView = null;
  }
}

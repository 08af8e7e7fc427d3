/*
 * Shows the logged-in user's tickets as a paged list. onCreate builds the list with a clickable
 * footer and calls loadNextPage, which asks CgiDataManager for one page. TicketCallback hands the
 * response to onTicketLoaded, which appends the rows to the adapter. It then compares the
 * adapter's row count with the server's total to pick the footer state or a full-screen message.
 * The page field and the adapter count decide both what is requested and whether a request is
 * skipped.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.MySeatTicketListAdapter;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestTicket;
import com.tencent.movieticket.data.cgi.ResponseTicket;
import com.tencent.movieticket.view.NetLoadingView;

public class MySeatTicketActivity extends BaseActivity {
	
	Context context = null;
	private CgiDataManager dataManager;
	private ListView listView = null;
	private View footerView;
	private View footerLoadingView;
	private TextView footerText;
	/**
	 * Rows requested per page; loadNextPage also divides the adapter count by it to tell whether
	 * the current page has already arrived.
	 */
	final private int pageSize = 10; //暂时每页为10
	
	MySeatTicketListAdapter adapter;
	boolean loading = false; //是否正在拉取数据页面
	private LayoutInflater inflater;
	/**
	 * Server-reported total from the last response, compared with the adapter's row count to
	 * choose the footer state.
	 */
	private int total = 0;
	int page = 1;
	private String uin = ""; //会员账号ID
	private String lsKey = ""; //用户登陆手Q返回的票据
	/**
	 * Passed both to the request and to the adapter, so the query and the list use the same kind
	 * value.
	 */
	int type = 2;
	private String source = "unused";
	private String title = "";
	
	private NetLoadingView loadingView = null;
	private View.OnClickListener retryListener = new RetryClickListener(this);
	
	// lets the ticket callback hand over the response
	static void access$1200(MySeatTicketActivity activity, Object obj)
	{
		activity.onTicketLoaded(obj);
	}
	
	private void onTicketLoaded(Object obj)
	{
		// A null response counts as a failed load and falls through to showLoadError.
		if(obj != null)
		{
			ResponseTicket entity = (ResponseTicket)obj;
			adapter.addTickets(entity.getTicketList());
			int count = adapter.getCount();
			total = entity.getTotalCount();
			
			if(total == 0)
			{
				//没有拉取到数据,提示user
				loadingView.showMessage(getString(R.string.no_content));
				return;
			}
			else if(count < total)
			{
				// More rows remain on the server, e.g. 10 loaded of a total of 25, so the footer
				// offers Load More again.
				loadingView.hide();
				showLoadMoreFooter();
				return;
			}
			else if(count >= total)
			{
				// All rows are in, e.g. 25 of 25; the footer click listener is removed and the
				// footer shows the no-more text.
				if(listView.getFooterViewsCount() > 0)
				{
					footerView.setOnClickListener(null);
					loadingView.hide();
					showNoMoreFooter();
					return ;
				}
			}
		}
		
		showLoadError();
	}
	
	final void showLoadError()
	{
		// On later pages the rows already shown stay visible, so the failure is only a toast and
		// the footer returns to Load More for retry. On page 1 the full-screen error view replaces
		// the list.
		if(page > 1)
		{
			Toast.makeText(context, getString(R.string.load_error, title), Toast.LENGTH_LONG).show();
			//Button "Load More"
			loadingView.hide();
			showLoadMoreFooter();
			return ;
		}
		else
		{
			page = 1;
			loadingView.showError();
			return ;
		}
	}
	
	private void showLoadingFooter()
	{
		loading = true;
		// Each footer state method checks that the list actually has a footer before touching the
		// footer views.
		if(listView.getFooterViewsCount() > 0)
		{
			footerText.setText(R.string.loading);
			footerLoadingView.setVisibility(View.VISIBLE);
			// Disabling the footer blocks further clicks while the request is running.
			footerView.setEnabled(false);
		}
	}
	
	private void showLoadMoreFooter()
	{
		loading = false;
		if(listView.getFooterViewsCount() > 0)
		{
			footerText.setText(R.string.load_more);
			footerLoadingView.setVisibility(View.GONE);
			footerView.setEnabled(true);
		}
	}
	
	private void showNoMoreFooter()
	{
		loading = false;
		if(listView.getFooterViewsCount() > 0)
		{
			footerText.setText(getString(R.string.no_more, title));
			footerLoadingView.setVisibility(View.GONE);
			footerView.setEnabled(false);
		}
	}
	
	/**
	 * Inflates the load-more footer, keeps its spinner and text for the footer state methods, and
	 * attaches it to listView, so listView must already be set.
	 */
	public View createFooterView(ViewGroup parent)
	{
		footerView = inflater.inflate(R.layout.piece_load_more, parent, false);
		footerLoadingView = footerView.findViewById(R.id.loading);
		footerText = (TextView)footerView.findViewById(R.id.text);
		
		footerView.setOnClickListener(new FooterClickListener(this));
		
		listView.addFooterView(footerView);
		return footerView;
	}
	
	public void loadNextPage()
	{
		if(adapter != null)
		{
			int size = adapter.getCount();
			int tmp = size/pageSize;
			// Returns early when the adapter already holds this page's rows: with pageSize 10 and
			// 20 rows, tmp is 2, so page 1 or 2 returns at once while page 3 proceeds.
			if(page <= tmp)
			{
				return; //once clicked quickly, we should not use "loading" to filter
			}
		}
		
		// Page 1 uses the full-screen loading view; later pages show progress only in the footer.
		if(page == 1)
		{
			//Full screen loading
			loadingView.showLoading();
		}
		else
		{
			//Footer view loading
			showLoadingFooter();
		}
		
		//call cgi to load
		if(LoginManager.getInstance().isLogined())
		{
			// Credentials are re-read from the login manager on every request; when not logged in,
			// no request is sent and the loading state shown above stays.
			WtAccount account = LoginManager.getInstance().getAccount();
			uin = account.getUin();
			lsKey = account.getLsKey();
			
			// Page number and size travel as strings, e.g. page 2 and size 10 become "2" and "10".
			RequestTicket data = new RequestTicket(type, uin, lsKey, ""+page, pageSize+"", "" + source);
			dataManager.getTickets(data, new TicketCallback(MySeatTicketActivity.this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_seat_ticket);
		
		context = this;
		inflater = LayoutInflater.from(this);
		dataManager = new CgiDataManager(this.getApplicationContext());
		
		findViewById(R.id.back).setOnClickListener(new MySeatBackClickListener(this));
		
		//ListView
		listView = (ListView)findViewById(R.id.listview);
		listView.setDivider(null);
		// The footer is attached before setAdapter is called.
		createFooterView(listView);
		adapter = new MySeatTicketListAdapter(this, type, source);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MySeatItemClickListener(this));
		
		// title fills the placeholder in the load-error toast and in the no-more footer text.
		title = getString(R.string.used_list);
		String titleText = getString(R.string.my_vio);
		TextView text = (TextView)findViewById(R.id.title_text);
		text.setText(titleText);
		
		//Network loading view
		loadingView = new NetLoadingView(this, R.id.main_layout);
		loadingView.setOnRetryClickListener(retryListener);
		// loadingView must exist before this call, because page 1 shows it.
		loadNextPage();
	}
	
	@Override
	protected void onDestroy() {
		if(dataManager != null)
		{
			// Releases the data manager created in onCreate.
			dataManager.release();
		}
		super.onDestroy();
		loadingView = null;
	}
}

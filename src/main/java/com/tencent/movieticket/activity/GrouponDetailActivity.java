/*
 * Shows one group-buy offer: poster, title, prices, a countdown and a buy button that passes the
 * offer to OrderConfirmActivity. startFromTicket sends a whole Ticket, and startFromTicketId sends
 * only IDs and marks the launch as from H5. onCreate reads the extras; each onResume then calls
 * loadDetail, which sends a RequestGrouponDetail through CgiDataManager unless a request is
 * already pending. bindDetail fills the views, starts the countdown and may start a poster
 * download on its own thread. The countdown re-arms handler message 1 every 500 ms while under
 * three days remain.
 */
package com.tencent.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestGrouponDetail;
import com.tencent.movieticket.data.cgi.ResponseGrouponDetail;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.ticket.Ticket;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.ArrayList;

public class GrouponDetailActivity extends BaseActivity implements View.OnClickListener
{
	private final String tag = "GrouponDetailActivity";

	ImageView posterView; // 海报
	private TextView titleView; // 标题
	private TextView subtitleView; // 副标题
	private TextView cinemaNameView; // 影院名称
	TextView countdownView; // 倒计时
	private TextView priceView; // 价格
	private TextView ticketCountView; // 随附券数目
	private TextView validityView; // 有效期
	private TextView ruleView; // 团购规则
	private Button buyButton; // 购买按钮

	/**
	 * True only for ID-only launches, unless a Ticket extra supplies the missing ID in onCreate.
	 */
	boolean fromH5 = false; // 套壳?面
	String ticketId = ""; // 飞喵团购券ID
	Ticket ticket;
	String cinemaId = ""; // 影院ID
	String cinemaName = ""; // 影院名称
	String extraInfo = ""; // 额外信息

	private String detailText = ""; // 详情文本
	NetLoadingView loadingView; // 网络提?
	private CgiDataManager cgiDataManager; // CGI数据管理?

	private CinemaDataManager cinemaDataManager; // 场次数据管理?

	/**
	 * destroyed, requesting and stopped are package-visible flags, set by this class's lifecycle
	 * and request methods.
	 */
	boolean destroyed = false; // 是否已销毁
	boolean requesting = false; // 是否正在加载?
	Bitmap posterBitmap = null; // 加载的位?
	/**
	 * Both values are in milliseconds; lastSyncTime uses elapsedRealtime, so changes to the wall
	 * clock do not affect it.
	 */
	long lastSyncTime = 0l;
	long remainingMillis = 0l;
	boolean stopped = false; // 是否停止倒计时
	Handler countdownHandler = new GrouponDetailHandler(GrouponDetailActivity.this); // 倒计时处理器

	/**
	 * 初始化控?
	 */
	private void initViews()
	{
		posterView = (ImageView) findViewById(R.id.poster);
		titleView = (TextView) findViewById(R.id.title);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		cinemaNameView = (TextView) findViewById(R.id.cinema_name);
		countdownView = (TextView) findViewById(R.id.countdown);
		priceView = (TextView) findViewById(R.id.price);
		ticketCountView = (TextView) findViewById(R.id.ticket_count);
		validityView = (TextView) findViewById(R.id.validity);
		ruleView = (TextView) findViewById(R.id.rule);
		buyButton = (Button) findViewById(R.id.button_buy);
		buyButton.setOnClickListener(this);

		int screenWidth = MemoryCacheManager.getInstance().getScreenWidth();
		// The poster keeps a 640:310 shape at full screen width; e.g. a width of 1080 gives
		// 1080*310/640 = 523 after integer division.
		int posterHeight = screenWidth * 310 / 640;
		ViewGroup.LayoutParams posterParams = posterView.getLayoutParams();
		posterParams.width = screenWidth;
		posterParams.height = posterHeight;
		posterView.setLayoutParams(posterParams);

		/* 顶部提示 */
		TextView topTip = (TextView) findViewById(R.id.content_info_text);
		topTip.setText(R.string.poster_top_tip_groupon_detail);

		/* 返回 */
		findViewById(R.id.button_back).setOnClickListener(new GrouponDetailBackListener(GrouponDetailActivity.this));

		/* 加载提示控件 */
		loadingView = new NetLoadingView(this, R.id.all_poster_framelayout);
		loadingView.setOnRetryListener(new GrouponDetailLoadingListener(GrouponDetailActivity.this));
	}

	/**
	 * 更新倒计时
	 * 
	 * @param msec 毫秒
	 */
	private void updateCountdown(long msec)
	{
		if (remainingMillis > 0L)
		{
			// Integer division splits remainingMillis into parts; e.g. 90,061,000 ms gives 1 day,
			// 1 hour, 1 minute and 1 second.
			long day = remainingMillis / (24 * 60 * 60 * 1000);
			long hour = (remainingMillis - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long min = (remainingMillis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
			long second = (remainingMillis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000))
					/ (1000);

			// Only under three days does it show the digits and queue message 1 again 500 ms
			// later. At three days or more it shows the expired text, and at zero or below all
			// zeros; in both of those cases nothing more is queued, so the chain stops.
			if (day < 3)
			{
				countdownHandler.sendEmptyMessageDelayed(1, 500);
				countdownView.setText(getString(R.string.count_down_text, String.format("%02d", day), String
						.format("%02d", hour), String.format("%02d", min), String.format("%02d", second)));
			}
			else
			{
				countdownView.setText(R.string.groupon_is_expired);
			}
		}
		else
		{
			countdownView.setText(getString(R.string.count_down_text, "00", "00", "00", "00"));
		}
	}

	/**
	 * 从优惠界面打开(开放)
	 * 
	 * @param context 上下?
	 * @param ticket 飞喵团购券
	 * @param cinemaId 电影院ID
	 * @param cinemaName 电影院名?
	 */
	public static void startFromTicket(Context context, Ticket ticket, String cinemaId, String posterDesc, ArrayList listpic,
			String cinemaName)
	{
		Intent intent = new Intent(context, GrouponDetailActivity.class);
		intent.putExtra("ticket_info", ticket);
		intent.putExtra("cinema_id", cinemaId);
		intent.putExtra("cinema_name", cinemaName);
		intent.putExtra("is_from_h5", false);
		context.startActivity(intent);
	}

	/**
	 * 从优惠界面打开(开放)
	 * 
	 * @param context 上下?
	 * @param ticketId 飞喵团购券ID
	 * @param cinemaId 电影院ID
	 */
	public static void startFromTicketId(Context context, String ticketId, String cinemaId)
	{
		// Only IDs are sent, so ticket stays null and bindDetail shows the detail's cinema address
		// in cinemaNameView.
		Intent intent = new Intent(context, GrouponDetailActivity.class);
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("cinema_id", cinemaId);
		intent.putExtra("is_from_h5", true);
		context.startActivity(intent);
	}

	/**
	 * 绑定详情
	 * 
	 * @param detail 详情
	 */
	private void bindDetail(ResponseGrouponDetail detail)
	{
		try
		{
			// detailText holds the detail's valid-end value; it fills ruleView and is later passed
			// as grouponRule when ordering.
			detailText = detail.getValidEnd();
			titleView.setText(detail.getGrouponName());
			subtitleView.setText(detail.getGrouponDesc());
			if (ticket == null)
			{
				cinemaNameView.setText(detail.getCinemaAddress());
			}
			else
			{
				cinemaNameView.setText(ticket.getPrice());
			}
			priceView.setText(getString(R.string.original_price_text, detail.getOriginalPrice()));
			ticketCountView.setText(detail.getCinemaName());
			validityView.setText(detail.getValidStart());
			ruleView.setText(detailText);

			if (detail.getBuyCount() == 0)
			{
				buyButton.setText(R.string.has_been_out_of_print_text);
				buyButton.setEnabled(false);
			}
			extraInfo = detail.getNotice();

			// Backdating lastSyncTime by one second and then sending message 1 starts the
			// countdown at once. getPrice() is read as seconds; e.g. 3600 becomes 3,600,000 ms.
			lastSyncTime = SystemClock.elapsedRealtime() - 1000;
			remainingMillis = detail.getPrice() * 1000L;
			countdownHandler.sendEmptyMessage(1);

			// getUseRule() serves as the image URL; the download is skipped when posterBitmap is
			// already non-null or when that value is null.
			if (posterBitmap == null && detail.getUseRule() != null)
			{
				loadPoster(detail.getUseRule());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			L.E(tag, e.toString());
		}
	}

	/**
	 * 加载详情
	 * 
	 * @param grouponId
	 */
	private void loadDetail(String grouponId)
	{
		// onResume calls this every time, so the requesting flag is what keeps a second request
		// from going out while one is pending. A null or empty ID does nothing.
		if (!TextUtils.isEmpty(grouponId) && !requesting)
		{
			requesting = true;
			/* 显示加载提示 */
			loadingView.showLoading();

			RequestGrouponDetail grouponDetail = new RequestGrouponDetail(grouponId);
			L.D(tag, "loadGrouponDetail:" + grouponId);
			cgiDataManager.request(grouponDetail, new GrouponDetailResponseCallback(GrouponDetailActivity.this));
		}
	}

	/**
	 * 从影院详情加载飞喵团购票
	 * 
	 * @param cinemaId 影院ID
	 * @param ticketId 飞喵团购券ID
	 */
	final void loadGrouponTicket(final String cinemaId, final String ticketId)
	{
		// Created on first use and reused after that; onDestroy releases it only if it exists.
		if (cinemaDataManager == null)
		{
			cinemaDataManager = new CinemaDataManager(getApplicationContext());
		}

		// The number passed to loadCinemaHall comes from cinemaId. Null or non-numeric text leaves
		// it at 0.
		int cinemaIdNumber = 0;
		try
		{
			cinemaIdNumber = Integer.valueOf(cinemaId);
		}
		catch (Exception e)
		{

		}

		L.D(tag, "getGrouponTicketFromCinemaDetail:" + cinemaId + " " + ticketId);
		cinemaDataManager.loadCinemaHall(cinemaIdNumber, new GrouponCinemaTicketCallback(GrouponDetailActivity.this, cinemaId));
	}

	/**
	 * 从服务器加载图片
	 * 
	 * @param imgUrl 图片地址
	 */
	private void loadPoster(String imgUrl)
	{
		L.D(tag, "loadGrouponImg:" + imgUrl);
		// A new thread per call keeps the image download off the UI thread.
		new Thread(new GrouponImageLoader(GrouponDetailActivity.this, imgUrl)).start();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_buy)
		{
			// grouponOrderId goes out empty, and grouponRule stays "" until bindDetail has run.
			OrderConfirmActivity$GrouponParams params = new OrderConfirmActivity$GrouponParams();
			params.grouponPrice = ticket.getPrice();
			params.grouponImgUrl = ticket.getPosterUrl();
			params.grouponAmount = ticket.getOrderId();
			params.grouponId = ticket.getMovieId();
			params.grouponTicketId = ticket.getTicketId();
			params.grouponName = ticket.getHall();
			params.grouponStatus = ticket.getStatus();
			params.grouponValidCode = ticket.getValidCode();
			params.grouponValidCheckTime = ticket.getShowTime();
			params.grouponMaxCount = ticket.getRemark();
			params.grouponOrderId = "";
			params.cinemaId = cinemaId;
			params.cinemaName = cinemaName;
			params.grouponRule = detailText;
			OrderConfirmActivity.startGrouponOrder(GrouponDetailActivity.this, params);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupon_detail);

		initViews();

		Intent intent = getIntent();
		if (intent != null)
		{
			ticketId = intent.getStringExtra("ticket_id");
			cinemaId = intent.getStringExtra("cinema_id");
			cinemaName = intent.getStringExtra("cinema_name");
			// Defaults to false when the extra is absent.
			fromH5 = intent.getBooleanExtra("is_from_h5", false);
			try
			{
				ticket = (Ticket) intent.getSerializableExtra("ticket_info");
			}
			catch (Exception e)
			{

			}

			// An explicit ticket_id takes priority; only when it is missing does a Ticket supply
			// the ID, and fromH5 is then forced to false.
			if (ticketId == null && ticket != null)
			{
				ticketId = ticket.getTicketId();
				fromH5 = false;
			}

			L.D(tag, "isFromH5:" + fromH5);
			// With a null intent, ticketId stays "", so loadDetail returns at its empty check and
			// never touches the null manager.
			cgiDataManager = new CgiDataManager(getApplicationContext());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		destroyed = true;

		try
		{
			if (cgiDataManager != null)
			{
				cgiDataManager.release();
			}

			if (cinemaDataManager != null)
			{
				cinemaDataManager.release();
			}

			// Clearing both drawables drops the view's references to the poster image.
			posterView.setBackgroundDrawable(null);
			posterView.setImageDrawable(null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// stopped is cleared on each resume and set again in onStop.
		stopped = false;
		loadDetail(ticketId);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		stopped = true;
	}
}

/*
 * Shows the details of one ticket order that the launching Intent passes in under the key "ORDER".
 * onCreate inflates the layout, reads the order and its cinema's machine info, looks up the views,
 * points their clicks at this activity and then copies the order fields into the views, so each
 * step depends on the one before it. The order and machineInfo fields are set once and then read
 * by fillViews and by the share action. Clicks close the screen, open a confirmation dialog for a
 * phone call, or open the share view, and Back first hides that share view if it is showing.
 */
package com.tencent.movieticket.business.my;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.view.ShareViewTicket;
import com.tencent.movieticket.net.api.OrderData;
import com.tencent.movieticket.view.dialog.CustomDialogBuilder;

/**
 * 我的订单详情页
 */
public class MyOrderDetailActivity extends Activity implements View.OnClickListener {

	private ImageView backButton;
	/** 电影图片 */
	private ImageView posterImage;
	/** 影院机器图片 */
	private ImageView machineImage;
	/** 影院电话 */
	private ImageView phoneImage;
	/** 电影名 */
	private TextView movieNameText;
	/** 影院名 */
	private TextView cinemaNameText;
	/** 观影时间 */
	private TextView movieTimeText;
	/** 影厅影座 */
	private TextView hallSeatText;
	/** 订单密钥 */
	private TextView orderKeyText;
	/** 取票凭证 */
	private TextView passKeyText;
	/** 机器位置 */
	private TextView machineLocationText;
	/** 机器描述 */
	private TextView machineDescText;
	/** 影院名 */
	private TextView cinemaDetailNameText;
	/** 影院地址 */
	private TextView cinemaAddrText;
	/** 订单号 */
	private TextView orderIdText;
	OrderData.OrderDetail order;
	private OrderData.MachineInfo machineInfo;
	FrameLayout mainLayout;
	private ShareViewTicket shareTicketView;
	private View shareTicketButton;
	private View passKeyLayout;
	
	private void loadOrderFromIntent() {
		// The extra is read as a Serializable and cast, and machineInfo is pulled out of the
		// nested cinema_detail so fillViews can use it directly.
		order = (OrderData.OrderDetail) getIntent().getSerializableExtra("ORDER");
		machineInfo = order.cinema_detail.machineInfo;
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		posterImage = (ImageView) findViewById(R.id.iv_movie_pic);
		machineImage = (ImageView) findViewById(R.id.iv_my_order_machine);
		phoneImage = (ImageView) findViewById(R.id.iv_my_order_phone);
		movieNameText = (TextView) findViewById(R.id.tv_movie_name);
		cinemaNameText = (TextView) findViewById(R.id.tv_cinema_name);
		movieTimeText = (TextView) findViewById(R.id.tv_movie_time);
		hallSeatText = (TextView) findViewById(R.id.tv_hall_seat);
		orderKeyText = (TextView) findViewById(R.id.tv_order_key);
		passKeyText = (TextView) findViewById(R.id.tv_pass_key);
		machineLocationText = (TextView) findViewById(R.id.tv_cinema_machine_location);
		machineDescText = (TextView) findViewById(R.id.tv_cinema_machine_desc);
		cinemaDetailNameText = (TextView) findViewById(R.id.tv_cinema_detail_name);
		cinemaAddrText = (TextView) findViewById(R.id.tv_cinema_addr);
		orderIdText = (TextView) findViewById(R.id.tv_order_id);
		mainLayout = (FrameLayout) findViewById(R.id.fl_main);
		passKeyLayout = findViewById(R.id.layout_pass_key);
		shareTicketButton = findViewById(R.id.share_ticket);
		shareTicketView = (ShareViewTicket) findViewById(R.id.share_ticket_view);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		phoneImage.setOnClickListener(this);
		shareTicketButton.setOnClickListener(this);
	}
	
	/**
	 * Needs both loadOrderFromIntent and initViews to have run first, because it reads the order
	 * fields and writes to the looked-up views.
	 */
	private void fillViews() {
		// 影片封面图
		ImageLoader.getInstance().displayImage(order.getPosterImgUrl(), posterImage, new PosterLoadListener(this));
		
		// 影院机器图
		try {
			// Uses the middle-size URL of the first image; an empty or absent list throws inside
			// the try, which only prints the trace and leaves the machine image as the layout
			// defines it.
			String imgUrl = machineInfo.imgList.get(0).middle;
			ImageLoader.getInstance().displayImage(imgUrl, machineImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 填充内容
		movieNameText.setText(order.movie_name);
		cinemaNameText.setText(order.cinema_name);
		movieTimeText.setText(order.show_date);
		// Hall and seat are joined with a full-width comma, for example "Hall 3，Row 5 Seat 8".
		hallSeatText.setText(order.hall_name + "，" + order.seat_lable);

		// 订单密钥和取票凭证，格式为 "密钥|凭证"
		String orderKey = order.cd_key;
		String passKey = "";
		if (!TextUtils.isEmpty(order.cd_key)) {
			String[] splitWithPIPE = order.cd_key.split("\\|");
			// Only exactly two parts count: "AB12|CD34" gives key "AB12" and pass "CD34", while
			// "AB12" or "A|B|C" keeps the whole cd_key as the order key and leaves the pass key
			// empty.
			if (splitWithPIPE != null && splitWithPIPE.length == 2) {
				orderKey = splitWithPIPE[0];
				passKey = splitWithPIPE[1];
			}
		}
		// This runs before the pass-key block below, which sets the same layout_pass_key view
		// again. That block leaves the row hidden in this state.
		if ("23".equals(order.state)) {
			// State "23" shows the failure tip and hides both the order key row and the pass key
			// row.
			findViewById(R.id.tv_fail_tips).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_order_key).setVisibility(View.GONE);
			findViewById(R.id.layout_pass_key).setVisibility(View.GONE);
		}
		orderKeyText.setText(orderKey);
		// An empty pass key hides the row in any state; a non-empty one is shown only when the
		// state is not "23".
		if (TextUtils.isEmpty(passKey)) {
			passKeyLayout.setVisibility(View.GONE);
		} else if (!"23".equals(order.state)) {
			passKeyText.setText(passKey);
			passKeyLayout.setVisibility(View.VISIBLE);
		}
		
		// 取票机信息
		machineLocationText.setText(machineInfo.location);
		machineDescText.setText("* " + machineInfo.desc);
		
		// 影院信息
		cinemaAddrText.setText(order.cinemaAddr);
		cinemaDetailNameText.setText(order.cinema_name);
		
		orderIdText.setText(order.order_id);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open share view first, so it takes a second press to leave the screen.
		if (shareTicketView.isShowing()) {
			shareTicketView.hide();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_my_order_phone:
			// The dialog's buttons hand off to separate listener objects that receive this
			// activity.
			new CustomDialogBuilder(this).setTitle("提示")
					.setMessage("确定要拨打电话吗？").setPositiveButton("确定", new CallClickListener(this))
					.setNegativeButton("取消", new CancelClickListener(this)).create().show();
			break;
		case R.id.share_ticket:
			// The whole order object goes to the share view, which builds the ticket to share from
			// it.
			shareTicketView.share(this, order);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, since findViewById only finds views in the layout inflated
		// here.
		setContentView(R.layout.activity_my_order_detail);
		loadOrderFromIntent();
		initViews();
		initListeners();
		fillViews();
	}
}

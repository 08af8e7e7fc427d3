/*
 * Shows a payment-success summary for the order whose number arrives as the "sp_billno" extra. The
 * order is looked up with OrderUtils.a and rendered as label and value rows appended to a
 * container. The order's field a selects among three row sets for 0, 1 and 2, and the type 2 set
 * lists seats from field l two per row. PaySuccClickListener handles both the submit and back
 * buttons. saveCinema passes two parsed integers to AppPreference and then calls followCinema,
 * whose request callback finishes the activity whatever the reply.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CallbackListener;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestFollowCinema;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.OrderUtils;
import com.tencent.movieticket.utils.OrderUtils.OrderInfo;

public class PaySuccActivity extends Activity {

	private final String logTag = "PaySuccActivity";
	/**
	 * Stays -1 unless an order is found; then it holds the order's field a.
	 */
	int orderType = -1; //订单类型
	OrderInfo orderInfo; // 订单实体
	private LinearLayout infoContainer; //容器
	CheckBox checkBox; //自动关注影院复选按钮
	private View backButton; //返回按钮
	private Button submitButton; //确定关注影院按钮
	private Context context;
	private CgiDataManager cgiManager; //数据管理

	/**
	 * One listener instance, built with this activity, serves both the submit and back buttons.
	 */
	private View.OnClickListener clickListener = new PaySuccClickListener(this);

	// 添加影院到本地
	final void saveCinema(final String cinemaId, final String cinemaName){
		// 保存影院到本地
		if(!TextUtils.isEmpty(cinemaId)
				&& !TextUtils.isEmpty(cinemaName)){
			L.D("saveCinema:"
					+cinemaId+" "+cinemaName);
			// Reached only with two non-empty strings. Both must parse as integers: "abc" throws
			// NumberFormatException, which is caught, and followCinema is then skipped.
			try {
				int cinemaIdNum = Integer.valueOf(cinemaId);
				int cinemaNameId = Integer.valueOf(cinemaName);
				AppPreference.a().a(cinemaIdNum, cinemaNameId);

				this.followCinema();
			} catch (Exception e) {
				L.E(e.toString());
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pay_success);
		this.cgiManager = new CgiDataManager(this.getApplicationContext());
		// initViews runs first because it sets context and looks up the container and checkbox
		// that loadOrderInfo writes to.
		this.initViews(); //初始化显示
		this.loadOrderInfo(); //加载订单详细信息
	}

	private void initViews() { //初始化显示
		this.context = this;
		this.infoContainer = (LinearLayout) this
				.findViewById(R.id.id_linear_pay_success_info_container);
		this.checkBox = (CheckBox) this
				.findViewById(R.id.id_cb_pay_success_auto_care_cinema);
		this.submitButton = (Button) this.findViewById(R.id.id_btn_submit);
		this.backButton = this.findViewById(R.id.id_iv_title_back);
		this.submitButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);

		TextView titleText = (TextView) this.findViewById(R.id.id_tv_title);
		titleText.setText(R.string.txt_title_pay_success);
	}

	private void loadOrderInfo(){ //加载订单详细信息
		String billno = "";
		try {
			billno = this.getIntent().getStringExtra("sp_billno");
			L.D(this.logTag, "loadData, billno:" + billno);
		} catch (final Exception e) {
			e.printStackTrace();
			L.E(this.logTag, "loadData:" + e.toString());
		}

		// A missing extra gives null, which TextUtils.isEmpty treats like empty, so no rows are
		// added.
		if (!TextUtils.isEmpty(billno)) { //订单号不为空
			this.orderInfo = OrderUtils.a(this.context, billno);
			if (this.orderInfo == null) {
				L.D(this.logTag, "loadData, getOrderInfo by billno is null");
			} else {
				this.orderType = this.orderInfo.a;
				L.D(this.logTag, "loadData, mOrderType:" + this.orderType);
				if (this.orderType == 0) {
					if (this.orderInfo.b != null) { //影院名称
						this.addInfoRow(this.getString(R.string.txt_cinema_name),
								this.orderInfo.b, "");
						this.checkBox.setHint(this.getString(
								R.string.txt_pay_success_care_cinema, this.orderInfo.b));
					}
					if (this.orderInfo.c != null) { //电影名称
						this.addInfoRow(this.getString(R.string.txt_movie_name),
								this.orderInfo.c, "");
					}
					if (this.orderInfo.d != null) {
					    this.addInfoRow(this.getString(R.string.txt_seat_number),
                                this.getString(R.string.format_seat_number, this.orderInfo.d),
                                "");
					}
				} else if (this.orderType == 1) {
					// Type 1 hides the checkbox and strips the label and separator from the first
					// row so only its value shows.
					this.checkBox.setVisibility(View.GONE);
					if (this.orderInfo.b != null) { //影院名称
						View view = this.addInfoRow(this.getString(R.string.txt_cinema_name),
								this.orderInfo.b, "");
						view.findViewById(R.id.id_tv_info_row_label).setVisibility(View.GONE);
						view.findViewById(R.id.id_tv_info_row_separator).setVisibility(View.GONE);
					}
					if (this.orderInfo.c != null) { //影片名称
						this.addInfoRow(this.getString(R.string.txt_movie_name),
								this.orderInfo.c, "");
					}
					if (this.orderInfo.d != null) {
						this.addInfoRow(this.getString(R.string.txt_seat_number),
								this.getString(R.string.format_seat_number, this.orderInfo.d),
								"");
					}
				} else if (this.orderType == 2) {
            		if (this.orderInfo.b != null) { //影院名称
            			this.addInfoRow(this.getString(R.string.txt_cinema_name),
            					this.orderInfo.b, "");
            			this.checkBox.setHint(this.getString(
            				R.string.txt_pay_success_care_cinema, this.orderInfo.b));
            		}
            		if (this.orderInfo.j != null) {
            			this.addInfoRow(this.getString(R.string.txt_group_name),
            					this.orderInfo.j, "");
            		}

					// This row is added for every type 2 order, with the movie-name label and a
					// fixed hint as its value.
					this.addInfoRow(this.getString(R.string.txt_movie_name),
							this.getString(R.string.txt_play_code_hint),
							"");

					// The seat count is the number of comma-separated entries, so "A1,A2,A3" shows
					// 3.
					if (!TextUtils.isEmpty(this.orderInfo.l)) { //选座
						String[] seats = this.orderInfo.l.split(",");
						if (seats != null && seats.length > 0) {
							this.addInfoRow(
									this.getString(R.string.txt_seat_number),
									this.getString(R.string.format_seat_number,
											seats.length),
									"");
						}
					}
					if (this.orderInfo.k != null) { //取票号码
						this.addInfoRow(
								this.getString(R.string.txt_play_code_number),
								this.orderInfo.k,
								"");
					}
					// Seats are joined with two tabs after each and flushed every second seat, the
					// first pair under the seat label and later pairs under a blank label. After
					// the loop a lone seat gets the label, and above two seats the remainder gets
					// a blank label; "A1,A2,A3" gives an "A1 A2" row and then an "A3" row. For an
					// even count above two the remainder is empty and addInfoRow adds nothing.
					if (!TextUtils.isEmpty(this.orderInfo.l)) { //选座
						String[] seats = this.orderInfo.l.split(",");
						String seatNoStr = "";
						if (seats != null && seats.length > 0) {
							int i = 0;
							for (int j = 0; j < seats.length; j++) {
								seatNoStr += seats[j] + "\t\t";
								i++;

								if (i % 2 == 0) {
									if (i > 2) {
										this.addInfoRow("", seatNoStr, "");
									} else {
										this.addInfoRow(
												this.getString(R.string.txt_play_seat_number),
												seatNoStr,
												"");
									}
									seatNoStr = "";
								}
							}

							if(i < 2){
								this.addInfoRow(
										this.getString(R.string.txt_play_seat_number),
										seatNoStr,
										"");
							} else if(i > 2){
								this.addInfoRow(
										"",
										seatNoStr,
										"");
							}
						}
					}
				}
			}
		}
	}

	/** 动态添加信息行 **/
	public View addInfoRow(final String label, final String value,
			final String colorStr) {
		View view = null;
		try {
			// An empty value adds no row and returns null.
			if (TextUtils.isEmpty(value)) {
				return view;
			} else {
				view = LayoutInflater.from(this.context).inflate(
						R.layout.info_row_layout, this.infoContainer, false);
				TextView labelText = (TextView) view
						.findViewById(R.id.id_tv_info_row_label);
				TextView separatorText = (TextView) view
						.findViewById(R.id.id_tv_info_row_separator);
				TextView valueText = (TextView) view
						.findViewById(R.id.id_tv_info_row_value);
				separatorText.setText("：");
				if (!TextUtils.isEmpty(label)) { //信息标签
					labelText.setText(label);
				} else {
					// INVISIBLE rather than GONE keeps the separator's space, so the value in a
					// blank-label row lines up with the rows above.
					separatorText.setVisibility(View.INVISIBLE);
				}
				// colorStr must be a form Color.parseColor accepts, such as "#RRGGBB". A bad one
				// throws before addView, so no row is added and null is returned.
				if (!TextUtils.isEmpty(colorStr)) { //信息行颜色
					final int color = Color.parseColor(colorStr);
					labelText.setTextColor(color);
					valueText.setTextColor(color);
					separatorText.setTextColor(color);
				}
				valueText.setText(value);
				this.infoContainer.addView(view);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			L.E(e.toString());
			return null;
		}
		return view;
	}

	public void followCinema(){ //关注影院
        String uin = "";
        // uin stays empty when nobody is logged in.
        if (LoginManager.getInstance().isLogined()) {
            final WtAccount account = LoginManager.getInstance().getAccount();
            uin=account.getUin();
        }

        String token="default_id";
        // The token keeps "default_id" if DeviceIdTools.a throws.
        try {
            token=DeviceIdTools.a(this.getApplicationContext());
        } catch (Exception e) {
        }
        String cinema=AppPreference.a().i();
        final RequestFollowCinema request = new RequestFollowCinema(cinema, uin, token);
        this.cgiManager.a(request, new FollowCinemaCallback());
    }

    private class FollowCinemaCallback implements CallbackListener{

		@Override
		public void onServerDataReceived(final Object responseData) {
			// Finishes on any reply, including null, so the screen closes whether or not the
			// follow request succeeded.
			PaySuccActivity.this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.cgiManager != null) {
			this.cgiManager.release();
		}
	}
}

/*
 * Shows one cinema's schedule for a movie. It reads the schedule and cinema summary from the
 * memory cache, fills the header, loads the cinema's tickets, and opens seat selection or a coupon
 * order from the user's choices. A shared fade layer, detailPanelOuter, sits over three slide-in
 * panels: tickets, schedule list and cinema detail. The three boolean flags record which panel is
 * open, and handleBack and panelClickListener read them to choose what to close. Login is checked
 * before each purchase path, and the follow button keeps a local followed-cinema list in
 * AppPreference and sends the whole list to the server.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.elife.login.LoginManager;
import com.tencent.elife.login.WtAccount;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.movieticket.data.cgi.RequestFollowCinema;
import com.tencent.movieticket.data.cgi.RequestWandaSeat;
import com.tencent.movieticket.data.cinema.CinemaDataManager;
import com.tencent.movieticket.data.cinema.ICinemaDetail;
import com.tencent.movieticket.data.cinema.ICinemaSimple;
import com.tencent.movieticket.data.sched.CinemaSched;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.data.ticket.Ticket;
import com.tencent.movieticket.utils.system.DeviceIdTools;
import com.tencent.movieticket.utils.NumberUtils;
import com.tencent.movieticket.view.AddressListView;
import com.tencent.movieticket.view.AddressListView.AddressItemClickListener;
import com.tencent.movieticket.view.CinemaTicketsView;
import com.tencent.movieticket.view.CinemaTicketsView.OnTicketItemClickListener;
import com.tencent.movieticket.view.InputTelDialog;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.PhoneListView;
import com.tencent.movieticket.view.SchedGridLayout;
import com.tencent.movieticket.view.SchedGridLayout.OnActionListener;
import com.tencent.movieticket.view.SchedListLayout;
import com.tencent.movieticket.view.SchedListLayout.OnSchedItemClickListener;

import org.json.JSONObject;

/**
 * 影院详情(场次)
 */
public class MovieSchedDetailActivity extends BaseActivity {
	
	private final String logTag = "MovieSchedDetailActivity";

	/**
	 * Both of these are read from the memory cache in onCreate. The activity finishes if either is
	 * missing, so every later method may use them without a null check.
	 */
	CinemaSched cinemaSched;
	ICinemaSimple cinemaSimple;
	/**
	 * Stays null until loadCinemaDetail gets a response that is an ICinemaDetail;
	 * openSeatSelection guards against null here.
	 */
	ICinemaDetail cinemaDetail;

	/**
	 * Set to this in initViews, so listeners that use context are only valid after initViews has
	 * run.
	 */
	Context context;

	private LinearLayout actionLayout;
	private TextView movieNameView;
	private TextView cinemaNameView;
	private ImageButton followButton;
	private ImageButton optionButton;
	
	View ticketsPanel;
	View schedPanel;
	private CinemaTicketsView ticketsView;
	SchedListLayout schedListView;
	
	private View cinemaInfoView;
	private TextView priceView;
	private View iconBar;
	private SchedGridLayout schedGrid;
	
	View detailPanelOuter;
	NetLoadingView loadingView;
	
	/**
	 * Lets onResume skip the refresh on the first resume, because onCreate has just loaded the
	 * data.
	 */
	private boolean firstResume = true;
	private ProgressDialog progressDialog;
	
	private String movieName = "";
	private String cinemaName = "";
	/**
	 * The next two default to -1 when the launching intent lacks them. That value is then passed
	 * to the follow preference calls and sent as the city id string "-1".
	 */
	private int movieId = -1;
	private int cityId = -1;
	private int cinemaId = 0; // 注意：是int类型
	
	RelativeLayout detailPanel = null;
	private RelativeLayout overlayPanel = null;
	PhoneListView phoneListView = null;
	AddressListView addressListView = null;
	TextView selectedAddressView = null;
			
	private CinemaDataManager cinemaDataManager;
	private CgiDataManager cgiDataManager;
	
	View overlay;
	
	private AlertDialog alertDialog = null;
	/**
	 * Flipped by followClickListener before toggleFollow reads it, so it already holds the new
	 * state when the icon and preference are updated.
	 */
	boolean isFollowed = false;
	private AppPreference appPreference = null;
	
	// 重置影院名称View的宽度
	private void adjustAddressWidth(int iconCount, String name) {
		// Sets the header container to 70% of the screen width, then narrows the cinema name view
		// only when the name and the visible icons would not fit side by side. For example, at
		// width 1080 the container is 756; with 10 px margins on each side the name can take 736.
		// Three icons of width 40 need 40*3+18 = 138. If the name measures 650, then 736-650 = 86
		// <= 138, so the name view is set to 736-138 = 598.
		View ll = findViewById(R.id.linearlayout_cinema);
		ViewGroup.LayoutParams llLp = ll.getLayoutParams();
		llLp.width = (int) (MemoryCacheManager.getInstance().getScreenWidth() * 0.7);
		ll.setLayoutParams(llLp);
		// The container width is set even on this early return; only the name shrinking is skipped
		// when no icons are shown or the name is empty.
		if (iconCount == 0 || TextUtils.isEmpty(name)) {
			return;
		}
		// 图标放不下时缩短影院名称
		ViewGroup.MarginLayoutParams nameLp = (ViewGroup.MarginLayoutParams) cinemaNameView.getLayoutParams();
		int addressMaxLen = llLp.width - nameLp.leftMargin - nameLp.rightMargin;
		int iconsTotalWidth = findViewById(R.id.imageview_ticket).getLayoutParams().width * iconCount + 18;
		// Measures with the same text size and anti-aliasing as the title so the pixel width
		// matches what is drawn.
		Paint pt = new Paint();
		pt.setTextSize(getResources().getDimension(R.dimen.cinema_title_bar_name_size));
        pt.setAntiAlias(true);
		int nameLen = (int) pt.measureText(name);
		if ((addressMaxLen - nameLen) <= iconsTotalWidth) {
			nameLp.width = addressMaxLen - iconsTotalWidth;
			cinemaNameView.setLayoutParams(nameLp);
		}
	}
	
	EditText telInput = null;
	/**
	 * Toggles the soft keyboard when message 1 arrives. showTelDialog posts that message 200 ms
	 * after the dialog appears, so the keyboard opens once the input field is on screen.
	 */
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
	
	/**
	 * 显示Tel输入对话框
	 */
	private void showTelDialog(Bundle bundle) {

		// Opens the phone-number dialog that requestSeat falls back to when the server reports
		// missing account details. Confirming calls requestSeat again with the typed text and the
		// same bundle, so the seat request repeats until it succeeds or fails for another reason.
		InputTelDialog dialog = new InputTelDialog(this, R.style.input_tel_dialog);
		dialog.show();
        telInput = dialog.getEditText();

		// Prefills the dialog from the stored profile, preferring "wd" over "pn". If both are
		// empty, the field is left as the dialog set it.
		JSONObject uProfile = AppPreference.getInstance().getUserProfile();
		String wd = uProfile.optString("wd");
		String pn = uProfile.optString("pn");
		if (!TextUtils.isEmpty(wd)) {
			dialog.setInputText(wd);
		} else if (!TextUtils.isEmpty(pn)) {
			dialog.setInputText(pn);
		}

		dialog.setPositiveClickListener(new InputTelDialog.PositiveClickListener() {
			@Override
			public void positiveClickListener(String text) {
				L.D(logTag, "showTelDialog:ok");
				dialog.dismiss();
				// Drops a keyboard toggle that is still pending when OK is pressed within 200 ms,
				// so it cannot fire after the dialog is gone.
				dialogHandler.removeMessages(1);
				requestSeat(text, bundle);
			}
		});

		dialog.setNegativeClickListener(new InputTelDialog.NegativeClickListener() {
			@Override
			public void negativeClickListener() {
				L.D(logTag, "showTelDialog:X,close");
				dialog.dismiss();
			}
		});

		dialogHandler.sendEmptyMessageDelayed(1, 200);
	}

	private View.OnClickListener followClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isFollowed = !isFollowed;
			toggleFollow();
		}
	};
	
	/**
	 * Picking an address only fades the overlay; the address, longitude and latitude are just
	 * logged.
	 */
	private AddressItemClickListener addressItemClickListener = new AddressItemClickListener() {
		@Override
		public void addressItemClick(String address, String lng, String lat) {
			L.D(logTag, "addressItemClick:" + address + ",lng:" + lng + ",lat:" + lat);
			animateDetailHide();
		}
	};
	
	/**
	 * Wired to the loading view's retry button. It runs the whole cinema detail request again.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadCinemaDetail();
		}
	};
	
	private View.OnClickListener cinemaInfoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.D(logTag, "cinemaInfoClickListener:");
			showDetailPanel();
		}
	};
	
	/**
	 * A logged-out user is sent to login, and the ticket choice is not kept, so they must tap the
	 * ticket again afterwards.
	 */
	private OnTicketItemClickListener ticketItemClickListener = new OnTicketItemClickListener() {
		@Override
		public void onTicketItemClick(Ticket ticket) {
			L.D(logTag, "ticketItemClickListener:" + ticket.getTitle() + ",orderId:" + ticket.getOrderId());
			if (LoginManager.getInstance().isLogined()) {
				openOrderConfirm(ticket);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Copies the ticket fields, plus the cinema name, id and city, into the coupon order
	 * parameters. It reads cinemaDetail directly, so it relies on the tickets panel being filled
	 * only after loadCinemaDetail has stored a detail.
	 */
	private void openOrderConfirm(Ticket ticket) {
		OrderConfirmActivity.CouponParams params = new OrderConfirmActivity.CouponParams();
		params.title = ticket.getTitle();
		params.posterUrl = ticket.getPosterUrl();
		params.orderId = ticket.getOrderId();
		params.movieId = ticket.getMovieId();
		params.ticketId = ticket.getTicketId();
		params.status = ticket.getStatus();
		params.validCode = ticket.getValidCode();
    	params.showTime = ticket.getShowTime();
    	params.remark = ticket.getRemark();
    	params.cinemaName = cinemaSimple.getName();
    	params.cinemaId = cinemaSimple.getId();
    	params.cityId = "" + cityId;
    	params.ticketExtraInfo = cinemaDetail.getTicketInfo();
    	params.surePayMsgs = cinemaDetail.getSurePayMsgs();
    	OrderConfirmActivity.startCouponOrder(context, params);
	}
	
	/**
	 * Looks up the full sched for the tapped day and item. If none is found, the open panel is
	 * closed through handleBack. A sched with no seat data is only logged, so the tap does nothing
	 * visible.
	 */
	private OnSchedItemClickListener schedItemClickListener = new OnSchedItemClickListener() {
		@Override
		public void onSchedItemClick(String dayString, String date, SchedItem schedItem) {
			L.D(logTag, "schedItemClickListener:" + dayString + "," + date + "," + schedItem.getFormatString());
			SchedImpl sched = cinemaSched.getSchedItem(dayString, schedItem);
			if (sched == null) {
				L.D(logTag, "schedItemClickListener, couldn't find sched.");
				handleBack();
			} else if (sched.getSeat() == null) {
				L.D(logTag, "schedItemClickListener, seat is null");
			} else {
				openSeatSelection(dayString, date, schedItem, sched);
			}
		}
	};
	
	/**
	 * Puts the chosen sched in the memory cache under "seat_sched" and packs cinema, movie, day
	 * and ticket data into a bundle. The ticket's barcode then picks the path. With "1" it
	 * requests the seat here through requestSeat, going through login first if needed. Any other
	 * value opens SSActivity with the bundle. Exceptions are printed and swallowed, so a failure
	 * leaves the user on this screen.
	 */
	final void openSeatSelection(String dayString, String date, SchedItem schedItem, SchedImpl sched) {
		try {
			MemoryCacheManager.getInstance().put("seat_sched", sched);

			// 添加到 bundle 发送过去
			Bundle bundle = new Bundle();
			bundle.putString("cinema_id", cinemaSimple.getId());
			bundle.putString("cinema_name", cinemaSimple.getName());
			bundle.putString("movie_id", "" + movieId);
			bundle.putString("movie_name", movieName);
			bundle.putString("day_string", dayString);
			bundle.putString("date", date);
			bundle.putString("play_time", schedItem.getHallName());
			bundle.putString("movie_language", schedItem.getSeatLabel());
			bundle.putString("show_type", schedItem.getShowTime()); // 放映类型，如IMAX、3D等
			// These two entries are null when the cinema detail has not loaded yet.
			bundle.putString("cinema_ticket_extra_info", cinemaDetail != null ? cinemaDetail.getTicketInfo() : null);
			bundle.putStringArrayList("cinema_sure_pay_msg", cinemaDetail != null ? cinemaDetail.getSurePayMsgs() : null);
	        bundle.putString("city_id", "" + cityId);
			
			Ticket seat = (Ticket) schedItem.getSeat();
			bundle.putSerializable("ticket_info", seat);
			Intent intent = new Intent();
			// Logged-out users go to login with request code 1007. onActivityResult matches that
			// code and calls requestSeat with the extras of the returned intent.
			if ("1".equals(seat.getBarcode())) {
				if (!LoginManager.getInstance().isLogined()) {
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.putExtras(bundle);
					startActivityForResult(loginIntent, 1007);
				} else {
					String phone = "";
					requestSeat(phone, bundle);
				}
			} else {
				intent.setClass(context, SSActivity.class);
				intent.putExtras(bundle);
				// Here login receives the seat-selection intent as "next_intent" instead of being
				// started for a result.
				if (!LoginManager.getInstance().isLogined()) {
					Intent loginIntent = new Intent(context, LoginActivity.class);
					loginIntent.putExtra("next_intent", intent);
					startActivity(loginIntent);
				} else {
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Connects the schedule grid's actions to this screen: opening the sched or tickets panel
	 * under the fade layer, a delayed grid refresh, and closing the progress dialog whether the
	 * schedule request succeeded or failed.
	 */
	private OnActionListener schedActionListener = new OnActionListener() {
		
		@Override
		public void onShowShceds() {
			showSchedPanel();
			animateDetailShow();
		}
		
		@Override
		public void onShowTickets() {
			showTicketsPanel();
			animateDetailShow();
		}
		
		@Override
		public void onRefreshSched() {
			// 延迟刷新一下
			postDelayedRefresh();
		}
		
		@Override
		public void onRequestSchedSuccess() {
			dismissProgressDialog();
		}
		
		@Override
		public void onRequestSchedFail() {
			dismissProgressDialog();
		}
	};
	
	private View.OnClickListener headerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleBack();
		}
	};
	
	private View.OnClickListener schedListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			handleBack();
		}
	};
	
	/**
	 * Toggles the detail panel. When hiding, the panel and overlay are removed 620 ms later
	 * instead of at once, so the fade can play first. When showing, the phone list is shown and
	 * the address list is hidden.
	 */
	private View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 显示或隐藏详情面板
			if (detailPanel.getVisibility() == View.VISIBLE) {
				animateDetailHide();
				detailPanel.postDelayed(new Runnable() {
					@Override
					public void run() {
						detailPanel.setVisibility(View.GONE);
						overlay.setVisibility(View.GONE);
					}
				}, 620);
			} else {
				detailPanel.setVisibility(View.VISIBLE);
				phoneListView.setVisibility(View.VISIBLE);
				addressListView.setVisibility(View.GONE);
				
				animateDetailShow();
			}
		}
	};
	
	Handler handler = new Handler();
	/**
	 * Waits 500 ms on the main-thread handler before asking the grid to reload its schedules.
	 */
	final void postDelayedRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				L.D(logTag, "postDelayedRefresh");
				schedGrid.refreshScheds();
			}
		}, 500);
	}
	
	/**
	 * Taps on the detail or overlay panels close something only while the tickets or sched panel
	 * is open; otherwise they are ignored.
	 */
	private View.OnClickListener panelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.D(logTag, "panelClickListener:");
			if (ticketsPanelShown || schedPanelShown) {
				handleBack();
			}
		}
	};
	
	/**
	 * Closes one layer for each back press in a fixed order: detail panel, then tickets, then
	 * schedule. The activity finishes only when none of them is open. The back key, the header,
	 * the overlay and the schedule list all route here.
	 */
	final void handleBack() {
		if (detailPanelShown) {
			hideDetailPanel();
			animateDetailHide();
		} else if (ticketsPanelShown) {
			hideTicketsPanel();
			animateDetailHide();
		} else if (schedPanelShown) {
			hideSchedPanel();
			animateDetailHide();
		} else {
			// 返回上一个页面
			finish();
		}
	}
	
	private Animation loadEnterAnimation() {
		return AnimationUtils.loadAnimation(this, R.anim.popup_in);
	}
	
	private Animation loadExitAnimation() {
		return AnimationUtils.loadAnimation(this, R.anim.popup_out);
	}
	
	/**
	 * Fades in the shared outer layer; it is always paired with opening one of the inner panels.
	 */
	final void animateDetailShow() {
		// 渐现动画
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.alpha_show);
		detailPanelOuter.startAnimation(ani);
	}
	
	/**
	 * After the fade-out ends, the outer layer is hidden and, if the tickets or sched panel is
	 * still flagged open, that panel is also slid out and its flag cleared. This lets callers
	 * close everything with a single fade.
	 */
	final void animateDetailHide() {
		// 渐隐动画
		Animation ani = AnimationUtils.loadAnimation(context, R.anim.alpha_hide);
		ani.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				detailPanelOuter.setVisibility(View.GONE);
				if (ticketsPanelShown) {
					hideTicketsPanel();
					ticketsPanelShown = false;
				} else if (schedPanelShown) {
					hideSchedPanel();
					schedPanelShown = false;
				}
			}
		});
		detailPanelOuter.startAnimation(ani);
	}
	
	boolean ticketsPanelShown = false;
	
	/**
	 * The flag is cleared only when the exit animation ends. Until then handleBack still sees the
	 * panel as open.
	 */
	private void hideTicketsPanel() {
		Animation exitAnimation = loadExitAnimation();
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ticketsPanel.setVisibility(View.GONE);
				ticketsPanelShown = false;
			}
		});
		ticketsPanel.startAnimation(exitAnimation);
	}
	
	/**
	 * Resets the schedule list before showing it and runs the enter animation at 250 ms. The flag
	 * is set at once, unlike the hide methods, which clear it when their animation ends.
	 */
	final void showSchedPanel() {
		overlay.setVisibility(View.VISIBLE);
		Animation enterAnimation = loadEnterAnimation();
		enterAnimation.setDuration(250);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		schedListView.reset();
		schedPanel.setVisibility(View.VISIBLE);
		schedPanel.startAnimation(enterAnimation);
		schedPanelShown = true;
	}
	
	final void hideSchedPanel() {
		Animation exitAnimation = loadExitAnimation();
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				schedPanel.setVisibility(View.GONE);
				schedPanelShown = false;
			}
		});
		schedPanel.startAnimation(exitAnimation);
	}
	
	boolean schedPanelShown = false;
	
	/**
	 * Same sequence as showSchedPanel without the list reset. loadCinemaDetail also calls it when
	 * valid tickets arrive.
	 */
	final void showTicketsPanel() {
		overlay.setVisibility(View.VISIBLE);
		Animation enterAnimation = loadEnterAnimation();
		enterAnimation.setDuration(250);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		ticketsPanel.setVisibility(View.VISIBLE);
		ticketsPanel.startAnimation(enterAnimation);
		ticketsPanelShown = true;
	}
	
	boolean detailPanelShown = false;
	
	/**
	 * Scrolls the panel's content back to the top each time, so reopening never starts part-way
	 * down.
	 */
	final void showDetailPanel() {
		Animation enterAnimation = loadEnterAnimation();
		overlay.setVisibility(View.VISIBLE);
		detailPanel.setVisibility(View.VISIBLE);
		
		detailPanel.findViewById(R.id.scrollview_panel).scrollTo(0, 0);
		
		detailPanel.startAnimation(enterAnimation);
		detailPanelShown = true;
	}
	
	/**
	 * The only hide method that also hides the overlay, doing so when its 600 ms exit animation
	 * ends.
	 */
	private void hideDetailPanel() {
		Animation exitAnimation = loadExitAnimation();
		exitAnimation.setDuration(600);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				detailPanel.setVisibility(View.GONE);
				detailPanelShown = false;
				overlay.setVisibility(View.GONE);
			}
		});
		detailPanel.startAnimation(exitAnimation);
	}
	
	/**
	 * Creates one dialog lazily and reuses it afterwards. It is not cancelable, so it stays up
	 * until dismissProgressDialog runs from a request callback.
	 */
	private void showProgressDialog() {
		String text = getResources().getString(R.string.doing_request);
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(text);
		progressDialog.show();
	}
	
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	
	/**
	 * Continues the barcode "1" seat path after login returned RESULT_OK; any exception from
	 * missing extras is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1007 == requestCode && RESULT_OK == resultCode) {
			try {
				String phone = "";
				requestSeat(phone, data.getExtras());
			} catch (Exception e) {
			}
		}

	}
	
	private String nullToEmpty(String text) {
		return TextUtils.isEmpty(text) ? "" : text;
	}
	
	/**
	 * Requires a logged-in account and otherwise only opens login. It reads the ticket from the
	 * bundle's "ticket_info" and turns a null movie name or ticket id into "" before building the
	 * request. The progress dialog covers the call and is dismissed in both callbacks. On failure,
	 * one specific server message that asks for a phone number opens the phone dialog instead of a
	 * toast. An empty error message gets a generic network hint.
	 */
	private void requestSeat(String phone, Bundle bundle) {
		if (LoginManager.getInstance().isLogined()) {
			WtAccount account = LoginManager.getInstance().getAccount();
			ITicketSeat ticket = (ITicketSeat) bundle.getSerializable("ticket_info");
			// 从Ticket中取出 movieName 和 ticketId
			String movieName = ticket.getMovieName();
			String ticketId = ticket.getTicketId();
			movieName = nullToEmpty(movieName);
			ticketId = nullToEmpty(ticketId);
			String cinemaId = bundle.getString("cinema_id");
			String date = bundle.getString("date");
			showProgressDialog();
			RequestWandaSeat req = new RequestWandaSeat(account.getUin(), account.getLsKey(), phone, movieName, cinemaId, date, ticketId);
			cgiDataManager.requestWandaSeat(req, new OnQQInterfaceListener() {
				@Override
				public void onSuccess(int nRequestId, Object response) {
					MovieSchedDetailActivity.this.dismissProgressDialog();
				}
				
				@Override
				public void onFailed(int nRequestId, String errMsg) {
					MovieSchedDetailActivity.this.dismissProgressDialog();
					String s = "";
					if (TextUtils.isEmpty(errMsg)) {
						s = "加载小卡失败,请检查网络";
					} else {
						s = errMsg;
					}

					if ("您的账户信息不全，请输入手机号".equals(errMsg)) {
						// 跳到填写手机号流程
						showTelDialog(bundle);
						return;
					}

					Toast.makeText(MovieSchedDetailActivity.this, s, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			startActivity(new Intent(this, LoginActivity.class));

		}
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
	 */
	private void dialPhone(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	/**
	 * Sends the whole followed-cinema list from preferences, not just this cinema. The account uin
	 * is empty when logged out, and the device id stays "default_id" if the lookup throws. The
	 * result is ignored either way.
	 */
	public void requestFollowCinema() {
		String uin = "";
		if (LoginManager.getInstance().isLogined()) {
			uin = LoginManager.getInstance().getAccount().getUin();
		}
		String deviceId = "default_id";
		try {
			deviceId = DeviceIdTools.getDeviceId(getApplicationContext());
		} catch (Exception e) {
		}
		String cinemaList = appPreference.getFollowedCinemas();
		RequestFollowCinema request = new RequestFollowCinema(cinemaList, uin, deviceId);
		cgiDataManager.requestFollowCinema(request, new OnQQInterfaceListener() {
			@Override
			public void onSuccess(int nRequestId, Object response) {
			}

			@Override
			public void onFailed(int nRequestId, String errMsg) {
			}
		});
	}
	
	/**
	 * Applies isFollowed: swaps the icon, adds or removes this city and cinema pair in
	 * preferences, shows a toast, then syncs the list to the server. Nothing happens if the follow
	 * button was not found.
	 */
	final void toggleFollow() {
		if (followButton != null) {
			if (isFollowed) {
				followButton.setImageResource(R.drawable.ic_like);
				appPreference.addFollowedCinema(cityId, cinemaId);
				Toast.makeText(this, R.string.add_cinema_fav_tip, Toast.LENGTH_LONG).show();
			} else {
				followButton.setImageResource(R.drawable.ic_like_not);
				appPreference.removeFollowedCinema(cityId, cinemaId);
				Toast.makeText(this, R.string.remove_cinema_fav_tip, Toast.LENGTH_LONG).show();
			}
			
			requestFollowCinema();
		}
	}
	
	/**
	 * Finds the views, sizes the panels and wires every listener. It must run before
	 * loadIntentParams and loadCinemaDetail, which write into these views.
	 */
	private void initViews() {
		context = this;

		actionLayout = (LinearLayout) findViewById(R.id.linearlayout_action);
		
		TextView titleTv = (TextView) findViewById(R.id.tv_cinema_title);
		titleTv.setText(R.string.schedule);
		
		// 初始化影院信息
		movieNameView = (TextView) findViewById(R.id.tv_movie_name);
		cinemaNameView = (TextView) findViewById(R.id.tv_cinema_name);
		followButton = (ImageButton) findViewById(R.id.ib_follow);
		optionButton = (ImageButton) findViewById(R.id.ib_option);
		cinemaInfoView = findViewById(R.id.linearlayout_info);
		iconBar = findViewById(R.id.relativelayout_icons);
		priceView = (TextView) findViewById(R.id.tv_price);
		findViewById(R.id.tv_price_unit).setVisibility(View.VISIBLE);
		
		detailPanelOuter = findViewById(R.id.framelayout_detail_panel);
		overlay = findViewById(R.id.relativelayout_overlay);
		
		schedPanel = findViewById(R.id.relativelayout_scheds);
		
		ticketsPanel = findViewById(R.id.relativelayout_tickets);
		ticketsView = (CinemaTicketsView) findViewById(R.id.cinema_tickets);
		
		schedListView = (SchedListLayout) findViewById(R.id.layout_sched_list);
		schedListView.setOnClickListener(schedListClickListener);
		
		// The tickets and schedule lists both get 65% of the screen height, for example 1248 px on
		// a 1920 px screen.
		int panelHeight = (int) (MemoryCacheManager.getInstance().getScreenHeight() * 0.65);
		ViewGroup.LayoutParams cinemaTicketsLp = ticketsView.getLayoutParams();
		cinemaTicketsLp.height = panelHeight;
		ticketsView.setLayoutParams(cinemaTicketsLp);
		ViewGroup.LayoutParams schedListLp = schedListView.getLayoutParams();
		schedListLp.height = panelHeight;
		schedListView.setLayoutParams(schedListLp);
		
		loadingView = new NetLoadingView(this, R.id.netloadingview_cinema_title);
		loadingView.setOnRetryClickListener(retryClickListener);

		// 详情面板
		detailPanel = (RelativeLayout) this.findViewById(R.id.relativelayout_detail_panel);
		overlayPanel = (RelativeLayout) this.findViewById(R.id.overlay_panel);
		phoneListView = (PhoneListView) this.findViewById(R.id.phonelistview);
		addressListView = (AddressListView) this.findViewById(R.id.address_listview);
		selectedAddressView = (TextView) findViewById(R.id.selected_address);
		
		schedGrid = (SchedGridLayout) findViewById(R.id.grid_scheds);
		schedGrid.setOnActionListener(schedActionListener);
		
		// 事件设置
		actionLayout.setOnClickListener(headerClickListener);
		overlay.setOnClickListener(headerClickListener);
		followButton.setOnClickListener(followClickListener);
		cinemaInfoView.setOnClickListener(cinemaInfoClickListener);
		ticketsView.setOnTicketItemClickListener(ticketItemClickListener);
		schedListView.setOnSchedItemClickListener(schedItemClickListener);
		optionButton.setOnClickListener(optionClickListener);
		
		phoneListView.setOnPhoneItemClickListener(new PhoneListView.PhoneItemClickListener() {
			@Override
			public void phoneItemClick(String nationalNumber) {
				dialPhone(nationalNumber);
				L.D(logTag, "phoneItemClick:" + nationalNumber);
				animateDetailHide();
			}
		});
		addressListView.setOnAddressItemClickListener(addressItemClickListener);
		detailPanel.setOnClickListener(panelClickListener);
		overlayPanel.setOnClickListener(panelClickListener);
	}
	
	/**
	 * Reads the launch extras and fills the header from them and the cached cinema summary. With
	 * no intent the defaults stay and day index 0 is selected.
	 */
	private void loadIntentParams() {
		// 获取值
		int day = 0;
		Intent intent = getIntent();
		if (intent != null) {
			movieName = intent.getStringExtra("movie_name");
			movieId = intent.getIntExtra("movie_id", -1);
			cityId = intent.getIntExtra("city_id", -1);
			day = intent.getIntExtra("sched_day_index", 0);

			cinemaId = 0;
			try {
				// A missing or non-numeric cinema id leaves cinemaId at 0 and is only logged, so
				// later loads and follow checks use 0.
				cinemaId = Integer.parseInt(intent.getStringExtra("cinema_id"));
				L.D(logTag, "loadIntentParams, mCinemaId:" + cinemaId);
			} catch (Exception e) {
				L.E(logTag, "loadIntentParams:" + e.toString());
			}

		}
		
		schedGrid.setCinemaSched(cinemaSched);
		
		schedGrid.selectDay(day);
		
		cinemaName = this.cinemaSimple.getName();
		if (!TextUtils.isEmpty(cinemaName)) {
			cinemaNameView.setText(cinemaName);
		}
		if (!TextUtils.isEmpty(movieName)) {
			movieNameView.setText(movieName);
		}
		
		// 加载标志
		int iconCount = 0;
		
		// 电影票
		String flagSeatTicket = cinemaSimple.getFlagSeatTicket();
		if ("1".equals(flagSeatTicket)) {
			findViewById(R.id.imageview_ticket).setVisibility(View.VISIBLE);
			iconCount++;
		}
		
		// 电子卡
		String flagElecTicket = cinemaSimple.getFlagElecTicket();
		if ("1".equals(flagElecTicket)) {
			findViewById(R.id.imageview_card).setVisibility(View.VISIBLE);
			iconCount++;
		}
		
		// 团购
		String flagGroupon = cinemaSimple.getFlagGroupon();
		if ("1".equals(flagGroupon)) {
			findViewById(R.id.imageview_groupon).setVisibility(View.VISIBLE);
			iconCount++;
		}
		
		adjustAddressWidth(iconCount, cinemaName);
		
		// The icon bar and title line are hidden only when all three flags are exactly "0". A null
		// or other value keeps the bar and sets the price instead.
		if ("0".equals(flagSeatTicket) && "0".equals(flagElecTicket) && "0".equals(flagGroupon)) {
			iconBar.setVisibility(View.GONE);
			ImageView infoImage = (ImageView) findViewById(R.id.imageview_cinema_info);
			ViewGroup.MarginLayoutParams infoImageLp = (ViewGroup.MarginLayoutParams) infoImage.getLayoutParams();
			infoImageLp.bottomMargin = 0;
			infoImage.setLayoutParams(infoImageLp);
			
			View actionBar = findViewById(R.id.view_cinema_title_line);
			actionBar.setVisibility(View.GONE);
		} else { // 价格
			String priceFormat = NumberUtils.formatPrice(cinemaSimple.getLowestPriceForApp());
			if (!TextUtils.isEmpty(priceFormat)) {
				priceView.setText(priceFormat);
			}
		}
	}
	
	/**
	 * Shows the loading state and requests the cinema's hall data. A valid detail fills and opens
	 * the tickets panel; an invalid one shows the failure view with retry. The price label is
	 * updated from the response in both cases. A response of another type changes nothing, so the
	 * loading view stays up.
	 */
	final void loadCinemaDetail() {
		L.D(logTag, "loadCinemaDetail:" + cinemaId);
		loadingView.showLoading();
		
		cinemaDataManager.loadCinemaHall(cinemaId, new OnQQInterfaceListener() {
			@Override
			public void onSuccess(int nRequestId, Object response) {
				L.D(logTag, "loadCinemaDetailSuccess");
				if (response instanceof ICinemaDetail) {
					cinemaDetail = (ICinemaDetail) response;
					if (cinemaDetail.checkValid()) {
						loadingView.hideLoading();
						ticketsView.setTickets(cinemaDetail.getTickets());
						ticketsView.showTickets();
						showTicketsPanel();
						animateDetailShow();
					} else {
						loadingView.setNetLoadFail();
					}
					
					String priceFormat = NumberUtils.formatPrice(cinemaDetail.getLowestPriceFormat());
					if (!TextUtils.isEmpty(priceFormat)) {
						priceView.setText(priceFormat);
					}
				}
			}
			
			@Override
			public void onFailed(int nRequestId, String errMsg) {
				L.E(logTag, "loadCinemaDetailFailed:" + errMsg);
				loadingView.setNetLoadFail();
			}
		});
	}
	
	/**
	 * Finishes at once when the cached schedule or cinema summary is missing. In that case no
	 * views or managers are created, which is why onDestroy checks its managers for null.
	 * Otherwise it sets up, loads and then sets the follow icon from the saved preference.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cinema_sp);
		
		MemoryCacheManager memCache = MemoryCacheManager.getInstance();
		cinemaSched = (CinemaSched) memCache.get("MOVIE_CINEMA_SCHED");
		cinemaSimple = (ICinemaSimple) memCache.get("CINEMA_SIMPLE_INFO");
		
		if (cinemaSched == null || cinemaSimple == null) {
			L.D(logTag, "onCreate, mSched or mCinemaSp is null, finish and return");
			finish();
		} else {
			appPreference = AppPreference.getInstance();
			cinemaDataManager = new CinemaDataManager(getApplicationContext());
			cgiDataManager = new CgiDataManager(getApplicationContext());
			
			initViews();
			loadIntentParams();
			
			loadCinemaDetail();

			if (appPreference.isFollowedCinema(cityId, cinemaId)) {
				isFollowed = true;
				if (followButton != null) {
					followButton.setImageResource(R.drawable.ic_like);
				}
			} else {
				isFollowed = false;
				if (followButton != null) {
					followButton.setImageResource(R.drawable.ic_like_not);
				}
			}
		}
	}
	
	/**
	 * Closes any showing dialogs before the window goes away and releases both data managers,
	 * whose requests were started from this screen.
	 */
	@Override
	protected void onDestroy() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// Activity销毁前关闭对话框
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		
		if (cinemaDataManager != null) {
			cinemaDataManager.release();
		}
		if (cgiDataManager != null) {
			cgiDataManager.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Always consumes the back key and hands it to handleBack, which finishes only when no panel
	 * is open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			handleBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Later resumes, such as returning from seat selection or login, reload the schedule grid. The
	 * first resume is skipped because onCreate has just loaded it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		} else {
			schedGrid.refreshScheds(); // 重新从Activity返回时，刷新列表
		}
	}
		
}

/*
 * Shows the seat map for one screening, lets the user pick seats, locks them with the server and
 * passes the locked order to the order confirmation screen. loadIntentData reads the launch extras
 * and triggers loadSeatInfo; the seat response becomes seatMap, and refreshSeatMap scans it and
 * hands the full grid to seatView. Taps come back through seatClickListener, which keeps two
 * parallel records in step: selectedSeats holds grid coordinates and selectedAdapter holds
 * printable locations for the labels and the lock request. The buy button runs validateSelection,
 * lockSelectedSeats and onSeatLocked in that order, and choosing another show time reloads
 * everything in place through buyListener.
 */
package com.tencent.movieticket.business.seat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.page.WYBaseTitleFragmentActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.data.SelectedSeat;
import com.tencent.movieticket.business.pay.OrderConfirmActivity;
import com.tencent.movieticket.business.view.BulletinBoardView;
import com.tencent.movieticket.business.view.ProgressiveDialog;
import com.tencent.movieticket.cinema.detail.MoviesTimesChangeController;
import com.tencent.movieticket.cinema.model.CinemaAreaInfo;
import com.tencent.movieticket.cinema.model.CinemaRowSeat;
import com.tencent.movieticket.cinema.model.CinemaSeat;
import com.tencent.movieticket.cinema.model.CinemaSeatDetail;
import com.tencent.movieticket.cinema.model.FilmDailySchedule;
import com.tencent.movieticket.cinema.model.FilmSchedule;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatInfoParam;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatInfoRequest;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatInfoResponse;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatLockedParam;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatLockedRequest;
import com.tencent.movieticket.cinema.net.seat.CinemaSeatLockedResponse;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.WYLogger;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.SSThumView;
import com.tencent.movieticket.view.SSView;
import com.tencent.movieticket.view.dialog.RoundAngleImageDialog;
import com.tencent.movieticket.view.dialog.SingleButtonDialog;
import com.tencent.movieticket.view.dialog.TorvitorDialog;
import com.tencent.movieticket.view.toast.WepiaoToast;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.cache.WYFileDownloader;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the title text, the buy button, the auto-select button and the four seat
 * labels, which also serve as per-seat clear buttons; taps on the map itself arrive separately
 * through seatClickListener.
 */
public class SeatSelectionActivity extends WYBaseTitleFragmentActivity implements
		View.OnClickListener {

	/**
	 * Created at most once, in the first loadIntentData, with the movie id known at that time; it
	 * survives show-time switches and is released in onDestroy. It stays null if loadIntentData
	 * throws before reaching its creation, so callbacks check it for null.
	 */
	private SeatCustomController seatCustomController;
	/**
	 * Draws the grid built by seatMap.fillData and reports taps to seatClickListener; the
	 * auto-select code marks seats on it through toggleSeat.
	 */
	private SSView seatView = null;
	private TextView hallNameView = null;
	private TextView cinemaNameView = null;
	private TextView showTimeView = null;
	private TextView tipView = null;
	private SSThumView thumbView = null;
	private NetLoadingView loadingView = null;
	private TextView clearSeatsView;
	private LinearLayout selectedSeatsLayout;
	private TextView loveSeatTipView;
	/**
	 * Shared one-button dialog; the sold-out and load-error dialogs reuse it, while the
	 * not-for-sale paths replace it with a fresh instance before showing.
	 */
	private SingleButtonDialog singleDialog;
	/**
	 * Created lazily by showToast and reused afterwards.
	 */
	private WepiaoToast torvitorToast;

	private SelectedSeatAdapter selectedAdapter = null;
	private ProgressiveDialog progressDialog = null;

	/**
	 * Kept invisible after each map refresh and whenever the selection becomes empty; onSeatSelect
	 * makes it visible.
	 */
	private View buyButton;
	private String cinemaId;
	private TextView showTimesView = null;
	/**
	 * Runs when another show time is chosen in the times panel: it builds the same intent that
	 * launch would, but feeds it to loadIntentData so this activity reloads in place.
	 * loadIntentData clears selectedSeats and starts the seat request; the label list and the
	 * labels are cleared right after it returns.
	 */
	MoviesTimesChangeController.OnBuyBtnClickListener buyListener = new MoviesTimesChangeController.OnBuyBtnClickListener() {
		@Override
		public void onBuyClick(FilmDailySchedule schedule) {
			Intent intent = SeatSelectionActivity.buildIntent(
					SeatSelectionActivity.this, cinemaId, cinemaName, schedule,
					filmSchedule, moviePhone);
			loadIntentData(intent);
			SeatSelectionActivity.this.selectedAdapter.clearLocations();
			hideSelectedViews();

		}
	};
	private String cinemaName;
	private String movieName;
	/**
	 * Running length parsed in buildIntent; 0 when no film schedule was given or parsing failed.
	 */
	private int movieLong;
	private String movieId;
	private String moviePhone;
	/**
	 * schedule is the single screening and is required, since its mpId, bisMpId and times are read
	 * throughout; filmSchedule may be null, in which case the movie id and name come from
	 * schedule.
	 */
	private FilmDailySchedule schedule;
	private FilmSchedule filmSchedule;

	private MoviesTimesChangeController timesChangeController;
	private BulletinBoardView bulletinBoard;
	/**
	 * Null until the first seat response and replaced on every reload. allSeatInfo, the full grid
	 * filled by fillData, is indexed by row then column everywhere below, while areaInfos keeps
	 * the per-area rows used by autoSelectSeats.
	 */
	private CinemaSeat seatMap;
	/**
	 * Grid coordinates of the current selection in pick order, both halves of a love seat
	 * included; selectedAdapter holds the matching printable locations.
	 */
	private List<SelectedSeat> selectedSeats = new ArrayList<SelectedSeat>();
	/**
	 * -1 means unset. The first onSeatSelect after a reset stores the list size here, and label n
	 * removes selectedSeats[selectedIndex + n]. Example: with an empty list it becomes 0, so
	 * tapping the third label removes selectedSeats[2]. Reset in loadIntentData and
	 * refreshSeatMap.
	 */
	private int selectedIndex = -1;
	/**
	 * Filled from the adapter text split on the seat separator; at most four pieces are shown even
	 * when more locations exist.
	 */
	private TextView[] seatLabels = new TextView[4];
	/**
	 * Set from schedule.canSale() in loadIntentData; when false, each selection attempt and the
	 * auto-select button show a not-for-sale dialog instead, and the bulletin shows the matching
	 * notice.
	 */
	private boolean canSale;

	/**
	 * Packs the screening into extras under the string keys that loadIntentData reads back; launch
	 * and buyListener both go through it, so the two paths produce the same extras.
	 */
	private static Intent buildIntent(Context context, String cinemaId,
			String cinemaName, FilmDailySchedule schedule,
			FilmSchedule filmSchedule, String moviePhone) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("CINEMA_FILM_SCHEDULE_KEY", schedule);
		bundle.putSerializable("CINEMA_FILM_SCHEDULE_DAY", filmSchedule);
		bundle.putString("CINEMA_ID_KEY", cinemaId);
		bundle.putString("CINEMA_NAME_KEY", cinemaName);
		// The movie name comes from filmSchedule when it exists and from schedule otherwise; in
		// both branches it becomes an empty string when schedule is null.
		if (filmSchedule != null) {
			bundle.putString("MOVIE_NAME_KEY",
					schedule == null ? "" : filmSchedule.movieName);
		} else {
			bundle.putString("MOVIE_NAME_KEY",
					schedule == null ? "" : schedule.movieName);
		}
		bundle.putString("MOVIE_ID_KEY",
				filmSchedule == null ? "" : filmSchedule.movieId);
		bundle.putString("MOVIE_TYPE_KEY",
				schedule == null ? "" : schedule.type);
		bundle.putString("MOVIE_PHONE_KEY", moviePhone);

		// Length is parsed from filmSchedule.longs after dropping its last two characters, e.g.
		// "120ab" gives 120. A value whose remainder is empty or not a number throws inside the
		// try, the trace is printed and len stays 0.
		int len = 0;
		if (filmSchedule != null) {
			try {
				if (!TextUtils.isEmpty(filmSchedule.longs)) {
					len = Integer.parseInt(filmSchedule.longs.substring(0,
							filmSchedule.longs.length() - 2));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		bundle.putInt("MOVIE_LONG_KEY", filmSchedule == null ? 0 : len);
		Intent intent = new Intent();
		intent.setClass(context, SeatSelectionActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * Public entry point; the given context starts the activity with the intent from buildIntent.
	 */
	public static void launch(Context context, String cinemaId,
			String cinemaName, FilmDailySchedule schedule,
			FilmSchedule filmSchedule, String moviePhone) {
		Intent intent = buildIntent(context, cinemaId, cinemaName, schedule,
				filmSchedule, moviePhone);
		context.startActivity(intent);
	}

	/**
	 * Reads the extras, styles the title bar, fills the header texts, resets the selection and
	 * starts loading seats. Everything runs inside one try, so a missing extra, a null schedule or
	 * any other exception ends in the empty state instead of a crash, and tapping that state
	 * retries through refreshAll. buyListener reruns this method, so each step has to tolerate
	 * being repeated.
	 */
	private void loadIntentData(Intent intent) {
		try {
			// The intent is stored on AppCore before anything is parsed, so it is recorded even
			// when the parsing below fails.
			AppCore.getInstance().setPendingIntent(intent);
			Bundle bundle = intent.getExtras();
			schedule = (FilmDailySchedule) bundle
					.getSerializable("CINEMA_FILM_SCHEDULE_KEY");
			// canSale is set here, before updateBulletin below reads it.
			canSale = schedule.canSale();
			filmSchedule = (FilmSchedule) bundle
					.getSerializable("CINEMA_FILM_SCHEDULE_DAY");
			cinemaId = bundle.getString("CINEMA_ID_KEY");
			movieName = bundle.getString("MOVIE_NAME_KEY");
			movieId = bundle.getString("MOVIE_ID_KEY");
			cinemaName = bundle.getString("CINEMA_NAME_KEY");
			moviePhone = bundle.getString("MOVIE_PHONE_KEY");
			movieLong = bundle.getInt("MOVIE_LONG_KEY");

			// add close button
			Drawable drawable = ContextCompat.getDrawable(this,
					R.drawable.btn_x);
			// setCompoundDrawables uses the drawable's bounds as given, so they are set explicitly
			// to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			this.getLeftButton().setCompoundDrawables(drawable, null, null,
					null);
			setTitleBarBackgroundColor(getResources().getColor(R.color.white));
			getTitleText().setTextColor(
					getResources().getColor(R.color.wy_title_text_color));
			getTitleText().setTextSize(15);
			getTitleText().setGravity(Gravity.CENTER);
			setTitle(movieName);
			cinemaNameView.setText(cinemaName);
			// Header line: formatted start time followed by language and type in parentheses.
			showTimeView.setText(DateUtil.formatWeekdayDateTime(
					schedule.stUnixTm)
					+ " ("
					+ schedule.lagu + schedule.type + ")");
			hallNameView.setText(schedule.roomName);
			// Only the first call builds the controller; later calls keep the existing one and the
			// movie id it was built with.
			if (this.seatCustomController == null) {
				if (filmSchedule != null) {
					seatCustomController = new SeatCustomController(this,
							filmSchedule.movieId, getContentRoot());
				} else {
					seatCustomController = new SeatCustomController(this,
							schedule.movieId, getContentRoot());
				}
			}
			// Coordinates and index are reset for the new screening; the label list is cleared by
			// buyListener after this returns and is still empty on first launch.
			selectedSeats.clear();
			selectedIndex = -1;
			// Must follow the field reads above, since the panel, the bulletin and the seat
			// request all use the new values.
			timesChangeController.bind(filmSchedule);
			updateBulletin();
			loadSeatInfo();
		} catch (Exception ex) {
			loadingView.showEmpty();
			ex.printStackTrace();
		}
	}

	/**
	 * A card in status 4 with card info whose useCard is 0 leads to the card prompt; any other
	 * combination, including no card at all, goes straight to order confirmation.
	 */
	private void handleLockedInfo(final SeatLockedInfo info) {
		SeatLockedInfo.CardBean card = info.getCard();
		if (card != null && card.getStatus() == 4
				&& card.getCardInfo() != null
				&& card.getCardInfo().getUseCard() == 0) {
			showCardDialog(info);
		} else {
			goToOrderConfirm(info);
		}
	}

	private void checkPair(SelectedSeat p1, SelectedSeat p2) {
	}

	/**
	 * Searches outward from the middle of the full grid and tries to select seats at each point
	 * through lockSeatWithNeighbor, returning true at the first point that succeeds. Besides
	 * answering, any seats it picks stay selected in seatView and in both records. The start is
	 * row size/2 and, in that row, column details.size()/2; ring j then tries the middle row j
	 * seats left and right, then the row j above (middle, left, right) and the row j below, with
	 * indices clamped to the grid.
	 */
	private boolean hasAvailableSeatNearCenter() {
		int row = 0;
		int col = 0;
		int startRow = 0;
		int startCol = 0;
		boolean answer = false;
		List<CinemaRowSeat> infos = seatMap.allSeatInfo;
		startRow = infos.size() / 2;
		row = startRow;
		col = startCol = infos.get(row).details.size() / 2;
		// Example: 9 rows with 20 seats in the middle row start at row 4, column 10 and give it =
		// 10; ring 1 tries (4,9), (4,11), (3,10), (3,9), (3,11), (5,10), (5,9), (5,11) as (row,
		// column). Clamping makes later rings retry edge seats.
		int it = Math.max(row, col);
		int tmpRow = 0;
		int tmpCol = 0;
		int tmpLeft = 0;
		int tmpRight = 0;
		for (int j = 0; j <= it; j++) {
			if (j == 0) {
				// 中心点
				answer = lockSeatWithNeighbor(row, col, 0);
				if (answer)
					return answer;
			} else {
				tmpCol = col - j;
				tmpLeft = tmpCol < 0 ? 0 : tmpCol;

				tmpCol = col + j;
				tmpRight = tmpCol >= infos.get(row).details.size() ? infos.get(
						row).details.size() - 1 : tmpCol;

				// 左手边
				answer = lockSeatWithNeighbor(row, tmpLeft, -1);
				if (answer)
					return answer;
				// 右手边
				answer = lockSeatWithNeighbor(row, tmpRight, 1);
				if (answer)
					return answer;

				// 上一排的点
				tmpRow = startRow - j;
				tmpRow = tmpRow < 0 ? 0 : tmpRow;
				// 上一排同中心点
				answer = lockSeatWithNeighbor(tmpRow, startCol, 0);
				if (answer)
					return answer;

				// 上一排左侧
				tmpCol = startCol - j;
				tmpLeft = tmpCol < 0 ? 0 : tmpCol;
				answer = lockSeatWithNeighbor(tmpRow, tmpLeft, -1);
				if (answer)
					return answer;

				// 上一排右侧
				tmpCol = startCol + j;
				tmpRight = tmpCol >= infos.get(row).details.size() ? infos
						.get(row).details.size() - 1 : tmpCol;
				answer = lockSeatWithNeighbor(tmpRow, tmpRight, 1);
				if (answer)
					return answer;

				// 下一排的点
				tmpRow = startRow + j;
				tmpRow = tmpRow >= infos.size() ? infos.size() - 1 : tmpRow;
				// 下一排同中心点
				answer = lockSeatWithNeighbor(tmpRow, startCol, 0);
				if (answer)
					return answer;
				// 下一排左侧
				tmpCol = startCol - j;
				tmpLeft = tmpCol < 0 ? 0 : tmpCol;
				answer = lockSeatWithNeighbor(tmpRow, tmpLeft, -1);
				if (answer)
					return answer;

				// 下一排右侧
				tmpCol = startCol + j;
				tmpRight = tmpCol >= infos.get(row).details.size() ? infos
						.get(row).details.size() - 1 : tmpCol;
				answer = lockSeatWithNeighbor(tmpRow, tmpRight, 1);
				if (answer)
					return answer;
			}
		}

		return answer;
	}

	/**
	 * Tries to select the free seat at (row, col) together with one neighbour so the pair leaves
	 * no lone gap, and returns true only when something stays selected. Love seats are toggled
	 * alone and count as success. If canPlaceSeat accepts an ordinary seat alone, it is toggled
	 * first and then a neighbour is sought (both sides when adr is 0, otherwise only col + adr);
	 * if none fits, the seat is toggled again and onSeatClick removes it from both records.
	 * seatSel is reused, with its column rewritten for each neighbour checked.
	 */
	private boolean lockSeatWithNeighbor(int row, int col, int adr) {
		boolean answer = false;
		CinemaRowSeat seatInfo = seatMap.allSeatInfo.get(row);
		CinemaSeatDetail seatDetail = seatInfo.details.get(col);
		// Only seats with available 0 are candidates; any other value returns false at once.
		if (seatDetail.available == 0) {
			if (seatDetail.loveInd > 0) {
				seatView.toggleSeat(col, row, true);
				answer = true;
			} else {// 普通座
				SelectedSeat seatSel = new SelectedSeat(col, row);
				if (canPlaceSeat(seatSel)) {
					seatView.toggleSeat(col, row, true);
					if (adr == 0) {
						if (col - 1 >= 0) {
							seatSel.column = col - 1;
							seatDetail = seatInfo.details.get(seatSel.column);
							if (seatDetail.available == 0
									&& canPlaceSeat(seatSel)) {
								seatView.toggleSeat(seatSel.column, row, true);
								answer = true;
							}
						}
						if (!answer && (col + 1 < seatInfo.details.size())) {
							seatSel.column = col + 1;
							seatDetail = seatInfo.details.get(seatSel.column);
							if (seatDetail.available == 0
									&& canPlaceSeat(seatSel)) {
								seatView.toggleSeat(seatSel.column, row, true);
								answer = true;
							}
						}
					} else {
						int tmpCol = col + adr;
						if (tmpCol >= 0 && tmpCol < seatInfo.details.size()) {
							seatSel.column = tmpCol;
							seatDetail = seatInfo.details.get(seatSel.column);
							if (seatDetail.available == 0
									&& canPlaceSeat(seatSel)) {
								seatView.toggleSeat(seatSel.column, row, true);
								answer = true;
							}
						}
					}
					// No neighbour could join, so the lone pick is undone in the view and in
					// selectedSeats and selectedAdapter.
					if (!answer) {
						seatView.toggleSeat(col, row, true);
						seatClickListener.onSeatClick(col, row, false);
					}
				} else {

					// The seat can't stand alone, so a neighbour is selected first and the seat is
					// then rechecked with canPlaceSeat; if it is still refused, the neighbour is
					// undone the same way as above. The left neighbour is tried before the right
					// one.
					if (col - 1 >= 0) {
						seatSel.column = col - 1;
						seatDetail = seatInfo.details.get(seatSel.column);
						if (seatDetail.available == 0
								&& canPlaceSeat(seatSel)) {
							seatView.toggleSeat(col - 1, row, true);
							seatSel.column = col;
							if (canPlaceSeat(seatSel)) {
								seatView.toggleSeat(col, row, true);
								answer = true;
							} else {
								seatView.toggleSeat(col - 1, row, true);
								seatClickListener.onSeatClick(col - 1,
										row, false);
							}

						}
					}
					if (!answer && (col + 1 < seatInfo.details.size())) {
						seatSel.column = col + 1;
						seatDetail = seatInfo.details.get(seatSel.column);
						if (seatDetail.available == 0
								&& canPlaceSeat(seatSel)) {
							seatView.toggleSeat(col + 1, row, true);
							seatSel.column = col;
							if (canPlaceSeat(seatSel)) {
								seatView.toggleSeat(col, row, true);
								answer = true;
							} else {
								seatView.toggleSeat(col + 1, row, true);
								seatClickListener.onSeatClick(col + 1,
										row, false);
							}
						}
					}

				}
			}
		}
		return answer;
	}

	/**
	 * Selects one free seat per call while fewer than two have been picked, and returns the
	 * running count capped at 2. With currentCount 0 or 1 it bounds-checks row and col, and if
	 * that seat's available is 0 it toggles it in seatView and returns count + 1; any failed check
	 * returns the count unchanged. At 2 or more it returns 2 without touching anything. Example:
	 * counts go 0, 1, 2 and then stay 2. row and col index the seatInfos list passed in.
	 */
	private int findAdjacentSeats(int row, int col, int currentCount,
			List<CinemaRowSeat> seatInfos) {
		int result = currentCount;
		if (result <= 1) {
			if (seatInfos == null || row >= seatInfos.size()) {
				return result;
			}
			CinemaRowSeat seatInfo = seatInfos.get(row);
			if (seatInfo == null || seatInfo.details == null
					|| col >= seatInfo.details.size()) {
				return result;
			}
			CinemaSeatDetail seatDetail = seatInfo.details.get(col);
			if (seatDetail == null || seatDetail.available != 0) {
				return result;
			}
			seatView.toggleSeat(col, row, true);
			result = 1 + result;
		} else {
			result = 2;
		}
		return result;
	}

	/**
	 * True when any two selected seats in one row sit two columns apart with no selected seat
	 * between them; null or empty input gives false.
	 */
	private boolean hasGapSeat(List<SelectedSeat> points) {
		boolean answer = false;
		if (points == null || points.isEmpty())
			return answer;
		for (int i = 0; i < points.size(); i++) {
			boolean temp = hasGapFrom(points, i);
			if (temp) {
				answer = true;
				break;
			}
		}
		return answer;
	}

	/**
	 * Compares points[start] with itself and every later point; the self comparison has a column
	 * difference of 0 and never matches.
	 */
	private boolean hasGapFrom(List<SelectedSeat> points, int start) {
		boolean answer = false;
		SelectedSeat pr = points.get(start);
		for (int j = start; j < points.size(); j++) {
			SelectedSeat tmp = points.get(j);
			checkPair(pr, tmp);
			if ((pr.row == tmp.row) && (Math.abs(pr.column - tmp.column) == 2)
					&& !isGapFilled(points, pr, tmp)) {
				answer = true;
				break;
			}
		}
		return answer;
	}

	/**
	 * Looks for a selected seat in l's row that is exactly one column from both l and r, i.e. the
	 * seat between them. Example: l at column 3 and r at column 5; a selected seat at column 4
	 * fills the gap, one at column 6 does not.
	 */
	private boolean isGapFilled(List<SelectedSeat> points, SelectedSeat l,
			SelectedSeat r) {
		boolean answer = false;
		for (int k = 0; k < points.size(); k++) {
			SelectedSeat next = points.get(k);
			if (next.row != l.row) {
				continue;
			}
			if (next.column != l.column || next.column != r.column) {
				if (Math.abs(next.column - l.column) == 1
						&& Math.abs(next.column - r.column) == 1) {
					answer = true;
					break;
				}
			}
		}
		return answer;
	}

	/**
	 * Its button closes the activity as well as the dialog.
	 */
	private void showSoldOutDialog() {
		singleDialog.showWithImage(R.drawable.ic_tip_sold_out,
				getResources().getString(R.string.seat_sold_out_title),
				getResources().getString(R.string.seat_sold_out_content),
				getResources().getString(R.string.btn_yes),
				new TorvitorDialog.ShowSingleBtnDialogListener() {
					@Override
					public void onButtonClick(Dialog dialog) {
						dialog.dismiss();
						SeatSelectionActivity.this.finish();
					}
				});
	}

	/**
	 * Shown when the seat response fails or has no areas; its button also closes the activity.
	 */
	private void showNoSeatDialog() {
		singleDialog.showWithText(getResources()
				.getString(R.string.torvitor_tip), getResources().getString(
				R.string.seat_load_error), getResources()
				.getString(R.string.ok),
				new TorvitorDialog.ShowSingleBtnDialogListener() {
			@Override
			public void onButtonClick(Dialog dialog) {
				dialog.dismiss();
				SeatSelectionActivity.this.finish();
			}
		});
	}

	/**
	 * Sets the card status to 3 before prompting, so the same info object no longer matches the
	 * status-4 test in handleLockedInfo. The dialog can't be cancelled; confirm reloads the map
	 * and drops the selection through refreshAll, while cancel continues to order confirmation
	 * with the seats already locked.
	 */
	private void showCardDialog(final SeatLockedInfo info) {
		SeatLockedInfo.CardBean card = info.getCard();
		card.setStatus(3);

		final RoundAngleImageDialog cardDialog = new RoundAngleImageDialog(
				SeatSelectionActivity.this);
		cardDialog.setCancelable(false);
		cardDialog.showConfirm(
				getResources().getString(R.string.torvitor_tip),
				getResources().getString(R.string.card_dialog_statment),
				getResources().getString(R.string.card_dialog_cancel),
				getResources().getString(R.string.card_dialog_ok),
				new TorvitorDialog.ShowDialogListener() {
					@Override
					public void onConfirm(Dialog dialog) {
						cardDialog.dismiss();
						SeatSelectionActivity.this.refreshAll();
					}

					@Override
					public void onCancel(Dialog dialog) {
						cardDialog.dismiss();
						goToOrderConfirm(info);
					}

				});

	}

	/**
	 * Fetches the announcement for this cinema and movie. Only a successful response with
	 * non-empty content changes the board, and it then overwrites whatever updateBulletin set,
	 * including the not-for-sale notice; any other response leaves the board as it was.
	 */
	private void requestAnnounce(String movieId) {
		AnnounceParam param = AnnounceParam.create("2", cinemaId, movieId);
		AnnounceRequest request = new AnnounceRequest(param,
				new IRequestListener<AnnounceResponse>() {
					@Override
					public void onResult(AnnounceResponse response) {
						if (response != null && response.isSuccess()
								&& response.getInfo() != null
								&& !TextUtils.isEmpty(response.getInfo().sContent)) {
							bulletinBoard.setText(response.getInfo().sContent);
							bulletinBoard.show();
						}
					}
				});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Shows the not-for-sale notice when canSale is false and hides the board otherwise; it runs
	 * before the seat and announcement requests start.
	 */
	private void updateBulletin() {
		if (!canSale) {
			bulletinBoard.setText(this
					.getResources()
					.getString(R.string.allticket_seat_tips_without_sale_title));
			bulletinBoard.show();
		} else {
			bulletinBoard.hide();
		}
	}

	/**
	 * Starts downloading customization resources for the current seatMap. Success and failure both
	 * end in seatCustomController.loadResources, posted with runOnUiThread and skipped once the
	 * activity is finishing; the other callbacks only log. seatMap is set here because
	 * refreshSeatMap calls this after its null check.
	 */
	private void loadCustomization() {
		SeatResourcesManager.getInstance().loadCustomization(
				this.seatMap.customizationSeats, movieId,
				new WYFileDownloader.FileLoadingListener() {

					@Override
					public void onStart() {
						WYLogger.logInfo("wy_custom", "");
					}

					@Override
					public void onProgress(long progress, long max) {
						WYLogger.logInfo("wy_custom", "");
					}

					@Override
					public void onSuccess(String filePath) {
						WYLogger.logInfo("wy_custom", "onSuccess");
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seatCustomController.loadResources();
								}
							});
						}
					}

					@Override
					public void onFinish() {
						WYLogger.logInfo("wy_custom", "onCancelled");
					}

					@Override
					public void onFailure(String message) {
						WYLogger.logInfo("wy_custom", "onFailure");
						if (!isFinishing()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									seatCustomController.loadResources();
								}
							});
						}
					}

				});
	}

	/**
	 * Recomputes allSold and hasLoveSeat by scanning every seat of every area, takes the largest
	 * maxRow and maxCol over all areas as the grid size, lets fillData build allSeatInfo and hands
	 * that grid to seatView. Example: areas of 10 x 18 and 12 x 15 (rows x columns) give r = 12
	 * and c = 18.
	 */
	private void refreshSeatMap() {
		if (seatMap == null || seatMap.areaInfos == null
				|| seatMap.areaInfos.isEmpty()) {
			return;
		}

		loadCustomization();
		// Reset before the scan: one seat with available 0 is enough to clear allSold, and one
		// seat with loveInd above 0 is enough to set hasLoveSeat.
		this.allSold = true;
		this.hasLoveSeat = false;

		hallNameView.setText(getResources().getString(R.string.hall_name_tips,
				seatMap.hallName));

		List<CinemaAreaInfo> areaInfos = seatMap.areaInfos;
		int count = areaInfos.size();
		int r = 0;
		int c = 0;
		for (int i = 0; i < count; i++) {
			CinemaAreaInfo areaInfo = areaInfos.get(i);
			if (areaInfo != null) {
				if (areaInfo.maxRow > r) {
					r = areaInfo.maxRow;
				}
				if (areaInfo.maxCol > c) {
					c = areaInfo.maxCol;
				}
				List<CinemaRowSeat> rowSeats = areaInfo.seatsInfos;
				int rowSize = rowSeats.size();
				for (int j = 0; j < rowSize; j++) {
					List<CinemaSeatDetail> details = rowSeats.get(j).details;
					int detailSize = details.size();
					for (int k = 0; k < detailSize; k++) {
						CinemaSeatDetail detail = details.get(k);
						if (detail.available == 0) {
							this.allSold = false;
						}
						if (detail.loveInd > 0) {
							this.hasLoveSeat = true;
						}
					}
				}
			}
		}

		seatMap.fillData(r, c);
		// Columns are passed before rows here, the reverse of fillData's argument order.
		seatView.setSeatData(c, r, seatMap.allSeatInfo, thumbView, 4);
		seatView.setRoom(getResources().getString(R.string.hall_name_tips,
				seatMap.hallName));
		seatView.setVisibility(View.VISIBLE);
		// A fresh map starts with no selection index and no buy button until onSeatSelect runs.
		selectedIndex = -1;
		cinemaNameView.setVisibility(View.VISIBLE);

		// update ui logic
		buyButton.setVisibility(View.INVISIBLE);
		// A fully sold map opens the sold-out dialog, which closes the activity.
		if (allSold) {
			showSoldOutDialog();
		}
		loveSeatTipView.setVisibility(hasLoveSeat ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the loading state, hides the map and requests announcements and seats for the current
	 * screening. The movie id comes from filmSchedule, else from schedule; an empty id shows the
	 * empty state and sends nothing. The seat request is keyed by schedule.mpId. A successful
	 * response with at least one area shows and rebuilds the map; a successful but empty response
	 * and a failure both open the no-seat dialog, and a failure also shows the error state.
	 */
	private void loadSeatInfo() {
		loadingView.showLoading();
		seatView.setVisibility(View.GONE);
		String mId = null;
		if (filmSchedule != null) {
			mId = filmSchedule.movieId;
		} else if (schedule != null) {
			mId = schedule.movieId;
		}
		if (TextUtils.isEmpty(mId)) {
			loadingView.showEmpty();
			return;
		}

		// 获取通知
		requestAnnounce(mId);

		CinemaSeatInfoRequest request = new CinemaSeatInfoRequest(
				new CinemaSeatInfoParam(schedule.mpId, cinemaId, mId),
				new IRequestListener<CinemaSeatInfoResponse>() {
					@Override
					public void onResult(CinemaSeatInfoResponse response) {
						loadingView.hideAll();
						if (response != null && response.isSuccess()) {
							seatMap = response.seat;
							if (seatMap == null || seatMap.areaInfos == null
									|| seatMap.areaInfos.isEmpty()) {
								showNoSeatDialog();
							} else {
								seatView.setVisibility(View.VISIBLE);
								refreshSeatMap();
							}
						} else {
							showNoSeatDialog();
							loadingView.showErrorWithoutMessage();
						}
					}
				});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Reloads from scratch: hides a lingering progress dialog, clears both selection records and
	 * the labels, then reruns loadSeatInfo. selectedIndex is reset later by refreshSeatMap. Any
	 * exception falls back to the empty state.
	 */
	private void refreshAll() {
		try {
			if (progressDialog != null) {
				progressDialog.hide();
			}
			loadingView.showLoading();
			selectedAdapter.clearLocations();
			selectedSeats.clear();
			hideSelectedViews();

			loadSeatInfo();
		} catch (Exception ex) {
			loadingView.showEmpty();
		}
	}

	/**
	 * Sends the lock request for the current selection, with a progress dialog shown until the
	 * answer arrives. The seats go as toKeyString, e.g. "A:5:7|A:5:8", and the ticket count is the
	 * number of locations, so a love seat counts as two. The answer is dropped once the activity
	 * is finishing; otherwise the dialog is hidden and onSeatLocked runs.
	 */
	private void lockSelectedSeats() {
		if (progressDialog == null) {
			progressDialog = new ProgressiveDialog(this);
		}
		progressDialog.show();
		CinemaSeatLockedParam param = new CinemaSeatLockedParam();
		param.cinemaId(cinemaId);
		param.bisServerId(schedule.bisMpId);
		param.seatlable(selectedAdapter.toKeyString());
		param.scheduleId(schedule.mpId);
		param.phone(moviePhone);
		param.cityId(UIConfigManager.getInstance().getLastCityOrDefault()
				.getId());
		param.ticket(String.valueOf(selectedAdapter.count()));
		CinemaSeatLockedRequest request = new CinemaSeatLockedRequest(param,
				new IRequestListener<CinemaSeatLockedResponse>() {
					@Override
					public void onResult(CinemaSeatLockedResponse response) {
						if (!isFinishing()) {
							progressDialog.hide();
							onSeatLocked(response);
						}
					}
				});
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * A null response does nothing further, and the caller has already hidden the progress dialog.
	 * A failed response, or one without locked info, shows a dialog with the server message, or
	 * the generic order-failed text when that message is empty, and logs the outcome when the
	 * dialog is dismissed; the selection stays as it is.
	 */
	private void onSeatLocked(final CinemaSeatLockedResponse response) {
		if (response != null) {

			final SeatLockedInfo info = response.getLockedInfo();
			if (info == null || !response.isSuccess()) {
				SingleButtonDialog dialog = new SingleButtonDialog(
						SeatSelectionActivity.this);
				if (!TextUtils.isEmpty(response.getMsg())) {
					dialog.showWithText(
							getResources().getString(R.string.torvitor_tip),
							response.getMsg(),
							getResources().getString(R.string.btn_ok),
							new TorvitorDialog.ShowSingleBtnDialogListener() {
								@Override
								public void onButtonClick(Dialog dialog) {
									dialog.dismiss();
									TCAgent.onEvent(SeatSelectionActivity.this,
											"CLICK_SEAT_BUY",
											response.getMsg());
								}
							});
				} else {
					dialog.showWithText(
							getResources().getString(R.string.torvitor_tip),
							getResources().getString(R.string.order_failed),
							getResources().getString(R.string.btn_ok),
							new TorvitorDialog.ShowSingleBtnDialogListener() {
								@Override
								public void onButtonClick(Dialog dialog) {
									dialog.dismiss();
									TCAgent.onEvent(SeatSelectionActivity.this,
											"CLICK_SEAT_BUY", "FAILED");
								}
							});
				}
				return;
			}
			// When AppCore.count is above 0, the count and the temporary order id are stored
			// joined by a bar, e.g. count 2 and id T1 give "2|T1".
			if (AppCore.count > 0) {
				UIConfigManager.getInstance().setPaymentIdFromH5(
						AppCore.count + "|" + info.getSTempOrderID());
			}
			TCAgent.onEvent(SeatSelectionActivity.this, "CLICK_SEAT_BUY", "SUC");

			// The card discount is set from info.diff() before handleLockedInfo, so both the card
			// prompt and order confirmation receive it.
			info.setCardDiscount(info.diff());
			handleLockedInfo(info);

		}
	}

	/**
	 * Passes the locked info and its temporary order id to order confirmation, together with
	 * screening details held in fields.
	 */
	private void goToOrderConfirm(SeatLockedInfo info) {
		OrderConfirmActivity.start(SeatSelectionActivity.this, cinemaId,
				movieName, movieLong, schedule.mpId, info,
				info.getSTempOrderID(), true, movieId);
	}

	/**
	 * Every selected seat must pass canPlaceSeat for SUCCESS, and an empty selection also gives
	 * SUCCESS because the loop never runs. On failure, a single seat gives FAILD_SINGLE; with
	 * several seats, FAILD_MORE is returned only when hasGapSeat finds two seats two columns apart
	 * with the middle one unselected, and FAILD_SINGLE otherwise. Example: seats at columns 3 and
	 * 5 of one row, column 4 unselected and one seat refused give FAILD_MORE.
	 */
	private VilidStatus validateSelection() {
		boolean answer = true;
		int size = selectedSeats.size();
		for (int i = 0; i < size; i++) {
			if (!canPlaceSeat(selectedSeats.get(i))) {
				answer = false;
				break;
			}
		}
		return answer ? VilidStatus.SUCCESS
				: (selectedSeats.size() == 1 ? VilidStatus.FAILD_SINGLE
						: (hasGapSeat(selectedSeats)
								? VilidStatus.FAILD_MORE
								: VilidStatus.FAILD_SINGLE));
	}

	/**
	 * Fallback auto-select over areaInfos: it starts in the middle area (size/2) and then tries
	 * areas at growing distance, left before right, until two seats have been picked. The count
	 * carries over between areas, so one seat from each of two areas also ends the search.
	 * Example: 4 areas give middle 2, then 1 and 3, then 0 and 4; index 4 is past the end and is
	 * passed as null, which findAdjacentInArea returns unchanged.
	 */
	private void autoSelectSeats() {
		int cIdx = 0;
		int lIdx = 0;
		int rIdx = 0;
		int bCount = 0;
		int aCount = 0;

		if (seatMap == null) {
			return;
		}
		List<CinemaAreaInfo> areaInfos = seatMap.areaInfos;
		if (areaInfos == null || areaInfos.isEmpty()) {
			return;
		}
		bCount = areaInfos.size();
		cIdx = bCount / 2;
		aCount = findAdjacentInArea(areaInfos.get(cIdx), 0);
		if (aCount <= 1) {
			for (int i = 1; i <= cIdx; i++) {
				lIdx = cIdx - i;
				rIdx = cIdx + i;

				aCount = findAdjacentInArea(areaInfos.get(lIdx), aCount);
				if (aCount > 1) {
					break;
				}
				aCount = findAdjacentInArea(
						rIdx < bCount ? areaInfos.get(rIdx) : null, aCount);
				if (aCount > 1) {
					break;
				}
			}
		}
	}

	/**
	 * Spiral search inside one area's rows, starting at the middle row and that row's middle
	 * column and picking seats through findAdjacentSeats until the count reaches 2. Ring i tries
	 * the middle row i seats left and right, then the row i above (middle, left, right) and the
	 * row i below, clamped to the area. A null or empty area returns currentCount unchanged.
	 * Example: 7 rows with 12 seats in the middle row start at (3, 6) and loop i from 0 to 5, and
	 * ring 0 revisits the start.
	 */
	private int findAdjacentInArea(CinemaAreaInfo areaInfo, int currentCount) {
		if (areaInfo == null) {
			return currentCount;
		}
		int result = currentCount;
		if (result > 1) {
			result = 2;
			return result;
		}
		List<CinemaRowSeat> seatInfos = areaInfo.seatsInfos;
		if (seatInfos == null || seatInfos.isEmpty()) {
			return currentCount;
		}
		int rowNum = seatInfos.size();
		int startRow = rowNum / 2;

		CinemaRowSeat tmpSeat = null;
		List<CinemaSeatDetail> tmpDetail = null;
		tmpSeat = seatInfos.get(startRow);
		if (tmpSeat == null) {
			return currentCount;
		}
		tmpDetail = tmpSeat.details;
		if (tmpDetail == null || tmpDetail.isEmpty()) {
			return currentCount;
		}

		int colNum = tmpDetail.size();
		int startCol = colNum / 2;

		int tmp = Math.max(startRow, startCol);

		result = findAdjacentSeats(startRow, startCol, result, seatInfos);
		if (result <= 1) {

			int tmpRow = 0;
			int tmpCol = 0;
			for (int i = 0; i < tmp; i++) {

				// 行不变
				tmpCol = startCol - i;
				tmpCol = tmpCol > 0 ? tmpCol : 0;
				result = findAdjacentSeats(startRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				tmpCol = startCol + i;
				tmpCol = tmpCol < colNum ? tmpCol : (colNum - 1);
				result = findAdjacentSeats(startRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				// 往上移一排
				tmpRow = startRow - i;
				tmpRow = tmpRow > 0 ? tmpRow : 0;
				result = findAdjacentSeats(tmpRow, startCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				tmpCol = startCol - i;
				tmpCol = tmpCol > 0 ? tmpCol : 0;
				result = findAdjacentSeats(tmpRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				tmpCol = startCol + i;
				tmpCol = tmpCol < colNum ? tmpCol : (colNum - 1);
				result = findAdjacentSeats(tmpRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				// 往下移一排
				tmpRow = startRow + i;
				tmpRow = tmpRow < rowNum ? tmpRow : (rowNum - 1);
				result = findAdjacentSeats(tmpRow, startCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				tmpCol = startCol - i;
				tmpCol = tmpCol > 0 ? tmpCol : 0;
				result = findAdjacentSeats(tmpRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}

				tmpCol = startCol + i;
				tmpCol = tmpCol < colNum ? tmpCol : (colNum - 1);
				result = findAdjacentSeats(tmpRow, tmpCol, result, seatInfos);
				if (result > 1) {
					result = 2;
					break;
				}
			}
		} else {
			result = 2;
			return result;
		}
		return result;
	}

	/**
	 * Hides the four labels, the list and its title; the buy button is left to the caller.
	 */
	private void hideSelectedViews() {
		for (int i = 0; i < 4; i++) {
			seatLabels[i].setVisibility(View.GONE);
		}
		selectedSeatsLayout.setVisibility(View.GONE);
		clearSeatsView.setVisibility(View.GONE);
	}

	/**
	 * Outcomes of validateSelection; onClick shows the same message for both failures, with a
	 * different icon for each.
	 */
	private enum VilidStatus {
		SUCCESS, FAILD_SINGLE, FAILD_MORE
	}

	/**
	 * A result for request code 4097 reloads the map and drops the selection; other codes are
	 * ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4097) {
			refreshAll();
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			// Tapping the title opens the show-time panel; a time chosen there arrives through
			// buyListener.
			case R.id.title_text :
				TCAgent.onEvent(this, "3041", "SHOW");
				timesChangeController.show();

				break;
			case R.id.btn_select_ok : {
				// Only a SUCCESS status locks seats; the two failure kinds differ only in the
				// toast icon.
				VilidStatus status = validateSelection();
				if (VilidStatus.SUCCESS == status) {
					lockSelectedSeats();
					TCAgent.onEvent(this, "3045");
				} else if (VilidStatus.FAILD_SINGLE == status) {
					showToast(R.drawable.ticket_toast_frown,
							SeatSelectionActivity.this.getString(
									R.string.select_seat_tips));
				} else if (VilidStatus.FAILD_MORE == status) {
					showToast(R.drawable.ticket_toast_hot,
							SeatSelectionActivity.this.getString(
									R.string.select_seat_tips));
				}
				break;
			}
			case R.id.clear_seat_seats :
				// The centre-out pairing over the full grid runs first, and autoSelectSeats is
				// only the fallback when that picked nothing. The toast appears whether or not
				// anything was selected.
				if (canSale) {
					if (seatMap != null && !hasAvailableSeatNearCenter()) {
						autoSelectSeats();
						TCAgent.onEvent(this, "3043");
					}
					Toast.makeText(SeatSelectionActivity.this,
							R.string.seat_auto_select, Toast.LENGTH_LONG)
							.show();
				} else {
					singleDialog = new SingleButtonDialog(this);
					singleDialog.showWithText(getString(R.string.torvitor_tip),
							getString(R.string.allticket_seat_tips_without_sale_title),
							getString(R.string.ok),
							new TorvitorDialog.ShowSingleBtnDialogListener() {
								@Override
								public void onButtonClick(Dialog dialog) {
									dialog.dismiss();
								}
							});
				}
				break;
			// Label n removes the seat at selectedIndex + n: the view is toggled and onSeatClick
			// updates both records and relabels. The size check skips labels beyond the end of the
			// list.
			case R.id.btn_clear_seat_0 : {
				if (selectedSeats.size() > selectedIndex) {
					int col = selectedSeats.get(selectedIndex).column;
					int row = selectedSeats.get(selectedIndex).row;
					seatView.toggleSeat(col, row, false);
					seatClickListener.onSeatClick(col, row, false);
					TCAgent.onEvent(this, "3044");
				}
				break;
			}
			case R.id.btn_clear_seat_1 : {
				if (selectedSeats.size() > selectedIndex + 1) {
					int col = selectedSeats.get(selectedIndex + 1).column;
					int row = selectedSeats.get(selectedIndex + 1).row;
					seatView.toggleSeat(col, row, false);
					seatClickListener.onSeatClick(col, row, false);
					TCAgent.onEvent(this, "3044");
				}
				break;
			}
			case R.id.btn_clear_seat_2 : {
				if (selectedSeats.size() > selectedIndex + 2) {
					int col = selectedSeats.get(selectedIndex + 2).column;
					int row = selectedSeats.get(selectedIndex + 2).row;
					seatView.toggleSeat(col, row, false);
					seatClickListener.onSeatClick(col, row, false);
					TCAgent.onEvent(this, "3044");
				}
				break;
			}
			case R.id.btn_clear_seat_3 : {
				if (selectedSeats.size() > selectedIndex + 3) {
					SelectedSeat ss = selectedSeats.get(selectedIndex + 3);
					int col = ss.column;
					int row = ss.row;
					seatView.toggleSeat(col, row, false);
					seatClickListener.onSeatClick(col, row, false);
					TCAgent.onEvent(this, "3044");
				}
				break;
			}
			default :
				break;
		}
	}

	/**
	 * Decides whether selecting the seat at (row, col) avoids leaving a single free seat beside
	 * it, reading availability from seatMap.allSeatInfo, so seatMap must be loaded and the
	 * coordinates in range. A value of 0 counts as free. The basic check runs per side; when a
	 * side fails, the rules further down can still accept the seat based on neighbour values 1, 2
	 * and 3. A null seat gives false.
	 */
	public boolean canPlaceSeat(SelectedSeat seat) {
		boolean available = false;
		if (seat != null) {
			int row = seat.row;
			int col = seat.column;
			CinemaRowSeat currentRow = seatMap.allSeatInfo.get(row);
			int totalSize = currentRow.details.size();
			// false when a single free seat would be left on that side
			boolean leftOk = true;
			boolean rightOk = true;
			CinemaSeatDetail leftSeatNext = null; // col - 1
			CinemaSeatDetail leftSeatDetail = null; // col - 2
			CinemaSeatDetail leftSeatPrev = null; // col - 3
			CinemaSeatDetail leftSeatFar = null; // col - 4
			CinemaSeatDetail rightSeatPrev = null; // col + 1
			CinemaSeatDetail rightSeatDetail = null; // col + 2
			CinemaSeatDetail rightSeatNext = null; // col + 3
			CinemaSeatDetail rightSeatFar = null; // col + 4
			int preNext = col - 2;
			// Two or more seats to the left: the side fails when col-1 is free and col-2 is not,
			// since picking col would strand col-1. Example: col 5 with seat 4 free and seat 3
			// holding any non-zero value gives leftOk false.
			if (preNext >= 0) {
				// 左侧
				leftSeatNext = currentRow.details.get(preNext + 1);
				leftSeatDetail = currentRow.details.get(preNext);
				leftSeatPrev = preNext > 0
						? currentRow.details.get(preNext - 1)
						: null;
				leftSeatFar = preNext > 1
						? currentRow.details.get(preNext - 2)
						: null;
				leftOk = !(leftSeatDetail.available != 0
						&& leftSeatNext.available == 0);
			} else if (preNext == -1) {
				// col is 1: only seat 0 lies to the left, and the side fails when it is free. At
				// col 0 leftOk stays true.
				leftSeatNext = currentRow.details.get(0);
				leftOk = leftSeatNext.available != 0;
			}
			preNext = col + 2;
			// Mirror of the left side using col+1 and col+2; col+3 and col+4 are read only when
			// they exist.
			if (preNext <= totalSize - 1) {
				// 右侧
				rightSeatPrev = currentRow.details.get(preNext - 1);
				rightSeatDetail = currentRow.details.get(preNext);
				if (preNext < totalSize - 1) {
					rightSeatNext = currentRow.details.get(preNext + 1);
				}
				rightSeatFar = preNext < totalSize - 2
						? currentRow.details.get(preNext + 2)
						: null;
				rightOk = !(rightSeatDetail.available != 0
						&& rightSeatPrev.available == 0);
			} else if (preNext == totalSize) {
				// col is the second-to-last seat, so the side fails when the last seat is free.
				// Example: 10 seats and col 8 give preNext 10, and seat 9 decides.
				rightSeatPrev = currentRow.details.get(totalSize - 1);
				rightOk = rightSeatPrev.available != 0;
			}

			available = leftOk && rightOk;
			// The two blocks below only ever turn the result to true, never back to false, so when
			// both sides fail either block alone can accept the seat.
			if (!available) {
				if (!rightOk) {
					// Right side failed. If col-1 exists and either col+2 exists with a value
					// other than 1 or 2 or col-1 has a value other than 1 or 2, one of three
					// neighbour patterns must match; otherwise the seat is accepted. At col 0 the
					// seat is accepted when col+2 is missing or holds 1 or 2.
					if (leftSeatNext != null) {
						if ((rightSeatDetail != null
								&& rightSeatDetail.available != 1
								&& rightSeatDetail.available != 2)
								|| (leftSeatNext != null
										&& leftSeatNext.available != 1
										&& leftSeatNext.available != 2)) {
							if (leftSeatNext.available == 3
									&& (leftSeatDetail == null
											|| leftSeatDetail.available == 3
											|| leftSeatDetail.available == 1
											|| leftSeatDetail.available == 2)
									&& (leftSeatPrev == null
											|| leftSeatPrev.available == 1
											|| leftSeatPrev.available == 2)) {
								available = true;
							} else if (leftSeatNext.available != 0
									&& (leftSeatDetail == null
											|| leftSeatDetail.available == 1
											|| leftSeatPrev == null
											|| leftSeatPrev.available == 1)
									&& (rightSeatDetail == null
											|| rightSeatDetail.available == 2)) {
								available = true;
							} else if (leftSeatNext != null
									&& leftSeatNext.available == 3
									&& leftSeatDetail != null
									&& leftSeatDetail.available == 3
									&& (leftSeatPrev == null
											|| leftSeatPrev.available != 0)
									&& (leftSeatFar == null
											|| leftSeatFar.available != 0)) {
								available = true;
							}
						} else {
							available = true;
						}
					} else if (rightSeatDetail == null
							|| rightSeatDetail.available == 1
							|| rightSeatDetail.available == 2) {
						available = true;
					}
				}
				if (!leftOk) {
					// Left side failed: the same rules as above with the left and right neighbours
					// swapped.
					if (rightSeatPrev != null) {
						if ((leftSeatDetail != null
								&& leftSeatDetail.available != 1
								&& leftSeatDetail.available != 2)
								|| (rightSeatPrev != null
										&& rightSeatPrev.available != 1
										&& rightSeatPrev.available != 2)) {
							if (rightSeatPrev.available == 3
									&& (rightSeatDetail == null
											|| rightSeatDetail.available == 3
											|| rightSeatDetail.available == 1
											|| rightSeatDetail.available == 2)
									&& (rightSeatNext == null
											|| rightSeatNext.available == 1
											|| rightSeatNext.available == 2)) {
								available = true;
							} else if (rightSeatPrev.available != 0
									&& (rightSeatDetail == null
											|| rightSeatDetail.available == 1
											|| rightSeatNext == null
											|| rightSeatNext.available == 1)
									&& (leftSeatDetail == null
											|| leftSeatDetail.available == 2)) {
								available = true;
							} else if (rightSeatPrev != null
									&& rightSeatPrev.available == 3
									&& rightSeatDetail != null
									&& rightSeatDetail.available == 3
									&& (rightSeatNext == null
											|| rightSeatNext.available != 0)
									&& (rightSeatFar == null
											|| rightSeatFar.available != 0)) {
								available = true;
							}
						} else {
							available = true;
						}
					} else if (leftSeatDetail == null
							|| leftSeatDetail.available == 1
							|| leftSeatDetail.available == 2) {
						available = true;
					}
				}
			}
		}

		return available;
	}

	/**
	 * Rebuilt by refreshSeatMap on every map load; allSold opens the sold-out dialog and
	 * hasLoveSeat shows the love-seat tip.
	 */
	private boolean allSold = true;
	private boolean hasLoveSeat = false;
	/**
	 * Receives seat events from seatView; the two selection callbacks are synchronized on this
	 * listener, and onSeatClick is also called directly by the auto-select and label code.
	 */
	SSView.OnSeatClickLinstener seatClickListener = new SSView.OnSeatClickLinstener() {
		// Adds a tapped seat to both selection records and refreshes the labels. It returns false
		// when the screening is not for sale or when a seat with the same row description and seat
		// number is already listed, and true otherwise. selectedIndex is fixed at the current size
		// on the first pick after a reset, before the sale check.
		@Override
		public synchronized boolean onSeatSelect(int col, int row,
				boolean isLove, boolean isAuto) {
			if (selectedIndex < 0) {
				selectedIndex = selectedSeats.size();
			}
			if (!canSale) {
				singleDialog = new SingleButtonDialog(SeatSelectionActivity.this);
				singleDialog.showWithText(getString(R.string.torvitor_tip),
						getString(R.string.allticket_seat_tips_without_sale_title),
						getString(R.string.ok),
						new TorvitorDialog.ShowSingleBtnDialogListener() {
							@Override
							public void onButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
				return false;
			}
			SelectedSeat currentSelectedSeat = new SelectedSeat(col, row);

			CinemaRowSeat currentRow = seatMap.allSeatInfo.get(row);
			CinemaSeatDetail details = currentRow.details.get(col);

			SelectedSeat addSeat = null;
			// The duplicate test compares row description and seat number only, not the area.
			SeatLocation _location = new SeatLocation(seatMap.getAreaNo(details),
					currentRow.desc, details.n);
			if (selectedAdapter.containsLocation(_location)) {
				return false;
			}
			selectedSeats.add(currentSelectedSeat);
			selectedAdapter.addLocation(_location);

			// Love-seat partner: loveInd 1 pairs with col+1, loveInd 2 with col-1, or with col+1
			// when col is 0. The partner's coordinates are appended first, then its location is
			// checked for duplicates and added.
			if (isLove) {
				// the other half of the love seat
				CinemaSeatDetail pairDetails = null;
				if (1 == details.loveInd) {
					addSeat = new SelectedSeat(col + 1, row);
					pairDetails = currentRow.details.get(col + 1);

				} else if (2 == details.loveInd) {
					int next = col > 0 ? col - 1 : col + 1;
					addSeat = new SelectedSeat(next, row);
					pairDetails = currentRow.details.get(next);
				}
				if (pairDetails != null) {
					selectedSeats.add(addSeat);

					_location = new SeatLocation(seatMap.getAreaNo(pairDetails),
							currentRow.desc, pairDetails.n);
					if (selectedAdapter.containsLocation(_location)) {
						return false;
					}
					selectedAdapter.addLocation(_location);
				}
			}

			// Labels take the adapter text split back on the seat separator; only the first four
			// pieces are shown.
			Spannable s = selectedAdapter.buildSpannableText();
			String[] items = s.toString().split(getString(R.string.seat_break));
			for (int i = 0; i < items.length && i < seatLabels.length; i++) {
				seatLabels[i].setText(items[i]);
				seatLabels[i].setVisibility(View.VISIBLE);
			}

			selectedSeatsLayout.setVisibility(View.VISIBLE);
			clearSeatsView.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.VISIBLE);
			// Guide playback is skipped for love seats and receives the new selection size.
			if (!isLove && seatCustomController != null) {
				seatCustomController.playGuide(col, row, selectedSeats.size(),
						isAuto);
			}
			TCAgent.onEvent(SeatSelectionActivity.this, "3042");
			return true;
		}

		@Override
		public void onTouchEnd() {
			if (seatCustomController != null) {
				seatCustomController.onTouchUp();
			}
		}

		// Removes a seat and its love-seat partner from both records, then relabels. result is the
		// number of locations left: above 0 the labels are rebuilt from scratch, and at 0 the
		// labels, list, title and buy button are all hidden. It returns true in every case.
		@Override
		public synchronized boolean onSeatClick(int col, int row,
				boolean isLove) {
			CinemaSeatDetail pairDetails = null;
			SelectedSeat currentSelectedSeat = new SelectedSeat(col, row);

			CinemaRowSeat currentRow = seatMap.allSeatInfo.get(row);
			CinemaSeatDetail details = currentRow.details.get(col);
			SelectedSeat addSeat = null;
			SeatLocation _location = new SeatLocation(seatMap.getAreaNo(details),
					currentRow.desc, details.n);
			removeSeat(currentSelectedSeat);
			int result = selectedAdapter.removeLocation(_location);
			if (isLove) {
				if (1 == details.loveInd) {
					addSeat = new SelectedSeat(col + 1, row);
					pairDetails = currentRow.details.get(col + 1);
				} else if (2 == details.loveInd) {
					int next = col > 0 ? col - 1 : col + 1;
					addSeat = new SelectedSeat(next, row);
					pairDetails = currentRow.details.get(next);
				}
				if (pairDetails != null) {
					_location = new SeatLocation(seatMap.getAreaNo(pairDetails),
							currentRow.desc, pairDetails.n);
					removeSeat(addSeat);
					result = selectedAdapter.removeLocation(_location);
				}
			}
			if (result > 0) {
				Spannable s = selectedAdapter.buildSpannableText();
				String[] items = s.toString()
						.split(getString(R.string.seat_break));
				// Hiding first clears labels left over from the larger selection before the
				// remaining pieces are shown.
				hideSelectedViews();
				for (int i = 0; i < items.length && i < seatLabels.length; i++) {
					seatLabels[i].setText(items[i]);
					seatLabels[i].setVisibility(View.VISIBLE);
					selectedSeatsLayout.setVisibility(View.VISIBLE);
					clearSeatsView.setVisibility(View.VISIBLE);
				}
			} else {
				hideSelectedViews();
				selectedSeatsLayout.setVisibility(View.GONE);
				clearSeatsView.setVisibility(View.GONE);
				buyButton.setVisibility(View.INVISIBLE);
			}
			if (!isLove && seatCustomController != null) {
				seatCustomController.onSeatChanged(col, row,
						selectedSeats.size());
			}
			TCAgent.onEvent(SeatSelectionActivity.this, "3044");
			return true;
		}

		@Override
		public void onMaxSelected() {
			Toast.makeText(SeatSelectionActivity.this, R.string.seat_max,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onViewChanged() {
		}

		@Override
		public void onSeatLongPress(int col, int row, int[] item) {
		}

	};

	/**
	 * Removes every entry with the same row and column; the index steps back after each removal so
	 * the element that moved into that slot is checked too.
	 */
	public void removeSeat(SelectedSeat ss) {
		for (int i = 0; i < selectedSeats.size(); i++) {
			if (ss.row == selectedSeats.get(i).row
					&& ss.column == selectedSeats.get(i).column) {
				selectedSeats.remove(i--);
			}
		}

	}

	/**
	 * Printable location of one seat; all three fields form the lock key, while rowDesc and seatNo
	 * alone form the label and the duplicate test.
	 */
	private class SeatLocation {
		public String rowDesc = null;
		public String seatNo = null;
		public String areaNo = null;

		public SeatLocation(String areaNo, String rowDesc, String seatNo) {
			this.rowDesc = rowDesc;
			this.seatNo = seatNo;
			this.areaNo = areaNo;
		}
	}

	/**
	 * Ordered list of selected locations that produces the label text and the lock key; it is a
	 * plain helper, not an Android adapter, and its order follows selection order.
	 */
	private class SelectedSeatAdapter {
		private ArrayList<SeatLocation> seatLocations = null;

		public SelectedSeatAdapter() {
			seatLocations = new ArrayList<SeatLocation>();
		}

		/**
		 * Row description, row separator, seat number and seat separator, with both separators
		 * taken from string resources.
		 */
		private String formatLocation(int index) {
			SeatLocation _location = seatLocations.get(index);
			StringBuffer sb = new StringBuffer();
			sb.append(_location.rowDesc)
					.append(getString(R.string.seat_row_break)).append(
							_location.seatNo)
					.append(getString(R.string.seat_no_break));
			return sb.toString();
		}

		public Spannable addLocation(SeatLocation _location) {
			seatLocations.add(_location);
			return this.buildSpannableText();
		}

		public void clearLocations() {
			seatLocations.clear();
		}

		/**
		 * Joins area, row and seat with colons and seats with a bar, e.g. two seats give
		 * "A:5:7|A:5:8"; the trailing bar is removed, and an empty list gives an empty string.
		 */
		public String toKeyString() {
			StringBuffer sb = new StringBuffer();
			SeatLocation _location = null;
			for (int i = 0; i < seatLocations.size(); i++) {
				_location = seatLocations.get(i);
				sb.append(_location.areaNo).append(":").append(
						_location.rowDesc).append(":").append(_location.seatNo)
						.append("|");
			}
			if (seatLocations.size() > 0) {// 删除'|'
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}

		/**
		 * Matches on seatNo and rowDesc only, so two areas with the same row and seat number count
		 * as one location; the argument's fields must be non-null because equals is called on
		 * them.
		 */
		public boolean containsLocation(SeatLocation _location) {
			boolean answer = false;
			for (int i = 0; i < seatLocations.size(); i++) {
				SeatLocation tmp = seatLocations.get(i);
				if (_location.seatNo.equals(tmp.seatNo)
						&& _location.rowDesc.equals(tmp.rowDesc)) {
					answer = true;
					break;
				}
			}
			return answer;
		}

		public int count() {
			return seatLocations.size();
		}

		/**
		 * Removes the first entry matching seatNo and rowDesc, compared with TextUtils.equals,
		 * which accepts nulls, and returns how many remain; a null argument just returns the
		 * current size.
		 */
		public int removeLocation(SeatLocation _location) {
			if (_location != null) {
				SeatLocation s = null;
				for (int i = 0; i < seatLocations.size(); i++) {
					s = seatLocations.get(i);
					if (s == null) {
						continue;
					}
					if (TextUtils.equals(_location.seatNo, s.seatNo)
							&& TextUtils.equals(_location.rowDesc, s.rowDesc)) {
						seatLocations.remove(i);
						break;
					}
				}
			}
			return seatLocations != null ? seatLocations.size() : 0;
		}

		/**
		 * Builds the joined label text and colours it. Items are joined with the seat separator,
		 * and exactly one trailing character is removed afterwards. The first four characters get
		 * the deep grey, each item the lighter grey, and the character after each non-last item
		 * the deep grey. offset advances by item length only, with one extra step after the third
		 * item when more than three locations exist. Callers in this class use only the string
		 * form.
		 */
		public Spannable buildSpannableText() {
			String split = getString(R.string.seat_break);
			ArrayList<String> items = new ArrayList<String>();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < seatLocations.size(); i++) {
				String s = formatLocation(i);
				sb.append(s).append(split);
				items.add(s);
			}
			if (seatLocations.size() > 0) {// drop the trailing separator
				sb.deleteCharAt(sb.length() - 1);
			}
			Spannable spannable = new SpannableString(sb);
			spannable.setSpan(
					new ForegroundColorSpan(
							getResources().getColor(R.color.wy_gray_deep)),
					0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int offset = 0;
			int len = 0;
			for (int i = 0; i < items.size(); i++) {
				String item = items.get(i);
				len = item.length();
				spannable.setSpan(new ForegroundColorSpan(
						getResources().getColor(R.color.wy_gray_nearlight)),
						offset, offset + len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				offset += len;
				if (i != (items.size() - 1)) {
					spannable.setSpan(new ForegroundColorSpan(
							getResources().getColor(R.color.wy_gray_deep)),
							offset, offset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				if (i == 2 && seatLocations.size() > 3) {
					offset += 1;
				}
			}
			return spannable;
		}
	}

	/**
	 * Binds views and listeners and creates the helpers, then calls loadIntentData last because it
	 * needs the views, the times controller, loadingView and the adapter to exist. The four seat
	 * labels double as per-seat clear buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat_selection);
		setRightVisibility(View.VISIBLE);
		seatView = (SSView) findViewById(R.id.seat_view);
		thumbView = (SSThumView) findViewById(R.id.seat_view_thum);
		cinemaNameView = (TextView) findViewById(R.id.cinema_name);
		showTimeView = (TextView) findViewById(R.id.tv_show_time);
		hallNameView = (TextView) findViewById(R.id.hall_name);
		tipView = (TextView) findViewById(R.id.sel_tips);
		clearSeatsView = (TextView) findViewById(R.id.tv_selected_seats_title);
		selectedSeatsLayout = (LinearLayout) findViewById(R.id.ll_selected_seats);
		seatLabels[0] = (TextView) findViewById(R.id.btn_clear_seat_0);
		seatLabels[1] = (TextView) findViewById(R.id.btn_clear_seat_1);
		seatLabels[2] = (TextView) findViewById(R.id.btn_clear_seat_2);
		seatLabels[3] = (TextView) findViewById(R.id.btn_clear_seat_3);
		findViewById(R.id.clear_seat_seats).setOnClickListener(this);
		for (int i = 0; i < 4; i++) {
			seatLabels[i].setOnClickListener(this);
		}

		timesChangeController = new MoviesTimesChangeController(this,
				(ViewStub) findViewById(R.id.vs_times_change));
		timesChangeController.setBuyListener(buyListener);

		// The title text is looked up in the base class's content container and opens the
		// show-time panel when clicked.
		showTimesView = (TextView) contentContainer
				.findViewById(R.id.title_text);
		bulletinBoard = (BulletinBoardView) findViewById(R.id.bulletin_board);
		buyButton = findViewById(R.id.btn_select_ok);
		buyButton.setOnClickListener(this);
		showTimesView.setOnClickListener(this);

		loadingView = new NetLoadingView(this, R.id.ll_net_load);
		selectedAdapter = new SelectedSeatAdapter();
		seatView.setOnSeatClickLinstener(seatClickListener);
		loveSeatTipView = (TextView) findViewById(R.id.tv_love_seat_selection_tip);
		singleDialog = new SingleButtonDialog(this);
		// Tapping the empty state retries through refreshAll.
		loadingView.setEmptyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				refreshAll();
			}
		});
		loadIntentData(getIntent());
	}

	/**
	 * Releases the customization controller and dismisses a progress dialog that is still showing;
	 * a failure while dismissing is only printed, so super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		if (seatCustomController != null) {
			seatCustomController.release();
		}
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * While the show-time panel is open, releasing back only hides the panel and skips super, so
	 * the activity stays open.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& timesChangeController.isShowing()) {
			timesChangeController.hide();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Base handling runs first; the left button carries the close icon set in loadIntentData.
	 */
	@Override
	public void onTitlebarLeftButtonClick(View v) {
		super.onTitlebarLeftButtonClick(v);
		TCAgent.onEvent(this, "3040");
	}

	/**
	 * Reuses one toast built on the application context, creating it on first use.
	 */
	private void showToast(int resourcesID, String message) {
		if (torvitorToast == null) {
			torvitorToast = new WepiaoToast(this.getApplicationContext());
		}
		torvitorToast.showMessage(resourcesID, message);
	}

}

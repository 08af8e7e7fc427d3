/*
 * Turns a list of cash coupons into a sectioned picker list and draws each row. setCouponData
 * sorts the input into usable and unusable sections, each under a header row, and adds empty-tip
 * rows when a section is empty. prependCoupon and moveCouponToTop pin one coupon at row 0, which
 * getView then styles by its status code. For each coupon row, getView picks the colours and
 * highlight and writes a useState and unusableReason back onto the coupon object.
 * notifyDataSetChanged first resets those two fields on every row to -1 and null, so they only
 * hold values for rows that getView has drawn since the last change.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseCashPayQuery;
import com.tencent.movieticket.utils.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter for the cash-coupon picker. Every row is a CashPayCoupon: a header row (header text
 * only), a use-code row (use-code text only), an empty-tip row (empty tip only), or a coupon
 * row. The useState and unusableReason set on a row are worked out while the row is drawn.
 */
public class SelectCashCouponsListAdapter extends BaseAdapter {

	/**
	 * Used for string lookups and layout inflation; resources is taken from it once and only
	 * serves colour lookups in getView.
	 */
	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	/**
	 * Rows in display order, with generated header and tip rows mixed in among real coupons;
	 * getView, isEnabled and notifyDataSetChanged cast every element to CashPayCoupon.
	 */
	private ArrayList coupons;
	/**
	 * Compared with each coupon row's id in getView to choose the highlighted background;
	 * setCouponData turns null into an empty string and setSelection clears it.
	 */
	private String selectedCouponId = "";
	/**
	 * A value of -1 matches no row, because positions start at 0; when it does match a row,
	 * selectedFlag alone decides that row's highlight, overriding the id match.
	 */
	private int selectedPosition = -1;
	private boolean selectedFlag = false;
	/**
	 * Both counts are set only by rebuildItems, from its split of the input, and are formatted
	 * into the section header strings.
	 */
	private int usableCount = 0;
	private int unusableCount = 0;

	/**
	 * The list starts empty, so getCount is 0 until setCouponData supplies data.
	 */
	public SelectCashCouponsListAdapter(Context context) {
		this.context = context;
		this.resources = this.context.getResources();
		this.inflater = LayoutInflater.from(this.context);
		this.coupons = new ArrayList();
	}

	/**
	 * Rebuilds the rows as sections. For example, 2 usable and 3 unusable coupons give 7 rows: the
	 * usable header at 0, the usable coupons at 1 and 2, the unusable header at 3 and the unusable
	 * coupons at 4 to 6.
	 */
	private void rebuildItems(ArrayList arrayList) {
		// A null list keeps the current rows and skips the refresh.
		if (arrayList == null) {
			return;
		}
		coupons.clear();
		usableCount = 0;
		unusableCount = 0;
		// The input is copied in first only so it can be walked; the rows are cleared again before
		// the sections are built.
		coupons.addAll(arrayList);
		ArrayList usableCoupons = new ArrayList();
		ArrayList unusableCoupons = new ArrayList();
		for (int i = 0; i < coupons.size(); i++) {
			ResponseCashPayQuery.CashPayCoupon coupon = (ResponseCashPayQuery.CashPayCoupon) coupons
					.get(i);
			// A coupon whose usable value is neither "1" nor "0" lands in neither list and is left
			// out of the rebuilt rows.
			if ("1".equals(coupon.getUsable())) {
				usableCoupons.add(coupon);
			} else if ("0".equals(coupon.getUsable())) {
				unusableCoupons.add(coupon);
			}
		}
		// The list is rebuilt only from generated rows and the two filtered lists, so any row
		// pinned earlier is dropped here.
		coupons.clear();
		usableCount = usableCoupons.size();
		unusableCount = unusableCoupons.size();
		// With no coupons at all there are exactly two rows: a header formatted with 0 and an
		// empty-tip row. This header uses a different string resource from the other cases.
		if ((usableCount == 0) && (unusableCount == 0)) {
			// 可用 不可用 toplayout
			ResponseCashPayQuery.CashPayCoupon usableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String text = context.getString(2131296626,
					0);
			usableCoupon.setHeaderText(text);
			coupons.add(usableCoupon);
			ResponseCashPayQuery.CashPayCoupon noneCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String noneString = context
					.getString(2131296629);
			noneCoupon.setEmptyTip(noneString);
			coupons.add(noneCoupon);

		} else if (usableCount == 0) {

			// With only unusable coupons, the usable section is a header formatted with 0 plus a
			// tip row. The unusable header and its coupons follow, so 3 unusable coupons give 6
			// rows.
			ResponseCashPayQuery.CashPayCoupon usableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String text = context.getString(2131296627,
					0);
			usableCoupon.setHeaderText(text);
			coupons.add(usableCoupon);

			ResponseCashPayQuery.CashPayCoupon notsuitable = new ResponseCashPayQuery.CashPayCoupon();
			String noneString = context.getString(2131296630);
			notsuitable.setEmptyTip(noneString);
			coupons.add(notsuitable);
			
			ResponseCashPayQuery.CashPayCoupon unusableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String unusableText = context
					.getString(2131296628,
							unusableCount);
			unusableCoupon.setHeaderText(unusableText);
			coupons.add(unusableCoupon);
			coupons.addAll(unusableCoupons);

		} else if (unusableCount == 0) {
			// With only usable coupons there is no unusable header at all, so n usable coupons
			// give n + 1 rows.
			ResponseCashPayQuery.CashPayCoupon usableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String text = context.getString(2131296627,
					usableCount);
			usableCoupon.setHeaderText(text);
			coupons.add(usableCoupon);
			coupons.addAll(usableCoupons);
		} else {
			ResponseCashPayQuery.CashPayCoupon usableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String text = context.getString(2131296627,
					usableCount);
			usableCoupon.setHeaderText(text);
			coupons.add(usableCoupon);
			coupons.addAll(usableCoupons);
			ResponseCashPayQuery.CashPayCoupon unusableCoupon = new ResponseCashPayQuery.CashPayCoupon();
			String unusableText = context
					.getString(2131296628,
							unusableCount);
			unusableCoupon.setHeaderText(unusableText);
			coupons.add(unusableCoupon);
			coupons.addAll(unusableCoupons);
		}
		// This goes through the overridden notifyDataSetChanged, so every row's useState is back
		// to -1 until it is drawn.
		notifyDataSetChanged();
	}

	/**
	 * Highlights by position rather than id: the row at position gets the highlighted background
	 * when flag is true and the plain one when false, whatever its coupon id.
	 */
	public void setSelection(int position, boolean flag) {
		selectedPosition = position;
		selectedFlag = flag;
		// Clearing the id stops the id match in getView from picking any coupon whose id is
		// non-empty, so only the position rule is left.
		selectedCouponId = "";
		notifyDataSetChanged();

	}

	/**
	 * A null coupon is ignored. Otherwise the coupon becomes row 0, taking the place of an earlier
	 * pinned coupon if there is one.
	 */
	public void prependCoupon(ResponseCashPayQuery.CashPayCoupon coupon) {
		if (coupon == null) {
			return;
		}
		// Row 0 counts as a pinned coupon only when it has a non-empty coupon id. rebuildItems
		// always starts the list with a header row, so before any pinning the coupon is inserted
		// above that header.
		if ((coupons.size() > 0)
				&& (!TextUtils
						.isEmpty(((ResponseCashPayQuery.CashPayCoupon) coupons
								.get(0)).getCouponId()))) {
			coupons.remove(0);
		}
		// When nothing was removed, every row moves down by one, so a stored selectedPosition now
		// points at the row that used to sit just above its old target.
		coupons.add(0, coupon);
		notifyDataSetChanged();
	}

	public void setSelectedCouponId(String couponId) {
		// Stored as given, unlike setCouponData, which replaces null with an empty string before
		// getView compares with it.
		selectedCouponId = couponId;
		notifyDataSetChanged();
	}

	/**
	 * The id is stored before rebuildItems runs so that the redraw it triggers already highlights
	 * the matching coupon.
	 */
	public void setCouponData(String selectedCouponId,
			ArrayList coupons) {
		this.selectedCouponId = selectedCouponId;
		if (this.selectedCouponId == null) {
			this.selectedCouponId = "";
		}
		rebuildItems(coupons);
	}

	/**
	 * Pins the row whose id matches couponId at row 0. Given [header, A, B], asking for B gives
	 * [copy of B, header, A, B] and returns false. Asking for A next removes the pinned B first,
	 * giving [copy of A, header, A, B].
	 */
	public boolean moveCouponToTop(String couponId) {
		boolean isNewCoupon = true;
		if ((coupons.size() > 0)
				&& (!TextUtils
						.isEmpty(((ResponseCashPayQuery.CashPayCoupon) coupons
								.get(0)).getCouponId()))) {
			coupons.remove(0);

		}
		// The search runs after the old pinned row has been removed, so it can only find a section
		// row; the first match wins.
		for (int i = 0; i < coupons.size(); i++) {
			ResponseCashPayQuery.CashPayCoupon c = (ResponseCashPayQuery.CashPayCoupon) coupons
					.get(i);
			if ((!TextUtils.isEmpty(c.getCouponId()))
					&& (c.getCouponId().equals(couponId))) {
				// The original row stays in its section, so the coupon is shown twice: pinned with
				// status styling at row 0, and in its section.
				coupons.add(0, c.copy());
				isNewCoupon = false;
				break;
			}
		}
		notifyDataSetChanged();
		// True when no row has the id. Nothing is inserted in that case, but a previously pinned
		// row has still been removed.
		return isNewCoupon;
	}

	/**
	 * The count includes header and tip rows, not only coupons.
	 */
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	/**
	 * The position doubles as the id, so ids change whenever a pin shifts the rows.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each recycled view holds every part of all three row kinds. Every branch sets the visibility
	 * of each part, so a recycled view never keeps another kind's layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResponseCashPayQuery.CashPayCoupon item = (ResponseCashPayQuery.CashPayCoupon) coupons
				.get(position);
		CouponViewHolder viewHolder;
		// The view is inflated and looked up only on first use; after that the holder stored in
		// the tag gives the child views directly.
		if (convertView == null) {
			viewHolder = new CouponViewHolder();
			convertView = inflater.inflate(R.layout.adapter_select_cash_coupons_list,
					parent, false);

			viewHolder.topLayout = (RelativeLayout) convertView
					.findViewById(2131230899);
			viewHolder.topText = (TextView) convertView
					.findViewById(2131230901);
			viewHolder.useCodeText = (TextView) convertView
					.findViewById(2131230898);
			viewHolder.couponLayout = (RelativeLayout) convertView
					.findViewById(2131230847);
			viewHolder.amountLabel = (TextView) convertView
					.findViewById(2131230849);
			viewHolder.amountValue = (TextView) convertView
					.findViewById(2131230850);
			viewHolder.titleValue = (TextView) convertView
					.findViewById(2131230851);
			viewHolder.startTimeText = (TextView) convertView
					.findViewById(2131230852);
			viewHolder.timeRangeText = (TextView) convertView
					.findViewById(2131230853);
			viewHolder.subtitleText = (TextView) convertView
					.findViewById(2131230854);
			viewHolder.statusBadge = (TextView) convertView
					.findViewById(2131230855);
			viewHolder.divider = convertView.findViewById(2131230856);
			viewHolder.statusImage = (ImageView) convertView
					.findViewById(2131230857);
			viewHolder.statusText = (TextView) convertView
					.findViewById(2131230902);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CouponViewHolder) convertView.getTag();
		}

		// A null element returns the view unchanged, so a recycled view keeps whatever the last
		// row put in it.
		if (item == null) {
			return convertView;
		}
		
		
		// A non-empty use-code text or empty tip takes priority over header text. isEnabled uses the
		// same checks to decide which rows can be clicked.
		if (TextUtils.isEmpty(item.getUseCodeText()) && TextUtils.isEmpty(item.getEmptyTip())) {
			// A row with no use-code text, tip or header text is a coupon row.
			if (TextUtils.isEmpty(item.getHeaderText())) {
				viewHolder.useCodeText.setVisibility(View.GONE);
				viewHolder.topLayout.setVisibility(View.GONE);
				viewHolder.couponLayout.setVisibility(View.VISIBLE);
				viewHolder.divider.setVisibility(View.GONE);
				// When there is no value text, the formatted amount is shown with its label. If
				// formatting throws, "0" is shown instead. When value text is present it is shown
				// as is and the label is hidden.
				if (TextUtils.isEmpty(item.getValueText())) {
					viewHolder.amountLabel.setVisibility(View.VISIBLE);
					try {
						String valueString = NumberUtils.formatNumber(item.getAmount());
						viewHolder.amountValue.setText(valueString);
					} catch (Exception e) {
						viewHolder.amountValue.setText("0");
					}
				} else {
					viewHolder.amountLabel.setVisibility(View.GONE);
					String value = item.getValueText();
					viewHolder.amountValue.setText(value);
				}

				// The padding is read before the background changes so it can be put back
				// afterwards.
				int left = viewHolder.couponLayout.getPaddingLeft();
				int right = viewHolder.couponLayout.getPaddingRight();
				int top = viewHolder.couponLayout.getPaddingTop();
				int bottom = viewHolder.couponLayout.getPaddingBottom();

				// The id match sets the background first; the position check below may replace it.
				if (selectedCouponId.equals(item.getCouponId())) {
					viewHolder.couponLayout
							.setBackgroundResource(R.drawable.select_cash_coupons_list_adapter_drawable_1);
				} else {
					viewHolder.couponLayout
							.setBackgroundResource(R.drawable.btn_to_qq_group);
				}
				// Example: with selectedPosition 3 and selectedFlag false, row 3 gets the plain
				// background even if its id equals selectedCouponId.
				if (position == selectedPosition) {
					if (selectedFlag) {
						viewHolder.couponLayout
								.setBackgroundResource(R.drawable.select_cash_coupons_list_adapter_drawable_1);
					} else {
						viewHolder.couponLayout
								.setBackgroundResource(R.drawable.btn_to_qq_group);
					}
				}
				// changing the background resets the padding, so restore it
				viewHolder.couponLayout.setPadding(left, top, right, bottom);

				viewHolder.titleValue.setText(item.getTitle());
				// The description and the coupon id further down are each shown after a fixed
				// string resource prefix.
				viewHolder.startTimeText.setText(context
						.getString(2131296817)
						+ item.getDescription());
				StringBuffer sText = new StringBuffer();
				sText.append(context
						.getString(2131296614));
				// Timestamps in yyyyMMddHHmmss form are shown as their yyyy-MM-dd part. Both
				// formatters are created for every coupon row drawn.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String startDate = "";
				String endDate = "";
				// If the start time fails to parse, both dates stay empty. If only the end fails,
				// the start is shown with an empty end, so the text always ends in "~" followed by
				// the end date, which may be empty.
				try {
					startDate = format.format(sFormat.parse(item.getStartTime()));

					endDate = format.format(sFormat.parse(item.getEndTime()));
				} catch (Exception e) {

				}
				sText.append(startDate).append("~").append(endDate);
				viewHolder.timeRangeText.setText(sText.toString());
				viewHolder.subtitleText
						.setText(context
								.getString(2131296818)
								+ item.getCouponId());

				// Styling for a pinned coupon: only row 0 with a non-empty id takes this path. Its
				// status code picks a branch, and any status not handled below falls to the final
				// else with useState -1.
				if ((position == 0)
						&& (!TextUtils.isEmpty(item.getCouponId()))) {
					viewHolder.divider.setVisibility(View.GONE);
					// Statuses "14", "17"/"18" and "15" all get the dimmed colour used by every
					// useState -1 branch, a visible badge with its own background, and useState
					// -1. "14" and "17"/"18" share one reason string; "15" uses another.
					if (!TextUtils.isEmpty(item.getStatus())
							&& (item.getStatus().equals("14"))) {
						viewHolder.amountLabel
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.amountValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.titleValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099698));

						viewHolder.statusBadge.setVisibility(View.VISIBLE);
						viewHolder.statusBadge
								.setBackgroundResource(R.drawable.my_cash_coupons_list_adapter_types_pay_text_view_2);
						item.setUnusableReason(context
								.getString(2131296635));
						item.setUseState(-1);
					} else if ((!TextUtils.isEmpty(item
							.getStatus()))
							&& ((item
									.getStatus()
									.equals("17")) || (item
									.getStatus()
									.equals("18")))) {
						viewHolder.amountLabel
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.amountValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.titleValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099698));

						viewHolder.statusBadge.setVisibility(View.VISIBLE);
						viewHolder.statusBadge
								.setBackgroundResource(R.drawable.my_cash_coupons_list_adapter_types_pay_text_view);
						item.setUnusableReason(context
								.getString(2131296635));
						item.setUseState(-1);
					} else if ((!TextUtils.isEmpty(item.getStatus()))
							&& (item.getStatus()
									.equals("15"))) {
						viewHolder.amountLabel
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.amountValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.titleValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099698));

						viewHolder.statusBadge.setVisibility(View.VISIBLE);
						viewHolder.statusBadge
								.setBackgroundResource(R.drawable.types_pay_text_view);
						item.setUnusableReason(context
								.getString(2131296634));
						item.setUseState(-1);
					} else if ((!TextUtils.isEmpty(item.getStatus()))
							&& (item.getStatus()
									.equals("16"))) {
						viewHolder.divider.setVisibility(View.VISIBLE);
						viewHolder.statusBadge.setVisibility(View.GONE);
						String isRefunding = item.getRefundFlag();
						// A refundFlag of "0" is checked before usable, so such a coupon gets
						// useState -1 even when usable is "1".
						if ("0".equals(isRefunding)) {
							viewHolder.amountLabel
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.amountValue
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.titleValue
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.startTimeText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.timeRangeText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.subtitleText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.statusText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.statusText
									.setText(context
											.getString(2131296613));
							viewHolder.statusImage
									.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
							item.setUnusableReason(context
									.getString(2131296613));
							item.setUseState(-1);
						} else if ("1".equals(item
										.getUsable())) {
							viewHolder.amountLabel
									.setTextColor(resources
											.getColor(2131099699));
							viewHolder.amountValue
									.setTextColor(resources
											.getColor(2131099699));
							viewHolder.titleValue
									.setTextColor(resources
											.getColor(2131099699));
							viewHolder.startTimeText
									.setTextColor(resources
											.getColor(2131099653));
							viewHolder.timeRangeText
									.setTextColor(resources
											.getColor(2131099653));
							viewHolder.subtitleText
									.setTextColor(resources
											.getColor(2131099653));
							viewHolder.statusText
									.setTextColor(resources
											.getColor(2131099699));
							viewHolder.statusText
									.setText(context
											.getString(2131296612));
							viewHolder.statusImage
									.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_3);
							item.setUnusableReason(null);
              if("1".equals(item.getAvailableFlag()))
              {
                item.setUseState(0);
              }
              else
              {
                item.setUseState(1);
              }
						} else {
							viewHolder.amountLabel
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.amountValue
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.titleValue
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.startTimeText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.timeRangeText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.subtitleText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.statusText
									.setTextColor(resources
											.getColor(2131099698));
							viewHolder.statusText
									.setText(context
											.getString(2131296612));
							viewHolder.statusImage
									.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
							item.setUnusableReason(context
									.getString(2131296633));
							item.setUseState(-1);
						}
					} else if (!TextUtils.isEmpty(item
							.getStatus())
							&& (item.getStatus().equals("13"))) {
						viewHolder.statusBadge.setVisibility(View.GONE);
						String isRefunding = item.getRefundFlag();
						boolean isAvailable = "1".equals(item
								.getAvailableFlag());
						// When availableFlag is "1", conditionFlag decides whether refundFlag is
						// checked at all: only a conditionFlag other than "0" leads to the
						// refundFlag test.
						if (isAvailable) {
							if ("0".equals(item.getConditionFlag())) {
								if ("1".equals(item.getUsable())) {
									viewHolder.amountLabel
											.setTextColor(resources
													.getColor(2131099699));
									viewHolder.amountValue
											.setTextColor(resources
													.getColor(2131099699));
									viewHolder.titleValue
											.setTextColor(resources
													.getColor(2131099699));
									viewHolder.startTimeText
											.setTextColor(resources
													.getColor(2131099653));
									viewHolder.timeRangeText
											.setTextColor(resources
													.getColor(2131099653));
									viewHolder.subtitleText
											.setTextColor(resources
													.getColor(2131099653));
									item.setUnusableReason(null);
									item.setUseState(2);
								} else {
									viewHolder.divider
											.setVisibility(View.VISIBLE);
									viewHolder.amountLabel
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.amountValue
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.titleValue
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.startTimeText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.timeRangeText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.subtitleText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.statusText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.statusText
											.setText(context
													.getString(2131296633));
									viewHolder.statusImage
											.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
									item.setUnusableReason(context
											.getString(2131296633));
									item.setUseState(-1);
								}

							} else {
								// With refundFlag "1", usable decides the result just as in the
								// conditionFlag "0" branch: "1" gives 2 and anything else gives
								// -1.
								if ("1".equals(isRefunding)) {
									if ("1".equals(item.getUsable())) {
										viewHolder.amountLabel
												.setTextColor(resources
														.getColor(2131099699));
										viewHolder.amountValue
												.setTextColor(resources
														.getColor(2131099699));
										viewHolder.titleValue
												.setTextColor(resources
														.getColor(2131099699));
										viewHolder.startTimeText
												.setTextColor(resources
														.getColor(2131099653));
										viewHolder.timeRangeText
												.setTextColor(resources
														.getColor(2131099653));
										viewHolder.subtitleText
												.setTextColor(resources
														.getColor(2131099653));
										item.setUnusableReason(null);
										item.setUseState(2);
									} else {
										viewHolder.divider
												.setVisibility(View.VISIBLE);
										viewHolder.amountLabel
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.amountValue
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.titleValue
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.startTimeText
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.timeRangeText
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.subtitleText
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.statusText
												.setTextColor(resources
														.getColor(2131099698));
										viewHolder.statusText
												.setText(context
														.getString(2131296633));
										viewHolder.statusImage
												.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
										item.setUnusableReason(context
												.getString(2131296633));
										item.setUseState(-1);
									}
								} else {
									// A refundFlag other than "1" gives -1 whatever usable is.
									viewHolder.divider
											.setVisibility(View.VISIBLE);
									viewHolder.amountLabel
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.amountValue
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.titleValue
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.startTimeText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.timeRangeText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.subtitleText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.statusText
											.setTextColor(resources
													.getColor(2131099698));
									viewHolder.statusText
											.setText(context
													.getString(2131296636));
									viewHolder.statusImage
											.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
									item.setUnusableReason(context
											.getString(2131296636));
									item.setUseState(-1);
								}
							}
						} else {
							// When availableFlag is not "1", only usable decides the result: "1"
							// gives 2, and anything else gives -1 with the same reason as the
							// other unusable paths.
							if ("1".equals(item.getUsable())) {
								viewHolder.amountLabel
										.setTextColor(resources
												.getColor(2131099699));
								viewHolder.amountValue
										.setTextColor(resources
												.getColor(2131099699));
								viewHolder.titleValue
										.setTextColor(resources
												.getColor(2131099699));
								viewHolder.startTimeText
										.setTextColor(resources
												.getColor(2131099653));
								viewHolder.timeRangeText
										.setTextColor(resources
												.getColor(2131099653));
								viewHolder.subtitleText
										.setTextColor(resources
												.getColor(2131099653));
								item.setUnusableReason(null);
								item.setUseState(2);
							} else {
								viewHolder.divider
										.setVisibility(View.VISIBLE);
								viewHolder.amountLabel
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.amountValue
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.titleValue
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.startTimeText
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.timeRangeText
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.subtitleText
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.statusText
										.setTextColor(resources
												.getColor(2131099698));
								viewHolder.statusText
										.setText(context
												.getString(2131296633));
								viewHolder.statusImage
										.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
								item.setUnusableReason(context
										.getString(2131296633));
								item.setUseState(-1);
							}
						}

					} else {
						// A status that is empty or not handled above gets the dimmed colours and
						// useState -1, but no reason.
						viewHolder.statusBadge.setVisibility(View.GONE);
						viewHolder.amountLabel.setTextColor(resources
								.getColor(2131099698));
						viewHolder.amountValue.setTextColor(resources
								.getColor(2131099698));
						viewHolder.titleValue.setTextColor(resources
								.getColor(2131099698));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099698));
						item.setUnusableReason(null);
						item.setUseState(-1);
					}
				} else {
					// A row that is not pinned shows the divider only for status "16" and never
					// shows the badge.
					if (!TextUtils.isEmpty(item.getStatus())
							&& (item.getStatus().equals("16"))) {
						viewHolder.divider.setVisibility(View.VISIBLE);
					} else {
						viewHolder.divider.setVisibility(View.GONE);
					}
					viewHolder.statusBadge.setVisibility(View.GONE);
					// Only a usable value of exactly "0" is styled as unusable. Any other value,
					// including null, takes the usable styling below, which matters for coupons
					// added through prependCoupon.
					if ("0".equals(item.getUsable())) {
						viewHolder.amountLabel
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.amountValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.titleValue
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.statusText
								.setTextColor(resources
										.getColor(2131099698));
						viewHolder.statusText.setText(context
								.getString(2131296633));
						viewHolder.statusImage
								.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_2);
						item.setUnusableReason(context
								.getString(2131296633));
						item.setUseState(-1);
					} else {
						viewHolder.amountLabel
								.setTextColor(resources
										.getColor(2131099699));
						viewHolder.amountValue
								.setTextColor(resources
										.getColor(2131099699));
						viewHolder.titleValue
								.setTextColor(resources
										.getColor(2131099699));
						viewHolder.startTimeText
								.setTextColor(resources
										.getColor(2131099653));
						viewHolder.timeRangeText
								.setTextColor(resources
										.getColor(2131099653));
						viewHolder.subtitleText
								.setTextColor(resources
										.getColor(2131099653));

						viewHolder.statusText
								.setTextColor(resources
										.getColor(2131099699));
						viewHolder.statusText.setText(context
								.getString(2131296612));
						viewHolder.statusImage
								.setImageResource(R.drawable.select_cash_coupons_list_adapter_drawable_3);
						item.setUnusableReason(null);
						// A usable status-16 row gets useState 0 or 1 from availableFlag, just as
						// the pinned status-16 branch does; every other usable row gets 2.
						if (!TextUtils.isEmpty(item.getStatus())
								&& (item.getStatus().equals("16"))) {
							if ("1".equals(item.getAvailableFlag())) {
                item.setUseState(0);
              }
							else {
                item.setUseState(1);
              }
						} else {
							item.setUseState(2);
						}
					}
				}
			} else {
				// A header row shows only its header text and hides the coupon layout.
				viewHolder.useCodeText.setVisibility(View.GONE);
				viewHolder.topLayout.setVisibility(View.VISIBLE);
				viewHolder.topText.setText(item.getHeaderText());
				viewHolder.couponLayout.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.GONE);
			}
		} else {
			viewHolder.useCodeText.setVisibility(View.VISIBLE);
			// Use-code text wins over the empty tip when a row has both.
			viewHolder.useCodeText.setText(TextUtils.isEmpty(item.getUseCodeText()) ? item.getEmptyTip() : item.getUseCodeText());
			viewHolder.topLayout.setVisibility(View.GONE);
			viewHolder.couponLayout.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);

		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header, use-code and empty-tip rows cannot be clicked. Coupon rows and null elements
		// fall through to the base class.
		ResponseCashPayQuery.CashPayCoupon couponView = (ResponseCashPayQuery.CashPayCoupon) coupons
				.get(position);
		if (couponView != null) {
			if (!TextUtils.isEmpty(couponView.getUseCodeText()) || !TextUtils.isEmpty(couponView.getEmptyTip())) {
				return false;
			}

			if (!TextUtils.isEmpty(couponView.getHeaderText())) {
				return false;
			}
		}

		// For rows that are not generated rows, BaseAdapter's default returns true, so coupon rows
		// are clickable whatever their useState.
		return super.isEnabled(position);
	}

	/**
	 * Before the base class asks for a redraw, every row's useState is set to -1 and its reason
	 * cleared. getView sets them again only for rows it draws, so rows that are scrolled off
	 * screen keep -1 until they are shown.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (coupons != null) {
			for (int i = 0; i < coupons.size(); i++) {
				ResponseCashPayQuery.CashPayCoupon coupon = (ResponseCashPayQuery.CashPayCoupon) coupons
						.get(i);
				coupon.setUnusableReason(null);
				coupon.setUseState(-1);
			}
		}
		// Called only after the reset loop, so observers redraw from the cleared state.
		super.notifyDataSetChanged();
	}

}

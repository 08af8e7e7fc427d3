/*
 * Binds coupon items from the base pay-list adapter into rows of a coupon list, styling presell
 * coupons (type 4) and all other coupons by separate rules. getView reuses a ViewHolder stored in
 * the row's tag. It derives the enabled state, selected state and status icon from the coupon's
 * type and status, and builds a multi-line description. It then sets the background, the per-view
 * enabled flags and the row alpha. The mode passed to the constructor only changes how a presell
 * coupon's enabled state is read. Presell selection is checked against a set of ids, and other
 * coupons against a single id.
 */
package com.tencent.movieticket.business.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.pay.BasePayListAdapter;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.Presell;

import java.util.HashSet;
import java.util.Set;

/**
 * 优惠券订单适配器
 */
public class CouponListAdapter extends BasePayListAdapter {

	/**
	 * current is stored as mode. In getView, mode 1 enables a presell coupon when its status reads
	 * as "0", and any other mode asks the Presell object instead.
	 */
	public CouponListAdapter(Context context, int current) {
		this.context = context;
		this.mode = current;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A reused row keeps the holder attached by setTag below, so the findViewById lookups
		// happen only once per inflated row.
		ViewHolder holder = null;
		if (view != null) {
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_coupon, null);
			holder.container = view.findViewById(R.id.item_container);
			holder.descText = (TextView) view.findViewById(R.id.coupon_desc);
			holder.priceText = (TextView) view.findViewById(R.id.selled_price);
			holder.nameText = (TextView) view.findViewById(R.id.coupon_name);
			holder.dateText = (TextView) view.findViewById(R.id.coupon_date);
			holder.statusText = (TextView) view
					.findViewById(R.id.coupon_status);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.coupon_status_icon);
			holder.tagLabel = view.findViewById(R.id.chanlst_name_tag);
			holder.divider = view.findViewById(R.id.divider);
			view.setTag(holder);
		}

		// The cast assumes every item implements ICoupon, and the casts below also need type 4
		// items to be Presell.
		ICoupon coupon = (ICoupon) getItem(position);
		boolean enabled = false;
		boolean selected = false;
		// Starts empty so later steps can prepend the user-version line and append the limit-price
		// line.
		String descText = "";
		// 预售券
		if (coupon.getCouponType() == 4) {
			holder.tagLabel.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
			// Presell rows show no price; their worth goes into the description instead.
			holder.priceText.setText("");
			if (mode == 1) {
				// The status is turned into a string before the comparison, so a status of 0
				// enables the coupon in mode 1.
				enabled = "0".equals("" + coupon.getStatus());
			} else {
				enabled = ((Presell) coupon).isStatusAvailable();
			}
			// An empty price or a price of "0" adds no worth line.
			if (!TextUtils.isEmpty(coupon.getPrice())
					&& !"0".equals(coupon.getPrice())) {
				descText = context.getResources().getString(
						R.string.presell_worth, coupon.getPrice());
			}
			selected = selectedIds.contains(coupon.getId());
			holder.statusText.setTextColor(context.getResources()
					.getColorStateList(
							R.color.sk_text_eadbca_d8905c_a4976e_confusing));
			if (((Presell) coupon).isStatusUsed()) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.ic_order_is_used);
				// INVISIBLE rather than GONE keeps the status text's space in the layout while the
				// icon shows.
				holder.statusText.setVisibility(View.INVISIBLE);
			} else if (((Presell) coupon).isStatusExpired()) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon
						.setImageResource(R.drawable.ic_order_is_outdated);
				holder.statusText.setVisibility(View.INVISIBLE);
			} else {
				holder.statusIcon.setVisibility(View.INVISIBLE);
				holder.statusIcon.setImageDrawable(null);
				holder.statusText.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tagLabel.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			// Only status 1 or 4 enables a non-presell coupon; statuses 2 and 3 get the used and
			// expired icons below.
			enabled = coupon.getStatus() == 1 || coupon.getStatus() == 4;
			holder.bindPrice(context, coupon.getPrice());
			if (!TextUtils.isEmpty(coupon.getChanlst())) {
				descText = coupon.getChanlst();
			}
			holder.statusText.setTextColor(context.getResources()
					.getColorStateList(
							R.color.sk_text_d9c6a0_bc9157_c2ab8e_ffffff));
			// Non-presell coupons are matched against the single selectedId, not the id set.
			selected = coupon.getId().equals(selectedId);
			switch (coupon.getStatus()) {
			case 2:// 已使用
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.ic_order_is_used);
				holder.statusText.setVisibility(View.INVISIBLE);
				break;
			case 3:// 已过期
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon
						.setImageResource(R.drawable.ic_order_is_outdated);
				holder.statusText.setVisibility(View.INVISIBLE);
				break;
			// Every other status hides the icon and shows the remainder text.
			default:
				holder.statusIcon.setVisibility(View.INVISIBLE);
				holder.statusText.setVisibility(View.VISIBLE);
				break;
			}
		}

		holder.nameText.setText(coupon.getName());
		// Example: with user version "X" and chanlst "Y", the description becomes the formatted
		// user_version string, a newline, then "Y". With an empty description, no newline is
		// added.
		if (coupon.getUserVersion() != null
				&& !TextUtils.isEmpty(coupon.getUserVersion().trim())) {
			// 仅含空白字符时不显示
			descText = context.getString(R.string.user_version,
					coupon.getUserVersion())
					+ (TextUtils.isEmpty(descText) ? "" : "\n" + descText);
		}
		holder.statusText.setText(coupon.getRemainder(context));

		holder.dateText.setText(context.getString(R.string.has_preell_date,
				coupon.getDate()));

		// This line is appended with a leading newline even when descText is still empty, so the
		// text can start with a blank line.
		if (!TextUtils.isEmpty(coupon.getLimitPriceDesc(context))) {
			descText += "\n" + coupon.getLimitPriceDesc(context);
		}
		holder.descText.setText(descText);

		// The background is set on every bind, so a recycled row never keeps the selected drawable
		// of an earlier coupon.
		holder.container
				.setBackgroundResource(selected ? R.drawable.ic_coupon_item_selected
						: R.drawable.ic_coupon_item);
		holder.setEnabledState(enabled);
		// Disabled rows are drawn at 70% opacity, in addition to the per-view enabled flags.
		holder.container.setAlpha(enabled ? 1f : 0.7f);

		return view;
	}

	private Context context;
	private int mode;

	private Set<String> selectedIds = new HashSet<String>();
	private String selectedId = "";

	/**
	 * Caches a row's child views; one is created per inflated row and stored as the row's tag.
	 */
	static class ViewHolder {
		View container;
		View tagLabel;
		TextView priceText;
		TextView nameText;
		TextView descText;
		TextView dateText;
		TextView statusText;
		ImageView statusIcon;
		View divider;

		/**
		 * Only the first character of the combined text, which comes from the order_price prefix,
		 * is resized. With an empty price, the text is cleared.
		 */
		void bindPrice(Context context, String str) {
			if (!TextUtils.isEmpty(str)) {
				String text = context.getResources().getString(
						R.string.order_price) + str;
				SpannableString styledText = new SpannableString(text);
				styledText.setSpan(new AbsoluteSizeSpan(context.getResources()
						.getDimensionPixelSize(R.dimen.sk_text_25)), 0, 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceText.setText(styledText);
			} else {
				priceText.setText("");
			}
		}

		/**
		 * The label, price, description, name, date and status views follow the flag, which lets
		 * color state lists such as the one set on statusText switch. The container and icon are
		 * left unchanged here.
		 */
		void setEnabledState(boolean enabled) {
			tagLabel.setEnabled(enabled);
			priceText.setEnabled(enabled);
			descText.setEnabled(enabled);
			nameText.setEnabled(enabled);
			dateText.setEnabled(enabled);
			statusText.setEnabled(enabled);
		}
	}
}

/*
 * Backs the coupon list and owns its selection state, which BonusActivity reads and changes
 * through toggleCoupon, clearSelection, clearSelectionByType, hasSelectionForType and
 * getSelectedCoupons. Type 4 coupons keep a set of ids so several can be picked. Type 1 keeps one
 * value id, and types 2, 9 and 16 each keep one coupon id, with "" meaning none. Every change
 * calls notifyDataSetChanged, and getView rebuilds each row's checked and enabled look from those
 * fields. Checkbox taps are not applied here; they go to the ICouponChecked listener, which
 * decides whether to toggle.
 */
package com.tencent.movieticket.pay.coupon;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BonusAdapter extends BaseAdapter {

	private List<ICoupon> coupons;
	
	private Context context;
	
	private ICouponChecked checkedListener;
	
	/**
	 * Ids of the picked type 4 coupons; its size is the count BonusActivity compares with the
	 * ticket number.
	 */
	private Set<String> selectedIds = new HashSet<String>();
	
	// 优惠券只能选择一张
	private String selectedValueId = "";
	
	/**
	 * Each single-pick field holds one coupon id, or "" for none; picking another coupon of the
	 * same type replaces it.
	 */
	private String selectedType2Id = "";
	
	private String selectedType9Id = "";
	
	private String selectedType16Id = "";

	public BonusAdapter(Context context, ICouponChecked checkedListener, List<ICoupon> coupons) {
		this.context = context;
		this.checkedListener = checkedListener;
		this.coupons = coupons;
	}
	
	public ICoupon getCoupon(int position) {
		return coupons.get(position);
	}
	
	/**
	 * Walks the list in order, so picks come back in list order, not in the order they were made.
	 * The tests form an else-if chain, so each coupon is added at most once. Type 1 coupons match
	 * on value id, so every listed coupon sharing the picked value id is returned. Returns null,
	 * not an empty list, when the list is null or empty.
	 */
	public List<ICoupon> getSelectedCoupons() {
		if (coupons == null || coupons.size() == 0) return null;
		
		List<ICoupon> selected = new ArrayList<ICoupon>();
		for (ICoupon coupon : coupons) {
			if (coupon.getCouponType() == 4 && selectedIds.contains(coupon.getId())) { // 实物券
				selected.add(coupon);
			} else if (coupon.getCouponType() == 1 && selectedValueId.equals(coupon.getValueId())) { // 优惠券
				selected.add(coupon);
			} else if (!TextUtils.isEmpty(selectedType2Id) && selectedType2Id.equals(coupon.getId())) { // type2
				selected.add(coupon);
			} else if (!TextUtils.isEmpty(selectedType9Id) && selectedType9Id.equals(coupon.getId())) { // type9
				selected.add(coupon);
			} else if (!TextUtils.isEmpty(selectedType16Id) && selectedType16Id.equals(coupon.getId())) {
				selected.add(coupon);
			}
		}
		
		return selected;
	}
	
	/**
	 * Adds to the current state rather than replacing it; for the single-pick types, the last
	 * matching coupon in the given list wins. Null input changes nothing and skips the refresh.
	 */
	public void setPreselectedCoupons(List<ICoupon> coupons) {
		if (coupons != null) {
			for (ICoupon coupon : coupons) {
				if (coupon.getCouponType() == 4) {
					selectedIds.add(coupon.getId());
				} else if (coupon.getCouponType() == 1) {
					selectedValueId = coupon.getValueId();
				} else if (coupon.getCouponType() == 2) {
					selectedType2Id = coupon.getId();
				} else if (coupon.getCouponType() == 9) {
					selectedType9Id = coupon.getId();
				} else if (coupon.getCouponType() == 16) {
					selectedType16Id = coupon.getId();
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取已选批量兑换券数量
	 */
	public int getSelectedCount() {
		// Counts type 4 picks only; the ids are in a set, so a repeated id counts once.
		return selectedIds.size();
	}
	
	/**
	 * Type 4 adds or removes its id in the set. The other types set their single field to this
	 * coupon, or back to "" if it was the one held, so picking a second type 9 coupon replaces the
	 * first. Any other type changes nothing but still refreshes.
	 */
	public void toggleCoupon(int position) {
		ICoupon coupon = getCoupon(position);
		if (coupon != null) {
			if (coupon.getCouponType() == 4) {
				if (selectedIds.contains(coupon.getId())) {
					selectedIds.remove(coupon.getId());
				} else {
					selectedIds.add(coupon.getId());
				}
			} else if (coupon.getCouponType() == 1) {
				if (!TextUtils.isEmpty(selectedValueId) && selectedValueId.equals(coupon.getValueId())) {
					selectedValueId = "";
				} else {
					selectedValueId = coupon.getValueId();
				}
			} else if (coupon.getCouponType() == 9) {
				if (!TextUtils.isEmpty(selectedType9Id) && selectedType9Id.equals(coupon.getId())) {
					selectedType9Id = "";
				} else {
					selectedType9Id = coupon.getId();
				}
			} else if (coupon.getCouponType() == 2) {
				if (!TextUtils.isEmpty(selectedType2Id) && selectedType2Id.equals(coupon.getId())) {
					selectedType2Id = "";
				} else {
					selectedType2Id = coupon.getId();
				}
			} else if (coupon.getCouponType() == 16) {
				if (!TextUtils.isEmpty(selectedType16Id) && selectedType16Id.equals(coupon.getId())) {
					selectedType16Id = "";
				} else {
					selectedType16Id = coupon.getId();
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Used when a pick must stand alone; every type, the type 4 set included, goes back to none.
	 */
	public void clearSelection() {
		selectedIds.clear();
		selectedValueId = "";
		selectedType2Id = "";
		selectedType9Id = "";
		selectedType16Id = "";
		notifyDataSetChanged();
	}
	
	/**
	 * Any type other than 4, 1, 16 and 9 is judged by the type 2 id, the same fallback getView
	 * uses.
	 */
	public boolean isCouponChecked(int position) {
		boolean checked = false;
		ICoupon coupon = getCoupon(position);
		if (coupon == null) return false;
		if (coupon.getCouponType() == 4) { // 实物券
			checked = selectedIds.contains(coupon.getId());
		} else if (coupon.getCouponType() == 1) { // 优惠券
			checked = !TextUtils.isEmpty(selectedValueId) && selectedValueId.equals(coupon.getValueId());
		} else if (coupon.getCouponType() == 16) {
			checked = !TextUtils.isEmpty(selectedType16Id) && selectedType16Id.equals(coupon.getId());
		} else if (coupon.getCouponType() == 9) {
			checked = !TextUtils.isEmpty(selectedType9Id) && selectedType9Id.equals(coupon.getId());
		} else {
			checked = !TextUtils.isEmpty(selectedType2Id) && selectedType2Id.equals(coupon.getId());
		}
		return checked;
	}
	
	// 清除某种类型的所有选择
	public void clearSelectionByType(int couponType) {
		// An unknown type clears nothing but still refreshes the list.
		if (2 == couponType) { // 可打印券
			selectedType2Id = "";
		} else if (4 == couponType) { // 实物券
			selectedIds.clear();
		} else if (1 == couponType) { // 优惠券
			selectedValueId = "";
		} else if (9 == couponType) { // 选座券
			selectedType9Id = "";
		} else if (16 == couponType) { // 电子卡
			selectedType16Id = "";
		}
		
		notifyDataSetChanged();
	}
	
	// 判断某种类型是否有选择项
	public boolean hasSelectionForType(int couponType) {
		// An unknown type reports false, so the activity's checks treat it as no clash.
		boolean hasSelection = false;
		if (2 == couponType) { // 可打印
			hasSelection = !TextUtils.isEmpty(selectedType2Id);
		} else if (4 == couponType) { // 实物券
			hasSelection = !selectedIds.isEmpty();
		} else if (1 == couponType) { // 优惠券
			hasSelection = !TextUtils.isEmpty(selectedValueId);
		} else if (9 == couponType) { // 选座卷
			hasSelection = !TextUtils.isEmpty(selectedType9Id);
		} else if (16 == couponType) { // 电子卡
			hasSelection = !TextUtils.isEmpty(selectedType16Id);
		}
		
		return hasSelection;
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; rows have no stable ids.
		return position;
	}

	/**
	 * Rows are recycled through ViewHolder, so every property that differs between types must be
	 * set on every bind. Enabled comes from getStatus per type: types 4 and 9 need status 0, while
	 * types 1, 16 and all others need 1 or 4.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.coupon_item, null);
			holder.groupHeader = (TextView) convertView.findViewById(R.id.group_title);
			holder.container = convertView.findViewById(R.id.item_container);
			holder.descText = (TextView) convertView.findViewById(R.id.item_desc);
			holder.priceText = (TextView) convertView.findViewById(R.id.item_price);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.item_date);
			holder.remainderText = (TextView) convertView.findViewById(R.id.item_remainder);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.item_check);
			holder.actionButton = (TextView) convertView.findViewById(R.id.item_action_btn);
			holder.divider = convertView.findViewById(R.id.item_divider);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ICoupon coupon = getCoupon(position);

		String desc = "";
		boolean enabled = false;
		boolean checked = false;
		
		// Only coupons marked as group heads show the header; the text itself is set per type
		// below.
		if (coupon.isGroupHead()) {
			holder.groupHeader.setVisibility(View.VISIBLE);
		} else {
			holder.groupHeader.setVisibility(View.GONE);
		}
		// Types that set no price or button label show none, not the last coupon's on this row.
		holder.priceText.setText("");
		holder.actionButton.setText("");
		
		if (coupon.getCouponType() == 4) { // 批量兑换券
			holder.groupHeader.setText(context.getString(R.string.coupon_type_4));
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
			enabled = "0".equals(coupon.getStatus() + "");
			
			// A type 4 price shows as a usage limit only when it is non-empty and not "0".
			if (!TextUtils.isEmpty(coupon.getPrice()) 
					&& !"0".equals(coupon.getPrice())) {
				desc = context.getResources().getString(R.string.pay_activity_bonus_use_limit, coupon.getPrice());
			}
			
			checked = selectedIds.contains(coupon.getId());
			holder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_remainder_text_selector));
		} else if (coupon.getCouponType() == 1) { // 折扣卡
			holder.groupHeader.setText(context.getString(R.string.pay_activity_bonus_title));
			enabled = coupon.getStatus() == 1 || coupon.getStatus() == 4;
			desc = coupon.getDesc();
			holder.actionButton.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.GONE);
			holder.actionButton.setText("减");
			checked = coupon.getValueId().equals(selectedValueId);
		} else if (coupon.getCouponType() == 9) { // 选座卷
			holder.groupHeader.setText(context.getString(R.string.pay_activity_bonus_title_coupon_9));
			holder.actionButton.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			enabled = coupon.getStatus() == 0;
			// The yuan string plus the price goes to setOriginalPriceText, which sizes its first
			// three characters.
			String price = context.getResources().getString(R.string.pay_activity_bonus_coupon_yuan) + coupon.getPrice();
			holder.setOriginalPriceText(context, price);
			desc = !TextUtils.isEmpty(coupon.getChanlst()) ? coupon.getChanlst() : desc;
			holder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_remainder_text_selector_03));
			checked = !TextUtils.isEmpty(selectedType9Id) && selectedType9Id.equals(coupon.getId());
		} else if (coupon.getCouponType() == 16) { // 电子卡
			holder.groupHeader.setText(context.getString(R.string.pay_electric_card));
			holder.actionButton.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.setPriceText(context, coupon.getPrice());
			holder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_remainder_text_selector_03));
			desc = !TextUtils.isEmpty(coupon.getChanlst()) ? coupon.getChanlst() : desc;
			enabled = coupon.getStatus() == 1 || coupon.getStatus() == 4;
			checked = !TextUtils.isEmpty(selectedType16Id) && selectedType16Id.equals(coupon.getId());
		} else { // 非类型
			holder.groupHeader.setText(context.getString(R.string.coupon_know));
			holder.actionButton.setVisibility(View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
			enabled = coupon.getStatus() == 1 || coupon.getStatus() == 4;
			holder.setPriceText(context, coupon.getPrice());
			desc = !TextUtils.isEmpty(coupon.getChanlst()) ? coupon.getChanlst() : desc;
			holder.remainderText.setTextColor(context.getResources().getColorStateList(R.color.coupon_remainder_text_selector_03));
			checked = coupon.getId().equals(selectedType2Id);
		}
		
		holder.nameText.setText(coupon.getName()); // 券名
		// A non-blank user version goes first, with the type's text on the next line. A type 9
		// coupon without one has its channel text put into the same user-version format instead.
		// The limit-price text, when present, is added on a new line after that.
		if (coupon.getUserVersion() != null 
				&& !TextUtils.isEmpty(coupon.getUserVersion().trim())) {
			desc = context.getString(R.string.coupon_user_version, coupon.getUserVersion()) + (TextUtils.isEmpty(desc) ? "" : "\n" + desc);
		} else if (coupon.getCouponType() == 9) {
			desc = context.getString(R.string.coupon_user_version, desc);
		}
		holder.remainderText.setText(coupon.getRemainder(context)); // 数量
		holder.dateText.setText(context.getString(R.string.coupon_valid_data, coupon.getDate())); // 有效期
		
		if (!TextUtils.isEmpty(coupon.getLimitPriceDesc(context))) {
			desc += "\n" + coupon.getLimitPriceDesc(context);
		}
		
		holder.descText.setText(desc); // 描述
		
		holder.checkBox.setSelected(checked); // 选中
		// Set again on every bind so the captured position matches the row now shown; the tap only
		// reports to the listener.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (checkedListener != null) checkedListener.onCouponChecked(position);
			}
		});
		// Disabled rows stay visible but drop to 0.7 alpha; checked rows get the selected
		// background.
		holder.container.setBackgroundResource(checked ? R.drawable.coupon_bg_select : R.drawable.coupon_bg_normal);
		holder.setAllEnabled(enabled);
		holder.container.setAlpha(enabled ? 1.0f : 0.7f);
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {

		TextView groupHeader;
		
		/**
		 * 卷内容
		 */
		View container;

		/**
		 * 卷名
		 */
		TextView nameText;

		/**
		 * 日期显示
		 */
		TextView dateText;

		/**
		 * 描述
		 */
		TextView descText;

		/**
		 * 优惠券金额显示
		 */
		TextView priceText;
		
		TextView remainderText;
		
		/**
		 * 选择框
		 */
		ImageView checkBox;
		
		/**
		 * 满减
		 */
		TextView actionButton;
		
		/**
		 * 分割线
		 */
		View divider;
		
		/**
		 * Only the text views change; the container and checkbox keep their state, so a dimmed
		 * row's checkbox still reports taps to the listener.
		 */
		void setAllEnabled(boolean enabled) {
			actionButton.setEnabled(enabled);
			priceText.setEnabled(enabled);
			descText.setEnabled(enabled);
			nameText.setEnabled(enabled);
			dateText.setEnabled(enabled);
			remainderText.setEnabled(enabled);
		}
		
		/**
		 * The span covers characters 0 to 3 at text_middle size, so the string must be at least
		 * three characters long or setSpan throws.
		 */
		void setOriginalPriceText(Context context, String price) {
			// 设置优惠券的显示
			if (!TextUtils.isEmpty(price)) {
				SpannableString spanString = new SpannableString(price);
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_middle));
				spanString.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceText.setText(spanString);
			}
		}
		
		/**
		 * Adds the amount prefix and sizes only its first character; an empty price leaves the
		 * blank text that getView set before.
		 */
		void setPriceText(Context context, String price) {
			// 设置优惠券的显示
			if (!TextUtils.isEmpty(price)) {
				price = context.getResources().getString(R.string.pay_activity_coupon_amont_middle) 
						+ price;

				SpannableString spanString = new SpannableString(price);
				AbsoluteSizeSpan span = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_middle));
				spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				priceText.setText(spanString);
			}
		}
	}
}

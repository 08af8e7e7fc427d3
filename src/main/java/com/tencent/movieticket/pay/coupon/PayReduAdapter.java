/*
 * Adapter for the pay-reduction list that keeps a single selection, stored as a coupon valueId
 * rather than a position, with the empty string meaning none. Every coupon that shares the
 * selected valueId counts as selected. Toggling and preselection change the id and redraw the
 * list. getView marks matching rows, dims rows it judges disabled, shows a pay-type icon for
 * type-8 entries, and forwards check-control taps to the ICouponChecked listener, which decides
 * whether to call toggleSelection.
 */
package com.tencent.movieticket.pay.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.pay.coupon.model.PayRedu;

import java.util.ArrayList;
import java.util.List;

public class PayReduAdapter extends BaseAdapter {

	private String selectedValueId = "";
	private List<ICoupon> coupons;
	private Context context;
	private ICouponChecked checkedListener;

	/**
	 * Caches a row's views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		View rootView;
		TextView nameView;
		ImageView checkView;
		TextView descView;
		ImageView tagView;
	}

	public PayReduAdapter(Context context, ICouponChecked listener, List<ICoupon> coupons) {
		this.checkedListener = listener;
		this.coupons = coupons;
		this.context = context;
	}

	public ICoupon getCoupon(int position) {
		return coupons.get(position);
	}

	/**
	 * Returns every coupon whose valueId equals the selection, or null when nothing is selected or
	 * the list is null.
	 */
	public List getSelectedPayRedus() {
		List list = null;
		if (!TextUtils.isEmpty(selectedValueId) && coupons != null) {
			list = new ArrayList();
			for (Object coupon : coupons) {
				if (((ICoupon) coupon).getValueId().equals(selectedValueId)) {
					list.add(coupon);
				}
			}
		}
		return list;
	}

	/**
	 * Only the first entry of list is used. An empty or null list, or null coupons, leaves the
	 * selection unchanged.
	 */
	public void selectFirst(List list) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (coupons != null) {
			this.selectedValueId = ((ICoupon) list.get(0)).getValueId();
			notifyDataSetChanged();
		}
	}

	/**
	 * Tapping the selected coupon clears the selection, and tapping another moves it. For example,
	 * with "a" selected, toggling "a" gives "" and toggling "b" gives "b".
	 */
	public void toggleSelection(int position) {
		ICoupon coupon = getCoupon(position);
		if (coupon == null) {
			return;
		}
		if (!TextUtils.isEmpty(selectedValueId)
				&& selectedValueId.equals(coupon.getValueId())) {
			selectedValueId = "";
		} else {
			selectedValueId = coupon.getValueId();
		}
		notifyDataSetChanged();
	}

	public boolean isSelected(int position) {
		return getCoupon(position).getValueId().equals(selectedValueId);
	}

	/**
	 * Type-8 entries need a valid price and a positive cnt; every other type is usable. This check
	 * is separate from the enable flag in getView, which uses canUserPayRedu and status.
	 */
	public boolean isUsable(int position) {
		ICoupon coupon = getCoupon(position);
		if (coupon.getCouponType() == 8) {
			PayRedu redu = (PayRedu) coupon;
			return redu.isVailPrice() && redu.cnt > 0;
		} else {
			return true;
		}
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
		// Ids are positions, so they do not stay stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.coupon_list_item, null);
			holder.rootView = convertView;
			holder.nameView = (TextView) convertView.findViewById(R.id.item_coupon_name);
			holder.descView = (TextView) convertView.findViewById(R.id.item_coupon_desc);
			holder.checkView = (ImageView) convertView.findViewById(R.id.coupon_describe);
			holder.tagView = (ImageView) convertView.findViewById(R.id.pay_type_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ICoupon coupon = getCoupon(position);
		// enable only sets the row's alpha, 0.7 when false; it does not block taps.
		boolean enable = true;
		if (coupon.getCouponType() == 8) {
			PayRedu payredu = (PayRedu) coupon;
            enable = payredu.canUserPayRedu();
			holder.tagView.setVisibility(View.VISIBLE);
			// A suitPayType outside the listed cases leaves resId at 0.
			int resId = 0;
			switch (((PayRedu) coupon).suitPayType) {
			case 1:
				resId = R.drawable.pay_icon_alipay;
				break;
			case 2:
				resId = R.drawable.pay_icon_wechat_pay;
				break;
			case 7:
				resId = R.drawable.pay_icon_tenpay;
				break;
			case 12:
				resId = R.drawable.pay_icon_union;
				break;
			case 17:
				resId = R.drawable.pay_icon_leshua;
				break;
			case 20:
				resId = R.drawable.pay_icon_waps;
				break;
			case 22:
				resId = R.drawable.pay_icon_apple_pay;
				break;
            case 24:
                resId = R.drawable.pay_icon_bestpay;
                break;
            case 26:
                resId = R.drawable.pay_icon_epay;
                break;
			case 27:
				resId = R.drawable.pay_icon_alipay_cashier;
				break;
			case 28:
				resId = R.drawable.pay_icon_quick_pay;
				break;
			}
			holder.tagView.setImageResource(resId);
		} else {
			holder.tagView.setVisibility(View.GONE);
            // Rows other than type 8 count as enabled only for status 1 or 4.
            enable = coupon.getStatus() == 1 || coupon.getStatus() == 4;
		}
		holder.rootView.setAlpha(enable ? 1 : 0.7f);
		holder.rootView.setBackgroundResource(coupon.getValueId().equals(selectedValueId) ? R.drawable.common_list_item_selected_bg : R.drawable.common_list_item_bg);
		holder.nameView.setText(coupon.getName());
		holder.checkView.setSelected(coupon.getValueId().equals(selectedValueId));
		// The listener is reset on every bind, because a recycled row may now sit at a different
		// position.
		holder.checkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (checkedListener != null) {
					checkedListener.onCouponChecked(position);
				}
			}
		});
		holder.descView.setText(coupon.getDesc());
		return convertView;
	}

}

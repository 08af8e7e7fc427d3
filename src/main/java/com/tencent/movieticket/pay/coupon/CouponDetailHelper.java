/*
 * Shows a popup with a coupon's name and its description. When the description holds the label tag
 * and the value tag exactly once each, parseDesc cuts it into a label and a value, and these show
 * side by side in the span row. Otherwise the span row is hidden and the raw description goes into
 * the single description view.
 */
package com.tencent.movieticket.pay.coupon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.pay.coupon.model.ICoupon;
import com.tencent.movieticket.view.dialog.PopupDialog;

public class CouponDetailHelper {

	public static void showCouponDetail(Activity activity, ICoupon coupon) {
		PopupDialog dialog = new PopupDialog(activity, false);
		dialog.setTitleRes(R.string.coupon_detail);
		dialog.setContentLayout(R.layout.dialog_coupon_detail);
		((TextView)dialog.findViewById(R.id.coupon_item_title)).setText(coupon.getName());
		View span = dialog.findViewById(R.id.coupon_span);
		TextView labelView = (TextView)dialog.findViewById(R.id.coupon_item_label);
		TextView valueView = (TextView)dialog.findViewById(R.id.coupon_item_desc);
		TextView descView = (TextView)dialog.findViewById(R.id.coupon_desc);
		String[] descs = parseDesc(activity, coupon.getDesc());
		// Only a two-part result switches to the span row. parseDesc returns null in every other
		// case, including an empty or null description.
		if (descs != null && descs.length == 2) {
			span.setVisibility(View.VISIBLE);
			descView.setVisibility(View.GONE);
			labelView.setText(descs[0]);
			valueView.setText(descs[1]);
		} else {
			span.setVisibility(View.GONE);
			descView.setVisibility(View.VISIBLE);
			descView.setText(coupon.getDesc());
		}
		dialog.show();
	}

	// Splits the description into the parts following the label tag and the value tag, each of which must occur exactly once.
	private static String[] parseDesc(Activity activity, String desc) {
		String[] result = null;
		if (!TextUtils.isEmpty(desc)) {
			String label = activity.getString(R.string.coupon_item_label_tag);
			int firstLabel = desc.indexOf(label);
			if (firstLabel != -1 && firstLabel == desc.lastIndexOf(label)) {
				String value = activity.getString(R.string.coupon_item_tag_desc);
				int firstValue = desc.indexOf(value);
				if (firstValue != -1 && firstValue == desc.lastIndexOf(value)) {
					// With tags L and V, "xLaVb" splits into ["x", "aVb"] and then into ["a",
					// "b"]. A description that ends right after V gives one piece, because
					// String.split drops trailing empty strings, so the result stays null.
					String[] tmp = desc.split(label);
					if (tmp.length == 2) {
						tmp = tmp[1].split(value);
						if (tmp.length == 2) {
							result = new String[]{ tmp[0].trim(), tmp[1].trim() };
						}
					}
				}
			}
		}
		return result;
	}

}

/*
 * Renders a fee breakdown into a LinearLayout. updateItems clears the container, then adds one
 * inflated row for each base item and then for each discount. Each row is followed by a 1px
 * divider, and the trailing divider is dropped at the end. Base items are fixed at construction,
 * while discounts are passed on each call. The constructor renders the base items alone.
 */
package com.tencent.movieticket.business.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.StringUtils;

import java.util.List;

public class OrderDetailItemController {

	private Context context;
	private LinearLayout container;
	private List<OrderDetailItemInfo> items;

	public OrderDetailItemController(Context context,
			LinearLayout container, List<OrderDetailItemInfo> items) {
		this.context = context;
		this.container = container;
		this.items = items;
		updateItems(null);
	}

	/**
	 * For discount rows, the name text turns red and the total price gets a leading minus sign.
	 */
	private void addDetailRow(OrderDetailItemInfo item, boolean isDiscount) {
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_order_detail, container, false);

		TextView leftTextView = (TextView) itemView
				.findViewById(R.id.item_order_detail_textView_left);
		TextView rightTextView = (TextView) itemView
				.findViewById(R.id.item_order_detail_textView_right);
		TextView priceTextView = (TextView) itemView
				.findViewById(R.id.item_order_detail_textView_price);

		String priceStr = context.getResources().getString(R.string.order_price_frame,
				StringUtils.formatDecimal(item.getTotalPrice() + ""));
		if (isDiscount) {
			leftTextView.setTextColor(context.getResources().getColor(
					R.color.red_ff433a));
			priceStr = "-" + priceStr;
		}
		leftTextView.setText(item.getName());
		// Shows the unit price and quantity inside the same price frame, e.g. the formatted unit
		// price followed by "x2" for a count of 2.
		rightTextView.setText(context.getResources().getString(R.string.order_price_frame,
				StringUtils.formatDecimal(item.getUnitPrice() + "") + "x" + item.getCount()));
		priceTextView.setText(priceStr);
		container.addView(itemView);
		// 分隔线
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.line_deepergray);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		container.addView(imageView, lineParams);
		// The container is made visible only when a row is added; with no rows, its visibility is
		// left unchanged.
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新费用明细列表
	 */
	public void updateItems(List<OrderDetailItemInfo> discounts) {
		container.removeAllViews();
		if (items != null) {
			for (OrderDetailItemInfo item : items) {
				addDetailRow(item, false);
			}
		}

		// 添加折扣项
		if (discounts != null) {
			for (OrderDetailItemInfo item : discounts) {
				addDetailRow(item, true);
			}
		}

		// 把最后一条去掉
		if (container.getChildCount() > 0) {
			container.removeViewAt(container.getChildCount() - 1);
		}
	}
}

/*
 * Turns a list of VipCardPayItem rows into a single-choice group inside a LinearLayout. The
 * constructor adds each row, tags it with its list index and routes its clicks here, then selects
 * the first row. selectItem unchecks the previous row, checks the new one and informs the
 * ItemSelectListener.
 */
package com.tencent.movieticket.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class VipCardsControl implements View.OnClickListener {

	private Activity activity;
	private LinearLayout container;

	private List<VipCardPayItem> items;
	private VipCardPayItem selectedItem;
	private ItemSelectListener selectListener;

	public VipCardsControl(Activity activity, LinearLayout container, List<VipCardPayItem> items){
		this.activity = activity;
		this.container = container;
		this.items = items;

		if(items != null && items.size() > 0) {
			for(int i = 0 ; i < items.size() ; i++){
				VipCardPayItem item = items.get(i);
				item.setTag(i);
				// This replaces the row's own toggle listener, so tapping a row always selects it
				// and never unchecks it.
				item.setOnClickListener(this);
				// A lone row offers no choice, so its check icon is hidden.
				if(items.size() == 1){
					item.setCheckVisibility(View.GONE);
				}

				container.addView(item);

				// Only the last row loses its divider.
				if(i == items.size() - 1) item.setDividerVisible(false);
			}
		}

		if(this.items != null && this.items.size() > 0){
			// This runs before setItemSelectListener can be called, so the initial choice is never
			// reported and must be read through getSelectedItem.
			selectItem(0);
		}
	}

	private void selectItem(int position){
		if(items == null || items.size() == 0 || position >= items.size()) return;

		VipCardPayItem newItem = items.get(position);
		if(selectedItem != null) selectedItem.updateSelection(false);
		selectedItem = newItem;
		selectedItem.updateSelection(true);

		// Tapping the row that is already selected unchecks and rechecks it, and notifies the
		// listener again.
		if(selectListener != null) selectListener.onItemSelected(selectedItem);
	}

	public VipCardPayItem getSelectedItem() {
		return selectedItem;
	}

	public void setItemSelectListener(ItemSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The tag holds the list index set in the constructor.
		int position = (Integer) v.getTag();
		selectItem(position);
	}

	public interface ItemSelectListener{
		public void onItemSelected(VipCardPayItem item);
	}
}

/*
 * Manages a full-screen popup that narrows a list of cinemas to one filter item picked under one
 * of three category tabs. setCinemas stores the source list, rebuilds the per-category item map
 * through CinemaDataHelper and redraws the tab of the current selection. Tab clicks call
 * selectCategory, which re-lists that category's items through showItems. Clicking an item runs
 * selectItem, which moves the highlight, hands the filtered list (or the whole list for an "all"
 * item) to the OnFilterListener and animates the popup away. selectedItem is the state these paths
 * share, and each item view is tagged with its CinemaFilterItem so onClick and updateItemSelection
 * can map views back to items.
 */
package com.tencent.movieticket.business.cinema;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Cinema;
import com.tencent.movieticket.business.data.CinemaFilterCategory;
import com.tencent.movieticket.business.data.CinemaFilterItem;
import com.tencent.movieticket.business.utils.CinemaDataHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 过滤条件Popup管理类
 * 
 */
public class CinemaFilterPopupController implements View.OnClickListener {
	/** 默认选中项 */
	private static final CinemaFilterCategory defaultCategory = CinemaFilterCategory.AERA;

	/** 选择地区/品牌/特色的Tab控件 */
	private View aeraTab, brandTab, specialTab;
	/** Filter条件内容容器 */
	private LinearLayout itemContainer;
	/** Popup内容部分 */
	LinearLayout popupContent;
	/** 原数据 */
	private List<Cinema> cinemas;
	/** 所有过滤条件项 */
	private Map<CinemaFilterCategory, List<CinemaFilterItem>> categoryItems;
	/** 用户选中的过滤条件 */
	private CinemaFilterItem selectedItem;
	/** Popup */
	PopupWindow popupWindow;
	/** 包含这个Popup的上下文 */
	Context context;
	/** Filter条件监听器 */
	private OnFilterListener filterListener;
	
	/** Popup的出现和消失监听器 */
	OnShowListener showListener;
	/**
	 * Used only to delay the entrance animation in showPopup; a no-argument Handler binds to the
	 * constructing thread's Looper, so construction must happen on such a thread.
	 */
	private Handler handler = new Handler();

	public CinemaFilterPopupController(Context context) {
		this.context = context;
		// The other methods rely on popupWindow, the tabs and itemContainer being set here first.
		initView();
	}

	/**
	 * 过滤条件选择监听器
	 * 
	 */
	public interface OnFilterListener {
		/**
		 * Receives either the full source list, when item is null or an "all" item, or the result
		 * of CinemaDataHelper.filterCinemas, together with the item that produced it.
		 */
		public void onFilterChanged(List<Cinema> cinemas, CinemaFilterItem item);
	}

	/**
	 * 点击切换'地区/品牌/特色'
	 * 
	 * @param category
	 */
	private void selectCategory(CinemaFilterCategory category) {

		// One tab is marked selected so its selected-state look shows; a category not handled here
		// leaves the tabs as they were but still lists its items.
		switch (category) {
		case AERA:
			aeraTab.setSelected(true);
			brandTab.setSelected(false);
			specialTab.setSelected(false);
			break;
		case BRAND:
			aeraTab.setSelected(false);
			brandTab.setSelected(true);
			specialTab.setSelected(false);
			break;
		case SPECIAL:
			aeraTab.setSelected(false);
			brandTab.setSelected(false);
			specialTab.setSelected(true);
			break;
		}

		// Set filter item list.
		if (categoryItems != null) {
			showItems(categoryItems.get(category));
		}
	}

	/**
	 * 点击一项filter条件
	 * 
	 * @param item
	 *            选中的条件
	 */
	private void selectItem(CinemaFilterItem item) {
		// Clicking the item that is already selected skips the highlight change but still notifies
		// the listener and closes the popup.
		if (selectedItem != item) {
			updateItemSelection(false);
			selectedItem = item;
			// A view without a tag arrives here as null; DEFAULT_ITEM keeps selectedItem non-null.
			if (selectedItem == null) {
				selectedItem = CinemaFilterItem.DEFAULT_ITEM;
			}
			updateItemSelection(true);
		}
		// The listener is notified before hidePopup, so the new list is delivered while the exit
		// animation runs.
		notifyFilterChanged(selectedItem);
		hidePopup();
	}

	/**
	 * 列出某个category下所有的filter条件
	 * 
	 * @param items
	 */
	private void showItems(List<CinemaFilterItem> items) {
		// Old rows go first; with a null list the container stays empty and popupWindow.update is
		// skipped.
		itemContainer.removeAllViews();

		if (items != null) {
			// Remove prev selection.
			updateItemSelection(false);

			for (CinemaFilterItem item : items) {
				View view = View.inflate(context, R.layout.spinner_item, null);
				TextView title = (TextView) view
						.findViewById(R.id.pop_item_text);
				// The tag lets onClick recover the item and updateItemSelection find this row
				// again.
				title.setTag(item);
				// Special items show their name resource plus a count, e.g. itemCount 3 gives
				// "<name> (3家)"; Locale.ENGLISH keeps the digits ASCII. Other items, and the
				// special "all" item, show itemString.
				if (item.category == CinemaFilterCategory.SPECIAL && 
						!item.isAll) {
					title.setText(String.format(Locale.ENGLISH,
							"%s (%d家)", context.getString(item.itemNameId), item.itemCount));
				} else {
					title.setText(item.itemString);
				}
				title.setOnClickListener(this);
				itemContainer.addView(view);

				// Set default selection.
				if ((selectedItem == null && item.isAll)
						|| (selectedItem != null && selectedItem.itemName
								.equals(item.itemName))) {
					selectedItem = item;
					title.setSelected(true);
				}
			}
			// Update if width changed
			popupWindow.update();
		}
	}

	/**
	 * 设置选中的filter条件
	 * 
	 * @param selected
	 */
	private void updateItemSelection(boolean selected) {
		// Finds the selected item's row by tag among the rows now listed; if that item belongs to
		// another category, no view changes.
		if (selectedItem != null) {
			View view = itemContainer.findViewWithTag(selectedItem);
			if (view != null) {
				view.setSelected(selected);
			}
		}
	}

	/**
	 * 通知filter条件发生改变，这时候就会过滤结果
	 * 
	 * @param item
	 */
	private void notifyFilterChanged(CinemaFilterItem item) {
		if (filterListener != null) {
			// A null or "all" item skips filtering and passes the source list on as is.
			if (item == null || item.isAll) {
				filterListener.onFilterChanged(cinemas, item);
			} else {
				filterListener.onFilterChanged(
						CinemaDataHelper.filterCinemas(cinemas, item), item);
			}
		}
	}

	/**
	 * Builds the popup once; pop_bg fills the area around the content, so a click there closes the
	 * popup.
	 */
	private void initView() {
		// Create Popup content view.
		View view = View.inflate(context, R.layout.cinema_search_filter_pop, null);
		// Click empty to dismiss popup.
		view.findViewById(R.id.pop_bg).setOnClickListener(this);
		// Category tabs.
		aeraTab = view.findViewById(R.id.pop_left_area);
		brandTab = view.findViewById(R.id.pop_mid_barndbg);
		specialTab = view.findViewById(R.id.pop_right_cadetbar);
		// Item container.
		itemContainer = (LinearLayout) view.findViewById(R.id.pop_listcontent);
		// Content area.
		popupContent = (LinearLayout) view.findViewById(R.id.pop_content);
		// Set click listener.
		aeraTab.setOnClickListener(this);
		brandTab.setOnClickListener(this);
		specialTab.setOnClickListener(this);
		// Create the popup.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.SearchFilterPopupAnimation);
		// A non-null background is what lets PopupWindow react to outside touches.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);

		// Outside touches go through hidePopup so the exit animation plays instead of an instant
		// dismiss; other events pass on by returning false.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					hidePopup();
					return true;
				}
				return false;
			}
		});
		// Runs on any dismissal, including ones not started by hidePopup, so the content is hidden
		// and OnShowListener.onDismiss fires either way.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupContent.setVisibility(View.GONE);
				if (showListener != null) {
					showListener.onDismiss();
				}
			}
		});
		// Update if width changed
		popupWindow.update();
	}

	/**
	 * 让Popup动画消失
	 */
	public void hidePopup() {
		// The window is dismissed only when the animation on popupContent ends, which in turn
		// triggers the dismiss listener.
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.hide_popup_anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				popupWindow.dismiss();
				popupContent.setVisibility(View.GONE);
			}
		});
		popupContent.startAnimation(anim);
	}

	/**
	 * 让Popup出来
	 * 
	 * @param anchor
	 */
	public void showPopup(View anchor) {
		PopupWindow popup = popupWindow;
		if (!(popup instanceof PopupWindow)) {
			popup.showAsDropDown(anchor);
		} else {
			VdsAgent.showAsDropDown((PopupWindow) popup, anchor);
		}
		// Reopens on the tab of the current selection and rebuilds that tab's rows.
		if (selectedItem != null) {
			selectCategory(selectedItem.category);
		}
		// The entrance animation is posted 10 ms after the window is shown, and the content
		// becomes visible as it starts; hidePopup and onDismiss leave it GONE between showings.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation animAnim = AnimationUtils.loadAnimation(
						context,
						R.anim.cinema_filter_popup_controller_anim_1);
				popupContent.startAnimation(animAnim);
				popupContent.setVisibility(View.VISIBLE);
			}
		}, 10);

	}

	/**
	 * 设置filter条件监听器
	 * 
	 * @param listener
	 */
	public void setFilterListener(OnFilterListener listener) {
		filterListener = listener;
	}

	/**
	 * 设置Popup出现消失监听器
	 * 
	 * @param listener
	 */
	public void setShowListener(OnShowListener listener) {
		showListener = listener;
	}

	/**
	 * 设置过滤的影院数据。 如果是全部更新，需要重置当前选中的条件
	 * 
	 */
	public void setCinemas(List<Cinema> cinemas, boolean all) {
		// A full reload, or no prior selection, resets to DEFAULT_ITEM; otherwise the old item is
		// kept and re-matched by name in showItems.
		if (all || selectedItem == null) {
			selectedItem = CinemaFilterItem.DEFAULT_ITEM;
		}
		this.cinemas = cinemas;
		categoryItems = CinemaDataHelper.buildFilterItems(this.cinemas);
		if (popupWindow != null) {
			selectCategory(selectedItem.category);
		}
	}

	/**
	 * 显示或者隐藏popup
	 * 
	 * @param anchor
	 */
	public void togglePopup(View anchor) {
		// OnShowListener.onShow fires before the window appears, while onDismiss fires from the
		// dismiss listener.
		if (isShowing()) {
			hidePopup();
		} else {
			if (showListener != null) {
				showListener.onShow();
			}
			showPopup(anchor);
		}
	}

	/**
	 * Popup是否出现
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * 只刷新过滤结果
	 * 
	 */
	public void refreshFilter() {
		// Reapplies the current selection to the stored list without touching any views.
		notifyFilterChanged(selectedItem);
	}

	/**
	 * 重置所有Filter条件
	 * 
	 */
	public void resetFilter() {
		// Only the selection and the listener are reset; the highlighted row keeps its look until
		// showItems runs again.
		selectedItem = CinemaFilterItem.DEFAULT_ITEM;
		notifyFilterChanged(selectedItem);
	}

	/**
	 * Popup出现消失监听器
	 * 
	 */
	public interface OnShowListener {
		public void onShow();

		public void onDismiss();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		NBSEventTrace.onClickEvent(v);
		// Fixed ids handle the backdrop and the tabs; any other clicked view is treated as an item
		// row whose tag is its CinemaFilterItem.
		switch (v.getId()) {
		// Click empty to hide popup.
		case R.id.pop_bg:
			hidePopup();
			break;
		// Switch category tab.
		case R.id.pop_left_area:
			selectCategory(CinemaFilterCategory.AERA);
			break;
		case R.id.pop_mid_barndbg:
			selectCategory(CinemaFilterCategory.BRAND);
			break;
		case R.id.pop_right_cadetbar:
			selectCategory(CinemaFilterCategory.SPECIAL);
			break;
		// Clicked one item in the list.
		default:
			selectItem((CinemaFilterItem) v.getTag());
			break;
		}

	}

}

/*
 * Shows up to five recent search texts inside a container given by the caller and reports taps on
 * them. The constructor inflates the layout into that container and loads stored history through
 * DaoHelper. loadHistory re-reads storage and redraws rows only when the texts or their order
 * changed, keeping the last loaded list in histories. saveHistory only writes to storage, so
 * loadHistory is needed to show the new entry. The clear button wipes storage, reloads and hides
 * the container, and setVisibility keeps the container hidden while no history is loaded.
 */
package com.tencent.movieticket.business.cinema;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.dao.DaoHelper;
import com.tencent.movieticket.business.dao.SearchHistory;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

/**
 * 历史搜索记录模块逻辑
 * 
 */
public class SearchHistoryController implements View.OnClickListener {
	/** 容器类 */
	private ViewGroup container;
	/** 历史记录的容器*/
	private LinearLayout historyContainer;
	/** 使用的Context */
	private Context context;
	/** 当前显示的历史记录 */
	private List<SearchHistory> histories;
	/** 历史条目点击监听器 */
	OnItemClickedListener itemClickedListener;
	/**
	 * 历史记录条目点击监听器
	 *
	 * 
	 */
	public interface OnItemClickedListener {
		public void onItemClicked(String text);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param context 使用的Context
	 * @param container 容器类
	 */
	public SearchHistoryController(Context context, ViewGroup container) {
		this.context = context;
		this.container = container;
		setupViews();
		// setupViews must come before loadHistory, because rendering needs historyContainer.
		loadHistory();
	}
	
	/**
	 * 添加历史记录
	 * 
	 * @param history
	 */
	private void addHistoryEntry(SearchHistory history) {
		addHistoryView(history.getText());
	}
	
	/**
	 * 更新历史记录
	 * 
	 * @param history
	 */
	private void updateHistory(List<SearchHistory> history) {
		// Redraws only on a real change; a null list leaves the old rows in place but still
		// becomes the stored histories.
		if (!isSameHistory(history)) {
			renderHistory(history);
			histories = history;
		}
	}
	
	/**
	 * 初始化View
	 * 
	 */
	private void setupViews() {
		View.inflate(context, R.layout.cinema_local_search_history_list, container);
		// Returning true consumes touches that reach the container itself, so they do not fall
		// through to views behind it.
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				return true;
			}
		});
		container.findViewById(R.id.search_clear_history).setOnClickListener(this);
		historyContainer = (LinearLayout) container.findViewById(R.id.pop_listcontent);
	}
	
	/**
	 * 添加一个历史item
	 * 
	 * @param text
	 */
	private void addHistoryView(final String text) {
		// attachToRoot is false so the row gets layout params from historyContainer, then it is
		// added explicitly below.
		View view = LayoutInflater.from(context).inflate(R.layout.cinema_local_search_history_item, historyContainer, false);
		// text is captured per row, so each row reports its own search text.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				NBSEventTrace.onClickEvent(view);
				if (itemClickedListener != null) {
					itemClickedListener.onItemClicked(text);
				}
			}
		});
		historyContainer.addView(view);
		TextView title = (TextView) view.findViewById(R.id.search_item_title);
		title.setText(text);
	}
	
	/**
	 * 呈现历史记录
	 * 
	 * @param histories
	 */
	private void renderHistory(List<SearchHistory> histories) {
		if (histories != null) {
			historyContainer.removeAllViews();
			for (SearchHistory history : histories) {
				addHistoryEntry(history);
			}
		}
	}
	
	/**
	 * 清空历史记录
	 * 
	 */
	private void clearHistory() {
		DaoHelper.getInstance().clearSearchHistory();
	}
	
	/**
	 * 比较新旧的历史记录
	 * 
	 * @param history
	 * @return
	 */
	private boolean isSameHistory(List<SearchHistory> history) {
		boolean same =  false;
		// Two null lists count as the same and one null list differs from any other; equal-length
		// lists match only if texts agree at each index, e.g. [a, b] against [b, a] differs and
		// forces a redraw.
		if (history != null || histories != null) {
			if (histories != null && history != null) {
				int count = histories.size();
				if (count == history.size()) {
					same = true;
					for (int i = 0; i < count; i++) {
						SearchHistory oldObj = histories.get(i);
						SearchHistory newObj = history.get(i);
						if (!oldObj.getText().equals(newObj.getText())) {
							same = false;
							break;
						}
					}
				}
			}
		} else {
			same = true;
		}
		return same;
	}
	
	/**
	 * 加载历史记录
	 * 
	 */
	public void loadHistory() {
		// The limit 5 caps how many entries are read and shown.
		updateHistory(DaoHelper.getInstance().getSearchHistories(5));
	}
	
	/**
	 * 设置历史记录显示隐藏
	 * 
	 * @param visibility
	 */
	public void setVisibility(int visibility) {
		// The requested visibility applies only while there is history to show; a null or empty
		// list forces GONE.
		if (histories != null && histories.size() != 0) {
			container.setVisibility(visibility);
		} else {
			container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置历史记录条目点击监听器
	 * 
	 * @param listener
	 */
	public void setItemClickedListener(OnItemClickedListener listener) {
		itemClickedListener = listener;
	}
	
	/**
	 * 保存搜索历史
	 * 
	 * @param text
	 */
	public void saveHistory(String text) {
		DaoHelper.getInstance().addSearchHistory(text);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.search_clear_history:
			// The clear is reported to TCAgent before storage is wiped.
			TCAgent.onEvent(this.context, "1064");
			clearHistory();
			// Reloading picks up the now empty list, so histories becomes empty and setVisibility
			// then hides the container.
			loadHistory();
			setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
}

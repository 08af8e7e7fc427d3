/*
 * Shows recent search queries from a HistoryUtils store as a list of rows; tapping a row passes
 * its query to a listener, and each row's delete button removes it. The panel is inflated and
 * appended to the parent on construction, but rows come only from reload, which loads the store
 * and rebuilds them. saveHistory writes to the store without redrawing, so a reload is needed
 * before the new entry shows. The clear button and every delete button share this class's onClick.
 */
package com.tencent.movieticket.show.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.business.data.History;
import com.tencent.movieticket.utils.HistoryUtils;
import com.pribero.super8.R;

import java.util.List;

public class ShowSearchHistoryController implements View.OnClickListener {

	private ViewGroup parent;
	private View historyPanel;
	private LinearLayout historyList;
	private HistoryUtils historyStore;
	private Context context;

	private OnItemClickedListener listener;

	public interface OnItemClickedListener {

		public void onItemClicked(String query);
	}

	public ShowSearchHistoryController(Context context, ViewGroup parent) {
		this.context = context;
		this.parent = parent;

		initView();
	}

	private void addHistoryItem(final History his) {
		View historyItem = LayoutInflater.from(context).inflate(
				R.layout.common_search_history_list_item, historyList, false);
		final String query = his.getContent();
		historyItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (listener != null) {
					listener.onItemClicked(query);
				}
			}
		});
		historyList.addView(historyItem);
		TextView contentText = (TextView) historyItem.findViewById(R.id.title);
		contentText.setText(query);
		View delBtn = historyItem.findViewById(R.id.delete);
		// The History object rides on the delete button's tag so that onClick knows which entry to
		// remove.
		delBtn.setTag(his);
		delBtn.setOnClickListener(this);
	}

	private void initView() {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.common_search_history_panel, parent, false);
		rootView.findViewById(R.id.btn_clear).setOnClickListener(this);//点击去除所有的记录事件l绑定
		historyList = (LinearLayout) rootView
				.findViewById(R.id.history_container);
		historyPanel = rootView;
		parent.addView(historyPanel);//将搜索的根视图直接添加到父容器中
		// Nothing is loaded from the store here; reload must run before any rows appear.
		historyStore = new HistoryUtils("action_search_type_show", 3);
	}

	public void reload() {
		historyStore.load();
		List<History> list = historyStore.getRecent();
		// A null or empty recent list hides the panel and leaves the existing rows untouched.
		if (list != null && list.size() > 0) {
			historyPanel.setVisibility(View.VISIBLE);
			historyList.removeAllViews();
			for (History his : list) {
				addHistoryItem(his);
			}
		} else {
			historyPanel.setVisibility(View.GONE);
		}
	}

	public void setListener(OnItemClickedListener listener) {
		this.listener = listener;
	}

	public void saveHistory(String query) {
		History his = new History(query);
		this.historyStore.add(his);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// 清楚搜索记录的事件
		case R.id.btn_clear:
			historyStore.clear();
			historyList.removeAllViews();
			historyPanel.setVisibility(View.GONE);
			break;
		// 删除搜索记录的事件
		case R.id.delete:
			History his = (History) v.getTag();
			// The position the store returns is used as the row index, which holds because reload
			// adds rows in getRecent order; -1 means the entry was not found, and no row is
			// removed.
			int pos = historyStore.removeHistory(his);
			if (pos > -1) {
				historyList.removeViewAt(pos);
				// Hides the panel once the last entry has been deleted.
				if (historyStore.getRecent().size() <= 0) {
					historyPanel.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

}

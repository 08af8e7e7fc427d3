/*
 * Lists every show time of a SchedImpl in a list with a pinned header, switching to an empty-tips
 * view when there are none. setSchedData builds a new SchedListAdapter each time and makes it the
 * list's adapter, its scroll listener and the source of the pinned header, then toggles visibility
 * by countItems. Row taps are translated through the adapter and passed to
 * OnSchedItemClickListener with the item and the hall name and tag taken from the row's holder.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.sdk.utils.L;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.SchedListAdapter;
import com.tencent.movieticket.data.sched.SchedImpl;
import com.tencent.movieticket.data.sched.SchedItem;

/**
 * 电影排期/影院排期/ 列表显示所有排期
 *
 */
@SuppressWarnings("deprecation")
public class SchedListLayout extends LinearLayout {

	Context context;
	SchedListAdapter adapter;
	OnSchedItemClickListener itemClickListener;
	private TextView titleText;
	private PinnedHeaderListView listView;
	private View emptyView;
	private SchedImpl schedData;

	public interface OnSchedItemClickListener{
		public void onSchedItemClick(SchedItem item, int position, String
				theaterName, String theaterCode);
	}

	// ~ Methods
	// ------------------------------------------------------------------------------------------------

	public SchedListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.sched_list_layout, this,
				true);

		titleText = (TextView) findViewById(R.id.title_text);
		emptyView = findViewById(R.id.empty_sched_tips);
		listView = (PinnedHeaderListView) findViewById(R.id.sched_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				try {
					// translateIndex maps a list position to an item index; -1 positions are
					// skipped, and a tap before any data reaches the catch, since adapter is still
					// null.
					int index = adapter.translateIndex(pos);
					if (itemClickListener != null && index > -1) {
						View child = view;
						// Rows that are missing or hidden are logged and ignored.
						if(child == null || child.getVisibility() == View.GONE){
							L.D("SchedListLayout", "SchedListLayout_onItemClick: " +
                                    "invisible view");
							return;
						}
						SchedHolder holder = (SchedHolder) child.getTag();

						// The SchedItem comes from the time view's tag; the theater name and code
						// come from the hall view's text and tag.
						itemClickListener.onSchedItemClick((SchedItem) holder.timeView.getTag(),
								index,
								holder.hallView.getText().toString(), (String) holder
										.hallView.getTag()
								);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 排期数据有改动时刷新Adapter
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * 设置排期数据
	 *
	 * @param schedData
	 */
	public void setSchedData(SchedImpl schedData) {
		try {
			this.schedData = schedData;
			// The header view is inflated against the list without being attached; the list shows
			// it as its pinned header.
			View headView = LayoutInflater.from(context).inflate(
					R.layout.sched_list_head, listView, false);
			adapter = new SchedListAdapter(context);
			listView.setAdapter(adapter);
			// The adapter also receives scroll events, which the pinned-header list needs.
			listView.setOnScrollListener(adapter);
			listView.setPinnedHeaderView(headView);

			adapter.setSchedule(this.schedData);
			L.D("SchedListLayout", "setSchedData:"
					+ adapter.countItems());
			// The list shows only when the adapter counts at least one item; otherwise the empty
			// tips show.
			if (adapter.countItems() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else{
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听器
	 *
	 * @param listener
	 */
	public void setOnSchedItemClickListener(OnSchedItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setTitleText(String text){
		if (titleText != null){
			titleText.setText(text);
		}
	}

	/**
	 * 返回当前显示的排期场次数目
	 *
	 * @return
	 */
	public int getItemCount() {
		// 0 until setSchedData has created an adapter.
		return adapter != null ? adapter.countItems() : 0;
	}
}

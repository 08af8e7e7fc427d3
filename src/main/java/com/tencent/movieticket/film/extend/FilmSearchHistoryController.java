/*
 * Shows saved search keywords as rows inside the parent view, backed by a HistoryUtils store. The
 * constructor inflates the panel and adds it to the parent, but rows appear only after refresh
 * loads the store. saveHistory writes to the store without touching the rows. Tapping a row
 * reports its text to the listener, while onClick handles the clear-all view and each row's delete
 * view, keeping the store and the row views in step.
 */
package com.tencent.movieticket.film.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.History;
import com.tencent.movieticket.utils.HistoryUtils;

import java.util.List;

/**
 * 管理搜索历史记录相关的视图
 */
public class FilmSearchHistoryController implements View.OnClickListener {
    public interface OnItemClickedListener {
        void onItemClick(String keyword);
    }

    private OnItemClickedListener itemClickListener;
    private View historyView;
    private HistoryUtils historyUtils;
    private LinearLayout listLayout;

    private Context context;
    private ViewGroup parent;

    public FilmSearchHistoryController(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        this.initView();
    }

    /**
     * Inflates one row for a history entry and wires the row tap to the listener. It also tags the
     * delete view with the entry so onClick can remove that exact entry from the store.
     */
    private void addHistoryItem(final History history) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.controller_film_search_history_add_history_item, listLayout,
                        false);

        // The text is read once here, so the tap handler reports the value the row was built with.
        final String content = history.getContent();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(content);
                }
            }
        });
        listLayout.addView(view);

        ((TextView) view.findViewById(R.id.film_search_history_controller_id_1)).setText(content);
        View deleteView = view.findViewById(R.id.delete_view);
        deleteView.setTag(history);
        deleteView.setOnClickListener(this);
    }

    private void initView() {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.controller_film_search_history,
                        parent, false);

        view.findViewById(R.id.init_view).setOnClickListener(this);
        listLayout = (LinearLayout) view.findViewById(R.id.list_layout);

        historyView = view;
        parent.addView(view);
        // The store is created only after the views; refresh, saveHistory and onClick all rely on
        // it being non-null, which holds once the constructor returns.
        historyUtils = new HistoryUtils("action_search_type_movie", 3);
    }

    public void refresh() {
        historyUtils.load();
        List<History> historyList = historyUtils.getRecent();
        // Rows are rebuilt only when there are entries; a null or empty list just hides the whole
        // panel.
        if (historyList != null && historyList.size() > 0) {
            historyView.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from being duplicated when refresh is called more than
            // once.
            listLayout.removeAllViews();
            for (History history : historyList) {
                addHistoryItem(history);
            }
        } else {
            historyView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 添加一条搜索历史记录
     *
     * @param keyword 语句
     */
    public void saveHistory(String keyword) {
        // The new entry is stored but not shown until the next refresh.
        History history = new History(keyword);
        historyUtils.add(history);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // clear all
            case R.id.init_view:
                historyUtils.clear();
                listLayout.removeAllViews();
                historyView.setVisibility(View.GONE);
                break;

            // delete a single item
            case R.id.delete_view:
                History history = (History) v.getTag();
                // The returned index is used as the child position in listLayout, which relies on
                // the rows having been added in the order getRecent returned them. A negative
                // index means nothing was removed and no view is touched.
                int index = historyUtils.removeHistory(history);
                if (index > -1) {
                    listLayout.removeViewAt(index);
                    // Removing the last entry hides the panel instead of leaving an empty list.
                    if (historyUtils.getRecent().size() <= 0) {
                        historyView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}

/*
 * Builds the search-history section into the given parent and keeps its rows in step with the list
 * stored by HistoryUtils. Rows are added in the order getHistories returns them, which lets a
 * delete remove the row at the index that removeHistory reports. Taps on a row pass its keyword to
 * the registered listener, while the clear button and each row's delete button all route to
 * onClick here. saveHistory only stores a keyword, so a new entry appears after reload.
 */
package com.tencent.movieticket.business.film;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.History;
import com.tencent.movieticket.business.utils.HistoryUtils;

import java.util.List;

public class MovieSearchHistoryController implements View.OnClickListener {

    private Context context;
    private ViewGroup parent;
    private View sectionView;
    private LinearLayout historyContainer;
    private HistoryUtils historyUtils;
    OnItemClickedListener listener;

    public MovieSearchHistoryController(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        initView();
    }

    private void addHistoryItem(History history){
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, historyContainer, false);
        // The keyword is captured when the row is built, so a tap reports the text the row
        // displays.
        final String content = history.getContent();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTrace.onClickEvent(v);
                if (listener != null) {
                    listener.onItemClicked(content);
                }
            }
        });
        historyContainer.addView(view);
        TextView nameView = (TextView) view.findViewById(R.id.history_keyword);
        nameView.setText(content);
        View btn = view.findViewById(R.id.btn_delete);
        // The row's History object travels on the delete button's tag, so the shared onClick knows
        // which entry to remove.
        btn.setTag(history);
        btn.setOnClickListener(this);
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.section_search_history, parent, false);
        layout.findViewById(R.id.btn_clear_history).setOnClickListener(this);
        historyContainer = (LinearLayout) layout.findViewById(R.id.history_container);
        sectionView = layout;
        parent.addView(layout);
        historyUtils = new HistoryUtils(context, "movie_history_name", 3);
        refreshHistory();
    }

    private void refreshHistory(){
        List<History> historyList = historyUtils.getHistories();
        if (historyList != null && historyList.size() > 0) {
            sectionView.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on each call; the empty branch only hides the section
            // and leaves any old rows in place behind it.
            historyContainer.removeAllViews();
            for (History history : historyList) {
                addHistoryItem(history);
            }
        } else {
            sectionView.setVisibility(View.GONE);
        }
    }

    public void reload(){
        refreshHistory();
    }

    /**
     * 设置点击监听
     * @param listener
     */
    public void setOnItemClickedListener(OnItemClickedListener listener){
        this.listener = listener;
    }

    /**
     * 增加记录，保存
     * @param keyword 关键字
     */
    public void saveHistory(String keyword){
        historyUtils.addHistory(new History(keyword));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_clear_history: {
                // Storage and rows are cleared together so that a later reload stays empty.
                historyUtils.clear();
                historyContainer.removeAllViews();
                sectionView.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_delete: {
                History history = (History) v.getTag();
                int index = historyUtils.removeHistory(history);
                if (index > -1) {
                    // Relies on row order matching stored order; a return of -1 means the entry
                    // was not found, and no row is touched.
                    historyContainer.removeViewAt(index);
                    // Hides the section once the last entry is gone.
                    if (historyUtils.getHistories().size() <= 0) {
                        sectionView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    public interface OnItemClickedListener{
        public void onItemClicked(String keyword);
    }
}

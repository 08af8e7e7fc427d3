/*
 * Shows the search content area and builds two sections into its search_content container, adding
 * the history section first and then the hot-movies section. Listeners and history calls are
 * forwarded to these sections, and the null checks make a repeated initControllers call keep the
 * existing ones.
 */
package com.tencent.movieticket.business.film;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.movieticket.R;

public class SearchContentController {

    private ViewGroup root;
    private MovieSearchHistoryController historyController;
    private SearchHotController hotController;
    private Context context;
    private ViewGroup contentContainer;

    public SearchContentController(Context context, ViewGroup root) {
        this.context = context;
        this.root = root;
        this.root.setVisibility(View.VISIBLE);
        contentContainer = (ViewGroup) root.findViewById(R.id.search_content);
        initControllers();
    }

    public void initControllers(){
        if (historyController == null) {
            historyController = new MovieSearchHistoryController(context, contentContainer);
        }
        if (hotController == null) {
            hotController = new SearchHotController(context, contentContainer);
        }
    }

    public void setVisibility(int visibility){
        root.setVisibility(visibility);
    }

    public void setHistoryListener(MovieSearchHistoryController.OnItemClickedListener listener){
        if (historyController != null) {
            historyController.setOnItemClickedListener(listener);
        }
    }

    public void setHotListener(SearchHotController.OnItemClickedListener listener){
        if (hotController != null) {
            hotController.setOnItemClickedListener(listener);
        }
    }

    /**
     * Stores the keyword only; the rows redraw on the next reload.
     */
    public void addHistory(String content){
        if (historyController != null) {
            historyController.saveHistory(content);
        }
    }

    public void clearHistory(){
        if (historyController != null) {
            // Re-reads stored history and rebuilds the rows; nothing is deleted here.
            historyController.reload();
        }
    }
}

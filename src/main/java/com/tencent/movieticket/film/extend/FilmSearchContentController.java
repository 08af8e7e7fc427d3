/*
 * Owns the search page's container and lazily creates two panels inside the same content view: a
 * search-history panel and a hot-search panel. Callers must call initHistoryController or
 * initHotController before the matching listener setter, addHistory or clearHistory. Each of those
 * silently does nothing while its panel is still null.
 */
package com.tencent.movieticket.film.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.movieticket.R;

/**
 * 附加控制器之，搜历史记录索和热门搜索相关
 */
public class FilmSearchContentController {
    private FilmSearchHistoryController historyController;
    private FilmSearchHotController hotController;

    private Context context;
    private ViewGroup container;
    private ViewGroup contentView;

    public FilmSearchContentController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        // The container becomes visible as soon as the controller is built; setVisibility can hide
        // it later.
        this.container.setVisibility(View.VISIBLE);
        this.contentView = (ViewGroup) container.findViewById(R.id.film_search_content_controller);
    }

    /**
     * Repeated calls keep the first instance, so the history panel is added to contentView only
     * once.
     */
    public void initHistoryController() {
        if (historyController == null) {
            historyController = new FilmSearchHistoryController(context, contentView);
        }
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void setHistoryItemClickListener(
            FilmSearchHistoryController.OnItemClickedListener listener) {
        if (historyController != null) {
            historyController.setOnItemClickedListener(listener);
        }
    }

    public void setHotItemClickListener(FilmSearchHotController.OnItemClickedListener listener) {
        if (hotController != null) {
            hotController.setOnItemClickedListener(listener);
        }
    }

    public void addHistory(String keyword) {
        if (historyController != null) {
            historyController.saveHistory(keyword);
        }
    }

    /**
     * Same guard as initHistoryController; building the hot panel also starts its network request.
     */
    public void initHotController() {
        if (hotController == null) {
            hotController = new FilmSearchHotController(context, contentView);
        }
    }

    /**
     * Delegates to refresh, which reloads stored history and rebuilds or hides the history list.
     */
    public void clearHistory() {
        if (historyController != null) {
            historyController.refresh();
        }
    }
}

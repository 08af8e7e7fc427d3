/*
 * Hosts the search suggestion area and lazily builds a history panel and a hot-words panel inside
 * its search_content group. Each init method creates its controller once. Every other method
 * forwards to that controller only if it exists, so listeners, history saves and reloads made
 * before the matching init are silently dropped. The panels appear in the order their init methods
 * are called.
 */
package com.tencent.movieticket.show.extend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pribero.super8.R;

public class ShowSearchContentController {

    private Context context;
    private ViewGroup container;
    private ViewGroup contentContainer;
    private ShowSearchHistoryController historyController;
    private ShowSearchHotController hotController;

    public ShowSearchContentController(Context context, ViewGroup parentView) {
        this.context = context;
        this.container = parentView;
        // The whole area is shown as soon as the controller is created.
        container.setVisibility(View.VISIBLE);
        contentContainer = (ViewGroup) parentView.findViewById(R.id.search_content);
    }

    public void initHistory() {
        if (historyController == null) {
            historyController = new ShowSearchHistoryController(context, contentContainer);
        }
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void setHistoryListener(ShowSearchHistoryController.OnItemClickedListener l) {
        if (historyController != null) {
            historyController.setListener(l);
        }
    }

    public void setHotListener(ShowSearchHotController.OnItemClickedListener l) {
        if (hotController != null) {
            hotController.setListener(l);
        }
    }

    public void addHistory(String query) {
        if (historyController != null) {
            historyController.saveHistory(query);
        }
    }

    public void initHot() {
        if (hotController == null) {
            hotController = new ShowSearchHotController(context, contentContainer);
        }
    }

    /**
     * Redraws the history panel from the store through reload; it does not remove any stored
     * entries itself.
     */
    public void clearHistory() {
        if (historyController != null) {
            historyController.reload();
        }
    }
}

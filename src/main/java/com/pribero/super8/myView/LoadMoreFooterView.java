/*
 * A footer view that a load-more container drives through the LoadMoreUIHandler callbacks. It
 * switches between a progress child and a text line to show the current loading state. All three
 * constructors chain into initViews, which inflates the footer layout into this view and caches
 * both children. Each later callback only changes visibility and text on the footer and on those
 * cached children.
 */
package com.pribero.super8.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.sdklite.share.view.pullrefreshmore.LoadMoreContainer;
import com.pribero.sdklite.share.view.pullrefreshmore.LoadMoreUIHandler;
import com.pribero.super8.R;

/**
 * 自定义LoadMoreFooterView
 */
public class LoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView loadMoreInfo;

    private View loadMoreProgress;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer_default, this, true);
        loadMoreInfo = (TextView) findViewById(R.id.load_more_info_tv);
        loadMoreProgress = findViewById(R.id.load_more_pg);
        // The text starts hidden. The progress child keeps whatever visibility the layout gives it
        // until the first callback runs.
        loadMoreInfo.setVisibility(GONE);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        loadMoreProgress.setVisibility(View.GONE);
        loadMoreInfo.setVisibility(View.VISIBLE);
        loadMoreInfo.setText(R.string.default_load_more_error);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // When nothing more can load, the footer stays visible with a final message. For example,
        // empty=true with hasMore=false shows the loaded-empty text, while empty=false shows the
        // no-more text.
        if (!hasMore){
            setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreInfo.setVisibility(View.VISIBLE);
            if (empty){
                loadMoreInfo.setText(R.string.default_load_more_loaded_empty);
            }else {
                loadMoreInfo.setText(R.string.default_load_more_loaded_no_more);
            }
        }else {
            // INVISIBLE keeps the footer's space in the layout, unlike GONE, so the list does not
            // shift while further pages remain.
            setVisibility(View.INVISIBLE);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreInfo.setVisibility(View.GONE);
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // This callback does not touch the progress child, so it keeps whatever visibility the
        // previous callback left.
        setVisibility(View.VISIBLE);
        loadMoreInfo.setVisibility(View.VISIBLE);
        loadMoreInfo.setText(R.string.default_load_more_click_to_load_more);
    }
}

/*
 * A ListView that pages through a film's comments from the server and shows them through
 * CommentsAdapter. A footer switches between a progress indicator, an empty message and a retry
 * button. loadMore builds a request for the next page, optionally preceded by one request for
 * recommended comments, and loadComments merges each response into commentData before refreshList
 * redraws the list and footer. Scrolling near the end calls loadMore again until hasMore reports
 * that every page is in. reset bumps requestGeneration so responses to earlier requests are
 * dropped, and loadingMore keeps at most one page request in flight; summary mode turns off scroll
 * paging and shows at most four comments with a total count.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.film.model.Comment;
import com.tencent.movieticket.film.model.CommentData;
import com.tencent.movieticket.film.model.CommentSort;
import com.tencent.movieticket.film.network.comment.CommentFilmParam;
import com.tencent.movieticket.film.network.comment.CommentFilmRequest;
import com.tencent.movieticket.film.network.comment.CommentFilmResponse;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.materialprogressview.MaterialProgressView;

import java.util.ArrayList;
import java.util.List;

public class CommentsListWidget extends ListView {

    public interface CommentWidgetListener {
        void onRetryClick(android.view.View view);
        void onCommentsChanged(CommentData cdOld, CommentData cdNew, CommentSort sortType);
        void onItemClick(android.view.View view);
        void onFavClick(android.view.View view);
        void onUserIconClick(android.view.View view);
    }

    /**
     * pageNum copies this default when each widget is constructed, so changing it later does not
     * affect existing widgets.
     */
    public static int defaultPageSize = 10;
    private View headerView;
    private View footerView;
    private TextView countView;
    private View emptyView;
    private View contentContainer;
    private ViewGroup progressContainer;
    private MaterialProgressView progressView;
    private TextView emptyText;
    private ImageView emptyImage;
    private Button retryButton;
    private String loadMoreEventId;

    /**
     * The total reported by the latest comment response; hasMore compares it against the pages
     * loaded.
     */
    private int totalCount;
    private int recommendCount;

    /**
     * The merged comments shown in the list; null means nothing has loaded since construction or
     * the last reset.
     */
    private CommentData commentData;
    private CommentSort sortType = CommentSort.FAVOR;

    private boolean loadingMore = false;
    /**
     * Each request captures this counter, and a response whose captured value differs is ignored.
     */
    private int requestGeneration = 0;
    /**
     * Counts the pages loaded successfully in normal mode; the next request asks for page
     * pageIndex + 1.
     */
    private int pageIndex = 0;
    private boolean summaryMode = false;
    private Film film;

    private CommentsAdapter adapter;
    private CommentWidgetListener widgetListener;

    /**
     * When true, the next loadMore first fetches recommended comments; the flag clears once that
     * response arrives.
     */
    private boolean recommendFlag = false;

    private int pageNum = defaultPageSize;

    public CommentsListWidget(Context context) {
        super(context);

        initViews(context, null);
    }

    public CommentsListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    public CommentsListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context, attrs);
    }

    private void initViews(Context context, final AttributeSet attrs) {
        //传递进来需要添加的头部
        if (attrs != null) {
            // The header layout comes from an unprefixed header_view_layout attribute in the XML;
            // without that attribute no header is added.
            int layoutId = attrs.getAttributeResourceValue(null, "header_view_layout", -1);
            if (layoutId != -1) {
                headerView = LayoutInflater.from(context).inflate(layoutId, null);
                addHeaderView(headerView);
            }
        }

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_indicator_and_empty, null);
        // Footer rows need AbsListView layout parameters to size themselves inside the list.
        footerView.setLayoutParams( new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
        contentContainer = footerView.findViewById(R.id.rel_loading_indicator_and_empty);
        progressContainer = (ViewGroup) footerView.findViewById(R.id.progress_container);
        progressView = (MaterialProgressView) footerView.findViewById(R.id.material_progress);
        emptyView = footerView.findViewById(R.id.empty_view);
        emptyImage = (ImageView) footerView.findViewById(R.id.empty_image);
        emptyText = (TextView) footerView.findViewById(R.id.empty_text);
        retryButton = (Button) footerView.findViewById(R.id.retry);
        countView = (TextView) footerView.findViewById(R.id.txtv_comment_recommend_total);

        // The adapter starts with no data; refreshList supplies the comment list later.
        adapter = new CommentsAdapter(null);
        // Each adapter callback forwards to widgetListener, which may still be unset when the tap
        // happens.
        adapter.setOnFavClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (widgetListener != null) {
                    widgetListener.onFavClick(view);
                }
            }
        });

        //点击评论头像(跳转到用户界面)
        adapter.setOnUserIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if(widgetListener != null){
                    widgetListener.onUserIconClick(view);
                }
            }
        });

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (widgetListener != null) {
                    widgetListener.onItemClick(view);
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes the header and footer rows. For example, 12 rows in
                // total with the first visible at 5 and 5 visible gives 10 >= 10, so a page is
                // requested.
                if (!summaryMode && !loadingMore && totalItemCount > 2) {
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
                        loadMore();
                    }
                }
            }

        });
        // The footer is added before setAdapter, so the list wraps the adapter with it on every
        // API level.
        addFooterView(footerView);
        setAdapter(adapter);
    }

    //查询推荐评论
    private void loadRecommendComments(final CommentFilmParam param) {
        // Captured so that a response arriving after reset is dropped without chaining the normal
        // request.
        final int generation = requestGeneration;
        CommentFilmParam _param = new CommentFilmParam();
        _param.movieId(film.id);
        // Recommended comments always use page 1 with 10 items, whatever pageNum is.
        _param.sortBy(CommentSort.RECOMMEND.toString());
        _param.page(1);
        _param.num(10);

        CommentFilmRequest request = new CommentFilmRequest(_param, new IRequestListener<CommentFilmResponse>() {
            @Override
            public void onResult(CommentFilmResponse o) {
                if (generation != requestGeneration) {
                    return;
                }
                if (o != null && o.isSuccess()) {
                    // On success the recommended page replaces commentData and is marked as
                    // recommended, and later normal pages are appended after it.
                    commentData = o.getCommentData();
                    recommendCount = o.getCommentData().totalCount;
                    commentData.isRecommend = true;
                }

                // The flag is cleared whether or not the request succeeded, so recommended
                // comments are fetched once per setRecommendFlag(true). The normal page request
                // follows either way, and loadingMore stays true until that request returns.
                recommendFlag = false;
                loadComments(param);
            }
        });
        RequestManager.getInstance().submitRequest(request);
    }

    private void updateFooterState(boolean indicator, boolean retry) {
        // The footer row itself is made visible in every mode, but in summary mode its inner parts
        // stay as setSummaryMode left them.
        footerView.setVisibility(View.VISIBLE);
        if (!summaryMode) {
            if (indicator) {
                progressContainer.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }else {
                progressContainer.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // With retry set, the footer shows a failed load and its button reruns loadMore;
                // otherwise it shows that there are no comments, and its button hands the tap to
                // onRetryClick.
                if (retry) {
                    emptyText.setText(getResources().getText(R.string.refresh_retry));
                    retryButton.setText(getResources().getText(R.string.click_to_refresh));
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            NBSEventTrace.onClickEvent(v);
                            loadMore();
                        }
                    });
                }else{
                    emptyText.setText(getResources().getText(R.string.no_more_comment));
                    retryButton.setText(getResources().getText(R.string.film_detail_write_comment));
                    retryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            if (widgetListener != null) {
                                widgetListener.onRetryClick(view);
                            }
                        }
                    });
                }
            }
        }
    }

    //查询评论
    private void loadComments(final CommentFilmParam param) {
        // Captured so that responses to requests sent before a reset are ignored.
        final int generation = requestGeneration;
        CommentFilmRequest request = new CommentFilmRequest(param, new IRequestListener<CommentFilmResponse>() {
            @Override
            public void onResult(CommentFilmResponse o) {
                if (generation != requestGeneration) {
                    return;
                }
                // This is cleared before checking success, so a failed request doesn't block later
                // scrolling or a retry from calling loadMore.
                loadingMore = false;
                if (o != null && o.isSuccess()) {
                    if (!summaryMode) {
                        // Summary mode leaves the page counter alone because it never pages.
                        pageIndex = pageIndex + 1;
                    }
                    // With data already present, the new page is appended and the total updated;
                    // otherwise the response becomes commentData directly.
                    if (commentData != null && o.getCommentData() != null) {
                        commentData.totalCount = o.getCommentData().totalCount;
                        commentData.appendComments(o.getCommentData().comments);
                    }else {
                        commentData = o.getCommentData();
                    }

                    if (o.getCommentData() != null) {
                        totalCount = o.getCommentData().totalCount;
                    }

                    if (widgetListener != null && commentData != null) {
                        // The listener receives the single response's data first and the merged
                        // data second.
                        widgetListener.onCommentsChanged(o.getCommentData(), commentData, sortType);
                    }

                    refreshList();
                }else if (commentData == null) {
                    refreshList();
                }
            }
        });

        RequestManager.getInstance().submitRequest(request);
    }

    //是否可以加载更多，有更多的影评
    private boolean hasMore() {
        // With nothing loaded there is always more to try. Otherwise, 2 pages of 10 against a
        // total of 25 gives 20 < 25, so more remain, and after 3 pages 30 < 25 is false.
        return commentData == null || pageIndex * pageNum < totalCount;
    }

    //刷新影评列表
    void refreshList() {
        if (summaryMode) {
            if (commentData != null) {
                countView.setText(getContext().getString(R.string.recommend_total, commentData.totalCount));
                // The count link shows only when there are more comments than one page and at
                // least one comment is loaded.
                if (commentData.totalCount > pageNum && commentData.comments != null
                        && commentData.comments.size() > 0) {
                    countView.setVisibility(View.VISIBLE);
                }else {
                    countView.setVisibility(View.GONE);
                }

                if (commentData.comments != null && commentData.comments.size() > 0) {
                    List<Comment> commentList = new ArrayList<Comment>();
                    // Summary mode shows at most the first four comments, copied into a new list
                    // so the adapter never sees the rest.
                    int i = Math.min(commentData.comments.size(), 4);

                    for (int k = 0; k < i; k++) {
                        commentList.add(commentData.comments.get(k));
                    }

                    adapter.setComments(commentList);
                    adapter.notifyDataSetChanged();
                }else {
                    // An empty or null comment list is passed through as is; the adapter treats
                    // null as zero rows.
                    adapter.setComments(commentData.comments);
                    adapter.notifyDataSetChanged();
                }
            }
        }else {
            if (commentData != null && commentData.comments != null) {
                // An empty result shows the no-comments message with a write-comment button, and a
                // non-empty list with every page loaded drops the footer.
                if (commentData.comments.size() == 0) {
                    updateFooterState(false, false);
                }else if (!hasMore()) {
                    hideFooter();
                }
                adapter.setComments(commentData.comments);
                adapter.notifyDataSetChanged();
            }else {
                // Missing data is shown as a failed load with a retry button.
                updateFooterState(false, true);
            }
        }
    }

    //隐藏footer
    private void hideFooter() {
        // Before API 19, ListView expects footers to be added before setAdapter, so older versions
        // hide the footer instead of removing it.
        if (Build.VERSION.SDK_INT < 19) {
            footerView.setVisibility(View.GONE);
        }else {
            removeFooterView(footerView);
        }
    }

    //重置，不分类别，不区分是否已请求，不区分加载了多少页
    public void reset() {
        // The data and page count are cleared and responses to earlier requests are ignored. With
        // commentData null, hasMore is true, so the next loadMore requests page 1.
        recommendCount = 0;
        commentData = null;
        pageIndex = 0;
        requestGeneration++;
        loadingMore = false;
        // Removing and re-adding the footer attaches it again after hideFooter took it out; on
        // older versions, updateFooterState makes it visible again.
        if (Build.VERSION.SDK_INT >= 19) {
            removeFooterView(footerView);
            addFooterView(footerView);
        }
    }

    /**
     * Call this before loadMore, which reads film.id and sortType. Sorts other than TIME and NEW
     * keep whatever event id was set before.
     */
    public void setFilmAndSort(Film _film, CommentSort _sort) {
        this.film = _film;
        this.sortType = _sort;
        if (CommentSort.TIME == sortType) {
            loadMoreEventId = "FILM_DETAIL_LOAD_MORE_COMMENT_HOT";
        }else if (CommentSort.NEW == sortType) {
            loadMoreEventId = "FILM_DETAIL_LOAD_MORE_COMMENT_LATEST";
        }
    }

    //添加一条评论
    public void addComment(Comment comment) {
        // In TIME order a new comment is appended only to an empty list, and otherwise
        // updateSameComment is applied. In NEW order appendOrUpdateCommentLists handles it, and
        // other sorts or missing data change nothing.
        if(CommentSort.TIME == sortType && commentData != null) {
            if(commentData != null && commentData.comments.size() == 0) {
                commentData.appendOrUpdateCommentLists(comment);
            }else {
                commentData.updateSameComment(comment);
            }
        }else if (CommentSort.NEW == sortType && commentData != null) {
            commentData.appendOrUpdateCommentLists(comment);
        }
        if (widgetListener != null) {
            // The listener is notified with null as the old data even when nothing changed.
            widgetListener.onCommentsChanged(null, commentData, sortType);
        }

        refreshList();
    }

    public void setSummaryMode(boolean _summaryMode, OnClickListener commentTotalClickListener) {
        this.summaryMode = _summaryMode;
        countView.setOnClickListener(commentTotalClickListener);

        // Hides the footer's progress and empty parts, and in summary mode updateFooterState no
        // longer shows them.
        progressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    //加载更多，请求评论
    public void loadMore() {
        // Does nothing while a request is in flight or after every page has loaded.
        if (!loadingMore && hasMore()) {
            // Logs an analytics event with the current page count under the sort's event id before
            // the request.
            TCAgent.onEvent(getContext(), loadMoreEventId, "" + pageIndex);
            loadingMore = true;
            updateFooterState(true, false);
            CommentFilmParam param = new CommentFilmParam();
            param.movieId(film.id);
            param.sortBy(sortType.toString());
            // Pages are 1-based, so after two loaded pages this asks for page 3.
            param.page(pageIndex + 1);
            param.num(pageNum);
            if (recommendFlag) {
                // The recommend-first route is taken only while recommendFlag is set;
                // loadRecommendComments builds its own page-1 request and passes this param on.
                loadRecommendComments(param);
            }else {
                loadComments(param);
            }
        }
    }

    //移除一条评论
    public void removeComment(Comment comment) {
        // Nothing happens before the first successful load.
        if (commentData != null ) {
            commentData.deleteComment(comment);
            if (widgetListener != null) {
                widgetListener.onCommentsChanged(null, commentData, sortType);
            }
            refreshList();
        }
    }

    public View getFooterView()
    {
        return footerView;
    }

    public View getHeaderView() {
        return this.headerView;
    }


    public int getScrolledY() {
        int h = 0;
        View view = getChildAt(0);
        if (view != null) {
            int headCount = this.getFirstVisiblePosition();
            // Estimates the scroll offset by assuming every row is as tall as the first visible
            // child: first visible position 3, row height 200 and top -50 give 3 * 200 + 50 = 650.
            h = headCount * view.getHeight() - view.getTop();
        }
        return h;
    }

    //设置监听
    public void setCommentWidgetListener(CommentWidgetListener listener) {
        this.widgetListener = listener;
    }

    //设当pageNum
    public void setPageNum(int pageNum) {
        // pageNum serves as the request page size and in the hasMore and refreshList math, so set
        // it before loading to keep paging consistent.
        this.pageNum = pageNum;
    }

    /**
     * Set this before loadMore; it is read only when the next page is requested.
     */
    public void setRecommendFlag(boolean recommendFlag) {
        this.recommendFlag = recommendFlag;
    }
}

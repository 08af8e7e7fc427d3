/*
 * A ListView that pages show comments from the server and keeps a footer for the loading,
 * end-of-list and error states. Callers set a source and sort, call resetComments, then call
 * loadMore. Each successful response advances pageIndex, adds to the accumulated ShowComments,
 * updates totalCount and notifies the widget listener. Scrolling near the bottom asks for the next
 * page until pageIndex times pageSize reaches totalCount, and the loading flag keeps one request
 * in flight. In compact mode scroll paging is off, pageIndex stays at zero, the adapter shows at
 * most four comments and a 'more' text stands in for the loading footer.
 */
package com.tencent.movieticket.show.comment;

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
import com.tencent.movieticket.show.net.comment.ShowCommentListParam;
import com.tencent.movieticket.show.net.comment.ShowCommentListRequest;
import com.tencent.movieticket.show.net.comment.ShowCommentListResponse;
import com.tencent.movieticket.show.net.model.ShowCommentSort;
import com.tencent.movieticket.show.net.model.ShowComments;
import com.tencent.movieticket.show.net.model.ShowCommentsInfo;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.view.materialprogressview.MaterialProgressView;

import java.util.ArrayList;
import java.util.List;

public class ShowCommentsListView extends ListView {

    /**
     * Starting value for pageSize; setPageNum overrides it for one list.
     */
    public static int DEFAULT_PAGE_SIZE = 10;

    private String path;

    private String eventName;
    private boolean recommendFlag = false;

    private View headerView;

    private View footerView;
    private View footerContent;
    private ViewGroup loadingContainer;
    private MaterialProgressView progressView;
    private View emptyView;
    private ImageView errorIcon;
    private TextView errorText;
    private Button retryButton;

    private TextView moreText;
    private ShowCommentsAdapter adapter;
    /**
     * Comments accumulated across pages. Null means nothing has loaded yet: hasMoreComments treats
     * that as more to load, and the response handler replaces it instead of appending.
     */
    private ShowComments comments;
    /**
     * Total reported by the latest successful response; hasMoreComments compares the loaded pages
     * against it.
     */
    private int totalCount;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private ShowCommentSort sort = ShowCommentSort.NEW;
    /**
     * Set while a request is in flight, so loadMore and the scroll trigger start no new request.
     */
    private boolean loading = false;
    private ShowCommentWidgetListener widgetListener;
    /**
     * Number of pages loaded so far. The next request asks for pageIndex + 1, so the first request
     * asks for page 1.
     */
    private int pageIndex = 0;
    private boolean compactMode = false;

    public ShowCommentsListView(Context context) {
        super(context);

        initViews(context, null);
    }

    public ShowCommentsListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        initViews(context, attrs);
    }

    public ShowCommentsListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context, attrs);
    }

    /**
     * The header layout comes from an unnamespaced header_view_layout attribute. With no
     * attributes, or no such value, there is no header and getHeaderView returns null.
     */
    private void initViews(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            int headerLayout = attributeSet.getAttributeResourceValue(null, "header_view_layout", -1);
            if (headerLayout != -1) {
                headerView = LayoutInflater.from(context).inflate(headerLayout, null);
                addHeaderView(headerView);
            }
        }

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_footer, null);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(param);
        footerContent = footerView.findViewById(R.id.footer_content);
        loadingContainer = (ViewGroup) footerView.findViewById(R.id.loading_container);
        progressView = (MaterialProgressView) footerView.findViewById(R.id.progressView);
        emptyView = footerView.findViewById(R.id.empty_progress);
        errorIcon = (ImageView) footerView.findViewById(R.id.empty_icon);
        errorText = (TextView) footerView.findViewById(R.id.empty_text);
        retryButton = (Button) footerView.findViewById(R.id.empty_button);
        moreText = (TextView) footerView.findViewById(R.id.more_text);
        adapter = new ShowCommentsAdapter(null);
        // Each adapter listener forwards to widgetListener only if one is set; clicks before
        // setCommentWidgetListener are dropped.
        adapter.setFavorClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (widgetListener != null) {
                    widgetListener.onFavorClicked(view);
                }
            }
        });
        adapter.setUserIconClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (widgetListener != null) {
                    widgetListener.onUserIconClicked(view);
                }
            }
        });
        adapter.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (widgetListener != null) {
                    widgetListener.onItemClicked(view);
                }
            }
        });

        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last visible row is within two of the end. For
                // example, with 12 items, first visible 5 and 6 visible, 11 ≥ 10 and loadMore
                // runs. Lists of two items or fewer never trigger it.
                if (!compactMode && !loading && totalItemCount > 2) {
                    boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 2;
                    if (atBottom) {
                        loadMore();
                    }
                }
            }
        });
        // Below API 19, footers must be added before setAdapter, which is why the footer is added
        // first.
        addFooterView(footerView);
        setAdapter(adapter);
    }

    public void resetComments() {
        // On API 19 and up, removeFooter really removes the footer, so it is added back here.
        // Older versions only hide it, and updateFooter shows it again.
        if (Build.VERSION.SDK_INT >= 19 && getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
        // Clears the loaded list and the page count, so the next loadMore starts at page 1 and
        // replaces the list.
        this.offset = 0;
        this.comments = null;
        this.pageIndex = 0;
    }

    public void setSource(String path, ShowCommentSort sortType) {
        this.path = path;
        this.sort = sortType;
    }

    /**
     * Compact mode hides the loading and empty views, and the more text sends its clicks to the
     * given listener.
     */
    public void setCompactMode(boolean compactMode, OnClickListener footerClickListener) {
        this.compactMode = compactMode;
        moreText.setOnClickListener(footerClickListener);
        loadingContainer.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        progressView.setVisibility(GONE);
    }

    public void loadMore() {
        // Skips while a request is in flight or once all pages are loaded. The footer switches to
        // its spinner before the request goes out.
        if (!loading && hasMoreComments()) {
            TCAgent.onEvent(getContext(), eventName, "" + pageIndex);
            loading = true;
            updateFooter(true, false);
            ShowCommentListParam commentsParam = new ShowCommentListParam();
            commentsParam.setPath(path);
            commentsParam.setSortBy(sort.toString());
            commentsParam.setPage(pageIndex + 1);
            commentsParam.setNum(pageSize);
            requestComments(commentsParam);
        }
    }

    private int offset;
    private void requestComments(ShowCommentListParam commentsParam) {
        ShowCommentListRequest listRequest = new ShowCommentListRequest(commentsParam,
                new IRequestListener<ShowCommentListResponse>() {
                    @Override
                    public void onResult(ShowCommentListResponse response) {
                        // loading is cleared first, so any outcome allows another request.
                        loading = false;
                        if (response != null && response.isSuccess() && response.commentData != null) {
                            // Compact mode keeps pageIndex at zero, so calling loadMore again asks
                            // for page 1 again.
                            if (!compactMode) {
                                pageIndex++;
                            }
                            // Later pages are appended and take the newest total. The first page
                            // becomes the list itself.
                            if (comments != null) {
                                comments.totalCount = response.commentData.totalCount;
                                comments.appendComments(response.commentData.comments);
                            } else {
                                comments = response.commentData;
                            }
                            totalCount = response.commentData.totalCount;
                            if (widgetListener != null && comments != null)
                                widgetListener.onCommentsLoaded(response.commentData, comments, sort);
                            refreshComments();
                        } else if (comments == null) {
                            refreshComments();
                        } else {
                            updateFooter(false, true);
                        }
                    }
                });
        RequestManager.getInstance().submitRequest(listRequest);
    }

    /**
     * 当底部无数据时展示到底提示，出错提示并带重试按钮。
     * @param isRequesting 是否正在请求
     * @param isError 是否显示为错误
     */
    private void updateFooter(boolean isRequesting, boolean isError) {
        // The footer is made visible even in compact mode, but its states change only outside it.
        // The retry button's listener is replaced for each state: on error it calls loadMore, and
        // at the end it asks the widget listener to write a comment.
        footerView.setVisibility(VISIBLE);
        if (!compactMode) {
            if (isRequesting) {
                loadingContainer.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
            } else {
                loadingContainer.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                progressView.setVisibility(GONE);

                if (isError) {
                    errorText.setText(getResources().getText(R.string.show_detail_comment_retry_btn));
                    retryButton.setText(getResources().getText(R.string.movie_detail_comment_retry));
                    retryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            loadMore();
                        }
                    });
                } else {
                    errorText.setText(getResources().getText(R.string.movie_detail_comment_to_end));
                    retryButton.setText(getResources().getText(R.string.movie_detail_comment_write));
                    retryButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (widgetListener != null) {
                                widgetListener.onWriteCommentClicked(v);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * True before the first response, then while the loaded pages fall short of the total. With
     * pageSize 10 and a total of 25, 10<25 and 20<25 load pages 2 and 3, and after page 3, 30<25
     * is false.
     */
    private boolean hasMoreComments() {
        return comments == null
                || pageIndex * pageSize < totalCount;
    }

    /**
     * Only the NEW sort merges the changed comment into the loaded list; other sorts just render
     * again. The listener gets null as the single-page argument.
     */
    public void onCommentUpdated(ShowCommentsInfo info) {
        if (ShowCommentSort.NEW == sort && comments != null) {
            comments.appendOrUpdateCommentLists(info);
        }
        if (widgetListener != null)
            widgetListener.onCommentsLoaded(null, comments, sort);
        refreshComments();
    }

    private void refreshComments() {
        // Compact mode shows the first four comments at most. The more text shows the total and
        // appears only when the total exceeds one page and something loaded: a total of 25 with
        // pageSize 10 shows four rows and the text.
        if (compactMode) {
            if (comments != null) {
                moreText.setText(getContext().getString(R.string.movie_detail_comment_more, comments.totalCount));
                if (comments.totalCount > pageSize && comments.comments != null && comments.comments.size() > 0) {
                    moreText.setVisibility(VISIBLE);
                } else {
                    moreText.setVisibility(GONE);
                }
                if (comments.comments != null && comments.comments.size() > 0) {
                    List<ShowCommentsInfo> subList = new ArrayList<ShowCommentsInfo>();
                    int length = Math.min(comments.comments.size(), 4);
                    for (int i = 0; i < length; i++) {
                        subList.add(comments.comments.get(i));
                    }
                    adapter.setComments(subList);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // An empty result shows the end footer with a write button. Once the total is reached,
            // the footer is removed so no spinner stays at the bottom.
            if (comments != null && comments.comments != null) {
                if (comments.comments.size() == 0) {//没有评论的情况
                    updateFooter(false, false);
                } else if (!hasMoreComments()) {//没有多余的评论进行请求的情况
                    removeFooter();
                }
                adapter.setComments(comments.comments);
                adapter.notifyDataSetChanged();
            } else {
                //没有任何评论的情况
                updateFooter(false, true);
            }
        }
    }

    private void removeFooter() {
        // Below API 19 footers can't be added after setAdapter, so the footer is hidden instead of
        // removed, and resetComments re-adds it only on 19 and up.
        if (Build.VERSION.SDK_INT < 19) {
            footerView.setVisibility(GONE);
        } else {
            removeFooterView(footerView);
        }
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Estimates the scroll offset from the first visible child, taking every row to have its
     * height. Position 3 with a row height of 200 and a child top of -50 gives 650.
     */
    public int getScrolledY() {
        int scrolledY = 0;
        View c = this.getChildAt(0);

        if (c != null) {
            int firstVisiblePosition = this.getFirstVisiblePosition();
            int top = c.getTop();
            scrolledY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrolledY;
    }

    /**
     * Callbacks from the list to its host. onCommentsLoaded receives the latest page, or null, and
     * the accumulated list.
     */
    public interface ShowCommentWidgetListener {
        void onWriteCommentClicked(View v);
        void onCommentsLoaded(ShowComments singleComments, ShowComments allComments, ShowCommentSort sort);
        void onItemClicked(View view);
        void onFavorClicked(View view);
        void onUserIconClicked(View v);
    }

    public void setCommentWidgetListener(ShowCommentWidgetListener listener) {
        this.widgetListener = listener;
    }

    /**
     * Sets both the page size sent in requests and the size hasMoreComments counts with, so call
     * it before the first loadMore.
     */
    public void setPageNum(int pageNum) {
        this.pageSize = pageNum;
    }

    public void setRecommendFlag(boolean flag) {
        this.recommendFlag = flag;
    }
}

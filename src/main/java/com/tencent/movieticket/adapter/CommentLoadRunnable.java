package com.tencent.movieticket.adapter;

/**
 * Fills the comment page a moment after it is first selected.
 */
class CommentLoadRunnable implements Runnable {
    private final MovieDetailPagerAdapter adapter;

    CommentLoadRunnable(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.updateCommentPage();
    }
}

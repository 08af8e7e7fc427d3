package com.tencent.movieticket.adapter;

/**
 * Fills the photo and video grid a moment after it is first selected.
 */
class GridLoadRunnable implements Runnable {
    private final MovieDetailPagerAdapter adapter;

    GridLoadRunnable(MovieDetailPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.updateGridPage();
    }
}

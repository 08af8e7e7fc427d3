package com.tencent.movieticket.activity;

/**
 * One scroll step of the first act: moves the strip 2 pixels on and keeps currentIndex on the
 * screen-wide item in view. The next step is scheduled until the strip's end or a pause.
 */
class EasterEggsScrollRunnable implements Runnable {
    final EasterEggsActivity activity;

    EasterEggsScrollRunnable(EasterEggsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.paused || activity.isFinishing()) {
            return;
        }
        int width = activity.scrollView.getWidth();
        int end = activity.container.getWidth() - width;
        if (activity.scrollOffset >= end) {
            return;
        }
        activity.scrollOffset = Math.min(activity.scrollOffset + 2, end);
        activity.scrollView.scrollTo(activity.scrollOffset, 0);
        if (width > 0) {
            activity.currentIndex = activity.scrollOffset / width;
        }
        activity.scheduleScroll();
    }
}

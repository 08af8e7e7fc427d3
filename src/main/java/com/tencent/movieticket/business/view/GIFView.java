/*
 * Draws a Movie decoded from a file, scaled to fit the view, and animates it by requesting a
 * redraw each frame while not paused. movieStart anchors the clock: setMovieResource and play
 * clear it, and the next onDraw sets it to the current uptime, so playback starts at the first
 * frame. While paused, frame 0 is drawn and no further frames are requested.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF read from a file (the seat guide animations). It starts paused; play()
 * runs it in a loop.
 */
public class GIFView extends View {

    private Movie movie;
    private long movieStart;
    private boolean paused = true;

    public GIFView(Context context) {
        super(context);
    }

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GIFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The GIF file to play; an unreadable file shows nothing. */
    public void setMovieResource(String path) {
        movie = Movie.decodeFile(path);
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public void play() {
        paused = false;
        movieStart = 0;
        invalidate();
    }

    public void pause() {
        // Only stops the redraw loop in onDraw; the next redraw, whenever it comes, shows frame 0.
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The movie's own size is wanted only when it decoded with positive dimensions;
        // resolveSize lets the parent's spec cap or override it.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                    resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie that reports no duration loops over 1000 ms; for example, 2500 ms after start
        // gives time 2500 % 1000 = 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime(paused ? 0 : (int) ((now - movieStart) % duration));
        // Uniform scale that fits both axes: a 200x100 GIF in a 400x400 view gives min(2, 4) = 2
        // and is drawn 400x200 from the top left. Math.max keeps a zero size from dividing by
        // zero.
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()),
                getHeight() / (float) Math.max(1, movie.height()));
        int save = canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restoreToCount(save);
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}

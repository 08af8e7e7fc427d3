/*
 * Live pee-break screen for a running movie, with a two-page pager under an arc. The arc shows
 * elapsed minutes against the length, with the planned break minutes marked. Length, start time
 * and id come from the intent, and break minutes from the cached MovieInfo. onResume computes
 * progress at once, posts tickTask after 200 ms, and returns the pager and indicator to the first
 * page; onPause removes the pending tick.
 */
package com.tencent.movieticket.activity.runPee;

import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;
import android.widget.ImageView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.model.MovieInfo;
import com.tencent.movieticket.util.FileCache;
import com.tencent.movieticket.view.ArcProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PeeActivity extends WearableActivity {

    private ArcProgress arcProgress;
    private int movieLength;
    long startTime;

    GridViewPager pager;
    PeePagerAdapter pagerAdapter;
    int pageCount;
    ImageView pageIndicator;

    String elapsedText;
    String remainingText;

    private String movieId;

    List<Integer> peeTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pee);
        loadIntentData();
        initViews();
    }

    private void initViews() {
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        arcProgress.setMovieLong(movieLength);
        pager = (GridViewPager) findViewById(R.id.pager);

        pagerAdapter = new PeePagerAdapter(this, getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PeePageListener(this));

    }

    private void loadIntentData() {
        movieId = getIntent().getStringExtra("movie_id");
        this.movieLength = getIntent().getIntExtra("movieLong", 0);
        this.startTime = getIntent().getLongExtra("start_time", 0);
        try {
            MovieInfo movieInfo = FileCache.readMovieInfo(this, movieId);
            peeTimes.clear();
            for(int i = 0; i < movieInfo.peeInfo.size(); i++) {
                peeTimes.add(movieInfo.peeInfo.get(i).getStartTime());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The pager always has two pages, so the indicator is fixed at level 0 here.
        pageIndicator = (ImageView) findViewById(R.id.pager_num);
        pageIndicator.setImageResource(R.drawable.page_num);
        pageCount = 2;
        pageIndicator.setImageLevel(0);

    }

    boolean peeFound = false;
    /**
     * remainingText becomes the minutes to the first break still ahead in list order, or else the
     * minutes left in the movie. With breaks [30, 75] and 40 minutes elapsed it is "35"; with 80
     * elapsed in a 120-minute movie it is "40". It is the nearest break only if the list is
     * ascending.
     */
    void updateProgress() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - this.startTime;
        int minutes = (int)(delta / 1000 / 60);
        double p = 100.0 * ( (double)minutes / (double)movieLength );
        elapsedText = "" + minutes;
        for(int i = 0; i < peeTimes.size(); i++) {
            if (minutes < peeTimes.get(i)) {

                remainingText = peeTimes.get(i) - minutes + "";
                peeFound = true;
                break;
            } else {
                remainingText = ""+ (movieLength - minutes);
            }
        }

        // Covers an empty break list, where the loop assigns nothing.
        if (!peeFound) {
            remainingText = "" + (movieLength - minutes);
        }


        arcProgress.setPee(peeTimes);
        arcProgress.setProgress((int)p);

        arcProgress.setBottomText(elapsedText);

        arcProgress.setMovieProgress(minutes);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tickTask);
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler.postDelayed(tickTask, 200);
        updateProgress();
        pager.scrollTo(0, 0);
        pageIndicator.setImageLevel(0);
    }

    Handler handler = new Handler();
    Runnable tickTask = new PeeTickTask(this);
}

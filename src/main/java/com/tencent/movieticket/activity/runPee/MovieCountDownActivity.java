/*
 * Shows how far a running movie has progressed on an arc, with the planned pee-break minutes
 * marked. Movie id, length in minutes and start time come from the intent, and the break minutes
 * come from the cached MovieInfo. tickTask is posted to the handler in onResume and removed in
 * onPause, so it is pending only while the screen is resumed.
 */
package com.tencent.movieticket.activity.runPee;

import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.activity.WearableActivity;

import com.tencent.movieticket.R;
import com.tencent.movieticket.model.MovieInfo;
import com.tencent.movieticket.util.FileCache;
import com.tencent.movieticket.util.TimeUtil;
import com.tencent.movieticket.view.ArcProgress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MovieCountDownActivity extends WearableActivity {
    private ArcProgress arcProgress;

    private String movieId;
    private int movieLength;
    private long startTime;

    private List<Integer> peeTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_count_down);
        loadMovieInfo();
        initViews();

    }

    private void loadMovieInfo() {
        this.movieId = getIntent().getStringExtra("movie_id");
        this.movieLength = getIntent().getIntExtra("movieLong", 0);
        this.startTime = getIntent().getLongExtra("start_time", 0);
        try {
            MovieInfo movieInfo = FileCache.readMovieInfo(this, movieId);
            // Only IOException is caught; after one, the break list stays empty and the arc is
            // drawn without marks.
            peeTimes.clear();
            for(int i = 0; i < movieInfo.peeInfo.size(); i++) {
                peeTimes.add(movieInfo.peeInfo.get(i).getStartTime());
            }
        } catch (IOException e){
            e.printStackTrace();
        }
    }


    private void initViews() {
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        arcProgress.setPee(peeTimes);
        arcProgress.setMovieLong(movieLength);
    }

    /**
     * Elapsed minutes are truncated before the percentage. A movie started 30.9 minutes ago with a
     * 120-minute length gives 30 minutes and (int) 25.0 = 25 percent. The bottom text is formatted
     * from the raw millisecond delta instead.
     */
    void updateProgress() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - this.startTime;
        int minutes = (int)(delta / 1000 / 60);
        double p = 100.0 * ( (double)minutes / (double)movieLength );
        arcProgress.setProgress((int)p);
        arcProgress.setBottomText(TimeUtil.formatCountdown(delta));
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
        handler.post(tickTask);
    }

    Handler handler = new Handler();
    Runnable tickTask = new CountdownTick(this);
}

/*
 * Drives the home-page video section, which has two tiles: a trailer tile and a stage-photo tile.
 * The constructor inflates the layout into the parent, hides its more link, sizes the posters once
 * measured and registers tile clicks, leaving the section hidden. showModule picks up to two valid
 * entries from the module's data list and stores them as trailerData and stagePhotoData. It then
 * fills the titles and posters and shows the section. onClick opens the trailer screen for
 * whichever stored entry was tapped and logs an analytics event.
 */
package com.tencent.movieticket.business.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.VideoModule;
import com.tencent.movieticket.business.trailer.TrailerActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.utils.SyncImageLoader;

public class VideoModuleController implements View.OnClickListener {

    private Context context;

    private View rootView;

    private TextView titleView;
    private View trailerView;
    private View stagePhotoView;
    ImageView trailerPosterView;
    ImageView stagePhotoPosterView;
    private TextView trailerTitleView;
    private TextView stagePhotoTitleView;

    private SyncImageLoader imageLoader;

    /**
     * These are the entries currently shown. Null means the matching tile has nothing to open, and
     * onClick checks for that.
     */
    private VideoModule.VideoData trailerData;
    private VideoModule.VideoData stagePhotoData;

    /**
     * bindViews must run first, because setupLayout and bindListeners read the fields it fills.
     */
    public VideoModuleController(Context context, ViewGroup parent) {
        this.context = context;
        rootView = View.inflate(this.context, R.layout.home_page_video_module, null);
        parent.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindViews();
        setupLayout();
        bindListeners();
    }

    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.module_name);
        trailerView = rootView.findViewById(R.id.trailer);
        stagePhotoView = rootView.findViewById(R.id.stage_photo);

        trailerPosterView = (ImageView) rootView.findViewById(R.id.trailer_poster);
        stagePhotoPosterView = (ImageView) rootView.findViewById(R.id.stage_photo_poster);
        trailerTitleView = (TextView) rootView.findViewById(R.id.trailer_title);
        stagePhotoTitleView = (TextView) rootView.findViewById(R.id.stage_photo_title);

        // The shared section header includes a more link, which this section hides.
        rootView.findViewById(R.id.check_more).setVisibility(View.GONE);
    }

    private void setupLayout() {
        // once the poster is measured, give both posters a 1.76:1 aspect ratio
        trailerPosterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = trailerPosterView.getMeasuredWidth();
                // The listener waits for a non-zero width, then removes itself. For example, a
                // width of 880 gives a height of (int)(880/1.76) = 500.
                if (w > 0) {
                    // The same params object goes to both posters, so the stage photo takes the
                    // trailer poster's size.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, (int) (w / 1.76));
                    trailerPosterView.setLayoutParams(lp);
                    stagePhotoPosterView.setLayoutParams(lp);
                    trailerPosterView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        rootView.setVisibility(View.GONE);

        imageLoader = new SyncImageLoader();
    }

    private void bindListeners() {
        trailerView.setOnClickListener(this);
        stagePhotoView.setOnClickListener(this);
    }

    /**
     * A null or invalid module hides the section and clears both entries, so later taps open
     * nothing.
     */
    public void showModule(VideoModule module) {
        if (module == null || !module.isValid()) {
            rootView.setVisibility(View.GONE);
            trailerData = stagePhotoData = null;
            return;
        }
        // With at most one entry, only index 0 is examined. get(0) needs the list to hold at least
        // one entry here.
        if (module.data.size() <= 1) {
            stagePhotoData = null;
            // INVISIBLE hides the tile but keeps its space in the layout.
            stagePhotoView.setVisibility(View.INVISIBLE);

            if (!module.data.get(0).isValid()) {
                trailerData = null;
                trailerView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.GONE);
                return;
            }

            trailerData = module.data.get(0);
            trailerView.setVisibility(View.VISIBLE);
        } else if (module.data.get(0).isValid()) {
            trailerData = module.data.get(0);
            trailerView.setVisibility(View.VISIBLE);
            if (module.data.get(1).isValid()) {
                stagePhotoData = module.data.get(1);
                stagePhotoView.setVisibility(View.VISIBLE);
            } else {
                stagePhotoData = null;
                stagePhotoView.setVisibility(View.INVISIBLE);
            }
        } else {
            // When the first entry is invalid, a valid second entry moves into the trailer tile
            // and the stage-photo tile stays hidden. For example, [invalid, valid] shows entry 1
            // as the trailer. If neither entry is valid, the section hides.
            stagePhotoData = null;
            stagePhotoView.setVisibility(View.INVISIBLE);

            if (!module.data.get(1).isValid()) {
                trailerData = null;
                trailerView.setVisibility(View.INVISIBLE);
                rootView.setVisibility(View.GONE);
                return;
            }

            trailerData = module.data.get(1);
            trailerView.setVisibility(View.VISIBLE);
        }
        // trailerData is always non-null by this point, so the trailer fields are filled
        // unchecked. The stage-photo poster and title are set only when an entry exists; otherwise
        // the hidden tile keeps its previous content.
        titleView.setText(module.Module_Title);
        imageLoader.loadImage(trailerData.screenshot, trailerPosterView, 0);
        if (stagePhotoData != null) {
            imageLoader.loadImage(stagePhotoData.screenshot, stagePhotoPosterView, 0);
        }
        trailerTitleView.setText(trailerData.tt);
        if (stagePhotoData != null) {
            stagePhotoTitleView.setText(stagePhotoData.tt);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // The null checks make a tap on a tile whose entry was cleared do nothing.
            case R.id.trailer:
                if (trailerData != null) {
                    TrailerActivity.start(context, trailerData.movie, trailerData.vid);
                    TCAgent.onEvent(context, "CLICK_MOVIE_VIDEO_TRAILER", trailerData.tt);
                }
                break;
            case R.id.stage_photo:
                if (stagePhotoData != null) {
                    TrailerActivity.start(context, stagePhotoData.movie, stagePhotoData.vid);
                    TCAgent.onEvent(context, "CLICK_MOVIE_VIDEO_STAGE_PHOTO", stagePhotoData.tt);
                }
                break;
        }
    }
}

/*
 * Drives a movie-guide panel that is inflated into a container at construction; bind then shows or
 * hides the panel and decides what a click does. When the guide is unlocked, or the user is logged
 * in and the guide is taken, clicks open MovieGuideActivity. Otherwise a click logs an analytics
 * event and then either starts login or, for a logged-in user, switches the label to the viewing
 * text, makes the label open the guide and notifies the request listener. bind writes
 * guideAvailable and movieGuide, and the click listeners read them, so the panel-wide click does
 * nothing until bind has supplied a guide.
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.filmdetail.MovieGuideActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

public class BizMovieGuideController {
    // True when the guide may be opened directly.
    boolean guideAvailable = false;
    private final Context context;
    private final ViewGroup container;
    private final LayoutInflater inflater;
    private View rootView;
    private ImageView guideImage;
    private LinearLayout guideTextLayout;
    private RelativeLayout guideLayout;
    private TextView stateText;
    private TextView descriptionText;
    /**
     * Notified through onReady when a logged-in user's request switches the label to viewing; may
     * stay null.
     */
    private RequestMovieGuiListener requestListener;
    /**
     * Set by bind; read by the click listener on the whole guide layout.
     */
    private MovieGuide movieGuide;

    interface RequestMovieGuiListener {
        void onReady();
    }

    public BizMovieGuideController(Context context, ViewGroup viewGroup) {
        this.context = context;
        this.container = viewGroup;
        this.inflater = LayoutInflater.from(context);
        // The views must exist before bind, loadPoster or setDescription touch them, so inflation
        // happens in the constructor.
        initView();
    }

    private void initView() {
        // The view is inflated without a parent, then added at full width and wrapped height.
        this.rootView = this.inflater.inflate(R.layout.film_movie_guide, (ViewGroup) null);
        this.container.addView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.guideLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_movie_guide);
        this.guideTextLayout = (LinearLayout) this.rootView.findViewById(R.id.layout_guide_text);
        this.stateText = (TextView) this.rootView.findViewById(R.id.tv_show_item_state);
        this.descriptionText = (TextView) this.rootView.findViewById(R.id.tv_guide_des);
        this.guideImage = (ImageView) this.rootView.findViewById(R.id.img_guide);
        // The outer layout opens the guide only after bind has marked it available; the label and
        // the text area get their own listeners in bind.
        this.guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (BizMovieGuideController.this.guideAvailable && BizMovieGuideController.this.movieGuide != null) {
                    BizMovieGuideController.this.openMovieGuide(BizMovieGuideController.this.movieGuide);
                }
            }
        });
    }

    /**
     * requestCode is not passed on; login is started from the context alone.
     */
    private void startLogin(int requestCode) {
        LoginAndRegisterActivity.startFromContext(this.context);
    }

    private void requestMovieGuide(final MovieGuide movieGuide) {
        TCAgent.onEvent(this.context, "9109");
        // A logged-out user is sent to login and nothing on the panel changes here.
        if (!isLoggedIn()) {
            startLogin(100);
        } else {
            this.stateText.setText(this.context.getString(R.string.movie_guide_special_look));
            // Replaces only the label's listener; guideAvailable stays false, so the text area
            // still takes the request path and the outer layout still does nothing.
            this.stateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    BizMovieGuideController.this.openMovieGuide(movieGuide);
                }
            });
            if (this.requestListener != null) {
                this.requestListener.onReady();
            }
        }
    }

    private void openMovieGuide(MovieGuide movieGuide) {
        TCAgent.onEvent(this.context, "9108", movieGuide.movieId);
        // Starts the guide screen for a result with request code 107, passing the id of the last
        // chosen city.
        MovieGuideActivity.startForResult(this.context, movieGuide.movieId, getCityId(), 107);
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private String getCityId() {
        City lastCityOrDefault = UIConfigManager.getInstance().getLastCityOrDefault();
        // "-1" is passed when no city is known.
        return lastCityOrDefault != null ? lastCityOrDefault.getId() : "-1";
    }

    public void bind(final MovieGuide movieGuide, boolean unlocked) {
        // A missing guide or an empty title hides the whole container and keeps the previous
        // movieGuide and listeners.
        if (movieGuide == null || TextUtils.isEmpty(movieGuide.title)) {
            this.container.setVisibility(View.GONE);
            return;
        }
        this.movieGuide = movieGuide;
        // Either condition unlocks the guide; for example, unlocked false, logged in and isTake
        // true gives the viewing label and guideAvailable true.
        if (unlocked || (isLoggedIn() && movieGuide.isTake())) {
            this.stateText.setText(this.context.getString(R.string.movie_guide_special_look));
            this.guideAvailable = true;
        } else {
            this.stateText.setText(this.context.getString(R.string.movie_guide_actor_booking));
            this.guideAvailable = false;
        }
        // One listener is shared by the label and the text area; it reads guideAvailable when
        // clicked rather than capturing its value now.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (BizMovieGuideController.this.guideAvailable) {
                    BizMovieGuideController.this.openMovieGuide(movieGuide);
                } else {
                    BizMovieGuideController.this.requestMovieGuide(movieGuide);
                }
            }
        };
        this.stateText.setOnClickListener(onClickListener);
        this.guideTextLayout.setOnClickListener(onClickListener);
        // Visibility is restored here because an earlier bind with no guide may have hidden the
        // container.
        this.container.setVisibility(View.VISIBLE);
    }

    public void setRequestListener(RequestMovieGuiListener requestMovieGuiListener) {
        this.requestListener = requestMovieGuiListener;
    }

    public void loadPoster(String url) {
        // Displays the poster with ImageLoader's default options.
        ImageLoader.getInstance().displayImage(url, this.guideImage);
    }

    public void setDescription(String description) {
        this.descriptionText.setText(description);
    }
}

/*
 * Inflates a guide card into a caller-supplied parent and decides which of two actions its button
 * performs. The choice depends on the guide passed to setGuide, the login state and a force flag.
 * In the "bet now" state the button, and the whole card, open the guide screen with the movie id
 * and current city id. Otherwise the button runs a login check first. If the user is logged out,
 * that check opens the login screen and leaves the button unchanged. If the user is logged in, it
 * switches the button to "bet now" and calls the optional listener's onReady. The poster and
 * subtitle are set on their own through loadPoster and setSubtitle.
 */
package com.tencent.movieticket.business.filmdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.business.data.MovieGuide;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;

public class WOWMovieGuideController {

    /**
     * Guide last accepted by setGuide. It stays null until a guide with a non-empty title arrives,
     * and a later rejected guide does not clear it.
     */
    MovieGuide guide;

    final Context context;
    private final LayoutInflater inflater;
    private final ViewGroup parent;
    private View guideView;
    private ImageView posterView;
    TextView actionButton;
    private TextView subtitleView;
    private RequestMovieGuiListener listener;

    private RelativeLayout guideLayout;

    /**
     * Views are inflated and attached right here, so every other method can rely on them existing.
     */
    public WOWMovieGuideController(Context c, ViewGroup root) {
        this.context = c;
        this.parent = root;
        inflater = LayoutInflater.from(c);
        initViews();
    }

    private void initViews() {
        // Inflated with no root, so the layout params come from the addView call below: full
        // width, with height wrapping the content.
        guideView = inflater.inflate(R.layout.view_movie_guide, null);
        parent.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        guideLayout = (RelativeLayout)guideView.findViewById(R.id.layout_movie_guide_main);
        posterView = (ImageView) guideView.findViewById(R.id.view_poster);
        actionButton = (TextView) guideView.findViewById(R.id.view_guide_action);
        subtitleView = (TextView) guideView.findViewById(R.id.view_guide_subtitle);
        // The whole card is clickable, but it reacts only in the "bet now" state.
        guideLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           @Instrumented
           public void onClick(View v) {
               VdsAgent.onClick(this, v);
               NBSEventTrace.onClickEvent(v);
               // The button label doubles as the state flag. While it reads the plain "bet" text,
               // a card click does nothing, and only the button's own click can move the flow
               // forward.
               if(actionButton.getText().toString().trim().equals(context.getString(R.string.wow_guide_bet_now))) {
                   if (guide != null) {
                       openMovieGuide(guide);
                   }
               }
           }
        });
    }

    private void openLogin(int reqCode) {
        LoginAndRegisterActivity.startFromContext(context);
    }

    /**
     * Runs when the button is clicked in the "bet" state. Logged out, it only starts login, so the
     * user has to click again after logging in. Logged in, it rebinds the button and reports
     * readiness to the listener.
     */
    private void bindAction(final MovieGuide guide) {
        TCAgent.onEvent(context, "9109");
        // open login
        if (!isLoggedIn()) {
            openLogin(100);
        }
        else {
            // The label is changed together with the listener so that the card click check above
            // also starts opening the guide.
            actionButton.setText(context.getString(R.string.wow_guide_bet_now));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    NBSEventTrace.onClickEvent(v);
                    openMovieGuide(guide);
                }
            });
            if (listener != null) {
                listener.onReady();
            }
        }
    }

    private void openMovieGuide(MovieGuide guide) {
        TCAgent.onEvent(context, "9108", guide.movieId);
        // The city id comes from the stored preference, falling back to "-1".
        MovieGuideActivity.start2(context, guide.movieId, getCityId(), 107);
    }

    private boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    private String getCityId() {
        City city = AppPreference.getInstance().getCity();
        // Returns "-1" when no city has been saved.
        return city != null ? city.getId() : "-1";
    }

    /**
     * Accepts the guide only if it is non-null and has a non-empty title. Otherwise the whole
     * parent container is hidden, not just this card.
     */
    public void setGuide(final MovieGuide guide, final boolean force) {
        if (guide != null && !TextUtils.isEmpty(guide.title)) {
            this.guide = guide;
            final String text;
            // For example, force false with a logged-in user and isTake true gives "bet now". A
            // logged-out user gets "bet", and a click goes through bindAction. Force true skips
            // both checks.
            if (force || (isLoggedIn() && guide.isTake())) {
                text = context.getString(R.string.wow_guide_bet_now);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTrace.onClickEvent(v);
                        openMovieGuide(guide);
                    }
                });
            } else {
                text = context.getString(R.string.wow_guide_bet);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        NBSEventTrace.onClickEvent(v);
                        bindAction(guide);
                    }
                });
            }
            actionButton.setText(text);
            // Visibility is toggled on the parent, so anything else inside it is shown or hidden
            // along with the card.
            parent.setVisibility(View.VISIBLE);
        } else {
            parent.setVisibility(View.GONE);
        }
    }

    public void setListener(RequestMovieGuiListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired by bindAction once a logged-in user has switched the button to "bet now".
     */
    interface RequestMovieGuiListener {
        void onReady();
    }

    public void loadPoster(String posterUrl) {
        // The URL is passed straight to the shared ImageLoader, which loads it into the poster
        // view.
        ImageLoader.getInstance().displayImage((posterUrl), posterView);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }
}

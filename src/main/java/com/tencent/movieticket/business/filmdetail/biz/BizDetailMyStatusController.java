/*
 * Drives the "want to see" and "seen" buttons on the film detail screen. Each click needs a login;
 * it then sends a request with the flipped flag, updates the shared CommentScore and changes the
 * button selection. Turning one state on clears the other, and turning on "want" opens a share
 * dialog while turning on "seen" opens the comment editor. For a film not yet showing, "want" also
 * checks ticket purchases and may schedule a reminder, and removing "want" cancels that reminder.
 * update() sets the first state from MyFilmData, and "seen" wins over "want".
 */
package com.tencent.movieticket.business.filmdetail.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedRequest;
import com.tencent.movieticket.base.net.bean.MyFilmBuyedResponse;
import com.tencent.movieticket.base.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.filmdetail.EditCommentActivity;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.view.ShareViewMyForOrbit2;
import com.tencent.movieticket.film.model.CommentScore;
import com.tencent.movieticket.film.network.film.FilmSeenParam;
import com.tencent.movieticket.film.network.film.FilmSeenRequest;
import com.tencent.movieticket.film.network.film.FilmWantParam;
import com.tencent.movieticket.film.network.film.FilmWantRequest;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.system.AlarmUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.transport.BaseResponse;

import java.util.Observable;
import java.util.Observer;

/**
 * 我想看和我看过。我的动态 等
 */
public class BizDetailMyStatusController implements View.OnClickListener, Observer {

    private Activity activity;
    private Film film;
    private View container;
    private View wantButton;
    private View seenButton;

    /**
     * This controller both observes the shared observable and changes the CommentScore it holds.
     */
    private BizMyFilmDataObservable filmDataObservable;

    public BizDetailMyStatusController(Activity context, Film info, View container,
                                       BizMyFilmDataObservable observable) {
        this.activity = context;
        this.container = container;
        this.film = info;
        filmDataObservable = observable;
        wantButton = this.container.findViewById(R.id.user_want);
        seenButton = this.container.findViewById(R.id.user_seen);
        wantButton.setOnClickListener(this);
        seenButton.setOnClickListener(this);
        // Observing here lets update() set the buttons when the observable later publishes
        // MyFilmData.
        filmDataObservable.addObserver(this);
    }

    /**
     * The button's selected state is the only record of the current choice; onClick reads it to
     * decide whether a click turns the choice on or off.
     */
    private void setWantSelected(boolean selected, boolean notify) {
        boolean before = wantButton.isSelected();
        wantButton.setSelected(selected);
    }

    /**
     * 我已看.
     *
     * @param selected true to  become "seen"
     */
    private void setSeenSelected(boolean selected, boolean notify) {
        boolean before = seenButton.isSelected();
        seenButton.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.user_want: {
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(activity, "9106", film.id);

                    FilmWantParam wantParam = new FilmWantParam();
                    wantParam.movieId(String.valueOf(film.id));
                    // The request carries the target state: 0 when the button is selected (turn
                    // off), 1 otherwise. Its response is ignored, and the local state changes
                    // right away.
                    wantParam.want(wantButton.isSelected() ? 0 : 1);
                    RequestManager.getInstance().submitRequest(new FilmWantRequest(wantParam, new IRequestListener<BaseResponse>() {
                        @Override
                        public void onResult(BaseResponse baseResponse) {
                        }
                    }));

                    CommentScore commentScore = filmDataObservable.getCommentScore();
                    if (wantButton.isSelected()) {
                        setWantSelected(false, true);
                        if (commentScore.hasValidWant()) {
                            commentScore.makeWantInvalid();
                        }

                        // The reminder of type 1 exists only for films not yet showing, so it is
                        // cancelled only in that case.
                        if (!film.isOnShow()) {
                            AlarmUtils.getInstance(activity).cancelAlarmByType(film.id, 1);
                        }
                    } else {
                        // Turning on "want" clears "seen"; the selection must be set before
                        // showShareDialog, because the share summary reads wantButton's state.
                        commentScore.makeWantValid();
                        setWantSelected(true, true);
                        setSeenSelected(false, true);
                        showShareDialog();
                        if (!film.isOnShow()) {
                            // Asks whether the user has already bought tickets for this film
                            // before setting a reminder.
                            MyFilmBuyedRequest myFilmTicketRequest = new MyFilmBuyedRequest(film.id);
                            ApiManager.getInstance().getAsync(myFilmTicketRequest, new ApiManager.ApiListener() {
                                @Override
                                public boolean onComplete(Object requester, ApiManager.ErrorStatus status, Object request, Object response) {
                                    return handleMyFilmBuyed(requester, status, (MyFilmBuyedRequest) request, (MyFilmBuyedResponse) response);
                                }

                                public boolean handleMyFilmBuyed(Object requester, ApiManager.ErrorStatus status, MyFilmBuyedRequest request, MyFilmBuyedResponse response) {
                                    // A reminder is scheduled when the query fails or returns no
                                    // movie ids, meaning no purchase was found; the toast is shown
                                    // only the first time, and a stored flag suppresses it
                                    // afterwards.
                                    if (!status.isSucceed() || response == null || response.data == null || response.data.movie_id == null || response.data.movie_id.size() == 0) {
                                        AlarmUtils.getInstance(activity)
                                                .scheduleTypedAlarm(film.id, film.id,
                                                film.name, film.date + "", 1);
                                        if (!UIConfigManager.getInstance().isMovieWantFirst()) {
                                            ToastAlone.show(activity, R.string.toast_want_to_see, Toast.LENGTH_LONG);
                                            UIConfigManager.getInstance().setMovieWantFirst(true);
                                        }
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                    // notifyObservers() with no argument passes a null arg, which update() in this
                    // class ignores.
                    filmDataObservable.notifyObservers();
                } else {
                    LoginAndRegisterActivity.start(activity);
                }
                break;
            }

            case R.id.user_seen: {
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(activity, "9107", film.id);

                    FilmSeenParam seenParam = new FilmSeenParam();
                    seenParam.movieId(film.id);
                    // Uses the same 0/1 target-state scheme as the "want" request.
                    seenParam.want(seenButton.isSelected() ? 0 : 1);

                    RequestManager.getInstance().submitRequest(new FilmSeenRequest(seenParam, new IRequestListener<BaseResponse>() {
                        @Override
                        public void onResult(BaseResponse baseResponse) {
                        }
                    }));

                    CommentScore commentScore = filmDataObservable.getCommentScore();
                    if (seenButton.isSelected()) {
                        setSeenSelected(false, true);
                        if (commentScore.hasValidSeen()) {
                            commentScore.makeSeenInvalid();
                        }
                    } else {
                        // Turning on "seen" clears "want" and opens the comment editor with the
                        // current score, so the user can rate the film.
                        commentScore.makeSeenValid();
                        setWantSelected(false, true);
                        setSeenSelected(true, true);
                        EditCommentActivity.startEditComment(activity,
                                film, null, commentScore, 0);
                    }
                } else {
                    LoginAndRegisterActivity.start(activity);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // When both flags are valid, "seen" takes precedence; when neither is valid, the buttons
        // keep their current state.
        if (arg != null && arg instanceof MyFilmDataResponse.MyFilmData) {
            MyFilmDataResponse.MyFilmData myFilmData = (MyFilmDataResponse.MyFilmData) arg;
            if (myFilmData.hasValidSeen()) {
                setWantSelected(false, false);
                setSeenSelected(true, false);
            } else if (myFilmData.hasValidWant()) {
                setWantSelected(true, false);
                setSeenSelected(false, false);
            }
        }
    }

    /**
     * Shows the share card over the poster; onBeforeShare fills the share entry just before
     * sending, and a successful share closes the dialog.
     */
    private void showShareDialog() {
        final ShareViewMyForOrbit2 shareView = createShareView();
        ShareDialogEx shareDialog = new ShareDialogEx(activity);
        final ShareDialogEx finalShareDialog = shareDialog;
        shareDialog.showCustomView(activity, shareView, film.getPosterUrl(), new BaseShareListener(activity.getBaseContext()) {

            @Override
            public void onShareSuccess(ShareEntry shareEntry) {
                super.onShareSuccess(shareEntry);
                finalShareDialog.dismiss();
            }

            @Override
            protected void onBeforeShare(ShareEntry shareEntry, ShareDestination destination) {
                // The summary is chosen from the "want" selection at the moment of sharing, not
                // when the dialog was opened.
                final String summary = wantButton.isSelected() ? activity
                        .getString(R.string.share_summary_myfilm_want, film.name) : activity
                        .getString(R.string.share_summary_myfilm_see, film.name);

                shareEntry.setDescription("")
                        .setSummary(summary)
                        .setTargetUrl(film.getShareUrl())
                        .setImageTitle(film.name);
            }

        });
    }

    /**
     * Builds the share card: the data adapter first, then a blurred poster background.
     */
    public ShareViewMyForOrbit2 createShareView() {
        final ShareViewMyForOrbit2 myView = new ShareViewMyForOrbit2(activity);
        buildShareData(myView);
        myView.loadBlurBackground(film.getPosterUrl(), false);
        return myView;
    }

    private void buildShareData(final ShareViewMyForOrbit2 myView) {
        // The score is captured once here, and the adapter's getters read from it whenever the
        // share view asks.
        final CommentScore commentScore = filmDataObservable.getCommentScore();
        myView.setShareData(
                new ShareViewMyForOrbit2.AShareViewMyData(activity) {
                    @Override
                    public String getDuration() {
                        if (!TextUtils.isEmpty(film.tags)) {
                            String type = film.tags.split("/")[0];
                            type += " / ";
                        }
                        // Returns the release date converted from the compact pattern to the
                        // dotted release pattern.
                        return DateUtil.convertDatePattern(
                                film.date,
                                DateUtil.compactDatePattern,
                                DateUtil.dottedReleaseDatePattern);
                    }

                    @Override
                    public void configure(ShareEntry shareentry) {
                        final String summary = wantButton.isSelected() ? activity
                                .getString(R.string.share_summary_myfilm_want, film.name) : activity
                                .getString(R.string.share_summary_myfilm_see, film.name);

                        shareentry.setDescription("")
                                .setSummary(summary)
                                .setTargetUrl(film.getShareUrl())
                                .setImageTitle(film.name);
                    }

                    @Override
                    public String getPosterUrl() {
                        return film.getPosterUrl();
                    }

                    @Override
                    public String getAddress() {
                        return film.director + "/" + film.actor;
                    }

                    @Override
                    public int getScore() {
                        // Gives the card the user's own score, taken from the captured
                        // CommentScore.
                        return commentScore.getMyScore().getScore();
                    }

                    @Override
                    public boolean isWatched() {
                        // Reports the current selection state of the "want" button.
                        return wantButton.isSelected();
                    }

                    @Override
                    public String getStatus() {
                        return null;
                    }

                    @Override
                    public String getSubtitle() {
                        return activity.getString(
                                R.string.share_subtitle, commentScore.getMyComment().content);
                    }

                    @Override
                    public String getFilmName() {
                        return film.name;
                    }

                    @Override
                    public String getDate() {
                        // The date line shows the film's want count through a formatted string
                        // resource.
                        return activity.getResources().getString(
                                R.string.share_fivm_item_desc, film.wantCount);
                    }
                });
    }
}

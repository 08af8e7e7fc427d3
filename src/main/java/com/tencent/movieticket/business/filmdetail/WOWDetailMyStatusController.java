/*
 * Drives the want-to-see and seen toggle buttons on a film detail page and the side effects of
 * pressing them. Each button's selected state stands for the user's current mark. A click sends
 * the toggled value to the server without waiting for the reply, changes the shared my-film data
 * and the buttons at once, and may set or cancel a local release alarm, open a share dialog, or
 * open the comment editor. The controller observes the same WOWMyFilmDataObservable that it
 * changes, so data pushed from elsewhere re-syncs the buttons through update().
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.login.LoginAndRegisterActivity;
import com.tencent.movieticket.business.utils.AlarmUtils;
import com.tencent.movieticket.business.utils.DateUtil;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tencent.movieticket.business.view.ShareViewMyForOrbit2;
import com.tencent.movieticket.net.ApiManager;
import com.tencent.movieticket.net.BaseHttpResponse;
import com.tencent.movieticket.net.bean.MyFilmBuyedRequest;
import com.tencent.movieticket.net.bean.MyFilmBuyedResponse;
import com.tencent.movieticket.net.bean.MyFilmDataResponse;
import com.tencent.movieticket.net.bean.SeenRequest;
import com.tencent.movieticket.net.bean.WantSeeRequest;
import com.tencent.movieticket.share.ShareDialogEx;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;

import java.util.Observable;
import java.util.Observer;

public class WOWDetailMyStatusController implements View.OnClickListener, Observer {
    Activity activity;
    Film film;
    private View view;
    private WOWMyFilmDataObservable filmDataObservable;
    View wantButton;
    private View seenButton;

    public WOWDetailMyStatusController(Activity activity, Film film, View view, WOWMyFilmDataObservable filmDataObservable) {
        this.activity = activity;
        this.view = view;
        this.film = film;
        this.filmDataObservable = filmDataObservable;
        wantButton = this.view.findViewById(R.id.want);
        seenButton = this.view.findViewById(R.id.seen);
        wantButton.setOnClickListener(this);
        seenButton.setOnClickListener(this);
        // 订阅工具类
        filmDataObservable.addObserver(this);
    }

    /**
     * 设置想看状态
     *
     * @param want 想看 或 清除想看
     * @param push true表示由点击触发，false表示由数据刷新触发
     */
    private void setWantState(boolean want, boolean push) {
        Boolean oldState = wantButton.isSelected();
        // The selected state is the value that onClick and the share texts read back later.
        wantButton.setSelected(want);
    }

    /**
     * 显示想看后的分享弹窗
     */
    private void showShareDialog() {
        // The share card reads the current button states and my-film data, so it has to be built
        // after those are updated, as onClick does.
        final ShareViewMyForOrbit2 shareView = buildShareView();
        final ShareDialogEx shareDialog = new ShareDialogEx(activity);
        shareDialog.showWithImage(activity, shareView, film.getPosterUrl(),
                new BaseShareListener(activity.getBaseContext()) {
                    @Override
                    public void onShareSuccess(ShareEntry entry) {
                        // The dialog is closed after a successful share.
                        super.onShareSuccess(entry);
                        shareDialog.dismiss();
                    }

                    @Override
                    protected void prepareShareEntry(ShareEntry entry, ShareDestination destination) {
                        //在此重新生成一下title\desc
                        String title = wantButton.isSelected() ? activity.getString(R.string.share_want_dialog_title, film.name)
                                : activity.getString(R.string.share_seen_dialog_title, film.name);
                        // Text is cleared, and the title, the film's share URL and the film name
                        // as description are set at share time, so the title follows the want
                        // state as it is when the user picks a destination.
                        entry.setText("").setTitle(title)
                                .setUrl(film.getShareUrl()).setDescription(film.name);
                    }
                });
    }

    /**
     * 设置已看状态
     *
     * @param seen 已看 或 清除已看
     * @param push true表示由点击触发，false表示由数据刷新触发
     */
    private void setSeenState(boolean seen, boolean push) {
        Boolean oldState = seenButton.isSelected();
        seenButton.setSelected(seen);
    }


    /**
     * Builds the share card view; its data adapter reads the film and the button states when
     * asked, but myData is captured once, when this method runs.
     */
    public ShareViewMyForOrbit2 buildShareView() {
        ShareViewMyForOrbit2 shareView = new ShareViewMyForOrbit2(this.activity);
        final MyFilmDataResponse.MyFilmData myData = this.filmDataObservable.getMyFilmData();
        shareView.setShareData(new ShareViewMyForOrbit2.AShareViewMyData(activity) {
            @Override
            public String getPosterUrl() {
                return film.getPosterUrl();
            }

            @Override
            public void fillShareEntry(ShareEntry entry) {
                //在此重新生成一下title\desc
                String title = wantButton.isSelected() ? activity.getString(R.string.share_want_dialog_title, film.name)
                        : activity.getString(R.string.share_seen_dialog_title, film.name);
                entry.setText("").setTitle(title)
                        .setUrl(film.getShareUrl()).setDescription(film.name);
            }


            @Override
            public String getFilmName() {
                return film.name;
            }

            @Override
            public boolean isWant() {
                return wantButton.isSelected();
            }

            @Override
            public int getMyScore() {
                // Returns the score from the user's own rating in the captured my-film data.
                return myData.getMyScore().getScore();
            }

            @Override
            public String getShortReview() {
                // Wraps the content of the user's own comment in the short-review string format.
                return activity.getString(R.string.share_short_review_format, myData.getMyComment().content);
            }

            @Override
            public String getExtraInfo() {
                return null;
            }

            @Override
            public String getReleaseInfo() {
                String tags = film.tags;
                String lang = "";
                if (!TextUtils.isEmpty(tags)) {
                    lang = tags.split("/")[0] + " / ";
                }
                // film.date is converted from the compact date pattern to the dotted screening
                // pattern, and that string is returned.
                String date = DateUtil.convertDate(film.date, DateUtil.compactDatePattern, DateUtil.dottedScreeningPattern);
                return date;
            }

            @Override
            public String getCrewText() {
                // Director and actor are joined with a slash.
                return film.director + "/" + film.actor;
            }

            @Override
            public String getWantCountText() {
                return activity.getResources().getString(R.string.share_want_count_format, film.wantcount);
            }
        });
        // Poster loading starts here, before the dialog shows the card.
        shareView.loadPoster(this.film.getPosterUrl(), false);
        return shareView;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.want:
                // Logged-out users are sent to login instead; nothing is sent and no state
                // changes.
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(activity, "9106", film.id);
                    // 提交服务器
                    WantSeeRequest request = new WantSeeRequest(film.id);
                    // 【注意】这里的逻辑是，View.isSelected()就代表是已经点击过“想看”的状态
                    // 显示“想看”按钮，代表没有点击“想看”
                    request.setWant(!wantButton.isSelected());
                    // The reply is ignored: the UI and local data below change at once, whether or
                    // not the request succeeds.
                    ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<WantSeeRequest, BaseHttpResponse>() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, WantSeeRequest request, BaseHttpResponse response) {
                            return false;
                        }
                    });
                    // 刷新界面，更新想看的状态
                    MyFilmDataResponse.MyFilmData myFilmData = filmDataObservable.getMyFilmData();
                    // The button is read before any state change, so selected here means the user
                    // is removing the mark; the order matters because setWantState flips it.
                    if (wantButton.isSelected()) {
                        //清除想看
                        setWantState(false, true);
                        // Only a want that is currently valid is invalidated.
                        if (myFilmData.hasValidWant()) {
                            myFilmData.makeWantInvalid();
                        }
                        //闹钟逻辑
                        //在线影片没有闹钟，所以忽略
                        if (!film.isOnShow()) {
                            // Cancels this film's alarm, using the same type argument that the
                            // want path below passes when adding it.
                            AlarmUtils.getInstance(activity).cancelAlarmByType(film.id, 1);
                        }
                    } else {
                        //  添加想看
                        myFilmData.makeWantValid();
                        // makeWantValid runs before the buttons change; seen is then cleared
                        // because the two marks exclude each other.
                        setWantState(true, true);
                        // 想看和已看有的排斥性
                        // 【注意】wantButton.isSelected()为false，表示用户之前没有点击“想看”
                        setSeenState(false, true);
                        // 点击“想看”后弹出分享框
                        showShareDialog();
                        //闹钟逻辑
                        if (!film.isOnShow()) {
                            // 如果是点击“想看”，需要判断是否购买过该电影票
                            MyFilmBuyedRequest buyRequest = new MyFilmBuyedRequest(film.id);
                            // The purchase check runs asynchronously, so the share dialog is
                            // already open when it returns.
                            ApiManager.getInstance().getAsync(buyRequest, new ApiManager.ApiListener<MyFilmBuyedRequest, MyFilmBuyedResponse>() {
                                @Override
                                public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, MyFilmBuyedRequest request, MyFilmBuyedResponse response) {
                                    boolean hasBuy = false;
                                    // A purchase counts only when the call succeeded and the
                                    // response has a non-empty movie_id list; any failure, null or
                                    // empty list counts as not bought, so an alarm is added.
                                    if (errorStatus.isSucceed()
                                            && response != null
                                            && response.data != null
                                            && response.data.movie_id != null
                                            && response.data.movie_id.size() != 0) {
                                        hasBuy = true;
                                    }
                                    if (!hasBuy) {
                                        //没有购票，本地闹钟开始倒计时
                                        AlarmUtils.getInstance(activity).addAlarm(
                                                film.id, film.id,
                                                film.name, film.date + "", 1
                                        );
                                        // The alarm tip shows only once; the preference flag stops
                                        // later alarm adds from showing it again.
                                        if (!AppPreference.getInstance().isAlarmTipShown()) {
                                            ToastAlone.show(activity, R.string.alarm_tip, Toast.LENGTH_LONG);
                                            AppPreference.getInstance().setAlarmTipShown(true);
                                        }

                                    }
                                    return false;
                                }
                            });
                        }
                    }
                    // 通知观察者刷新
                    filmDataObservable.notifyObservers();
                } else {
                    // 跳转到登录
                    LoginAndRegisterActivity.start(activity);
                }
                break;
            case R.id.seen:
                if (LoginManager.getInstance().isLogin()) {
                    TCAgent.onEvent(activity, "9107", film.id);
                    // 提交服务器
                    SeenRequest request = new SeenRequest(film.id);
                    // 【注意】这里的逻辑是，View.isSelected()就代表是已经点击过“看过”的状态
                    request.setSeen(!seenButton.isSelected());
                    // As with want, the server reply is ignored.
                    ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<SeenRequest, BaseHttpResponse>() {
                        @Override
                        public boolean onComplete(Object tag, ApiManager.ErrorStatus errorStatus, SeenRequest request, BaseHttpResponse response) {
                            return false;
                        }
                    });
                    // 刷新界面
                    MyFilmDataResponse.MyFilmData myFilmData = this.filmDataObservable.getMyFilmData();
                    // 【注意】seenButton.isSelected()为false，表示用户之前没有点击过“看过”
                    if (seenButton.isSelected()) {
                        //清除已看
                        setSeenState(false, true);
                        // Removing a seen mark does not restore want.
                        if (myFilmData.hasValidSeen()) {
                            myFilmData.makeSeenInvalid();
                        }
                    } else {
                        //添加已看
                        myFilmData.makeSeenValid();
                        // Adding seen clears want, then opens the comment editor with the updated
                        // my-film data.
                        setWantState(false, true);
                        setSeenState(true, true);
                        // 弹出评论页
                        EditCommentActivity.launch(activity, film, null, myFilmData, 0);
                    }
                } else {
                    // 跳转到登录
                    LoginAndRegisterActivity.start(activity);
                }
                break;
        }
    }

    /**
     * 处理已看、想看状态的通知
     */
    @Override
    public void update(Observable observable, Object object) {
        // 刷新已看状态
        if (object == null) {
            return;
        }
        // Only MyFilmData payloads are handled. Seen takes priority over want, and when neither is
        // valid both buttons are left as they are.
        if (object instanceof MyFilmDataResponse.MyFilmData) {
            MyFilmDataResponse.MyFilmData myFilmData = (MyFilmDataResponse.MyFilmData) object;
            if (myFilmData.hasValidSeen()) {
                setWantState(false, false);
                setSeenState(true, false);
            } else if (myFilmData.hasValidWant()) {
                setWantState(true, false);
                setSeenState(false, false);
            }
        }
    }

}

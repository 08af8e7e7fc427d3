/*
 * Shows the result screen for a finished game, either a past game opened from history or an attack
 * or defend fight that has just ended. onCreate binds the views, reads the intent extras and calls
 * prepareMode, which picks a ResultMode and loads the GameResult asynchronously. bindGameResult
 * then fills in the avatars, scores, rewards and per-question results, and may post level-up and
 * skill dialogs to a shared Handler that onDestroy clears. The buttons go home, fetch share data
 * for a share dialog, or start another challenge. One-time guides are gated by preference flags,
 * and a load failure offers going home or retrying through prepareMode.
 */
package com.pribero.super8.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.pribero.sdklite.share.platform.share.BaseShareListener;
import com.pribero.sdklite.share.platform.share.ShareEntry;
import com.pribero.sdklite.share.platform.share.ShareListener;
import com.pribero.sdklite.share.platform.share.Sharer;
import com.pribero.sdklite.statistics.TCAgent;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.R;
import com.pribero.super8.Super8Preferences;
import com.pribero.super8.api.GameResultLoader;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.dialog.LevelUpDialog;
import com.pribero.super8.dialog.ResultShareDialog;
import com.pribero.super8.dialog.SetImproveDialog;
import com.pribero.super8.myView.AvatarView;
import com.pribero.super8.myView.ResultNewView;
import com.pribero.super8.net.request.GameResultRequest;
import com.pribero.super8.net.response.bean.GameResult;
import com.pribero.super8.net.response.bean.HomePageUserInfo;
import com.pribero.super8.net.response.bean.LevelUpContent;
import com.pribero.super8.net.response.bean.ShareData;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ToastUtils;

import rx.functions.Action1;

/**
 * Also acts as the Weibo response handler; onNewIntent passes incoming intents to the share API,
 * which calls back onResponse.
 */
public class GameOverActivitySuper8 extends BaseActivitySuper8 implements View.OnClickListener,
        IWeiboHandler.Response {

    public static final String TAG = GameOverActivitySuper8.class.getSimpleName();
    /**
     * RECORD is used for a history view and loads by fid alone; DEFEND and ATTACK belong to a
     * fight that has just ended and also send the GameResultRequest from the intent.
     */
    public enum ResultMode {
        RECORD, DEFEND, ATTACK
    }

    private ScrollView resultScroll;
    private ResultNewView resultView;
    private AvatarView leftAvatar;
    private AvatarView rightAvatar;
    private View replayButton;
    private TextView levelText;
    private TextView coinText;
    private TextView experienceText;
    private ImageView resultImage;
    private TextView challengeAgainText;
    /**
     * Set to true only when prepareMode picks ATTACK; it later decides where the challenge-again
     * button leads.
     */
    private boolean isAttacking; // 攻擊條件下, 是否屬於 Attack mode or Defend mode
    /**
     * Defaults to true, so an intent without the extra is handled as a history view.
     */
    private boolean isGameHistory = true;
    private int fid;
    private ResultMode mode = ResultMode.RECORD;
    private GameResult gameResult;
    private HomePageUserInfo userInfo;
    /**
     * Runs the delayed dialogs and the result-list scroll; onDestroy removes the dialog runnables
     * so they cannot fire after the screen is gone.
     */
    private Handler handler = new Handler();

    private View firstPlayTipView;
    private IWeiboShareAPI weiboShareApi;
    private Gson gson;

    private GameResultLoader resultService;
    private ShareListener shareListener;
    private ResultShareDialog shareDialog;

    private void readIntent() {
        Intent args = this.getIntent();
        isGameHistory = args.getBooleanExtra("isGameHistory", true);
        if (!isGameHistory) {
            // For a fresh fight the intent must carry a non-null gameResultRequest, otherwise
            // getFid throws; fid is then taken from the request instead of from an extra.
            gameResultRequest = (GameResultRequest) args.getSerializableExtra("gameResultRequest");
            fid = gameResultRequest.getFid();
        } else {
            // Falls back to -1 when the history intent carries no fid.
            fid = args.getIntExtra("fid", -1);
        }
    }

    private GameResultRequest gameResultRequest;

    /**
     * prepareMode passes fid as the first argument. The subscription is registered through
     * addSubscription; success stores the result and binds it, and failure hides the spinner and
     * opens the retry dialog.
     */
    private void loadGameResult(long uid, ResultMode mode, GameResultRequest request) {
        showLoading();
        addSubscription(resultService.getGameResult(uid, mode, request).subscribe(
                new Action1<GameResult>() {
                    @Override
                    public void call(GameResult result) {
                        hideLoading();
                        gameResult = result;

                        // gameResult must be assigned first, because bindGameResult reads the
                        // field rather than taking a parameter.
                        bindGameResult();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                        showResultError();
                    }
                }));

    }

    /**
     * 分享過程指引
     */
    private void showShareGuide(final String shareContent) {
        firstPlayTipView.setVisibility(View.VISIBLE);
        findViewById(R.id.attack_guide).setVisibility(View.GONE);
        findViewById(R.id.share_guide).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(
                context, R.anim.translate_first_play_tip);
        final ImageView tv = (ImageView) findViewById(R.id.tv_share_guide_tip);
        // Restarting the same animation when it ends makes the hint loop until the overlay is
        // hidden.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationRepeat(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                tv.startAnimation(animation);
            }
        });
        tv.startAnimation(animation);

        // Tapping the overlay closes the share hint and chains into the attack guide, with the
        // saved shareContent as its second line.
        firstPlayTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                firstPlayTipView.setVisibility(View.GONE);
                showAttackGuide(getString(R.string.super8_attack_TA_again), shareContent);
            }
        });
    }

    /**
     * 遊戲對戰指引
     */
    private void showAttackGuide(String attackContent, String agianContent) {
        firstPlayTipView.setVisibility(View.VISIBLE);
        findViewById(R.id.attack_guide).setVisibility(View.VISIBLE);
        findViewById(R.id.share_guide).setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(
                context, R.anim.translate_first_play_tip);
        final TextView tv = (TextView) findViewById(R.id.tv_first_play_tip);
        ((TextView) findViewById(R.id.tv_challenge_again_first)).setText(agianContent);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }
            public void onAnimationRepeat(Animation animation) {

            }
            public void onAnimationEnd(Animation animation) {
                tv.startAnimation(animation);
            }
        });
        tv.setText(attackContent);
        tv.startAnimation(animation);

        // The guide's challenge button goes through the activity's onClick, just like the regular
        // button.
        findViewById(R.id.btn_challenge_again).setOnClickListener(this);
        // Returning true consumes every touch on the overlay. This hides it as INVISIBLE and also
        // keeps any click listener set by showShareGuide from firing.
        firstPlayTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                firstPlayTipView.setVisibility(View.INVISIBLE);
                return true;
            }
        });
    }

    /**
     * Must run after bindViews and readIntent, because it writes to views and reads isGameHistory,
     * fid and gameResultRequest. The retry dialog also calls it again.
     */
    private void prepareMode() {
        if (!isGameHistory) {
            // The stored fight info decides between defending and attacking; history views skip
            // this check entirely.
            if (MyAudioManager.getInstance().getFightInfo(getApplicationContext()).isDefend()) { // 守擂
                mode = ResultMode.DEFEND;
                isAttacking = false;
                challengeAgainText.setText(R.string.super8_challenge_ta_again);
            } else {
                // The flag is cleared before the guide is shown, so a later retry through
                // prepareMode does not show the guide again.
                if (Super8Preferences.getInstance().isFirstAttackTime()) { // 判斷是否第一次對戰
                    Super8Preferences.getInstance().setFirstAttackTime(false);
                    /* 出現提示指引 */
                    showAttackGuide(getString(R.string.super8_go_on_attack_next),
                            getString(R.string.super8_challenge_next_one));
                }

                mode = ResultMode.ATTACK;
                challengeAgainText
                        .setText(R.string.super8_challenge_next_one);
                isAttacking = true;
                resultImage.setImageResource(R.drawable.icon_turn_opponent);
            }
            // Both fight modes show the replay button here; bindGameResult later overrides this
            // from gameResult.isReplayable().
            replayButton.setVisibility(View.VISIBLE);
        } else {
            isAttacking = false;
            mode = ResultMode.RECORD;
        }

        // Only RECORD sends a null request; both fight modes forward the request read from the
        // intent.
        if (mode == ResultMode.RECORD) {
            loadGameResult(fid, mode, null);
        } else {
            loadGameResult(fid, mode, gameResultRequest);
        }
    }

    private void bindGameResult() {
        GameResult.GameResultPlayerInfo me, otherUser;
        // The current user is matched against player1's uid. Any uid that does not match,
        // including a missing stored profile uid, is treated as player2.
        if (userInfo.getUid() == gameResult.getPlayer1().getProfile()
                .getUid()) {
            me = gameResult.getPlayer1(); // 本人是 Player1
            otherUser = gameResult.getPlayer2();
            // 再次保存用戶信息
            MyAudioManager.getInstance().setUserInfo(getApplicationContext(),
                    gameResult.getPlayer1().getProfile());
        } else {
            me = gameResult.getPlayer2(); // 本人是 Player2
            otherUser = gameResult.getPlayer1();
            MyAudioManager.getInstance().setUserInfo(getApplicationContext(),
                    gameResult.getPlayer2().getProfile());
        }

        String shareContent = null;

        // isDefend is read again here instead of using mode. For a history view the left operand
        // is false, so this branch never runs.
        if (!isGameHistory && MyAudioManager.getInstance().getFightInfo(
                getApplicationContext()).isDefend()) { // 守擂
            // If both winner flags were true, the first test would win and the screen would show a
            // win.
            if (me.getIsWinner()) {
                resultImage.setImageResource(R.drawable.icon_you_win);
                challengeAgainText.setText(R.string.super8_defend_win);
                shareContent = getString(R.string.super8_defend_win);
                MyAudioManager.getInstance().play(7);
            } else if (otherUser.getIsWinner()) {
                resultImage.setImageResource(R.drawable.icon_you_lose);
                challengeAgainText.setText(R.string.super8_defend_lose);
                shareContent = getString(R.string.super8_defend_lose);
                MyAudioManager.getInstance().play(6);
            } else if (!me.getIsWinner() && !otherUser.getIsWinner()) {
                resultImage.setImageResource(R.drawable.icon_equal);
                challengeAgainText.setText(R.string.super8_challenge_ta_again);
                shareContent = getString(R.string.super8_challenge_ta_again);
            }

            /* 分享指引 */
            if (Super8Preferences.getInstance().isFirstDefendTime()) { // 判斷是否第一次守擂
                Super8Preferences.getInstance().setFirstDefendTime(false);
                showShareGuide(shareContent);
            }
        } else if (isGameHistory) { // game history
            if (me.getIsWinner()) {
                resultImage
                        .setImageResource(R.drawable.icon_you_win);
                challengeAgainText
                        .setText(R.string.super8_defend_win);

                MyAudioManager.getInstance().play(7);
            } else if (otherUser.getIsWinner()) {
                resultImage
                        .setImageResource(R.drawable.icon_you_lose);
                challengeAgainText
                        .setText(R.string.super8_defend_lose);
                MyAudioManager.getInstance().play(6);
            } else if (!me.getIsWinner() && !otherUser.getIsWinner()) {
                resultImage
                        .setImageResource(R.drawable.icon_equal);
            }
        }

        // Overrides the visibility that prepareMode set, so a fight whose result is not replayable
        // hides the button.
        if (gameResult.isReplayable()) {
            replayButton.setVisibility(View.VISIBLE);
        } else {
            replayButton.setVisibility(View.GONE);
        }

        leftAvatar.setName(me.getProfile().getName());
        leftAvatar.setScore(me.getScoreStr());
        leftAvatar.setWin(me.getIsWinner());
        leftAvatar.setAvatar(me.getProfile().getAvatar());
        rightAvatar.setName(otherUser.getProfile().getName());

        // A winner code of -2 replaces the opponent's score with the highlighted give-up label.
        if (otherUser.getIsWinnerCode() == -2) { // 對方放棄
            rightAvatar.setScoreHighlight(getString(R.string.super8_give_up), true);
        } else {
            rightAvatar.setScore(otherUser.getScoreStr());
        }

        rightAvatar.setWin(otherUser.getIsWinner());
        rightAvatar.setAvatar(otherUser.getProfile().getAvatar());

        // History and defend show the earned experience, gold and level. An attack shows dashes
        // instead, because the opponent has not yet played.
        if (isGameHistory || MyAudioManager.getInstance().getFightInfo(
                getApplicationContext()).isDefend()) {
            experienceText.setText(me.getProfile().getUpgradeExperienceStr());
            coinText.setText(me.getProfile().getUpgradeGoldStr());
            levelText.setText(me.getProfile().getLevelStr());
        } else {
            experienceText.setText("\u2014");
            coinText.setText("\u2014");
            // Overwrites the opponent score set just above, so the other side's score stays hidden
            // during an attack.
            rightAvatar.setScore("?");
            levelText.setText("LV.\u2014");
        }

        // A null question list leaves the result view unbound instead of failing.
        if (gameResult.getQuestions() != null) {
            if (isGameHistory) { // game history
                resultView.bindResults(gameResult.getQuestions(), false);
            } else {

                // The second argument is true only for an attack result; defend and history views
                // pass false.
                resultView.bindResults(gameResult.getQuestions(),
                        !MyAudioManager.getInstance().getFightInfo(getApplicationContext()).isDefend());
            }
        }

        /* 升級彈窗 */
        if (userInfo.getLevel() < me.getProfile().getLevel()) {
            final LevelUpContent levelUpContent = new LevelUpContent(
                    userInfo.getLevelStr(), me.getProfile().getLevelStr(),
                    userInfo.getMaxStrengthStr(), me.getProfile()
                    .getMaxStrengthStr());
            levelUpRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!GameOverActivitySuper8.this.isFinishing()) {
                        LevelUpDialog levelUpDialog = new LevelUpDialog
                                (context, levelUpContent);
                        levelUpDialog.setCanceledOnTouchOutside(true);
                        levelUpDialog.show();
                    }
                }
            };
            // The 2000 ms delay makes the level-up dialog appear after the 500 ms skill dialog
            // when both are queued.
            handler.postDelayed(levelUpRunnable, 2000);
        }

        /* 技巧提升彈窗 */
        if (!isGameHistory) {
            // Fresh fights only; for example, previousLevel 1 and level 2 queue the
            // skill-improvement dialog 500 ms after binding.
            if (me.getSetInfo() != null
                    && me.getSetInfo().getPreviousLevel() < me.getSetInfo()
                    .getLevel()) {
                setInfoRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // Skips the dialog if the activity has started finishing before the delay
                        // ends, because showing it then would use a dying window.
                        if (!GameOverActivitySuper8.this.isFinishing()) {
                            SetImproveDialog setImprDialog = new SetImproveDialog(
                                    context, me.getSetInfo());
                            setImprDialog.setCanceledOnTouchOutside(true);
                            setImprDialog.show();
                        }
                    }
                };
                handler.postDelayed(setInfoRunnable, 500);
            }
        }

    }

    /**
     * Both runnables are kept in fields only so that onDestroy can remove them from the handler.
     */
    private Runnable setInfoRunnable;
    private Runnable levelUpRunnable;

    ResultNewView.OnResultClickListener resultClickListener = new ResultNewView.OnResultClickListener() {
        @Override
        public void onResultClick(int i) {
            MyLog.d(TAG, "i=" + i);
            TCAgent.onEvent(context, "12004", "GAME_RESULT_CLICK_QUESTION_DETAIL_LABEL" + i);
            // Clicks on the fourth question or later (i of 3 or more) scroll to the bottom;
            // indexes 0 to 2 leave the scroll position alone.
            if (i > 2) {
                // Posting defers the scroll until after the current click is handled, and the
                // isFinishing check guards a post that runs late.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            resultScroll.fullScroll(View.FOCUS_DOWN);//滚动到底部
                        }

                    }
                });
            }
        }
    };

    /**
     * Must run after setContentView, because findViewById would return null before the layout is
     * set. It must also run before prepareMode, which writes into these views.
     */
    private void bindViews() {
        resultScroll = (ScrollView) findViewById(R.id.result_sv);
        resultView = (ResultNewView) findViewById(R.id.result_view);
        resultView.setOnResultClick(resultClickListener);
        leftAvatar = (AvatarView) findViewById(R.id.avatar_left);
        rightAvatar = (AvatarView) findViewById(R.id.avatar_right);
        resultImage = (ImageView) findViewById(R.id.iv_game_result);
        experienceText = (TextView) findViewById(R.id.tv_experience_value);
        levelText = (TextView) findViewById(R.id.tv_level);
        coinText = (TextView) findViewById(R.id.tv_coin_value);

        findViewById(R.id.btn_home).setOnClickListener(this);

        findViewById(R.id.btn_share).setOnClickListener(this);
        replayButton = findViewById(R.id.btn_challenge_again);
        challengeAgainText = (TextView) findViewById(R.id.tv_challenge_again);
        replayButton.setOnClickListener(this);
        // The shared overlay that holds both the attack and share guides, switched between by
        // visibility.
        firstPlayTipView = findViewById(R.id.view_first_play_tip);
    }

    private void showResultError() {
        // The dialog is the only recovery path when the result load fails.
        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                getString(R.string.super8_result_exception),
                ConfirmDialog.ConfirmType.GameResultError, new ConfirmDialog.ConfirmCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean isBackToHomePage) {
                        // True returns to the home page; false reruns prepareMode, which reloads
                        // with the same mode inputs.
                        if (isBackToHomePage) {
                            ActivityLauncher.startHomePage(GameOverActivitySuper8.this, false);
                        } else {
                            prepareMode();
                        }
                    }
                });
        // Not cancelable, so back or outside taps cannot dismiss it and leave an empty result
        // screen.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }


    private void shareResult() {
        // Fetches share data for this fid every time the share button is pressed; nothing is
        // cached between presses.
        addSubscription(resultService.getShareData(fid).subscribe(new Action1<ShareData>() {
            @Override
            public void call(ShareData shareData) {
                // A null payload shows nothing and gives the user no message.
                if (shareData != null) {
                    // The listener is created once and reused across shares, so the share-success
                    // analytics callback stays the same.
                    if (shareListener == null) {
                        shareListener = new BaseShareListener(GameOverActivitySuper8.this.context) {
                            @Override
                            protected void onGotoSharer(Sharer sharer, ShareEntry shareEntry) {

                            }

                            @Override
                            public void onShareSuccess(ShareEntry shareEntry) {
                                TCAgent.onEvent(GameOverActivitySuper8.this.context, "13005");
                                super.onShareSuccess(shareEntry);
                            }

                        };
                    }
                    // Each successful fetch builds a new dialog and replaces the field's previous
                    // reference.
                    shareDialog = new ResultShareDialog(GameOverActivitySuper8.this, shareData, shareListener);
                    shareDialog.setCancelable(true);
                    shareDialog.show();

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Load errors only show a toast; the user retries by pressing share again.
                ToastUtils.showToast(context, "网络出错，请重试！");
                throwable.printStackTrace();
            }
        }));
    }

    @Override
    @TargetApi(11)
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        int id = v.getId();
        // Home behaves differently by mode: history just closes, while a fight result opens the
        // home page explicitly.
        if (id == R.id.btn_home) {
            // 回首页
            TCAgent.onEvent(context, "12001");
            if (isGameHistory) {
                finish();
            } else { // 守擂或者攻擂的结果
                // The first finished fight clears the first-result flag and sets the first-to-home
                // flag, so this happens only once.
                if (Super8Preferences.getInstance().isFirstResult()) { // 第一次对战结束
                    Super8Preferences.getInstance().setFirstResult(false);
                    Super8Preferences.getInstance().setSuper8FirstToHome(true);
                }

                Intent intent = new Intent(this, HomePageActivitySuper8.class);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.btn_share) {
            // 分享戰績
            TCAgent.onEvent(context, "12003");
            shareResult();
        } else if (id == R.id.btn_challenge_again) {
            // isAttacking is false for both defend and record modes, so both of them take the
            // second branch with the current fid.
            if (isAttacking) {// 攻擂
                TCAgent.onEvent(context, "13006");
                ActivityLauncher.startSelectQuestion(GameOverActivitySuper8.this, true, false, 0);
            } else {// 守擂
                TCAgent.onEvent(context, "12002");
                ActivityLauncher.startSelectQuestion(GameOverActivitySuper8.this, false, true, fid);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_game_over);
        // The share API is created and registered before any intent arrives, because onNewIntent
        // uses it without a null check.
        weiboShareApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        // userInfo must be loaded before prepareMode, because bindGameResult reads its uid and
        // level once the result arrives.
        userInfo = MyAudioManager.getInstance().getUserInfo(getApplicationContext());
        gson = new Gson();
        resultService = new GameResultLoader();
        // Views are bound first, then the extras are read, then loading starts; prepareMode
        // depends on both earlier steps.
        bindViews();
        readIntent();
        prepareMode();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnables keeps the delayed dialogs from running after destruction;
        // their own isFinishing checks cover the same case.
        if (handler != null) {
            if (setInfoRunnable != null) {
                handler.removeCallbacks(setInfoRunnable);
            }
            if (levelUpRunnable != null) {
                handler.removeCallbacks(levelUpRunnable);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back mirrors the home button's navigation but skips its analytics event and first-result
        // flags, and it always consumes the key.
        if (code == KeyEvent.KEYCODE_BACK) {
            if (isGameHistory) {
                finish();
            } else {
                startActivity(new Intent(this,
                        HomePageActivitySuper8.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(code, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returning share intent to the Weibo API, which reports the outcome to
        // onResponse on this activity.
        weiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {

        switch (baseResponse.errCode) {
            default:
                break;
        }
    }
}

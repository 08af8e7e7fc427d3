/*
 * Runs one quiz match in which each question is announced by an item-code animation, then its
 * cached video plays beside the answer choices under an eight-second countdown. When the item-code
 * animation stops, showQuestion fills the answer view and playVideo starts the video, the
 * countdown view and a CountDownTimer that keeps elapsedTime current. A tapped choice or an
 * expired countdown adds an AnswerInfo to answers, pauses the video and stops the timers; when the
 * answer animation ends, a delayed task hides the answers and nextQuestion advances
 * currentQuestionIndex. After the last question, the collected answers go into gameResultRequest,
 * which is handed to the game-over screen. A pause longer than two minutes marks the game broken
 * and stops further questions.
 */
package com.pribero.super8.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.R;
import com.pribero.super8.VideoCacheConfig;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.myView.AnswerView;
import com.pribero.super8.myView.CountDownView;
import com.pribero.super8.myView.GamingAvatarView;
import com.pribero.super8.myView.ItemCodeView;
import com.pribero.super8.myView.PlayingTipView;
import com.pribero.super8.net.request.GameResultRequest;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.QuestionContent;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ScreenUtils2;

import java.util.ArrayList;

/**
 * Implements CountDownListener so the countdown view can report a timeout through
 * onCountDownFinished.
 */
public class GamingActivitySuper8 extends BaseActivity2 implements CountDownView.CountDownListener {
    private final String className = GamingActivitySuper8.class.getSimpleName();

    /**
     * 得分
     */
    private double score = 0;

    /*********************************暂停*********************************/
    private boolean    wasVideoPlaying = false; //暂停时是否有视频在播放
    /**
     * Shows the right or wrong state of each question, indexed by currentQuestionIndex.
     */
    private PlayingTipView playingTip; //答题结果提示
    /**
     * Set from SystemClock.elapsedRealtime in onPause and 0 until the first pause, so onResume
     * does nothing on the first start.
     */
    private long pauseTime; //开始暂停的时间点

    /**
     * Read after pausing; onResume seeks back to it before restarting playback.
     */
    private int pausePosition; //开始暂停的视频位置

    /**
     * Set only by showBreakDialog; once true, onResume no longer restarts the video and the
     * item-code listener shows no further questions.
     */
    private boolean isGameBroken = false; //游戏是否已中途中断

    /**************************对战双方数据*****************************/
    private GameResultRequest          gameResultRequest; //对战Id及本方的答题信息

    /**********************************************************************/
    
    private CountDownView              countDownView;
    /**
     * Plays the current question's clip from the cache directory and is hidden between questions.
     */
    private VideoView                  videoPlayer;
    private ItemCodeView               itemCode;
    // Super8的作答view
    private AnswerView answerView;
    /**
     * Speed badges; showSpeedFeedback picks one by answer time and hides it again when its
     * animation ends.
     */
    private ImageView  speedIconGood, speedIconGreat, speedIconPerfect;
    private GamingAvatarView avatarMe;
    private GamingAvatarView avatarOpponent;
    private FightInfoEntity  fightInfo;
    private RelativeLayout   videoArea;

    
    /**
     * Zero-based index into fightInfo's questions, shown plus one by the item code; it also
     * selects the question being answered, so only nextQuestion advances it.
     */
    private int    currentQuestionIndex = 0;
    /**
     * Entries in question order: a chosen answer, or a timeout entry that has no aid.
     */
    private ArrayList<GameResultRequest.AnswerInfo> answers;

    /**
     * A wrong answer only plays a sound and leaves the score unchanged. A right answer adds 7
     * times (80 minus elapsed ms divided by 100, rounded up), plus a flat 500; for example, 1500
     * ms gives ceil(15)=15 and 7*65=455, so the score rises by 955.
     */
    private void showSpeedFeedback(float elapsedAnswerTime, boolean isAnswerRight) {
        if (!isAnswerRight) {
            MyAudioManager.getInstance().play(5);
        } else {
            // 计算得分
            double gettingScore = 7 * (80 - Math.ceil(elapsedAnswerTime / 100.0f));
            double previousScore = score;
            score = gettingScore + (score + 500);

            // Passes the new and old totals so the avatar can animate between them.
            avatarMe.animateScore((int) score, (int) previousScore);

            ImageView speedIcon;

            // Up to 2000 ms gets the perfect badge, above that up to 4000 ms the great badge,
            // anything slower the good badge, each with its own sound.
            if (elapsedAnswerTime <= 2000) {
                speedIcon = speedIconPerfect;
                MyAudioManager.getInstance().play(12);
            } else if (2000 < elapsedAnswerTime && elapsedAnswerTime <= 4000) {
                speedIcon = speedIconGreat;
                MyAudioManager.getInstance().play(11);
            } else {
                speedIcon = speedIconGood;
                MyAudioManager.getInstance().play(10);
            }
            speedIcon.setVisibility(View.VISIBLE);
            // The icon is made visible before the animation runs so the movement can be seen; the
            // listener hides it again at the end.
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_speedicon_to0);

            speedIcon.setAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    speedIcon.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });

            animation.start();
        }
    }

    /**
     * Reads the clip's pixel size from its metadata and falls back to 16 by 9 if the file can't be
     * opened or the values can't be parsed. The video area gets a fixed 220 dp height and a width
     * that keeps the clip's aspect ratio, but is never narrower than the screen.
     */
    private void setupVideoLayout(String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int width = 16;
        int height = 9;

        try {

            width = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ex) {

        }

        // Release has its own try so a failure here doesn't skip the layout below.
        try {
            retr.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int finalHeight = ScreenUtils2.dpToPx(220);
        // Uses integer arithmetic: a 1280x720 clip at a height of 660 px gives 1280*660/720 = 1173
        // px, and if that is below the screen width the screen width is used instead.
        int finalWidth = Math.round(width * finalHeight / height);
        if (finalWidth < ScreenUtils2.getScreenWidth()) {

            finalWidth = ScreenUtils2.getScreenWidth();
        }

        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        li.width = finalWidth;
        li.height = finalHeight;
        videoArea.setLayoutParams(li);

        // Pins the player to all four edges of the resized area so it fills it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoPlayer.setLayoutParams(lp);

    }
    /**
     * For each question, finds the first choice whose aid equals the question's answer and logs
     * its zero-based position with the one-based question number.
     */
    private void logCorrectAnswers() {
        for (int qIndex = 0; qIndex < fightInfo.getQuestions().size(); ++qIndex) {
            for (int optindex = 0; optindex < fightInfo.getQuestions().get(qIndex).getChoices().size(); ++optindex) {
                if (fightInfo.getQuestions().get(qIndex).getAnswer() == fightInfo.getQuestions().get(qIndex).getChoices().get(optindex).getAid()) {
                    if(VideoCacheConfig.videoCacheEnabled)
                        MyLog.e(className, qIndex + 1 + "题正确答案：" + optindex + " " + fightInfo.getQuestions().get(qIndex).getChoices().get(optindex).getContent());
                    break;
                }
            }
        }
    }


    /**
     * Starts the countdown view and the elapsed-time timer at the same point as the video, so
     * elapsedTime counts from when the clip is started.
     */
    private void playVideo(String videoPath) {
        Uri uri = Uri.parse(videoPath);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.start();
        startCountDown();
        // The area is sized before the URI is set, so the player opens in its final layout.
        setupVideoLayout(videoPath);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setVideoURI(uri);
        videoPlayer.requestFocus();
        videoPlayer.start();
    }

    /**
     * If player1's uid matches the logged-in user's uid, the two players are swapped, so
     * playerInfo2 is always the local user and playerInfo1 the opponent. The opponent's score is
     * shown at once, while the local score starts at 0 in findViews. Integer.valueOf throws if the
     * uid string isn't numeric.
     */
    private void initAvatars() {
        // 从登陆获取用户uid,
        int localUid = Integer.valueOf(LoginManager.getInstance().getUserInfo().getUID());
        // 用户信息:
        FightInfoEntity.PlayerInfo playerInfo1, playerInfo2;
        if (fightInfo.getPlayer1().getProfile().getUid() == localUid) {
            playerInfo1 = fightInfo.getPlayer2();
            playerInfo2 = fightInfo.getPlayer1();
        } else {
            playerInfo1 = fightInfo.getPlayer1();
            playerInfo2 = fightInfo.getPlayer2();
        }
        avatarMe.setAvatar(playerInfo2.getProfile().getAvatar());
        avatarMe.setName(playerInfo2.getProfile().getName());
        avatarOpponent.setName(playerInfo1.getProfile().getName());
        avatarOpponent.setAvatar(playerInfo1.getProfile().getAvatar());
        avatarOpponent.setScore(playerInfo1.getScore());

    }

    /**
     * Binds views and listeners; the countdown and video stay hidden until showQuestion shows
     * them, and the item code starts at question 1.
     */
    private void findViews() {
        playingTip = (PlayingTipView) findViewById(R.id.playing_tips);
        countDownView = (CountDownView) findViewById(R.id.count_down_view);
        countDownView.setVisibility(View.INVISIBLE);// 没有题目的时候隐藏countdown
        countDownView.setCountDownListener(this);
        videoPlayer = (VideoView) findViewById(R.id.video_player);
        videoArea = (RelativeLayout) findViewById(R.id.video_area);
        videoPlayer.setVisibility(View.INVISIBLE);// 没有题目的时候隐藏video
        itemCode = (ItemCodeView) findViewById(R.id.playing_item_code);
        itemCode.setNumber(currentQuestionIndex + 1);
        itemCode.setOnAnimStopListener(itemCodeListener);
        answerView = (AnswerView) findViewById(R.id.playing_answer);
        answerView.setOnClickAnswer(answerListener);

        speedIconGood = (ImageView) findViewById(R.id.playing_speed_icon_good);
        speedIconGreat = (ImageView) findViewById(R.id.playing_speed_icon_great);
        speedIconPerfect = (ImageView) findViewById(R.id.playing_speed_icon_perfect);
        avatarMe = (GamingAvatarView) findViewById(R.id.avatar_me);
        avatarMe.setScore("0");
        avatarOpponent = (GamingAvatarView) findViewById(R.id.avatar_opponent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_gameing);
        ScreenUtils2.init(this);
        // fightInfo comes from the audio manager singleton, and the fid, the avatars and the
        // answer logging below all read from it.
        fightInfo = MyAudioManager.getInstance().getFightInfo(getApplicationContext());
        // 待上传的服务器内容
        gameResultRequest = new GameResultRequest();
        gameResultRequest.setFid(fightInfo.getFid());
        answers = new ArrayList<>();
        // view逻辑
        findViews();
        initAvatars();
        // 打印出正确的答案内容
        if (VideoCacheConfig.videoCacheEnabled)
            logCorrectAnswers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so pressing back does not leave the match.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Recorded on every pause, even with no video playing, so onResume can measure how long
        // the screen was away.
        pauseTime = SystemClock.elapsedRealtime();

        // The position is read after pausing so it matches where playback stopped.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            pausePosition = videoPlayer.getCurrentPosition();
            wasVideoPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Within two minutes, playback resumes from the saved position unless the game is broken
        // or no video was playing; a longer absence shows the break dialog.
        if (pauseTime != 0 && (SystemClock.elapsedRealtime() - pauseTime) <= 120 * 1000) {
            if (!isGameBroken && wasVideoPlaying && videoPlayer != null) {
                wasVideoPlaying = false;
                videoPlayer.seekTo(pausePosition);
                videoPlayer.start();
            }
        } else if (pauseTime != 0 && (SystemClock.elapsedRealtime() - pauseTime) > 120 * 1000) {
            // 超过两分钟，进入中断状态
            showBreakDialog();
        }
    }

    AnswerView.AnswerListener answerListener = new AnswerView.AnswerListener() {

        @Override
        public void onAnswerSelected(boolean isAnswerRight, int index) {
            GameResultRequest.AnswerInfo ai = new GameResultRequest.AnswerInfo();
            // index is a position among the current question's choices; its aid, the question's
            // qid and the last elapsedTime tick make the record.
            ai.setAid(fightInfo.getQuestions().get(currentQuestionIndex).getChoices().get(index).getAid());
            ai.setQid(fightInfo.getQuestions().get(currentQuestionIndex).getQid());
            // elapsedTime changes only every 100 ms, so the stored time can lag the tap by up to
            // one tick.
            ai.setTime(elapsedTime);
            answers.add(ai);

            // Stopping the video, countdown view and timer freezes elapsedTime, so the feedback
            // below scores the same time that was recorded.
            videoPlayer.pause();
            countDownView.stop();
            playingTip.setTipState(currentQuestionIndex, isAnswerRight);// 根据作答结果改变目标Item图片
            cancelCountDown();//作答后video中countdown立刻停止
            //音效加分动画
            showSpeedFeedback(elapsedTime, isAnswerRight);
        }

        // The 2000 ms delay keeps the result visible before hideAnswerTask hides the answers and
        // calls nextQuestion, while the video and countdown are hidden at once.
        @Override
        public void onAnswerAnimationEnd() {
            // 配合延时，在答案解析2000ms后显示下一个 itemCode
            handler.postDelayed(hideAnswerTask, 2000);

            videoPlayer.setVisibility(View.INVISIBLE);// 隐藏上一题的video
            countDownView.setVisibility(View.INVISIBLE);// 隐藏上一题的倒计时
        }


    };
    /**
     * Fires after each item-code animation; the bounds check stops a question past the end, and a
     * broken game shows none.
     */
    ItemCodeView.OnAnimStopListener itemCodeListener = new ItemCodeView.OnAnimStopListener() {
        @Override
        public void onAnimStop() {
            if (!isGameBroken && currentQuestionIndex < fightInfo.getQuestions().size())
                showQuestion();
        }
    };

    /**
     * 显示问题及其视频
     */
    private void showQuestion() {

        // The answer view receives the choices together with the correct answer, which lets it
        // report right or wrong on its own.
        QuestionContent questionBean = fightInfo.getQuestions().get(currentQuestionIndex);
        answerView.setChoices(questionBean.getChoices(), questionBean.getAnswer());
        answerView.setVisibility(View.VISIBLE);
        answerView.setTvQuestionTitle(questionBean.getContent());
        answerView.setItemClickabale(true);
        // 播放题目相应的视频

        String videoName = fightInfo.getQuestions().get(currentQuestionIndex).getVideoUrl();
        // Keeps only the text after the last slash, e.g. "a/b/q1.mp4" becomes "q1.mp4" under the
        // cache directory; a URL with no slash is used whole because lastIndexOf returns -1.
        videoName = videoName.substring(videoName.lastIndexOf("/") + 1);
        playVideo(VideoCacheConfig.VIDEO_CACHE_DIR + videoName);
    }

    /**
     * 显示答题掉线弹窗
     */
    private void showBreakDialog() {
        // Stops the countdown so no timeout fires behind the dialog.
        countDownView.stop();
        isGameBroken = true;
        // The dialog can't be cancelled; only a true result goes to the home page, and false
        // leaves this screen open with the game broken.
        ConfirmDialog del_comfirm = new ConfirmDialog(context, getString(R.string.super8_game_break_off), ConfirmDialog.ConfirmType.GamingBreak,
                new ConfirmDialog.ConfirmCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean bodyWitness) {
                        if (bodyWitness) {
                            ActivityLauncher.startHomePage(GamingActivitySuper8.this, false);
                        }
                    }
                });
        del_comfirm.setCancelable(false);
        del_comfirm.show();
    }

    // 超时时间是8秒
    private long elapsedTime = 0;

    /*********************************倒计时*********************************/
    private CountDownTimer countDownTimer;
    
    /**
     * 结束当前题目，准备下道题
     */
    private void nextQuestion() {
        countDownView.setVisibility(View.INVISIBLE);
        videoPlayer.setVisibility(View.INVISIBLE);
        itemCode.setVisibility(View.VISIBLE);

        // Pre-increment: with 8 questions, finishing index 7 makes it 8 and ends the game;
        // otherwise the new number's animation leads back to showQuestion.
        if (++currentQuestionIndex >= fightInfo.getQuestions().size()) {
            gameResultRequest.setAnswers(answers);
            LogUtil.e(className, "答题数量：" + answers.size());
            Intent intent = new Intent(GamingActivitySuper8.this, GameOverActivitySuper8.class);
            // Passing the request as an extra requires it to be Serializable or Parcelable.
            intent.putExtra("gameResultRequest",gameResultRequest);
            intent.putExtra("isGameHistory",false);// 不是历史信息回看
            startActivity(intent);
            // finish removes this screen so the result screen can't return to it.
            finish();
        } else {
            itemCode.setNumber(currentQuestionIndex + 1);
            itemCode.playAnimation();
        }
    }

    /*********************************倒计时*********************************/
    Handler handler = new Handler();
    /**
     * Runs 2000 ms after an answer animation ends and is the only caller of nextQuestion here.
     */
    Runnable hideAnswerTask = new Runnable() {
        @Override
        public void run() {
            answerView.setVisibility(View.INVISIBLE);
            nextQuestion();
        }
    };

    private void startCountDown() {
        // Runs 8000 ms in 100 ms ticks, turning time left into time used, e.g. 5300 ms left gives
        // 2700 ms elapsed; the timeout itself arrives through onCountDownFinished.
        countDownTimer = new CountDownTimer(8000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedTime = 8000 - millisUntilFinished;
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer.start();
    }

    /**
     * The null check covers a cancel made before any question has created a timer.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * On timeout, the time is pinned to the full 8000 ms and an entry with only qid and time is
     * added, so this question still has one record.
     */
    @Override
    public void onCountDownFinished() {
        elapsedTime = 8000;
        MyAudioManager.getInstance().play(13);

        GameResultRequest.AnswerInfo ai = new GameResultRequest.AnswerInfo();
        ai.setQid(fightInfo.getQuestions().get(currentQuestionIndex).getQid());
        ai.setTime(elapsedTime);
        answers.add(ai);

        videoPlayer.pause();
        cancelCountDown();//超时后countdown立刻停止
        

        // Shows the correct choice, marks the tip wrong and disables taps so no late answer is
        // recorded.
        answerView.showRightAnswer();
        playingTip.setTipState(currentQuestionIndex, false);// 超时得看到正确答案。
        answerView.setItemClickabale(false);
    }
}

package com.torvitor.game.wepiaoguess.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.utils.LogUtil;
import com.tencent.movieticket.utils.Logger;
import com.torvitor.game.wepiaoguess.Config;
import com.torvitor.game.wepiaoguess.dialog.CommonDialog;
import com.torvitor.game.wepiaoguess.myView.AnswerView;
import com.torvitor.game.wepiaoguess.myView.CountDownView;
import com.torvitor.game.wepiaoguess.myView.GamingAvatarView;
import com.torvitor.game.wepiaoguess.myView.ItemCodeView;
import com.torvitor.game.wepiaoguess.myView.PlayingTipView;
import com.torvitor.game.wepiaoguess.net.request.GameResultRequest;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;
import com.torvitor.game.wepiaoguess.net.response.bean.HomePageUserInfo;
import com.torvitor.game.wepiaoguess.net.response.bean.QuestionContent;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;
import com.torvitor.game.wepiaoguess.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * Plays each question's video in a {@link android.widget.VideoView} together with its answers. After all the questions have been
 * answered, navigates to {@link GameOverActivitySuper8}.
 * <p>
 * The user answers a question by clicking the {@link com.torvitor.game.wepiaoguess.myView.AnswerView}. For a right answer a coin icon
 * is shown (and automatically dismissed) depending on how fast the user answered.
 */
public class GamingActivitySuper8 extends Super8BaseFragmentActivity implements CountDownView.CountDownListener {

    /**
     * Log tag for the game-over summary and the debug answer log.
     */
    private final String tag = GamingActivitySuper8.class.getSimpleName();

    /** Current score */
    private double score = 0;
    /**
     * Set in onPause only when the video was actually playing, and cleared once onResume restarts
     * it, so a video that was already paused by an answer is not restarted.
     */
    private boolean wasPlaying = false;
    /**
     * Once true, the break dialog is up: questions stop being shown and the video is never
     * resumed.
     */
    boolean onBreak = false;
    PlayingTipView playingTipView;
    /** {@link VideoView} Show questions. */
    VideoView videoView;
    /** Show a count down before displaying the video question */
    CountDownView countDownView;
    /** show the current question number(like 1,2,3...)*/
    private ItemCodeView itemCodeView;

    /** question answers*/
    AnswerView answerView;

    /** shown for answers slower than 4 seconds*/
    private ImageView slowImage;
    /** shown for answers taking 2 - 4 seconds*/
    private ImageView mediumImage;
    /** shown for answers taking 2 seconds or less*/
    private ImageView fastImage;

    private GamingAvatarView myAvatar;
    private GamingAvatarView opponentAvatar;

    /**
     * Current question index, start from 0.
     */
    int questionIndex = 0;

    /** current user's information */
    private HomePageUserInfo userInfo;
    /** battle information */
    FightInfoEntity fightInfo;
    /**
     * container of the video question, its height and width depend on the size of the video.
     */
    private RelativeLayout videoContainer;
    /**
     * All the answer(s)'s information as well as the game(battle) information.
     */
    private GameResultRequest gameResult;
    /**
     * Used to set to {@link GameResultRequest#setAnswers(ArrayList)}
     */
    ArrayList<GameResultRequest.AnswerInfo> answers;

    /** The current position of the video which is about to be paused */
    private int savedPosition;

    /** listens for clicks on answers */
    AnswerView.OnClickAnswer answerListener = new AnswerView.OnClickAnswer() {
        @Override
        public void onClick(boolean right, int which) {
            GameResultRequest.AnswerInfo answerInfo = new GameResultRequest.AnswerInfo();
            // The choice index comes from AnswerView and is used to look up the chosen choice of
            // the current question.
            answerInfo.setAid(fightInfo.getQuestions().get(questionIndex).getChoices().get(which).getAid());
            answerInfo.setQid(fightInfo.getQuestions().get(questionIndex).getQid());
            // elapsedTime is updated in 100 ms steps by questionTimer and is frozen when the timer
            // is cancelled just below.
            answerInfo.setTime(elapsedTime);
            answers.add(answerInfo);

            videoView.pause();
            // Stopping the visible countdown keeps onCountDownFinished from also recording a
            // timeout for this question.
            countDownView.stop();

            playingTipView.setDotState(questionIndex, right);

            cancelCountDown();

            //show what score user got
            showResult(elapsedTime, right);
        }

        @Override
        public void onAnswerAnimEnd() {
            // Wait 2 seconds on the answer result before moving on.
            handler.postDelayed(nextQuestionTask, 2000);

            videoView.setVisibility(View.INVISIBLE);
            countDownView.setVisibility(View.INVISIBLE);
        }
    };

    /** show question number then start answer. */
    ItemCodeView.OnAnimStopListener animStopListener = new ItemCodeView.OnAnimStopListener() {

        @Override
        public void onAnimStop() {
            // After a break the game is abandoned, so the question-number animation must not start
            // a new question.
            if(!onBreak) {
                // Guards against an index past the last question.
                if (questionIndex < fightInfo.getQuestions().size()) {
                    showQuestion();
                }
            }
        }
    };

    /** Show the next question after 2s. */
    Handler handler = new Handler();
    Runnable nextQuestionTask = new Runnable() {

        @Override
        public void run() {
            answerView.setVisibility(View.INVISIBLE);
            advanceQuestion();
        }
    };
    private ImageView mediumCoin;

    /**
     * Show different feedback base on user's answer.
     *
     * @param ms ,time that user takes to answer the question.
     * @param correct answer is right or wrong
     */
    final void showResult(float ms, boolean correct)
    {
        if(!correct)
            MyAudioManager.getInstance(context).playSound(5);
        else {

            // each right answer adds 500 plus a bonus for answering fast
            double oldScore = score;
            // Speed bonus of 7 points per unused 100 ms slot out of 80. For ms = 1500: ceil(15) =
            // 15, so 7 × 65 = 455 and the answer adds 955 in total. For ms = 8000 the bonus is 0.
            double addonScore = 7.0 * (80.0 - Math.ceil(ms / 100));
            score = addonScore + (score + 500);
            // Scores are truncated to int for display only.
            myAvatar.animateScore((int) score, (int) oldScore);

            final ImageView rewardCoin;
            //pick the coin and sound by how fast the user answered
            if (ms <= 2000) {
                rewardCoin = fastImage;
                MyAudioManager.getInstance(context).playSound(12);
            }
            else if(2000 < ms && ms <= 4000) {
                rewardCoin = mediumCoin;
                MyAudioManager.getInstance(context).playSound(11);
            }
            else
            {
                rewardCoin = slowImage;
                MyAudioManager.getInstance(context).playSound(10);
            }
            rewardCoin.setVisibility(View.VISIBLE);
            Animation coinAnim = AnimationUtils.loadAnimation(this, R.anim.anim_coin);
            rewardCoin.setAnimation(coinAnim);
            coinAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The coin is hidden again once its animation ends.
                    rewardCoin.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            coinAnim.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaming_super8);
        // Screen metrics must be up to date before adjustVideoLayout reads the screen width.
        ScreenUtils.updateMetrics(this);

        userInfo = QQMovieTicketApp.getUserInfo();
        fightInfo = QQMovieTicketApp.getFightInfo();
        gameResult = new GameResultRequest();
        gameResult.setFid(fightInfo.getFid());

        answers = new ArrayList<GameResultRequest.AnswerInfo>();

        // Views must exist before bindPlayers fills the avatars.
        initViews();

        bindPlayers();

        if(Config.memoryCacheEnabled)
        {
            logCorrectAnswers();
        }
    }

    /**
     * Adjust the layout to match the size of the video(contained instead of stretched).
     *
     * @param path of the video,
     */
    private void adjustVideoLayout(String path)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // If a dimension cannot be parsed, the layout falls back to a 16:9 ratio.
        int videoWidth, videoHeight = 9;
        try {
            videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch(NumberFormatException nfe) {
            videoWidth = 16;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        int height = ScreenUtils.dipToPx(220f);
        // Width follows the video aspect ratio at a fixed 220 dp height, using integer arithmetic.
        // For a 1280×720 video and a 440 px height: 1280 × 440 / 720 = 782.
        int width = Math.round((videoWidth * height)/videoHeight);

        // The container is never narrower than the screen.
        if(width < ScreenUtils.getWidth())
            width = ScreenUtils.getWidth();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = width;
        params.height = height;
        videoContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(lp);

    }

    /**
     * Log the correct answers, only for debugging.
     */
    private void logCorrectAnswers() {

        for (int i = 0; i<fightInfo.getQuestions().size(); i++) {
            for(int j = 0; j < fightInfo.getQuestions().get(i).getChoices().size(); j++) {
                if (fightInfo.getQuestions().get(i).getAnswer() == fightInfo.getQuestions().get(i).getChoices().get(j).getAid()) {
                    if(Logger.isDebugEnabled())
                    {
                        // The question number is 1-based and the choice index j is 0-based.
                        Logger.logError(tag, (i+1) + "题正确答案：" + j + " " + fightInfo.getQuestions().get(i).getChoices().get(j).getContent());
                    }
                    // Only the first matching choice is logged.
                    break;
                }
            }
        }
    }

    /**
     * Play the video, contain adjusting video layout, start {@link CountDownView#start()} and a 8 seconds countdown and display the video.
     *
     * @param path local path of the video.
     */
    private void playVideo(String path)
    {
        Uri uri = Uri.parse(path);

        countDownView.setVisibility(View.VISIBLE);
        // The visible countdown decides when time runs out (onCountDownFinished). questionTimer
        // only measures how long the answer took.
        countDownView.start();
        startCountDown();

        adjustVideoLayout(path);

        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }

    private void bindPlayers() {

        FightInfoEntity.PlayerInfo opponent;
        // The player whose uid matches the current user is "me"; the other one becomes the
        // opponent.
        if(fightInfo.getPlayer1().getProfile().getUid() == userInfo.getUid())
            opponent = fightInfo.getPlayer2();
        else
            opponent = fightInfo.getPlayer1();

        myAvatar.setAvatar(userInfo.getAvatar());
        myAvatar.setName(userInfo.getName());
        opponentAvatar.setName(opponent.getProfile().getName());
        opponentAvatar.setAvatar(opponent.getProfile().getAvatar());
        opponentAvatar.setScore(opponent.getScore());
    }

    private void initViews() {

        playingTipView = (PlayingTipView) findViewById(R.id.playingTipView);

        countDownView = (CountDownView) findViewById(R.id.countDownView);
        countDownView.setVisibility(View.INVISIBLE);
        countDownView.setCountDownListener(this);

        videoView = (VideoView) findViewById(R.id.videoView);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        videoView.setVisibility(View.INVISIBLE);

        itemCodeView = (ItemCodeView) findViewById(R.id.itemCodeView);
        // Question numbers shown to the user are 1-based.
        itemCodeView.setNumber(questionIndex + 1);
        itemCodeView.setOnAnimStopListener(animStopListener);

        answerView = (AnswerView) findViewById(R.id.answerView);
        answerView.setOnClickAnswer(answerListener);

        slowImage = (ImageView) findViewById(R.id.slow_coin);
        mediumCoin = (ImageView) findViewById(R.id.medium_coin);
        fastImage = (ImageView) findViewById(R.id.fast_coin);

        myAvatar = (GamingAvatarView) findViewById(R.id.my_avatar);
        myAvatar.setScore("0");
        opponentAvatar = (GamingAvatarView) findViewById(R.id.opponent_avatar);
    }

    /**
     * Show a question, start play the video and make a 8 seconds count down.
     */
    final void showQuestion()
    {
        QuestionContent questionContent = fightInfo.getQuestions().get(questionIndex);

        answerView.setChoices(questionContent.getChoices(), questionContent.getAnswer());
        answerView.setVisibility(View.VISIBLE);
        answerView.setTvQuestionTitle(questionContent.getContent());
        answerView.setItemClickabale(true);

        String videoUrl = fightInfo.getQuestions().get(questionIndex).getVideoUrl();
        // The video is played from the local cache under its file name, the part after the last
        // '/'. A URL without '/' is used whole.
        String suffix = fightInfo.getQuestions().get(questionIndex).getVideoUrl().substring(videoUrl.lastIndexOf("/") + 1);
        playVideo(Config.videoCacheDir + suffix);
    }

    /**
     * Display a dialog (not cancelable) telling the user the game was broken off after leaving the app for too long.
     */
    private void showBreakDialog()
    {
        countDownView.stop();
        onBreak = true;
        final CommonDialog dialog = new CommonDialog(context, getString(R.string.break_gaming), CommonDialog.DialogType.GamingBreak, new CommonDialog.DialogCallBack<Boolean>(){
            @Override
            public void onDialogResult(Boolean ok) {
                if(ok)
                {
                    LaunchTools.launchHomePage(GamingActivitySuper8.this, false);
                }
            }
        });
        // The user cannot dismiss the dialog, so the game can only be left through it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Load the next question or finish the game if there are no more questions. When the last question finished, navigate to
     * {@link GameOverActivitySuper8}.
     */
    final void advanceQuestion()
    {
        countDownView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);

        itemCodeView.setVisibility(View.VISIBLE);
        // The index is incremented before the check, so finishing the last question leads to the
        // game-over screen.
        questionIndex++;
        if(questionIndex >= fightInfo.getQuestions().size())
        {
            // Timed-out questions are included too, with an 8000 ms time and no answer id.
            gameResult.setAnswers(answers);
            LogUtil.logErrorMessage(tag, "答题数量：" + String.valueOf(answers.size()));

            Intent i = new Intent(this, GameOverActivitySuper8.class);
            i.putExtra("gameResultRequest", gameResult);
            i.putExtra("isGameHistory", false);
            startActivity(i);

            // Finished so the game screen cannot be returned to.
            finish();
        }
        else
        {
            itemCodeView.setNumber(questionIndex + 1);
            itemCodeView.playAnim();
        }
    }

    /** recording time in milliseconds when answer question*/
    long elapsedTime = 0;

    private long pauseTime;
    private CountDownTimer questionTimer;

    private void startCountDown() {

        // 8 seconds per question, ticking every 100 ms.
        questionTimer = new CountDownTimer(8000, 100) {

            public void onTick(long millisUntilFinished) {
                // For example, 5800 ms remaining gives an elapsed time of 2200 ms, which earns the
                // medium coin.
                elapsedTime = 8000 - millisUntilFinished;
            }

            public void onFinish() {
            }
        };
        questionTimer.start();
    }

    final void cancelCountDown () {
        if(questionTimer != null) questionTimer.cancel();
    }

    /**
     * Called when the count down runs out before the question was answered.
     */
    @Override
    public void onCountDownFinished() {

        // A timeout counts as the full 8 s and records no answer id.
        elapsedTime = 8000;

        MyAudioManager.getInstance(context).playSound(13);

        GameResultRequest.AnswerInfo answerInfo = new GameResultRequest.AnswerInfo();
        answerInfo.setQid(fightInfo.getQuestions().get(questionIndex).getQid());
        answerInfo.setTime(elapsedTime);
        answers.add(answerInfo);

        videoView.pause();
        cancelCountDown();

        answerView.revealCorrectAnswer();
        playingTipView.setDotState(questionIndex, false);

        // Blocks late clicks after the correct answer is revealed.
        answerView.setItemClickabale(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so a game cannot be left mid-round.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so the
        // absence is measured correctly.
        pauseTime = SystemClock.elapsedRealtime();
        if(videoView.isPlaying())
        {
            videoView.pause();
            // The position is read after pausing so playback can resume from the same point.
            savedPosition = videoView.getCurrentPosition();
            wasPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume the video after a short absence, break the game after more than 2 minutes
        if(pauseTime != 0 && SystemClock.elapsedRealtime()-pauseTime <= 120000)
        {
            if(!onBreak && wasPlaying && videoView != null) {
                wasPlaying = false;
                videoView.seekTo(savedPosition);
                videoView.start();
            }
        }
        else if(pauseTime != 0 && SystemClock.elapsedRealtime()-pauseTime > 120000) {
            // An absence longer than 2 minutes breaks the game.
            showBreakDialog();
        }
    }
}

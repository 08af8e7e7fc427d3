/*
 * Shows a loading screen before a two-player match. It reads the fight info held by the
 * application, fills in each player's avatar, name, level and question-set difficulty, and plays a
 * left and a right entrance animation. When the right animation ends, it downloads each question's
 * video in turn into the video cache directory, skipping any file that is already non-empty there.
 * The shared field questionIndex tracks which video is current. Download callbacks post messages
 * to the Handler, which updates the progress views, moves on to the next video, shows a retry
 * dialog or, after the last video, starts GamingActivitySuper8 and closes this screen.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.Config;
import com.torvitor.game.wepiaoguess.adapter.LoadingProgressViewAdapter;
import com.torvitor.game.wepiaoguess.dialog.CommonDialog;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.myView.QuestionDifficultyView;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;
import com.torvitor.game.wepiaoguess.utils.CommonUtils;
import com.torvitor.game.wepiaoguess.utils.MyLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GameLoadingActivitySuper8 extends Super8BaseFragmentActivity {
    public static final String TAG = GameLoadingActivitySuper8.class.getSimpleName();

    private ImageView player1Avatar;
    private ImageView player2Avatar;
    private TextView player1Name;
    private TextView player2Name;
    private TextView player1Level;
    private TextView player2Level;
    TextView progressText;
    private TextView setNameView;
    private QuestionDifficultyView player1Difficulty;
    private QuestionDifficultyView player2Difficulty;
    LoadingProgressViewAdapter progressAdapter;
    FightInfoEntity fightInfo;

    private Animation leftAnimation;
    private Animation rightAnimation;

    private PicassoImageLoader imageLoader;

    /**
     * These are the Handler message codes. MSG_PROGRESS carries the current video's percent in
     * arg1 and the question index in arg2.
     */
    private final int MSG_PROGRESS_DONE = 12;
    private final int MSG_START_GAME = 14;
    private final int MSG_NET_ERROR = 13;
    private final int MSG_PROGRESS = 11;

    /**
     * This is the index into fightInfo.getQuestions() of the video being fetched. It advances only
     * after a success or a cache hit, so a retry from the error dialog fetches the same video
     * again.
     */
    int questionIndex = 0;

    /**
     * Download callbacks may not arrive on the UI thread, so all UI work goes through this
     * Handler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS_DONE:
                    downloadNextVideo();
                    break;
                case MSG_PROGRESS:
                    // Each video counts for 20 percent of the overall figure, using integer
                    // division. For example, arg1=50 and arg2=2 give 50/5 + 2*20 = 50%.
                    progressText.setText((msg.arg1/5 + msg.arg2 * 20) + "%");
                    // Each video takes two adapter positions. For example, arg1=50 and arg2=2 give
                    // 50/50 + 2*2 = 5, and arg1=100 on the same video gives 6.
                    progressAdapter.setCurrentPosition(msg.arg1/50 + msg.arg2*2);

                    break;
                case MSG_NET_ERROR:
                    showNetErrorDialog();
                    break;
                case MSG_START_GAME:
                    // This is only reached after the last question's video has downloaded
                    // successfully.
                    startActivity(new Intent(GameLoadingActivitySuper8.this, GamingActivitySuper8.class));
                    finish();
                    break;
            }
        }
    };

    /**
     * 显示玩家信息，包括头像，名称，等级以及挑战曲库的难度
     */
    private void bindPlayerInfo() {
        FightInfoEntity.PlayerInfo player1 = fightInfo.getPlayer1();
        FightInfoEntity.PlayerInfo player2 = fightInfo.getPlayer2();

        imageLoader.displayRounded(player1.getProfile().getAvatar(), 250, R.drawable.default_avatar, player1Avatar);
        imageLoader.displayRounded(player2.getProfile().getAvatar(), 250, R.drawable.default_avatar, player2Avatar);
        player1Name.setText(player1.getProfile().getName());
        player2Name.setText(player2.getProfile().getName());
        player1Level.setText(player1.getProfile().getLevelStr());
        player2Level.setText(player2.getProfile().getLevelStr());

        player1Difficulty.setDifficultyLevel(player1.getSetInfo().getLevel());
        player2Difficulty.setDifficultyLevel(player2.getSetInfo().getLevel());
    }

    /**
     * 加载两侧的动画效果
     */
    private void loadAnimations() {
        leftAnimation = AnimationUtils.loadAnimation(context, R.anim.fight_left);
        rightAnimation = AnimationUtils.loadAnimation(context, R.anim.fight_right);
    }

    /**
     * 开始动画效果，并处理一些业务
     */
    private void startAnimations() {
        findViewById(R.id.left).startAnimation(leftAnimation);
        findViewById(R.id.right).startAnimation(rightAnimation);
        // Only the right animation has a listener, so its end is the one trigger that starts the
        // first download.
        rightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //开始下载视频
                downloadNextVideo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * This must run before bindPlayerInfo, which writes into the views assigned here. It reads
     * fightInfo, so it also needs fightInfo to be non-null. The set name shown is taken from
     * player 1's set.
     */
    private void initViews() {
        player1Avatar = (ImageView) findViewById(R.id. player1_avatar);
        player2Avatar = (ImageView) findViewById(R.id.player2_avatar);
        player1Name = (TextView) findViewById(R.id.player1_name);
        player2Name = (TextView) findViewById(R.id.player2_name);
        player1Level = (TextView) findViewById(R.id.player1_level);
        player2Level = (TextView) findViewById(R.id.player2_level);
        progressText = (TextView) findViewById(R.id.progress);
        progressText.setText("0%");
        setNameView = (TextView) findViewById(R.id.game_loading_tips_setname);
        setNameView.setText(fightInfo.getPlayer1().getSetInfo().getName());
        player1Difficulty = (QuestionDifficultyView) findViewById(R.id.player1_difficulty);
        player2Difficulty = (QuestionDifficultyView) findViewById(R.id.player2_difficulty);
        RecyclerView progressView = (RecyclerView) findViewById(R.id.progress_recycler);
        progressAdapter = new LoadingProgressViewAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        progressView.setLayoutManager(layoutManager);
        progressView.setAdapter(progressAdapter);
        progressView.setHorizontalScrollBarEnabled(false);
    }


    /**
     * 下载下一个视频
     */
    void downloadNextVideo() {
        // The request and the file name are both built from the video URL of the question at
        // questionIndex.
        AsyncHttpGet request = new AsyncHttpGet(fightInfo.getQuestions().get(questionIndex).getVideoUrl());
        request.setHeader("accept-language", "zh-CN");

            // 生成文件，下载
        String videoUrl = fightInfo.getQuestions().get(questionIndex).getVideoUrl();
        // The file name is the URL text after its last '/'. For example, ".../clip%20a.mp4" gives
        // "clip%20a.mp4", which the decode below turns into "clip a.mp4".
        String videoName = fightInfo.getQuestions().get(questionIndex).getVideoUrl()
            .substring(videoUrl.lastIndexOf("/") + 1);
        try {
            videoName = URLDecoder.decode(videoName,"utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The name is trimmed again after decoding, because an encoded separator can appear. For
        // example, "x%2Fy.mp4" decodes to "x/y.mp4" and becomes "y.mp4".
        videoName = lastPathSegment(videoName);
        // A name that is empty (a URL ending in '/'), "." or ".." is reported as a network error
        // instead of being used as a path.
        if (videoName.isEmpty() || ".".equals(videoName) || "..".equals(videoName)) {
            handler.sendEmptyMessage(MSG_NET_ERROR);
            return;
        }
        MyLog.debug(TAG,"视频名字："+videoName);
        // On a cache hit the bar is shown full for this video, and the code moves on without any
        // network request.
        if(CommonUtils.isFileNonEmpty(Config.videoCacheDir + videoName)){
            MyLog.info(TAG,"视频" + questionIndex + "已存在");
            Message msg = new Message();
            msg.what = MSG_PROGRESS;
            msg.arg1 = 100;
            msg.arg2 = questionIndex;
            handler.sendMessage(msg);
            // questionIndex is incremented right after posting. This method runs on the UI thread,
            // so the Handler sees the new index by the time it calls downloadNextVideo again.
            if (questionIndex < fightInfo.getQuestions().size() - 1) {
                handler.sendEmptyMessage(MSG_PROGRESS_DONE);
                questionIndex++;
                return;
            }else{
                // When the last video is already cached, the game starts directly instead of
                // through MSG_START_GAME.
                Intent intent = new Intent(GameLoadingActivitySuper8.this, GamingActivitySuper8.class);
                startActivity(intent);
                finish();
                return;
            }
        }

            String videoPath = Config.videoCacheDir + videoName;
            // The response is written straight to its final cache path, so a later isFileNonEmpty
            // check treats this file as cached.
            AsyncHttpClient.getDefaultInstance().executeFile(request, videoPath, new AsyncHttpClient.FileCallback() {
                @Override
                public void onCompleted(Exception e, AsyncHttpResponse response, File result) {
                    handleDownloadResult(e, response, result);
                }


                @Override
                public void onProgress(AsyncHttpResponse response, long downloaded, long total) {
                    super.onProgress(response, downloaded, total);
                    Message msg = new Message();
                    msg.what = MSG_PROGRESS;
                    // A zero or unknown total reports 0% instead of dividing by zero.
                    msg.arg1 = total > 0 ? (int) (downloaded * 100 / total) : 0;
                    msg.arg2 = questionIndex;
                    handler.sendMessage(msg);
                }

                private void handleDownloadResult(Exception e, AsyncHttpResponse response, File result) {
                    // On success the code either advances to the next video or starts the game. On
                    // failure the partly written file is deleted first, so the cache check does
                    // not treat it as a finished video on retry.
                    if (e == null) {
                        if (questionIndex < fightInfo.getQuestions().size() - 1) {
                            questionIndex++;
                            handler.sendEmptyMessage(MSG_PROGRESS_DONE);
                        } else {
                            handler.sendEmptyMessage(MSG_START_GAME);
                        }
                    } else {
                        // 弹窗提示下载失败
                        CommonUtils.deleteFile(videoPath);
                        handler.sendEmptyMessage(MSG_NET_ERROR);
                    }
                }
            });
        }

    /**
     * Keeps only the text after the last '/' or '\\'. When neither separator is present, the index
     * is -1 and the whole string is returned.
     */
    private static String lastPathSegment(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    /**
     * 弹窗提示网络异常
     */
    void showNetErrorDialog() {
        // The callback argument is true when the user chooses to leave. In that case LaunchTools
        // opens the home page. Otherwise the download of the current questionIndex is retried.
        CommonDialog dialog = new CommonDialog(context, getString(R.string.downloadDataFailed), CommonDialog.DialogType.NetError,
            new CommonDialog.DialogCallBack<Boolean>() {

                @Override
                public void a(Boolean isCancel) {
                    if (isCancel) {
                        // 退出游戏定制
                       LaunchTools.launchHomePage(GameLoadingActivitySuper8.this,false);
                    } else {
                        downloadNextVideo();
                    }
                }
            });
        // Because the dialog cannot be cancelled, the user must pick either retry or leave.
        dialog.setCancelable(false);
        // The dialog is not shown once the activity is finishing, since showing it then would
        // fail.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_loading);
        // The fight info comes from the application object, not from the launching Intent.
        fightInfo = QQMovieTicketApp.getFightInfo();
        // Without fight info the screen closes, as nothing could load.
        if (fightInfo != null) {
            // The loader is created before bindPlayerInfo, which uses it for the avatars.
            // Animations are loaded before startAnimations runs them.
            imageLoader = new PicassoImageLoader(context);
            initViews();
            loadAnimations();
            bindPlayerInfo();
            startAnimations();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键拦截
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes Back, so the user can only leave through the error dialog
            // while loading.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

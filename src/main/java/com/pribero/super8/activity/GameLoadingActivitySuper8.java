/*
 * Shows both players of a match, then makes sure each question's video is on disk before opening
 * the game screen. onCreate reads the fight info, closing the screen if there is none, binds
 * names, levels, avatars and difficulty, and plays two slide-in animations. The end of the defend
 * animation starts loading. Each step runs prepareVideo on a new thread for questionIndex. It
 * requests storage permissions if needed, skips the download when the cached file is at least the
 * remote size, and otherwise downloads the video. Progress and the next step are posted to a
 * main-thread handler, one question at a time, and the last question opens GamingActivitySuper8.
 */
package com.pribero.super8.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.pribero.sdk.net.ServerSetting;
import com.pribero.sdklite.http.download.DownloadInfo;
import com.pribero.sdklite.http.download.HttpDownloadManager;
import com.pribero.sdklite.http.download.SimpleDownloadListener;
import com.pribero.sdklite.utils.MyLog;
import com.pribero.super8.R;
import com.pribero.super8.VideoCacheConfig;
import com.pribero.super8.adapter.LoadingAdapter;
import com.pribero.super8.dialog.ConfirmDialog;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.myView.QuestionDifficultyView;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.QuestionContent;
import com.pribero.super8.utils.FileAndTimeUtils;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.PermissionChecker;
import com.pribero.super8.utils.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class GameLoadingActivitySuper8 extends BaseActivity2 {

    private ImageView attackAvatarView, friendAvatarView;
    private TextView attackNameView,opponentNameView, attackLevelView, opponentLevelView, progressPercentView;
    private FightInfoEntity fightInfo;
    private QuestionDifficultyView attackDifficultyView, defendDifficultyView;
    private LoadingAdapter progressAdapter;
    private Animation attackAnimation, defendAnimation;
    /**
     * Handler message codes. nextStepMessage reruns startLoading for the current questionIndex.
     * progressMessage carries the current video's percent in arg1 and the question index in arg2.
     */
    private final int nextStepMessage = 12;
    private final int progressMessage = 11;
    public static final String TAG = GameLoadingActivitySuper8.class.getSimpleName();
    private ImageLoader2 avatarLoader;
    private PermissionChecker permissionHelper;
    /**
     * Index of the question whose video is being prepared. Worker threads advance it after a video
     * is ready, and a permission retry or a failure retry reuses it.
     */
    int questionIndex = 0;
    /**
     * Both are checked before any cache file is written or read.
     */
    static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case progressMessage:
                    // Each question adds 20 points: arg1/5 maps 0 to 100 onto 0 to 20, and arg2*20
                    // counts the earlier questions. For example, index 2 at 50% shows 10 + 40 =
                    // 50%. Integer division drops fractions.
                    progressPercentView.setText(msg.arg1 / 5 + msg.arg2 * 20 + "%");
                    // Same scale with two cells per question; for example, index 2 at 50% gives 1
                    // + 4 = 5.
                    progressAdapter.setProgress(msg.arg1 / 50 + msg.arg2 * 2);
                    break;
                case nextStepMessage:
                    // Each step starts a fresh worker thread.
                    startLoading();
                    break;
            }
        }
    };

    /**
     * Returns the server's content length for the mapped URL, or 0 if any exception occurs;
     * getContentLength gives -1 when the header is absent. It opens a network connection, so it
     * runs on the worker thread.
     */
    private long getRemoteFileSize(String videoUrl) {
        long length = 0;
        try {
            URL url = new URL(ServerSetting.map(videoUrl));
            HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Requests identity encoding so the reported length is that of the raw file, not a
            // compressed transfer.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            length = connection.getContentLength();
            connection.disconnect();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }

    /**
     * Requires a non-null fightInfo. Player 1 fills the attack-side views and player 2 fills the
     * friend, opponent and defend ones.
     */
    private void bindFightInfo() {
        FightInfoEntity.PlayerInfo player1 = fightInfo.getPlayer1();
        FightInfoEntity.PlayerInfo player2 = fightInfo.getPlayer2();
        avatarLoader.displayOrFallback(player1.getProfile().getAvatar(), 250, R.drawable.default_avatar, attackAvatarView);
        avatarLoader.displayOrFallback(player2.getProfile().getAvatar(), 250, R.drawable.default_avatar, friendAvatarView);
        attackNameView.setText(player1.getProfile().getName());
        opponentNameView.setText(player2.getProfile().getName());
        attackLevelView.setText(player1.getProfile().getLevelStr());
        opponentLevelView.setText(player2.getProfile().getLevelStr());
        attackDifficultyView.setDifficultyLevel(player1.getSetInfo().getLevel());
        defendDifficultyView.setDifficultyLevel(player2.getSetInfo().getLevel());
    }

    private void requestStoragePermissions(String... permissions) {
        // Request code 0 is the value onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * True unless some entry equals PERMISSION_DENIED; an empty array counts as granted.
     */
    private boolean allPermissionsGranted(int[] permissions) {
        for (int permission : permissions) {
            if (permission == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void loadAnimations() {
        attackAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_game_loading_attack);
        defendAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_game_loading_defend);
    }

    private void startAnimations() {
        findViewById(R.id.attack_area).startAnimation(attackAnimation);
        findViewById(R.id.defend_area).startAnimation(defendAnimation);
        // Attaching the listener after start still works, because the animation advances on later
        // frames. The defend animation's end, not the attack one's, triggers the first download.
        defendAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startLoading();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initViews() {
        attackAvatarView = (ImageView) findViewById(R.id.avatar_attack);
        friendAvatarView = (ImageView) findViewById(R.id.avatar_friend);
        attackNameView = (TextView) findViewById(R.id.tv_name_attack);
        opponentNameView = (TextView) findViewById(R.id.tv_nickname_opponent);
        attackLevelView = (TextView) findViewById(R.id.tv_level_attack);
        opponentLevelView = (TextView) findViewById(R.id.tv_level_opponent);
        progressPercentView = (TextView) findViewById(R.id.tv_progress_percent);
        progressPercentView.setText("0" + "%");
        ((TextView) findViewById(R.id.tv_set_title)).setText(fightInfo.getPlayer1().getSetInfo().getName());
        attackDifficultyView = (QuestionDifficultyView) findViewById(R.id.attack_difficulty_level);
        defendDifficultyView = (QuestionDifficultyView) findViewById(R.id.defend_difficulty_level);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.loading_progress_view);
        progressAdapter = new LoadingAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Progress cells are laid out in a single horizontal row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(progressAdapter);
        recyclerView.setHorizontalScrollBarEnabled(false);
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepareVideo does network I/O, which must not run on the main thread.
                prepareVideo();
            }
        }).start();
    }

    private void prepareVideo() {
        // If any permission is denied, it asks and stops here; the result callback retries the
        // same question.
        if (permissionHelper.hasDeniedPermission(storagePermissions)) {
            requestStoragePermissions(storagePermissions);
        } else {
            String downloadUrl = fightInfo.getQuestions().get(questionIndex).getVideoUrl();
            // The file name is the URL's last path segment, URL-decoded; for example,
            // ".../clip%20one.mp4" is cached as "clip one.mp4". If decoding fails, the encoded
            // name is kept.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            try {
                fileName = URLDecoder.decode(fileName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            long mFileSize = getRemoteFileSize(downloadUrl);
            MyLog.d(TAG, "视频名字：" + fileName);
            // A cached file at least as large as the remote size counts as complete and is not
            // downloaded again.
            if (FileAndTimeUtils.isFileSizeAtLeast(VideoCacheConfig.VIDEO_CACHE_DIR + fileName, mFileSize)) {
                MyLog.d(TAG, "视频" + questionIndex + "已存在");
                Message msg = new Message();
                msg.what = progressMessage;
                msg.arg1 = 100;
                msg.arg2 = questionIndex;
                // Reports this question as 100% before moving on.
                handler.sendMessage(msg);

                // Not the last question: advance the index and let the handler start the next step
                // on a new thread.
                if (questionIndex < fightInfo.getQuestions().size() - 1) {
                    questionIndex++;
                    handler.sendEmptyMessage(nextStepMessage);
                } else {
                    // On the main thread: starting a screen walks this one's views, which the
                    // progress messages change there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(GameLoadingActivitySuper8.this, GamingActivitySuper8.class));
                            finish();
                        }
                    });
                }
            } else {
                final String savePath = VideoCacheConfig.VIDEO_CACHE_DIR + fileName;
                SimpleDownloadListener listener = new SimpleDownloadListener() {
                    @Override
                    protected void onStart() {

                    }

                    @Override
                    protected void updateProgress(long hasLoad, long total) {
                        Message msg = new Message();
                        msg.what = progressMessage;
                        // Percent of the current file, or 0 when the total is unknown; for
                        // example, 3 MB of 12 MB gives 25.
                        msg.arg1 = total > 0 ? (int) (hasLoad * 100 / total) : 0;
                        msg.arg2 = questionIndex;
                        handler.sendMessage(msg);
                    }

                    @Override
                    protected void onComplete() {
                        // Same as the cached branch: mark the question done and advance, or open
                        // the game screen after the last one.
                        if (questionIndex < fightInfo.getQuestions().size() - 1) {
                            Message msg = new Message();
                            msg.what = progressMessage;
                            msg.arg1 = 100;
                            msg.arg2 = questionIndex;
                            handler.sendMessage(msg);

                            questionIndex++;
                            handler.sendEmptyMessage(nextStepMessage);
                        } else {
                            startActivity(new Intent(GameLoadingActivitySuper8.this, GamingActivitySuper8.class));
                            finish();
                        }

                    }

                    @Override
                    protected void onError(Throwable e) {
                        // Deletes the partial file so a retry does not take it as cached.
                        FileAndTimeUtils.deleteFile(savePath);
                        showDownloadFailureDialog();
                    }
                };
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(fightInfo.getQuestions().get(questionIndex).getVideoUrl());
                downloadInfo.setDownloadResultListener(listener);
                downloadInfo.setSavePath(savePath);
                HttpDownloadManager.getInstance().startDownload(downloadInfo);
            }
        }
    }

    private void showDownloadFailureDialog() {
        ConfirmDialog failureDialog = new ConfirmDialog(context, getString(R.string.super8_download_failure),
                ConfirmDialog.ConfirmType.DownloadFailure, new ConfirmDialog.ConfirmCallback<Boolean>() {
            @Override
            public void onResult(Boolean args) {
                // true goes to the home page; false retries the current question through
                // startLoading.
                if (args) {
                    ActivityLauncher.startHomePage(GameLoadingActivitySuper8.this, false);
                } else {
                    startLoading();
                }
            }
        });
        // Not cancelable, so the user must pick one of the two answers.
        failureDialog.setCancelable(false);
        // Skips showing the dialog once the activity is finishing.
        if (!failureDialog.isShowing() && !isFinishing()) {
            failureDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_game_loading);
        permissionHelper = new PermissionChecker(context);
        fightInfo = MyAudioManager.getInstance().getFightInfo(getApplicationContext());
        // Without fight info there is nothing to show, so the screen closes.
        if (fightInfo != null) {
            avatarLoader = new ImageLoader2(context);
            // Views must exist before bindFightInfo fills them, and animations must be loaded
            // before startAnimations plays them.
            initViews();
            loadAnimations();
            bindFightInfo();
            startAnimations();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so loading cannot be interrupted.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If granted, the same question is retried through the handler. Any other result,
        // including another request code, shows a toast and returns to the home page.
        if (requestCode == 0 && allPermissionsGranted(grantResults)) {
            handler.sendEmptyMessage(nextStepMessage);
        } else {
            ToastUtils.showLongToast(context, getString(R.string.storage_permission_denied_tips));
            ActivityLauncher.startHomePage(GameLoadingActivitySuper8.this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

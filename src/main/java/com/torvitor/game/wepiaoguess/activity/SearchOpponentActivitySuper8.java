/*
 * Runs the matchmaking screen: once the player's avatar slides in, it requests a new game for the
 * question set passed in the intent. It then plays a chain of animations that reveals the opponent
 * and ends by opening the game loading screen. The network callback never touches views; it stores
 * the parsed fight in fightInfo and in app-wide state, then posts message 0 or -1 to handler,
 * which does the UI work. After that, each animation's end callback starts the next step. On
 * failure the screen shows a toast, stops sound 3, opens the home page and finishes.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.Logger;
import com.pribero.sdk.login.LoginManager;
import com.torvitor.game.wepiaoguess.imageutils.PicassoImageLoader;
import com.torvitor.game.wepiaoguess.myView.AvatarView;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.StartGameRequest;
import com.torvitor.game.wepiaoguess.net.response.FightInfoResponse;
import com.torvitor.game.wepiaoguess.net.response.bean.FightInfoEntity;
import com.torvitor.game.wepiaoguess.net.response.bean.HomePageUserInfo;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;

/**
 * 搜索对手页面
 */
public class SearchOpponentActivitySuper8 extends Super8BaseFragmentActivity {

    final String TAG = SearchOpponentActivitySuper8.class.getSimpleName();

    private ImageView imageTop;
    private ImageView imageBottom;
    private AvatarView myAvatar;


    ImageView vsImage;
    View contentView;
    private ImageView winImage;
    View bottomView;
    private ImageView flashImage;
    ImageView revealImage;
    private TextView myNameText;
    private TextView myLevelText;
    private TextView opponentNameText;
    private TextView opponentLevelText;
    private ImageView opponentAvatarImage;


    private Animation avatarAnim;
    private Animation imageTopAnim;
    private Animation imageBottomAnim;
    private Animation contentAnim;
    Animation vsAnim;
    private Animation winAnim;
    private Animation pulseAnim;
    Animation revealAnim;
    Animation bottomAnim;


    /**
     * Question set id from the intent extra pid; it is -1 when the extra is missing, and that
     * value is still sent in the start-game request.
     */
    private int pid;

    /**
     * Written by the network callback before message 0 is posted, so showOpponent, which only runs
     * on message 0, always finds it set.
     */
    FightInfoResponse fightInfo;

    private PicassoImageLoader imageLoader;

    /**
     * Seeded from app-wide user info in onCreate, then replaced by player 1's profile from the
     * fight once the opponent is shown.
     */
    private HomePageUserInfo userInfo;

    Context context;

    /**
     * Built when the activity instance is created, so messages run on that thread's looper instead
     * of in the network callback. Message 0 means the fight was parsed; -1 carries an optional
     * server message under the key msg.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showOpponent();
                    break;
                case -1:
                    String info = msg.getData().getString("msg");
                    // A null or empty server message falls back to a fixed network-failure prompt.
                    if (TextUtils.isEmpty(info)) {
                        Toast.makeText(context, "网络访问失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                    }
                    // Sound 3 was started in startVsAnimation; on this path the pulse end that
                    // would otherwise stop it never runs.
                    MyAudioManager.getInstance(context).stopSound(3);
                    startActivity(new Intent(context, HomePageActivitySuper8.class));
                    finish();
                    break;
            }
        }
    };

    private void readIntentExtras() {
        Intent intent = getIntent();
        pid = intent.getIntExtra("pid", -1);
    }

    /**
     * Called from the avatar intro's end callback together with startVsAnimation, so the spin and
     * sound play while this request is in flight.
     */
    final void startGame() {
        StartGameRequest startGameRequest = new StartGameRequest(pid);
        HttpManager.getInstance().sendPostRequest(HttpApi.START_GAME_URL, startGameRequest, new ManagerCallBack() {

            // Reached through onComplete, which casts the result to String; success parses the
            // JSON into fightInfo, failure bundles the info text into a -1 message.
            public void handleResult(boolean isSuccess, String result, String info) {
                super.onComplete(isSuccess, result, info);
                if (isSuccess) {
                    Gson gson = new Gson();
                    if (Logger.isDebugEnabled()) {
                        Logger.logError(TAG, "onCompleted: " + result);
                    }
                    fightInfo = gson.fromJson(result,
                            new TypeToken<FightInfoResponse>() {
                            }.getType());
                    // Marks the fight as not defending before the entity is stored in app-wide
                    // state.
                    fightInfo.getData().setDefend(false);
                    QQMovieTicketApp.setFightInfo(fightInfo.getData());
                    handler.sendEmptyMessage(0);
                } else {
                    Message message = Message.obtain();
                    message.what = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", info);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onComplete(boolean isSuccess, Object result, String info) {
                handleResult(isSuccess, (String) result, info);
            }
        });
    }

    /**
     * Fills the opponent's name, level and avatar from player 2, publishes player 1's profile as
     * the current user's info and starts the reveal chain. Only the level text is refreshed for
     * player 1; the name shown stays the logged-in nickname set in showUserInfo.
     */
    final void showOpponent() {
        FightInfoEntity.PlayerInfo opponent = fightInfo.getData().getPlayer2();
        opponentNameText.setText(opponent.getProfile().getName());
        opponentLevelText.setText(opponent.getProfile().getLevelStr());
        userInfo = new HomePageUserInfo(fightInfo.getData().getPlayer1().getProfile());
        QQMovieTicketApp.setUserInfo(userInfo);

        myLevelText.setText(fightInfo.getData().getPlayer1().getProfile().getLevelStr());
        imageLoader.displayRounded(opponent.getProfile().getAvatar(), 250, R.drawable.avatar_default, opponentAvatarImage);
        startOpponentAnimations();
    }

    /**
     * Each animation is loaded once here and reused; vsAnim is the only one replaced later, in the
     * pulse end callback.
     */
    private void loadAnimations() {
        avatarAnim = AnimationUtils.loadAnimation(this, R.anim.avatar_left_to_right);
        imageTopAnim = AnimationUtils.loadAnimation(this, R.anim.image_top_left_to_right);
        imageBottomAnim = AnimationUtils.loadAnimation(this, R.anim.image_bottom_left_to_right);
        contentAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_center);
        vsAnim = AnimationUtils.loadAnimation(this, R.anim.vs_spin_fade);
        winAnim = AnimationUtils.loadAnimation(this, R.anim.win_spin_fade);
        pulseAnim = AnimationUtils.loadAnimation(this, R.anim.rotation_for_ever);
        revealAnim = AnimationUtils.loadAnimation(this, R.anim.reveal);
        bottomAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_show);
    }

    /**
     * Listeners are attached just after startAnimation; they still receive the end events because
     * view animations start on the next drawn frame. The avatar animation's end starts the network
     * request, so the request waits for the intro.
     */
    private void startIntroAnimations() {
        myAvatar.startAnimation(avatarAnim);
        imageTop.startAnimation(imageTopAnim);
        imageBottom.startAnimation(imageBottomAnim);
        contentView.startAnimation(contentAnim);
        contentAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.VISIBLE);
            }
        });
        avatarAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startGame();
                startVsAnimation();
            }
        });
    }

    /**
     * Sound 3 started here is stopped either when the opponent pulse ends or in the handler's
     * error branch.
     */
    final void startVsAnimation() {
        MyAudioManager.getInstance(context).playSound(3);
        myAvatar.startSpinAnim();
        vsImage.startAnimation(vsAnim);
    }

    /**
     * The pulse ending reveals the opponent, swaps in a new VS animation, fades in the bottom
     * panel and stops sound 3. The bottom panel's end then shows the win image, and the reveal's
     * end opens the game loading screen.
     */
    private void startOpponentAnimations() {
        flashImage.startAnimation(pulseAnim);
        pulseAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The pulse repeats endlessly; clearing it after one cycle delivers its end callback.
                flashImage.clearAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                revealImage.setVisibility(View.VISIBLE);
                revealImage.startAnimation(revealAnim);
                MyAudioManager.getInstance(context).playSound(4);
                // Overwrites the field, so any later use of vsAnim gets this exit animation
                // instead of the one from loadAnimations.
                vsAnim = AnimationUtils.loadAnimation(context, R.anim.vs_spin_fade_up);
                vsImage.startAnimation(vsAnim);
                bottomView.startAnimation(bottomAnim);
                MyAudioManager.getInstance(context).stopSound(3);
            }
        });
        bottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomView.setVisibility(View.VISIBLE);
                showWinAnimation();
            }
        });
        revealAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the reveal's end leads to game loading; the bottom and win animations run
                // alongside it and do not hold back the launch.
                LaunchTools.launchGameLoading(SearchOpponentActivitySuper8.this);
            }
        });
    }

    final void showWinAnimation() {
        winImage.setVisibility(View.VISIBLE);
        winImage.startAnimation(winAnim);
    }

    /**
     * Must run after setContentView and before showUserInfo or any animation, because all of those
     * use these fields.
     */
    private void bindViews() {
        imageTop = (ImageView) findViewById(R.id.image_top);
        imageBottom = (ImageView) findViewById(R.id.image_bottom);
        myAvatar = (AvatarView) findViewById(R.id.avatar_me);
        vsImage = (ImageView) findViewById(R.id.vs_image);
        contentView = findViewById(R.id.content_view);
        winImage = (ImageView) findViewById(R.id.win_image);
        bottomView = findViewById(R.id.bottom_vs);
        flashImage = (ImageView) findViewById(R.id.flash_image);
        revealImage = (ImageView) findViewById(R.id.reveal_image);
        myNameText = (TextView) findViewById(R.id.my_name_text);
        myLevelText = (TextView) findViewById(R.id.my_level_text);
        opponentNameText = (TextView) findViewById(R.id.opponent_name_text);
        opponentLevelText = (TextView) findViewById(R.id.opponent_level_text);
        opponentAvatarImage = (ImageView) findViewById(R.id.avatar_opponent);
    }

    /**
     * Uses the login manager's current user before any fight data exists, so it relies on a user
     * being logged in.
     */
    private void showUserInfo() {
        myNameText.setText(LoginManager.getInstance().getLoginUser().getNickName());
        myAvatar.setAvatar(LoginManager.getInstance().getLoginUser().getPhoto());
    }

    /**
     * Order matters: the layout is set before bindViews, and context and imageLoader are set
     * before any callback that uses them. Animations are loaded before startIntroAnimations starts
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_opponent);
        context = this;
        imageLoader = new PicassoImageLoader(context);
        readIntentExtras();
        userInfo = QQMovieTicketApp.getUserInfo();
        bindViews();
        showUserInfo();
        loadAnimations();
        startIntroAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key so matchmaking cannot be left halfway; the only exits are the game
        // loading launch and the error path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Runs the matchmaking screen for a fight against the opponent whose pid arrives in the intent. It
 * shows the player's own profile and plays an intro animation. Only when the avatar slide ends
 * does it request the fight and start the radar sweep with sound 3. A successful response stores
 * the fight in MyAudioManager, fills the opponent's profile and chains connect animations through
 * listeners: lightning line first, then bend, radar end and opponent fade together, then the
 * success badge. The game loading screen opens when the bend ends. A failed request returns to the
 * home page, and the back key is blocked throughout.
 */
package com.pribero.super8.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribero.sdklite.share.login.LoginManager;
import com.pribero.super8.R;
import com.pribero.super8.Super8;
import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.image.ImageLoader2;
import com.pribero.super8.myView.AvatarView;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.HomePageUserInfo;
import com.pribero.super8.utils.MyAudioManager;
import com.pribero.super8.utils.ToastUtils;

import rx.functions.Action1;

public class SearchOpponentActivitySuper8 extends BaseActivity2 {
    private final String TAG = SearchOpponentActivitySuper8.class.getSimpleName();
    private Context context;
    /**
     * Opponent player id from the intent extra "pid". It is -1 when the extra is absent and is
     * passed to startPlay as it is.
     */
    private int opponentPid;

    // 两人资料
    private HomePageUserInfo userInfo; // me
    private FightInfoEntity fightInfo; // both

    // 动画素材
    private ImageView planetView;
    private ImageView lightPlanetView;
    private AvatarView meAvatarView;
    private ImageView radarCircleView;

    private View nameGroup;
    private ImageView connectSuccessView;
    private View opponentAvatarGroup;
    private ImageView lightingLineView;
    private ImageView lightingBendView;

    private TextView meNicknameView;
    private TextView meLevelView;
    private TextView opponentNicknameView;
    private TextView opponentLevelView;
    private ImageView opponentAvatarView;


    // 动画
    private Animation translateAvatarAnim;
    private Animation planetAnim;
    private Animation lightPlanetAnim;
    private Animation alpha200msAnim;
    /**
     * radarCircleAnim is replaced by the end animation once the opponent arrives, so it holds
     * whichever radar animation was last started.
     */
    private Animation radarCircleAnim;
    private Animation connectSuccessAnim;
    private Animation alpha0to100200msAnim;
    private Animation lightingBendAnim;
    private Animation alpha0to100to0to100Anim;

    private HomeDataLoader fightService;
    private ImageLoader2 imageLoader;

    private void readPid() {
        Intent intent = getIntent();
        opponentPid = intent.getIntExtra("pid", -1);
    }

    /**
     * Requests the fight with opponentPid. On success the entity's defend flag is cleared and the
     * fight is saved in MyAudioManager before showOpponent starts the connect sequence. On failure
     * it shows the message (or a fixed network text when empty), stops sound 3 started by
     * startRadarAnimation, opens the home page and finishes.
     */
    private void requestFightInfo() {
        addSubscription(fightService.startPlay(opponentPid).subscribe(new Action1<FightInfoEntity>() {
            @Override
            public void call(FightInfoEntity entity) {
                fightInfo = entity;
                fightInfo.setDefend(false);
                MyAudioManager.getInstance().setFightInfo(getApplicationContext(), fightInfo);
                showOpponent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (TextUtils.isEmpty(throwable.getMessage()))
                    Toast.makeText(context, "网络访问失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                else Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                MyAudioManager.getInstance().stopSoundPool(3);
                startActivity(new Intent(context, HomePageActivitySuper8.class));
                finish();
            }
        }));
    }

    /**
     * Fills the opponent's name and level from player2. If no cached profile existed at start, the
     * player's own profile is built from player1, cached in MyAudioManager, and its level is shown
     * here, because showMyInfo had no level to show in that case.
     */
    private void showOpponent() {
        // 对手的资料
        FightInfoEntity.PlayerInfo player2 = fightInfo.getPlayer2();
        opponentNicknameView.setText(player2.getProfile().getName());
        opponentLevelView.setText(player2.getProfile().getLevelStr());


        // 我的资料
        if (userInfo == null) {
            userInfo = new HomePageUserInfo(fightInfo.getPlayer1().getProfile());
            MyAudioManager.getInstance().setUserInfo(getApplicationContext(), userInfo);
            meLevelView.setText(fightInfo.getPlayer1().getProfile().getLevelStr());
        }


        // The opponent avatar falls back to the default avatar drawable.
        imageLoader.displayOrFallback(player2.getProfile().getAvatar(), 250, R.drawable.default_avatar, opponentAvatarView);
        // The connect sequence starts only after the fight has been saved, so the game loading
        // screen it leads to finds the data in place.
        startConnectAnimations();
    }


    // -------------------------- 生命周期 ---------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super8_activity_search_opponent);
        // The application context is handed over before the loaders are built.
        Super8.getInstance().setContext(getApplicationContext());
        context = this;
        fightService = new HomeDataLoader();
        imageLoader = new ImageLoader2(context);

        // The pid and cached profile are read before views are filled, and animations are loaded
        // before the intro starts, since startIntroAnimations uses those animation fields.
        readPid();
        // May be null when no profile is cached. showMyInfo then falls back to the login account,
        // and showOpponent to the fight response.
        userInfo = MyAudioManager.getInstance().getUserInfo(getApplicationContext());
        bindViews();
        showMyInfo();
        loadAnimations();
        startIntroAnimations();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with a hint toast, so the search cannot be left this way. Other keys
        // pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showToast(context, R.string.super8_back_no_tip);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ----------------------------- 开场阶段 --------------------------------
    private void startIntroAnimations() {
        // The four intro animations start together. Only the avatar slide and the name fade get
        // listeners: the fade makes the names stay visible, and the slide triggers the search.
        meAvatarView.startAnimation(translateAvatarAnim);
        planetView.startAnimation(planetAnim);
        lightPlanetView.startAnimation(lightPlanetAnim);
        nameGroup.startAnimation(alpha200msAnim);

        // 当nameGroup动画结束时，让其可见
        alpha200msAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                nameGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 当meAvatarView动画结束时，显示请求对手动画
        translateAvatarAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fight request waits for the avatar slide to end, so the request and the
                // radar sweep begin together.
                requestFightInfo();
                startRadarAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startRadarAnimation() {
        // Sound 3 plays during the search and is stopped either when the opponent appears or when
        // the request fails.
        MyAudioManager.getInstance().play(3);
        meAvatarView.startRotate();
        radarCircleView.startAnimation(radarCircleAnim);
    }

    /**
     * Starts the lightning line. Each later step runs from the listener of the step before it, so
     * the order is line, then bend, radar end and opponent fade, then the success badge.
     */
    private void startConnectAnimations() {
        lightingLineView.startAnimation(alpha0to100200msAnim);

        // alpha0to100200ms动画结束时，开始lighting bend的动画，并显示光圈
        alpha0to100200msAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lightingBendView.setVisibility(View.VISIBLE);
                lightingBendView.startAnimation(lightingBendAnim);

                MyAudioManager.getInstance().play(4);
                // Loaded fresh to switch the radar to its end animation. The field now points to
                // this instance, not the search one.
                radarCircleAnim = AnimationUtils.loadAnimation(context, R.anim.radar_circle_end_anim);
                radarCircleView.startAnimation(radarCircleAnim);
                // The opponent fade runs alongside the bend, and its end reveals the group and the
                // success badge.
                opponentAvatarGroup.startAnimation(alpha0to100to0to100Anim);
                MyAudioManager.getInstance().stopSoundPool(3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 当alpha0to100to0to100动画结束时，显示庆祝标语
        alpha0to100to0to100Anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The group is set VISIBLE once its fade finishes, so it stays shown, and then the
                // success badge animates in.
                opponentAvatarGroup.setVisibility(View.VISIBLE);
                showConnectSuccess();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 当lightingBendAnim动画结束时，跳转到游戏界面
        lightingBendAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation follows the bend animation, not the success badge.
                ActivityLauncher.startGameLoading(SearchOpponentActivitySuper8.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showConnectSuccess() {
        connectSuccessView.setVisibility(View.VISIBLE);
        connectSuccessView.startAnimation(connectSuccessAnim);
    }

    // -------------------------------- 相关初始化 ----------------------------------
    private void bindViews() {
        // Must run before showMyInfo and before any animation, since both use these fields.
        planetView = (ImageView) findViewById(R.id.iv_planet);
        lightPlanetView = (ImageView) findViewById(R.id.iv_light_planet);
        meAvatarView = (AvatarView) findViewById(R.id.avatar_me);
        radarCircleView = (ImageView) findViewById(R.id.iv_radar_circle);

        nameGroup = findViewById(R.id.name_group);
        connectSuccessView = (ImageView) findViewById(R.id.iv_connect_success);
        opponentAvatarGroup = findViewById(R.id.avatar_opponent_group);
        lightingLineView = (ImageView) findViewById(R.id.lighting_line);
        lightingBendView = (ImageView) findViewById(R.id.lighting_bend);

        meNicknameView = (TextView) findViewById(R.id.tv_nickname_me);
        meLevelView = (TextView) findViewById(R.id.tv_level_me);
        opponentNicknameView = (TextView) findViewById(R.id.tv_nickname_opponent);
        opponentLevelView = (TextView) findViewById(R.id.tv_level_opponent);
        opponentAvatarView = (ImageView) findViewById(R.id.avatar_opponent);
    }

    /**
     * With a cached profile it shows name, level and avatar. Otherwise it uses the login account's
     * nickname and photo and leaves the level for showOpponent to fill from the fight response.
     */
    private void showMyInfo() {
        if (userInfo != null) {
            meNicknameView.setText(userInfo.getName());
            meLevelView.setText(userInfo.getLevelStr());
            meAvatarView.setAvatar(userInfo.getAvatar());
        } else {
            meNicknameView.setText(LoginManager.getInstance().getUserInfo().getNickName());
            meAvatarView.setAvatar(LoginManager.getInstance().getUserInfo().getPhoto());
        }
    }

    /**
     * All animations are loaded up front, so the listeners attach to the same instances that are
     * started. The last one is loaded with the context field, which is this activity.
     */
    private void loadAnimations() {
        translateAvatarAnim = AnimationUtils.loadAnimation(this, R.anim.translate_avatar);
        planetAnim = AnimationUtils.loadAnimation(this, R.anim.anim_search_opponent_planet);
        lightPlanetAnim = AnimationUtils.loadAnimation(this, R.anim.anim_search_opponent_planet_light);
        alpha200msAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_200ms);
        radarCircleAnim = AnimationUtils.loadAnimation(this, R.anim.radar_circle_anim);
        connectSuccessAnim = AnimationUtils.loadAnimation(this, R.anim.connect_success_anim);
        alpha0to100200msAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_0to100_200ms);
        lightingBendAnim = AnimationUtils.loadAnimation(this, R.anim.lighting_bend_anim);
        alpha0to100to0to100Anim = AnimationUtils.loadAnimation(context, R.anim.alpha_0to100to0to100);
    }

}

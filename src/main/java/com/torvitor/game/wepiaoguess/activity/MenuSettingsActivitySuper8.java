/*
 * Runs the settings screen for the sound, music and push toggles. Sound and music are read from
 * and written to local preferences only. The push toggle mirrors server state: on open the app
 * fetches it from the server, unless global push is off and the first-time tip is still pending,
 * in which case it shows an animated tip panel instead. A fetched state is stored in
 * AppPreferenceSuper8, and handler message 1 then copies it into the checkbox. Clicks are routed
 * through onClick by view id, and toggling push writes the preferences and posts the new state to
 * the server.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.torvitor.game.wepiaoguess.AppPreferenceSuper8;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.request.Super8SetPushStateRequest;
import com.torvitor.game.wepiaoguess.net.response.Super8PushStateResponse;

/**
 * 摇极速版设置页面
 */
public class MenuSettingsActivitySuper8 extends Super8BaseFragmentActivity implements View.OnClickListener {


    /**
     * This is the tip overlay that initViews shows on the first visit while global push is off.
     */
    View settingsPanel;
    private CheckBox soundCheckBox;
    private CheckBox musicCheckBox;
    private CheckBox pushCheckBox;
    /**
     * Holds the app-wide preferences, which own the global push-enabled flag.
     */
    private AppPreference appPreference;
    /**
     * Created in onCreate before initViews, because the loadPushState callback uses it to parse
     * the reply.
     */
    Gson gson;

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    updatePushCheckBox();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_settings_super8);
        gson=new Gson();

        initViews();

        // The toggles are set from stored preferences after initViews has bound the checkboxes.
        musicCheckBox.setChecked(AppPreferenceSuper8.getInstance(context).isOpenMusic());
        soundCheckBox.setChecked(AppPreferenceSuper8.getInstance(context).isOpenSound());
    }

    private void initViews(){
        appPreference = AppPreference.getInstance();
        soundCheckBox = (CheckBox) findViewById(R.id.checkbox_b);
        musicCheckBox = (CheckBox) findViewById(R.id.checkbox_c);
        pushCheckBox = (CheckBox) findViewById(R.id.checkbox_push);
        settingsPanel = findViewById(R.id.layout_super8_attack_defense);

        // Example: on a first visit with global push off, the tip flag is cleared and the panel is
        // shown, so the push state is not fetched; on the next visit the else branch runs and
        // loadPushState is called. Clearing the flag first is what limits the panel to one
        // showing.
        if (!AppPreference.getInstance().isPushEnabled() && AppPreferenceSuper8.getInstance(context).isFirstPushTip()) {
            AppPreferenceSuper8.getInstance(context).setFirstPushTip(false);
            showSettingsPanel();
        } else {
            loadPushState();
        }

        soundCheckBox.setOnClickListener(this);
        musicCheckBox.setOnClickListener(this);
        pushCheckBox.setOnClickListener(this);

        findViewById(R.id.btn_settings_super8_attack_defense_closed).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_torvitor_area).setOnClickListener(this);
    }

    private void loadPushState() {
        showProgress();
        HttpManager.getInstance().sendPostRequest(HttpApi.SUPER8_PUSH_STATE, null, new ManagerCallBack() {
            @Override
            public void onComplete(boolean isSuccess, Object o, String errorMessage) {
                super.onComplete(isSuccess, o, errorMessage);
                // The progress indicator is dismissed before the success check, so it closes on
                // failure too.
                dismissProgress();
                if (isSuccess) {
                    Super8PushStateResponse response = gson.fromJson((String) o, new TypeToken<Super8PushStateResponse>() {
                    }.getType());
                    // While global push is off, attack push is stored as false whatever the server
                    // returns; otherwise the server's status is stored.
                    if (!AppPreference.getInstance().isPushEnabled()) {
                        AppPreferenceSuper8.getInstance(context).setOpenAttackPush(false);
                    } else {
                        AppPreferenceSuper8.getInstance(context).setOpenAttackPush(response.data.getStatus());
                    }
                }
                // This is sent on failure as well, so the checkbox is always refreshed from the
                // stored preference.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void sendPushState() {
        // The request body takes the checkbox's current state, and the callback ignores the
        // result, so the local preference and checkbox stay as set whatever the server replies.
        HttpManager.getInstance().sendPostRequest(HttpApi.SUPER8_SET_PUSH_STATE, new Super8SetPushStateRequest(pushCheckBox.isChecked()), new ManagerCallBack() {
            @Override
            public void onComplete(boolean isSuccess, Object o, String errorMessage) {
                super.onComplete(isSuccess, o, errorMessage);
            }
        });
    }

    final void updatePushCheckBox(){
        // The checkbox is read from the preference, not directly from the server reply.
        pushCheckBox.setChecked(AppPreferenceSuper8.getInstance(context).isOpenAttackPush());
    }

    private void showSettingsPanel() {
        settingsPanel.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_tip);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting the same animation on the content view whenever it ends makes the tip
                // animate in a loop.
                findViewById(R.id.super8_layout_attack_defense_content).startAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.super8_layout_attack_defense_content).startAnimation(animation);
        // Any touch on the panel hides it and consumes the event, so touches do not reach the
        // views underneath.
        settingsPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                settingsPanel.setVisibility(View.INVISIBLE);
                return true;
            }
        });
    }

    public void savePushSetting() {
        // Example: with global push off and the box checked, global push is turned on and attack
        // push is stored as true; with global push off and the box unchecked, only false is
        // stored. In every branch the stored value equals the checkbox, and the server is then
        // updated.
        if (appPreference.isPushEnabled()) {
            AppPreferenceSuper8.getInstance(context).setOpenAttackPush(pushCheckBox.isChecked());
        } else {
            if(pushCheckBox.isChecked()){
                appPreference.setPushEnabled(true);
                AppPreferenceSuper8.getInstance(context).setOpenAttackPush(pushCheckBox.isChecked());
            }else{
                AppPreferenceSuper8.getInstance(context).setOpenAttackPush(pushCheckBox.isChecked());
            }
        }

        sendPushState();
    }

    public void saveMusicSetting(){
        AppPreferenceSuper8.getInstance(context).setOpenMusic(musicCheckBox.isChecked());
    }

    public void saveSoundSetting(){
        AppPreferenceSuper8.getInstance(context).setOpenSound(soundCheckBox.isChecked());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly without passing the event on.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO and NBS analytics hooks record the click before it is dispatched by view
        // id.
        VdsAgent.onClick(this, v);
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.checkbox_b:
                saveSoundSetting();
                break;
            case R.id.checkbox_c:
                saveMusicSetting();
                break;
            case R.id.checkbox_push:
                savePushSetting();
                break;
            case R.id.btn_settings_super8_attack_defense_closed:
                closeTip();
                break;
            case R.id.btn_feedback:
                startActivity(new Intent(context, FeedbackActivitySuper8.class));
                break;
        }
    }

}

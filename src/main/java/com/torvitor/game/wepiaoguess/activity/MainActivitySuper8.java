/*
 * Runs the game's start screen: a chain of slide animations plays, then the app checks for a
 * logged-in user and fetches the server time before opening the home page. The end of the defense
 * button's slide brings in the overlay, the overlay's end starts the image slides, and the end of
 * the third image's slide calls requestTimestamp. The network result is posted to handler, which
 * opens the home page on success (what 0) or shows a retry dialog on failure (what -1). The retry
 * dialog either exits the app or calls requestTimestamp again, which checks the login first each
 * time.
 */
package com.torvitor.game.wepiaoguess.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.movieticket.QQMovieTicketApp;
import com.tencent.movieticket.R;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.login.LoginManager;
import com.torvitor.game.wepiaoguess.dialog.CommonDialog;
import com.torvitor.game.wepiaoguess.net.HttpApi;
import com.torvitor.game.wepiaoguess.net.HttpManager;
import com.torvitor.game.wepiaoguess.net.ManagerCallBack;
import com.torvitor.game.wepiaoguess.net.response.TimestampResponse;
import com.torvitor.game.wepiaoguess.utils.MyAudioManager;

/**
 * start activity
 */
public class MainActivitySuper8 extends Super8BaseFragmentActivity {

    private final String tag = MainActivitySuper8.class.getSimpleName();

    RelativeLayout overlayLayout;
    ImageView imageOne,imageTwo,imageThree;
    /**
     * Guards the overlay sequence so it starts at most once, even if the button listener's end
     * callback fires more than once.
     */
    boolean animationStarted;//图片动画开始标记
    /**
     * Holds the last parsed timestamp reply; it is written from the network callback.
     */
    TimestampResponse timestampResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_super8);
        // Reports an event id and the start of this page to the TCAgent analytics SDK.
        TCAgent.onEvent(context,"11000");
        TCAgent.onPageStart(context,"super8_start");

        initViews();


        // Audio starts only after the views are bound.
        MyAudioManager audioManager=MyAudioManager.getInstance(context);
        audioManager.start(this);
    }

    /**
     * init views
     */
    private void initViews() {
        Button btnAttack= (Button) findViewById(R.id.btn_attack);
        // The attack button's slide has no listener; only the defense button's slide moves the
        // sequence forward.
        Animation x = AnimationUtils.loadAnimation(this, R.anim.translate_x);
        btnAttack.setAnimation(x);
        x.start();

        Button btnDefense= (Button) findViewById(R.id.btn_defense);
        Animation x1 = AnimationUtils.loadAnimation(this, R.anim.translate_x1);
        btnDefense.setAnimation(x1);
        x1.start();
        // The listener is set right after start(), before any frame has run, so its end callback
        // still fires.
        x1.setAnimationListener(buttonAnimListener);

        overlayLayout= (RelativeLayout) findViewById(R.id.layout_overlay);
        imageOne= (ImageView) findViewById(R.id.imageView_one);
        imageTwo= (ImageView) findViewById(R.id.imageView_two);
        imageThree= (ImageView) findViewById(R.id.imageView_three);
    }

    Animation.AnimationListener buttonAnimListener=new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!animationStarted){
                animationStarted=true;
                overlayLayout.setVisibility(View.VISIBLE);
                // The progress bar stays visible while the remaining animations and the timestamp
                // request run.
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);

                Animation y= AnimationUtils.loadAnimation(MainActivitySuper8.this,R.anim.translate_y);
                overlayLayout.setAnimation(y);
                y.start();
                y.setAnimationListener(imageAnimListener);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    Animation.AnimationListener imageAnimListener=new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Animation x = AnimationUtils.loadAnimation(MainActivitySuper8.this, R.anim.translate_x2);
            imageOne.setAnimation(x);

            Animation x2 = AnimationUtils.loadAnimation(MainActivitySuper8.this, R.anim.translate_x2);
            imageTwo.setAnimation(x2);
            x2.start();

            // imageThree is made visible just before its slide, and that slide's end is the last
            // step of the chain.
            imageThree.setVisibility(View.VISIBLE);
            Animation x3 = AnimationUtils.loadAnimation(MainActivitySuper8.this, R.anim.translate_x3);
            imageThree.setAnimation(x3);
            x3.start();
            x3.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The timestamp fetch waits for the full intro sequence because it is only
                    // triggered here.
                    requestTimestamp();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 获取时间戳
     */
    final void requestTimestamp() {
        // With no logged-in user, no request is sent: a toast asks the user to log in from the
        // client app and the app exits.
        if (LoginManager.getInstance().getLoginUser()==null){
            Toast toast = Toast.makeText(context,"请在示例客户端登录您的示例账号",Toast.LENGTH_SHORT);
            // The toast is shown through the GrowingIO agent's showToast so the analytics layer
            // sees it.
            VdsAgent.showToast(toast);
            AppManager.getInstance().exitApp(context);
        }else {
            // The request has no body; the result comes back through onComplete.
            HttpManager.getInstance().sendPostRequest(HttpApi.TIMESTAMP_URL, null, new ManagerCallBack() {
                @Override
                public void onComplete(boolean isSuccess, Object o, String errorMessage) {
                    super.onComplete(isSuccess, o, errorMessage);
                    if (isSuccess) {
                        Gson g = new Gson();
                        // The reply body is expected to be a JSON String and is parsed into
                        // TimestampResponse.
                        timestampResponse = g.fromJson((String) o, new TypeToken<TimestampResponse>() {
                        }.getType());
                        QQMovieTicketApp.setServerTimestamp(timestampResponse.getData().getTimestamp());
                        // The local elapsedRealtime is stored with the server time so both mark
                        // the same instant; elapsedRealtime is monotonic and is not affected by
                        // changes to the wall clock.
                        QQMovieTicketApp.setTimestampElapsedTime(SystemClock.elapsedRealtime());//记录timestamp更新的本地时间
                        // Both outcomes go through handler so the page change or dialog happens on
                        // the thread that owns handler.
                        handler.sendEmptyMessage(0);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", errorMessage);
                        msg.setData(bundle);
                        // The handler acts only on what == -1; the error text bundled under "msg"
                        // is not read there.
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LaunchTools.launchHomePage(MainActivitySuper8.this,false);
                    break;
                case -1:
                    showNetErrorDialog();
                    break;
            }
        }
    };

    /**
     * 网络异常对话框（加载首页）
     */
    final void showNetErrorDialog() {
        // The dialog is stored in the inherited dialog field. Confirming exits the app; declining
        // retries requestTimestamp, which checks the login again.
        dialog = new CommonDialog(context, "网络异常", CommonDialog.DialogType.NetError, new CommonDialog.DialogCallBack<Boolean>() {
            @Override
            public void onDialogResult(Boolean confirm) {
                if (confirm) {
                    AppManager.getInstance().exitApp(context);
                } else {
                    requestTimestamp();
                }
            }
        });
        // The dialog cannot be cancelled, so the user must either exit or retry.
        dialog.setCancelable(false);
        // Showing a dialog on a finishing activity can fail with a bad window token, so it is
        // skipped then.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

}

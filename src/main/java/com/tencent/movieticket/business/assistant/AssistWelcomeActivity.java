/*
 * A welcome screen that receives an order detail as a serializable extra and shows the logged-in
 * user's circle-cropped avatar and a greeting with the user's name. onCreate first checks that the
 * extra can be read and stops if reading throws. It then records through UIConfigManager that the
 * assistant has been opened, keeps the order and fills in the user views. An upward swipe of more
 * than 150 pixels opens AssistantActivity with the same order and closes this screen.
 */
package com.tencent.movieticket.business.assistant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.setting.model.MyOrderDetail;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.CircleBitmapDisplayer;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

public class AssistWelcomeActivity extends BaseActivity {

    /**
     * Y of the latest down event, compared with the up event's Y to detect an upward swipe.
     */
    private float touchStartY = 0f;
    /**
     * Passed on unchanged to AssistantActivity and may be null when the intent carried no order.
     */
    private MyOrderDetail order;

    /**
     * Stores the order under the key "order", the same key that checkOrderExtra and onCreate read
     * back.
     */
    public static void start(Activity activity, MyOrderDetail orderDetail) {
        Intent intent = new Intent(activity, AssistWelcomeActivity.class);
        intent.putExtra("order", orderDetail);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    /**
     * Finishes when reading the extra throws.
     */
    private void checkOrderExtra() {
        try {
            // A missing extra returns null and does not throw, so only a failed deserialization
            // finishes the activity.
            getIntent().getSerializableExtra("order");
        } catch (Exception e) {
            finish();
        }
    }

    private void showUserInfo() {
        WYUserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageView userHeader = (ImageView) findViewById(R.id.assist_welcome_header);
            DisplayImageOptions options = ImageLoaderConfiger.getInstance().newOptionsBuilder()
                    .displayer(new CircleBitmapDisplayer())
                    .build();
            ImageLoader.getInstance().displayImage(userInfo.getPhoto(), userHeader, options);
            TextView userInfoText = (TextView) findViewById(R.id.assist_welcome_userinfo);
            // Uses the nickname when it is non-empty and falls back to the account name otherwise.
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                userInfoText.setText(String.format(getString(R.string.assistant_welcome_userinfo), userInfo.getNickName()));
            } else {
                userInfoText.setText(String.format(getString(R.string.assistant_welcome_userinfo), userInfo.getName()));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assist_welcome);

        checkOrderExtra();
        // finish() does not stop onCreate, so this return keeps the rest of the setup from running
        // on a closing activity.
        if (isFinishing()) return;

        UIConfigManager.getInstance().setAssistOpenFirst(true);

        order = (MyOrderDetail)getIntent().getSerializableExtra("order");
        showUserInfo();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN ://多点触摸
                // Any new pointer resets the start point, so a swipe is measured from the last
                // finger that came down.
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP://多点松开
                float upY = event.getY();
                // Screen Y grows downward, so a negative difference means the finger moved up. For
                // example, down at 800 and up at 600 gives -200, which launches the assistant. Up
                // at 700 gives -100, and nothing happens.
                if (upY - touchStartY < - 150) {
                    AssistantActivity.launch(this, order);
                    finish();
                }
                break;
        }
        // The event is always passed on to the superclass, whether or not a swipe was acted on.
        return super.onTouchEvent(event);
    }
}

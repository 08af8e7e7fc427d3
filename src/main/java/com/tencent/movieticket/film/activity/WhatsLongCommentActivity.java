/*
 * Displays a static page explaining long comments, with a title and a back button; there is no
 * data or result, only view setup in onCreate and closing on back.
 */
package com.tencent.movieticket.film.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.R;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.utils.ui.AnimaUtils;

public class WhatsLongCommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    private ImageButton backButton, shareButton;
    

    /**
     * Opens the page through AnimaUtils so it gets its transition animation.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WhatsLongCommentActivity.class);
        AnimaUtils.startActivityWithAnim(activity, intent);
    }

    private void initViews(){
        // initViews sets the content view itself, so it must run before any findViewById here and
        // before bindListeners.
        setContentView(R.layout.activity_whats_long_comment);

        titleView = (TextView) findViewById(R.id.long_comment_title_view);
        titleView.setText(getString(R.string.what_is_long_comment));

        backButton = (ImageButton) findViewById(R.id.long_comment_back_button);
        backButton.setImageResource(R.drawable.page_title_icon_back);
        shareButton = (ImageButton) findViewById(R.id.long_comment_share_button);
        shareButton.setImageResource(R.drawable.page_title_share_white);
    }

    private void bindListeners(){
        // Clicks go to onClick, which handles only the back button.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.long_comment_back_button:
                // Routes through onBackPressed, so the back key and the button close the page the
                // same way.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }
}

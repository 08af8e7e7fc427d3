/*
 * A share panel that turns clicks on its platform buttons into a ShareDestination plus a tracking
 * name string. It passes both to the registered ShareBarListener. The layout is inflated in every
 * constructor, and the title text is set through setShareTitleText.
 */
package com.tencent.movieticket.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.super8.R;

public class ShareBarView extends FrameLayout implements View.OnClickListener {
    public interface ShareBarListener {
        void onShareSelected(ShareDestination shareDest, String shareName);
    }

    private TextView titleText;
    private View headerView;
    private View footerView;
    private View qqButton;
    private View weixinButton;
    private View weiboButton;
    private View qzoneButton;
    private View friendGroupButton;
    private View moreButton;

    private ShareBarListener listener;

    public ShareBarView(Context context) {
        super(context);
        initView();
    }

    public ShareBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v4_layout_two_column_share_dialog, this, true);
        // The view used as the title is the one with id cancel, so setShareTitleText writes into
        // that view.
        titleText = (TextView) findViewById(R.id.cancel);

        weixinButton = findViewById(R.id.bt_weixin);
        friendGroupButton = findViewById(R.id.bt_friend);
        weiboButton = findViewById(R.id.bt_weibo);
        qqButton = findViewById(R.id.bt_qq);
        qzoneButton = findViewById(R.id.bt_qzone);
        moreButton = findViewById(R.id.bt_more);

        headerView = findViewById(R.id.header);
        footerView = findViewById(R.id.footer);

        // Only these five buttons route clicks to onClick.
        weixinButton.setOnClickListener(this);
        friendGroupButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
    }

    /**
     * Maps the clicked id to a destination and source name, for example bt_friend gives
     * SHARE_DEST_FRIEND_GROUP and "SHARE_WX_FRIEND". Unknown ids leave shareType null.
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        ShareDestination shareType = null;
        String shareSource = "";
        switch (view.getId()) {
            case R.id.bt_weixin:
                shareType = ShareDestination.SHARE_DEST_WEIXIN;
                shareSource = "SHARE_WX";
                break;
            case R.id.bt_friend:
                shareType = ShareDestination.SHARE_DEST_FRIEND_GROUP;
                shareSource = "SHARE_WX_FRIEND";
                break;
            case R.id.bt_qq:
                shareType = ShareDestination.SHARE_DEST_QQ;
                shareSource = "SHARE_QQ";
                break;
            case R.id.bt_qzone:
                shareType = ShareDestination.SHARE_DEST_QZONE;
                shareSource = "SHARE_QZOME";
                break;
            case R.id.bt_weibo:
                shareType = ShareDestination.SHARE_DEST_SINA;
                shareSource = "SHARE_WEIBO";
            default:
                break;
        }

        // Nothing is reported for unmapped ids or before a listener is registered.
        if (shareType != null && listener != null) {
            listener.onShareSelected(shareType, shareSource);
        }
    }

    // ------------------------------------- 对外接口 --------------------------------
    public void setShareBarListener(ShareBarListener listener) {
        this.listener = listener;
    }

    public void setShareTitleText(String text) {
        titleText.setText(text);
    }
}

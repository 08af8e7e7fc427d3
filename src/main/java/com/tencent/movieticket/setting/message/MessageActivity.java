/*
 * Shows the messages of one message-center type in a list that fetches more on each load-more
 * gesture. The list is opened through start, which packs the type and title into intent extras.
 * onCreate sets up the views and then reads those extras and sends the first request. loadMessages
 * asks for the current page. A non-empty answer advances that page, appends the items to
 * MessageAdapter and ends the load-more state. Any other answer only ends it. The page counter is
 * shared by load-more requests and retries from the loading view.
 */
package com.tencent.movieticket.setting.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetTypeListParam;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetTypeListRequest;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetTypeListResponse;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterMessage;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterMessageList;
import com.tencent.movieticket.view.NetLoadingView;
import com.tencent.movieticket.view.WYPullRefreshMoreView;
import com.pribero.sdk.view.pullrefreshmore.PullRefreshMoreFrameLayout;
import com.pribero.super8.R;

import java.util.List;

/**
 * Description: 消息的二级列表页
 */
public class MessageActivity extends WYBaseTitleActivity implements NetLoadingView.OnNetLoadingViewClickListener {
    private WYPullRefreshMoreView pullRefreshView;
    private ListView listView;
    private NetLoadingView loadingView;
    private MessageAdapter adapter;

    private int messageType;
    private int page = 1;

    /**
     * The extra keys here must match the ones read in ensureRightVisible. A context that is not an
     * Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
     * outside an activity.
     */
    public static void start(Context context, int messageType, String title){
        Intent intent = new Intent(context, MessageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("message_type", messageType);
        intent.putExtra("message_list_title", title);
        context.startActivity(intent);
    }

    //只有type为1的才跳转
    public static void startIfFirstType(Context context, int messageType, String title){
        if (messageType == 1){
            MessageActivity.start(context, messageType, title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The views must exist first, because ensureRightVisible calls loadMessages and its
        // callback uses loadingView, adapter and pullRefreshView.
        ensureLeftVisible();
        ensureRightVisible();
    }

    private void ensureLeftVisible() {
        pullRefreshView = (WYPullRefreshMoreView) findViewById(R.id.pull_refresh_message);
        // Pull-to-refresh is turned off, so the first load and load-more are the only gestures
        // that fetch data.
        pullRefreshView.setPullToRefresh(false);
        listView = (ListView) findViewById(R.id.list_message_second);
        // The loading view covers root_view until the first response arrives; tapping it calls
        // onClick, which retries.
        loadingView = new NetLoadingView(this, R.id.root_view);
        loadingView.showLoading();
        loadingView.setClickListener(this);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);

        PullRefreshMoreFrameLayout.PullRefreshHandler handler = new PullRefreshMoreFrameLayout.PullRefreshHandler() {
            @Override
            public void onLoadMore(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {
                loadMessages();
            }

            @Override
            public void onRefresh(PullRefreshMoreFrameLayout pullRefreshMoreFrameLayout) {
                // Refresh only ends the gesture and reloads nothing.
                pullRefreshView.refreshComplete();
            }
        };
        pullRefreshView.setPullRefreshHandler(handler);
    }

    private void ensureRightVisible() {
        // If the extra is missing, the type falls back to 1.
        messageType = getIntent().getIntExtra("message_type", 1);
        String title = getIntent().getStringExtra("message_list_title");
        // When no title is passed, the default title stays.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
        loadMessages();
    }

    private void loadMessages(){
        // page starts at 1, so the first call asks for page 1 and each later call asks for the
        // page after the last one that returned items.
        MessageCenterGetTypeListParam param = MessageCenterGetTypeListParam.create(messageType);
        param.page(page);
        RequestManager.getInstance().submitRequest(new MessageCenterGetTypeListRequest(param, new IRequestListener<MessageCenterGetTypeListResponse>() {
            @Override
            public void onResult(MessageCenterGetTypeListResponse response) {
                // The loading view is hidden on every response, whether it succeeded or failed.
                loadingView.hideAll();
                if(response!= null && response.isSuccess()){
                    MessageCenterMessageList messageList = response.getMessageList();
                    if(messageList != null){
                        List<MessageCenterMessage> messages = messageList.getMessage();
                        if(messages != null && messages.size() > 0){
                            // The page moves forward only when items came back, so a failed or
                            // empty answer makes the next load ask for the same page again.
                            page++;
                            adapter.addMessages(messages);
                            // The batch size decides the second argument to loadMoreFinish. For
                            // example, 7 items pass false, as for a last page, while 10 or more
                            // pass true.
                            if(messages.size() < 10){
                                pullRefreshView.loadMoreFinish(false, false);
                            }else {
                                pullRefreshView.loadMoreFinish(false, true);
                            }
                            return;
                        }
                    }
                }
                // This line is reached for a null response, an unsuccessful one, a missing list,
                // or an empty list.
                pullRefreshView.loadMoreFinish(false, false);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // The page is reset to the first one before the retry request.
        page = 1;
        loadMessages();
    }
}

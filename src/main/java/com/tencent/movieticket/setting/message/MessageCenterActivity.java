/*
 * Shows the message center's list of message types and opens the list of messages for a type.
 * onCreate builds the list and its loading view, then requests the type list once. A successful
 * response passes the types to the adapter, and a failure shows the empty state. Tapping a row of
 * type 1 marks it read, opens MessageActivity with that type and name, and records an analytics
 * event. Taps on rows of other types do nothing.
 */
package com.tencent.movieticket.setting.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetListParam;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetListRequest;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterGetListResponse;
import com.tencent.movieticket.main.network.messagecenter.MessageCenterTypeList;
import com.tencent.movieticket.view.NetLoadingView;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.super8.R;

public class MessageCenterActivity extends WYBaseTitleActivity {
    private MessageCenterAdapter adapter;
    private NetLoadingView loadingView;

    public static void start(Context context){
        // Unlike MessageActivity.start, no task flag is added here.
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ensureLeftVisible();
        ensureRightVisible();
    }

    private void ensureLeftVisible() {
        setTitle(getString(R.string.title_message));
        ListView listView = (ListView) findViewById(R.id.list_message);
        // The loading view covers root_view until the type-list response arrives.
        loadingView = new NetLoadingView(this, R.id.root_view);
        loadingView.showLoading();
        adapter = new MessageCenterAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type is looked up by the row's position, and a null result ends the tap with
                // no action.
                MessageCenterTypeList.MessageType messageType = adapter.getType(position);
                if(messageType!= null && 1 == messageType.getMsgtype()){
                    if (adapter != null) {
                        // The row is marked read before the next screen opens.
                        adapter.markRead(position);
                    }
                    MessageActivity.start(MessageCenterActivity.this, messageType.getMsgtype(), messageType.getName());
                    //点击通知事件
                    TCAgent.onEvent(MessageCenterActivity.this, "4104");
                }
            }
        });
    }

    private void ensureRightVisible() {
        MessageCenterGetListParam param = MessageCenterGetListParam.create();
        RequestManager.getInstance().submitRequest(new MessageCenterGetListRequest(param, new IRequestListener<MessageCenterGetListResponse>() {
            @Override
            public void onResult(MessageCenterGetListResponse response) {
                // The loading view is hidden on every response; the empty state is shown only when
                // the request failed or returned no response.
                loadingView.hideAll();
                if(response!= null && response.isSuccess()){
                    // Only the data list inside the response's type list is passed to the adapter.
                    adapter.setTypes(response.getTypeList().getData());
                }else {
                    loadingView.showEmpty();
                }
            }
        }));
    }
}

/*
 * Frame layout that shows a list of events fetched from the network. init inflates the events
 * layout into this view, then sets up a loading indicator with a retry listener and an
 * EventsHandler. loadData shows the loading state and sends an asynchronous EventsRequest for the
 * current session user, handing an EventsCallback bound to this view. initData fills the list from
 * a given event list.
 */
package com.tencent.movieticket.business.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.movieticket.AppSession;
import com.tencent.movieticket.R;
import com.tencent.movieticket.business.data.EventData;
import com.tencent.movieticket.net.NetClient;
import com.tencent.movieticket.net.request.EventsRequest;
import com.tencent.movieticket.view.NetLoadingView;

import java.util.List;

public class EventsView extends FrameLayout
{

	ListView eventsLv;
	NetLoadingView mNetLoadingView;
	EventsHandler eventHandler;

	public EventsView(Context context)
	{
		super(context);
		// All three constructors run the same init, so the view is built the same way whether it
		// comes from code or from XML.
		init();
	}

	public EventsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public EventsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.events, this, true);
		mNetLoadingView = new NetLoadingView(this, R.id.events_net_loading);
		setBackgroundResource(R.color.common_content_bg);
		eventsLv = (ListView)findViewById(R.id.events_list);
		mNetLoadingView.setRetryListener(new RetryListener(this));
		eventHandler = new EventsHandler(getContext());
	}

	// 加载数据
	public void loadData()
	{
		mNetLoadingView.showLoading();
		String userId = AppSession.getInstance().getUser().id;
		EventsRequest eventsRequest = new EventsRequest(userId);
		NetClient.getInstance().getAsync(eventsRequest, new EventsCallback(this));
	}

	public void initData(List<EventData> eventList)
	{
		// Each call installs a new adapter rather than updating the old one, so the list shows
		// exactly the events passed in.
		EventsAdapter adapter = new EventsAdapter(getContext(), eventList);
		eventsLv.setAdapter(adapter);
		eventsLv.setOnItemClickListener(new ItemClickListener(this));
	}

}

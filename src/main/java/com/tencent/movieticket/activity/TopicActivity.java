/*
 * Shows four poster images above a list of topics. onCreate sizes the posters from the screen
 * width and wires listeners for back, each poster, the list items and retry. It then calls
 * loadData, which shows the full-screen loading view and requests topics from OperationDataManager
 * with a callback bound to this activity. fitListHeight sets a list's height to the sum of its
 * measured rows plus dividers. onDestroy releases the data manager and closes any open dialog.
 */
package com.tencent.movieticket.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.adapter.TopicAdapter;
import com.tencent.movieticket.data.act.OperationDataManager;
import com.tencent.movieticket.view.NetLoadingView;

public class TopicActivity extends BaseActivity {
	
	Context context;
	private OperationDataManager dataManager;
	NetLoadingView loadingView = null;
	
	
	private ImageView posterImage1;
	private ImageView posterImage2;
	private ImageView posterImage3;
	private ImageView posterImage4;
	ListView listView;
	TopicAdapter adapter;
	
	//image控件 
	private int imageWidth;//海报image宽 
	private int imageHeight;//海报image高 
	/**
	 * Dismissed in onDestroy if it is still showing.
	 */
	AlertDialog dialog;
	
	
	final void loadData()
	{
		// Shows full-screen loading first, then starts the topic request with a TopicDataCallback
		// for this activity.
		loadingView.showLoading();
		dataManager.requestTopics(new TopicDataCallback(this));
	}
	
	/**
	 * 调整listview
	 * @param listView
	 */
	public void fitListHeight(ListView listView)
	{
		ListAdapter adapter = listView.getAdapter();
		if(adapter != null)
		{
			int totalHeight = 0;
			// Each row is built by the adapter and measured with unspecified specs (0, 0), so its
			// natural height is used.
			for(int i=0;i<adapter.getCount();i++)
			{
				//here, the height is auto fitted.
				View item = adapter.getView(i, null, listView);
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}
			
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider height between each pair of rows: 3 rows of 50px with a divider of
			// 2 give 150 + 2*2 = 154.
			params.height = totalHeight + (listView.getDividerHeight()*(adapter.getCount()-1));
			
			listView.setLayoutParams(params);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic);
		
		context = this;
		dataManager = new OperationDataManager(context);
		
		loadingView = new NetLoadingView(this, R.id.layout);
		loadingView.setOnRetryClickListener(new TopicRetryListener(this));
		
		//图片宽高
		imageWidth = (MemoryCacheManager.getInstance().getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.topic_on_show_img_padding_left) *2 - context.getResources().getDimensionPixelSize(R.dimen.topic_on_show_img_space))/2;
		// Height keeps a 160:322 ratio to the width; with width 335, 335*160/322 = 166 after
		// integer division.
		imageHeight = imageWidth * 160/322;
		
		findViewById(R.id.back).setOnClickListener(new TopicBackClickListener(this));
		
		//poster
		posterImage1 = (ImageView)findViewById(R.id.poster_img_1);
		// Replaces the view's layout params with the computed width and height.
		posterImage1.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		posterImage1.setOnClickListener(new TopicPosterClickListener1(this));
		
		posterImage2 = (ImageView)findViewById(R.id.poster_img_2);
		posterImage2.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		posterImage2.setOnClickListener(new TopicPosterClickListener2(this));
		
		posterImage3 = (ImageView)findViewById(R.id.poster_img_3);
		posterImage3.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		posterImage3.setOnClickListener(new TopicPosterClickListener3(this));
		
		posterImage4 = (ImageView)findViewById(R.id.poster_img_4);
		posterImage4.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
		posterImage4.setOnClickListener(new TopicPosterClickListener4(this));
		
		listView = (ListView)findViewById(R.id.cont_list);
		listView.setDivider(null);
		adapter = new TopicAdapter(context, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(this));
		
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		if(dataManager != null)
		{
			// Releases the manager created in onCreate.
			dataManager.release();
		}
		// Dismissing a dialog that is still showing before the activity is destroyed avoids a
		// leaked window.
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		super.onDestroy();
		
	}
}

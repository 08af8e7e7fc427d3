/*
 * Base for the show screens: it keeps the activity in `context`, runs setup hooks in a fixed order
 * through `init()`, and makes each subclass handle its own clicks. It also picks a login id for
 * requests and loads an announcement asynchronously. Subclasses call `init()` themselves after
 * `setContentView`, as both screens here do.
 */
package com.tencent.movieticket.show.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.movieticket.announce.AnnounceParam;
import com.tencent.movieticket.announce.AnnounceRequest;
import com.tencent.movieticket.announce.AnnounceResponse;
import com.tencent.movieticket.base.page.BaseActivity;
import com.tencent.movieticket.base.request.IRequestListener;
import com.tencent.movieticket.base.request.RequestManager;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

public abstract class ShowBaseActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to this activity in `onCreate`, so subclasses can pass it where an `Activity` is needed;
	 * it is null before that.
	 */
	protected Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	}
	@Override
	public abstract void onClick(View v);

	protected void initData() {

	}

	protected void initView() {

	}
	

	protected void initListener() {

	}

	protected void refreshView() {

	}

	/**
	 * Data is read before views are built because the views use it, listeners are attached once
	 * the views exist, and `refreshView` runs last. Nothing calls this automatically.
	 */
	protected void init() {
		initData();
		initView();
		initListener();
		refreshView();
	}

	// Mobile number, else union id, else open id of the logged-in user.
	public String getLoginId(){
		WYUserInfo wyUserInfo=LoginManager.getInstance().getUserInfo();
		// Stays empty when the mobile number, union id and open id are all empty.
		String userId="";
		if(!TextUtils.isEmpty(wyUserInfo.getMobileNo())){
			userId=wyUserInfo.getMobileNo();
		}else if(!TextUtils.isEmpty(wyUserInfo.getUnionId())){
			userId=wyUserInfo.getUnionId();
		}else if(!TextUtils.isEmpty(wyUserInfo.getOpenId())){
			userId=wyUserInfo.getOpenId();
		}
		
		
		return userId;
	}

	/**
	 * Asks for the announcement of the given place and hands a non-empty one to showAnnouncement.
	 */
	protected void loadAnnouncement(String placeId) {
		AnnounceRequest request = new AnnounceRequest(AnnounceParam.create(placeId, null, null),
				new IRequestListener<AnnounceResponse>() {
					@Override
					public void onResult(AnnounceResponse response) {
						// Drops the result if the screen is closing or the content is empty, so
						// `showAnnouncement` never gets empty text.
						if (!isFinishing() && response != null && response.isSuccess() && response.getInfo() != null
								&& !TextUtils.isEmpty(response.getInfo().sContent)) {
							showAnnouncement(response.getInfo().sContent);
						}
					}
				});
		// The request runs asynchronously; the result arrives later in `onResult`.
		RequestManager.getInstance().submitRequest(request);
	}

	/**
	 * Shows a loaded announcement; a screen that has a place for it overrides this.
	 */
	public void showAnnouncement(String msg) {
	}
}

package com.tencent.movieticket.show.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.movieticket.base.page.BaseActivity;
import com.pribero.sdk.login.LoginManager;
import com.pribero.sdk.login.WYUserInfo;

/**
 * Base for show screens; subclasses implement onClick and fill in the init hooks.
 */
public abstract class ShowBaseActivity extends BaseActivity implements
		View.OnClickListener {

	protected Context context;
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
	 * Order matters: data before views, views before listeners, and refreshView last so it sees
	 * every field already set.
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
		// If none of the three values is set, the result stays empty.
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
}

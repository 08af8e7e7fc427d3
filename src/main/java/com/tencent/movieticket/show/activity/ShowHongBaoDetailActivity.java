/*
 * Shows the details of one bonus passed in as the serializable extra "BONUS", and opens its link
 * on request. `onCreate` sets the layout and reads the extra, finishing if that fails. `init()`
 * then fills every text view from `bonusInfo`, wires the back and use buttons, and shows or hides
 * the use button by the bonus status.
 */
package com.tencent.movieticket.show.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.movieticket.show.model.ShowBonusInfo;
import com.tencent.movieticket.show.util.AppUtil;
import com.tencent.movieticket.show.util.CommonUtil;
import com.tencent.movieticket.url.UrlHandler;
import com.pribero.super8.R;

public class ShowHongBaoDetailActivity extends ShowBaseActivity {
	private TextView backButton;
	private TextView priceText;
	private TextView dueTimeText;
	private TextView nameText ;
	private TextView limitText;
	private TextView ruleText;
	private TextView descText;
	private TextView reminderText;
	private Button useButton;
	
	/**
	 * Read from the extra "BONUS" in `readIntentExtras` and again in `initData`. Every text in
	 * `initView` and the use button's link come from it.
	 */
	private ShowBonusInfo bonusInfo;
	/**
	 * A failed cast or any other exception finishes the activity, and `onCreate` then skips
	 * `init()`.
	 */
	private void readIntentExtras() {
        try {
        	bonusInfo = (ShowBonusInfo) getIntent().getSerializableExtra("BONUS");
        } catch (Exception e) {
            finish();
        }
    }
	@Override
	protected void initData() {
		bonusInfo = (ShowBonusInfo) getIntent().getSerializableExtra("BONUS");
	}
	@Override
	protected void initView() {
		backButton = (TextView) findViewById(R.id.back_button);
		priceText = (TextView) findViewById(R.id.price_text_view);
		// The price is formatted by `CommonUtil.formatPrice`, then the currency unit string is
		// appended.
		String price = CommonUtil.formatPrice(bonusInfo.price);
		priceText.setText(price+AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.yuan));
		dueTimeText = (TextView) findViewById(R.id.duetime_text_view);
		dueTimeText.setText(AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.due_time)+bonusInfo.dueTime);
		nameText = (TextView) findViewById(R.id.name_tip_text_view);
		nameText.setText(bonusInfo.name);
		limitText = (TextView) findViewById(R.id.limit_name_tip_text_view);
		// A `useLimit` of 0 picks the "can used all" and "same for same" strings. Any other value
		// picks the other pair. The same test is repeated below for the rule text.
		if(bonusInfo.useLimit==0){
			limitText.setText(AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.show_can_used_all));
		}else{
			limitText.setText(AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.show_cannot_used_all));
		}
		ruleText = (TextView) findViewById(R.id.rule_tip_text_view);
		if(bonusInfo.useLimit==0){
			ruleText.setText(AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.show_same_for_same));
		}else{
			ruleText.setText(AppUtil.getString(ShowHongBaoDetailActivity.this, R.string.show_same_for_not_same));
		}
		descText = (TextView) findViewById(R.id.description_text_view);
		descText.setText(bonusInfo.bonusDesc);
		reminderText = (TextView) findViewById(R.id.reminder_text_view);
		// `richReminder` is rendered as HTML through `Html.fromHtml`, not shown as plain text.
		reminderText.setText(Html.fromHtml(bonusInfo.richReminder));
		useButton = (Button) findViewById(R.id.use_button);

	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
		useButton.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		if(bonusInfo!=null){
			
			// Status 1 shows the use button and 2 or 3 hide it. Any other status leaves the
			// layout's default visibility.
			switch(bonusInfo.status){
			case 1:
				useButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				useButton.setVisibility(View.GONE);
				break;
			case 3:
				useButton.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.use_button:
			// The link opens only when `bonusLinkUrl` is non-empty; otherwise the tap does
			// nothing.
			if(!TextUtils.isEmpty(bonusInfo.bonusLinkUrl)){
				UrlHandler.openUrl(this, bonusInfo.bonusLinkUrl);
			}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_activity_hongbao_detail);
		readIntentExtras();
		if (isFinishing()) return;
		init();
	}


}

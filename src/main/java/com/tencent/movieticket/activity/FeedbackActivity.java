/*
 * Feedback form: text changes in the content field go to FeedbackTextWatcher, and taps on submit
 * go to FeedbackClickListener. A launch whose coming_from extra is "TopicActivity" records a
 * custom stat event and swaps in a different tip and hint. onCreate also creates the
 * CgiDataManager and a spinner ProgressDialog with a submitting message for the package's submit
 * code to use. onDestroy releases the manager and dismisses the dialog if it is showing.
 */
package com.tencent.movieticket.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.CgiDataManager;
import com.tencent.stat.StatService;

/**
 * 反馈?面
 * 
 */ 
public class FeedbackActivity extends Activity {

	Context context;
	
    /**
     * Field initialisers run before onCreate, so the listener and the watcher exist before any
     * view or cgiDataManager is assigned.
     */
    View.OnClickListener submitClickListener = new FeedbackClickListener(this);

	private TextWatcher textWatcher = new FeedbackTextWatcher(this);
    
    private TextView tipView;
	EditText contentEdit;
	private TextView submitView;
	CgiDataManager cgiDataManager;
	ProgressDialog progressDialog;

	/**
	 * 获取MAC地址
	 */
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();

		return info.getMacAddress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		context = this;
		
		findViewById(R.id.button_back).setOnClickListener(new FeedbackBackListener(FeedbackActivity.this));

		tipView = (TextView) findViewById(R.id.back_top_tip);
		contentEdit = (EditText) findViewById(R.id.content);
		submitView = (TextView) findViewById(R.id.submit);
		submitView.setOnClickListener(submitClickListener);
		contentEdit.addTextChangedListener(textWatcher);

		Intent intent = getIntent();
		// Only an exact "TopicActivity" value changes the tip and hint; any other launch keeps the
		// layout's defaults.
		if(intent != null && intent.hasExtra("coming_from") && intent.getStringExtra("coming_from").equals("TopicActivity"))
		{
			try
			{
				// Stat errors are swallowed so that tracking never stops the screen from opening.
				StatService.trackCustomEvent(context, "Click", "ClickOfComingSoon");
			}
			catch(Exception e)
			{
				
			}
	
			tipView.setText(R.string.feed_back_text);
			contentEdit.setHint(R.string.feed_back_hint);
		}

		cgiDataManager = new CgiDataManager(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.submiting_suggestion));
	}

	@Override
	protected void onDestroy() {
        
        // The manager is released before super.onDestroy, and the dialog is dismissed after it.
        try {
        	if (cgiDataManager != null) {
				cgiDataManager.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		super.onDestroy();
		//清除进度条
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

/*
 * Builds a full-screen black panel for casting to a TV over DLNA: an icon, a message and two
 * outlined buttons, all laid out in code. State codes arrive through setDlnaState, which posts
 * them to a Handler so configDlnaView runs on that handler's thread; configDlnaErrorView is called
 * directly. Each config method rewrites the icon, message and button labels, and the two click
 * listeners choose their action by reading the current label text, so labels and listener branches
 * must stay in step. Every stop action is handed to the UIControllerListener through
 * stopDlnaByCancel.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DlnaControllerView extends FrameLayout{
	public static final int  COLOR_WHITE  = 0XFFFFFFFF;
	public static final int  COLOR_BLACK  = 0XFF000000;
	public static final int  COLOR_ORANGE  = 0XFFFF7F00;
	
	Context mContext;
	private RelativeLayout relativeLayout;
	private ImageView informationImage;
	private TextView informationText;
	private RelativeLayout buttonLayout;
	TextView leftButton;
	TextView rightButton;
	private UIControllerListener mPlayerLis;
	/**
	 * Device picker created on the first "更换电视" click and reused on later clicks.
	 */
	DlnaDeviceSelectView mSelectView = null;
	/**
	 * Its grandparent is the container the device picker gets added to.
	 */
	ViewGroup mGroupView = null;
	
	/**
	 * Created on the constructing thread, so handleMessage runs on that thread's Looper; each
	 * message shows a toast with the message text and then applies msg.what as a state code.
	 */
	private Handler mStatusHandler = new Handler() {  
        public void handleMessage(Message msg) { 
        	Toast toast = Toast.makeText(mContext, "DLNA STATE "+msg.toString(), Toast.LENGTH_LONG);
        	if (!(toast instanceof Toast)) {
        		toast.show();
        	} else {
        		VdsAgent.showToast(toast);
        	}
        	configDlnaView(msg.what);
        } 
    };  
	
	public DlnaControllerView(Context context, UIControllerListener playerListener, ViewGroup mGroupView) {
		super(context);
		mContext = context;
		mPlayerLis = playerListener;
		this.mGroupView = mGroupView;
		initView();
	}

	/**
	* @Description: 初始化布局
	*/
	private void initView() {    
		this.setBackgroundColor(COLOR_BLACK);
		relativeLayout = new RelativeLayout(mContext);
		relativeLayout.setGravity(Gravity.CENTER);
		
		informationImage = new ImageView(mContext);
		informationImage.setScaleType(ScaleType.CENTER);
		// Fixed ids let the RelativeLayout rules place views against each other: the message goes
		// below the image (777777771), the button row below the message (777777772), and the right
		// button right of the left one (777777773).
		informationImage.setId(777777771);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = (int)(10*Utils.sDensity);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		relativeLayout.addView(informationImage, layoutParams);
		
		informationText = new TextView(mContext);
		informationText.setGravity(Gravity.CENTER);
		informationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		informationText.setTextColor(COLOR_WHITE);
		informationText.setId(777777772);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams2.topMargin = (int)(10*Utils.sDensity);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.BELOW, 777777771);
		relativeLayout.addView(informationText, layoutParams2);
		
		buttonLayout = new RelativeLayout(mContext);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		leftButton = new Button(mContext);
		leftButton.setPadding(0, 0, 0, 0);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setHeight((int)(30*Utils.sDensity));
		leftButton.setWidth((int)(110*Utils.sDensity));
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		leftButton.setTextColor(COLOR_WHITE);
		GradientDrawable myGrad = new GradientDrawable();        
		// The corner radius equals the 30dp button height, giving rounded ends; only a stroke is
		// set, so each button is drawn as an outline.
		myGrad.setCornerRadius((int)(30*Utils.sDensity));     
		myGrad.setStroke(4, COLOR_WHITE);
		leftButton.setBackgroundDrawable(myGrad);
		leftButton.setOnClickListener(mLeftButtonListener);
		leftButton.setId(777777773);
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams3.rightMargin = (int)(7.5*Utils.sDensity);
		buttonLayout.addView(leftButton, layoutParams3);
		
		rightButton = new Button(mContext);
		rightButton.setPadding(0, 0, 0, 0);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setHeight((int)(30*Utils.sDensity));
		rightButton.setWidth((int)(110*Utils.sDensity));
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		rightButton.setTextColor(COLOR_ORANGE);
		GradientDrawable myGrad2 = new GradientDrawable();        
		myGrad2.setCornerRadius((int)(30*Utils.sDensity));     
		myGrad2.setStroke(4,COLOR_ORANGE);
		rightButton.setBackgroundDrawable(myGrad2);
		rightButton.setOnClickListener(mRightButtonListener);
		rightButton.setId(777777774);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams4.leftMargin = (int)(7.5*Utils.sDensity);
		layoutParams4.addRule(RelativeLayout.RIGHT_OF, 777777773);
		buttonLayout.addView(rightButton, layoutParams4);
		
		// The row is as tall as the 30dp buttons and sits 10dp below the message with a 40dp
		// margin under it.
		RelativeLayout.LayoutParams layoutPacans = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(30*Utils.sDensity));
		layoutPacans.topMargin = (int)(10*Utils.sDensity);
		layoutPacans.bottomMargin = (int)(40*Utils.sDensity);
		layoutPacans.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutPacans.addRule(RelativeLayout.BELOW, 777777772);
		relativeLayout.addView(buttonLayout, layoutPacans);
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(relativeLayout,mParams);
	}
	
	View.OnClickListener mLeftButtonListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NBSEventTrace.onClickEvent(v);
			// Actions follow the label the last config call set: "更换电视" opens the device picker
			// and "否" stops DLNA playback; any other label does nothing.
			if(leftButton.getText().equals("更换电视")) {
				if(mSelectView == null) {
					 // The picker is added to the grandparent of mGroupView, so mGroupView must
					 // already sit two levels deep when this first runs; later clicks only show it
					 // again and restart the device search.
					 mSelectView = new DlnaDeviceSelectView(mContext);
					 ((ViewGroup)mGroupView.getParent().getParent()).addView(mSelectView);
				}else {
					mSelectView.setVisibility(View.VISIBLE);
					mSelectView.searchDlnaDevice();
				}
			} else if(leftButton.getText().equals("否")) {
				stopDlnaShowing();
			}
		}
	};
	
	View.OnClickListener mRightButtonListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			NBSEventTrace.onClickEvent(v);
			// "取消", "退出电视播放" and "我知道了" all stop DLNA playback through the listener; "重试" and
			// "连接电视" are matched but trigger nothing.
			if(rightButton.getText().equals("取消")) {
				stopDlnaShowing();
			}else if(rightButton.getText().equals("退出电视播放")) {
				stopDlnaShowing();
			}else if(rightButton.getText().equals("重试")) {
				// 无操作
			}else if(rightButton.getText().equals("连接电视")) {
				// 无操作
			}else if(rightButton.getText().equals("我知道了")) {
				// 对网络异常时进行提示
				stopDlnaShowing();
			}
		}
	};
	
	/**
	 * Both buttons stop through here; what stopping does is decided by the UIControllerListener.
	 */
	final void stopDlnaShowing() {
		mPlayerLis.stopDlnaByCancel();
	}
	
	@SuppressWarnings("deprecation")
	public void configDlnaErrorView(int state){
		// Only state 8 changes the content, showing the error icon with a retry prompt and the
		// labels "否" and "重试"; any other state keeps the previous content and only reapplies the
		// visibility below.
		if(state == 8){
			informationImage.setImageDrawable(Utils.DRAWABLEFROMASSETS("icon_tv_wrong.png", Utils.DIRECTORY.DLNA,mContext,Utils.sDensity / 3.0F * 2.0F));
			informationText.setText("您的电视暂时无法播放，是否重试？");
			leftButton.setText("否");
			rightButton.setText("重试");
			
		}else if(state == 8){
			informationImage.setImageDrawable(Utils.DRAWABLEFROMASSETS("icon_tv_wrong.png", Utils.DIRECTORY.DLNA,mContext,Utils.sDensity / 3.0F * 2.0F));
			informationText.setText("您的电视已停止播放，是否连接电视继续播放？");
			leftButton.setText("否");
			rightButton.setText("连接电视");
			
		}else if(state == 8){
			informationImage.setImageDrawable(Utils.DRAWABLEFROMASSETS("icon_tv_wrong.png", Utils.DIRECTORY.DLNA,mContext,Utils.sDensity / 3.0F * 2.0F));
			informationText.setText("网络异常，请确认手机与电视在同一网络中。");
			leftButton.setText("");
			rightButton.setText("我知道了");			
		}
		
		// The icon, text and right button are always shown again. The left button is hidden only
		// when it has no text.
		informationImage.setVisibility(VISIBLE);
		informationText.setVisibility(VISIBLE);
		if(leftButton.getText().length() == 0){
			leftButton.setVisibility(GONE);
		}else{
			leftButton.setVisibility(VISIBLE);			
		}
		rightButton.setVisibility(VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
	public void configDlnaView(int stat) {
		// State 0 shows the starting message and state 3 the playing message, both with "更换电视" on
		// the left so the picker can be reopened; state 1 removes the panel from its parent.
		if(stat == 0) {
			informationImage.setImageDrawable(Utils.DRAWABLEFROMASSETS("icon_tv_big.png", Utils.DIRECTORY.DLNA,mContext,Utils.sDensity / 3.0F * 2.0F));
			informationText.setText("正在启动电视播放...");
			leftButton.setText("更换电视");
			rightButton.setText("取消");
		} else if(stat == 3) {
			informationImage.setImageDrawable(Utils.DRAWABLEFROMASSETS("icon_tv_big.png", Utils.DIRECTORY.DLNA,mContext,Utils.sDensity / 3.0F * 2.0F));
			// Reads the device name from the listener on each call, so the listener must be set
			// before state 3 arrives.
			informationText.setText("“"+mPlayerLis.getDlnaDeviceName()+"” 正在播放中");
			leftButton.setText("更换电视");
			rightButton.setText("退出电视播放");
		} else if(stat == 1 ){
			((ViewGroup)getParent()).removeView(this);
		}
		
		// Runs for every state, including 1 after removal and unknown codes, and brings back a
		// left button that configDlnaErrorView may have set to GONE.
		informationImage.setVisibility(VISIBLE);
		informationText.setVisibility(VISIBLE);
		leftButton.setVisibility(VISIBLE);
		rightButton.setVisibility(VISIBLE);
	}
	
	public void setDlnaState(int stat) {
		// Can be called from any thread; the state is applied later on the handler's thread, after
		// the toast, not before this returns.
		mStatusHandler.sendEmptyMessage(stat);
	}

	public void setListener(UIControllerListener listener) {
		// Replaces the listener used by every stop action and by the state-3 device name.
		mPlayerLis = listener;
	}
}

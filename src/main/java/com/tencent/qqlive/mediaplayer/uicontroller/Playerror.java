/*
 * Builds the full-size error overlay shown when playback fails. It has a back button pinned
 * top-left and, centered over it, a vertical column holding the error message and a feedback
 * label. Every view is built once in the constructor through initView, with text sizes and the
 * back button's visibility chosen from the screen orientation at that moment. The back button's
 * image comes from setbg, a pressed/normal state drawable loaded from assets. Its clicks go
 * through mBackListener to the listener passed in.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import edu.velnero.tinyplayer.uicontroller.UIconfig;

public class Playerror extends FrameLayout {

	/**
	 * Error model code; it picks the message text and is shown as the first number in the
	 * parentheses.
	 */
	private int mModel;
	/**
	 * Shown as the second number in the parentheses after the message.
	 */
	private int mWhat;
	/**
	 * Receives the back-button action; when null, a click does nothing beyond the instrumentation
	 * calls.
	 */
	UIControllerListener mPlayerLis;
	Context mContext;

	public Playerror(Context context, int model, int what, int what_ex,
			String extra, Object obj, UIControllerListener mLis) {
		super(context);

		mModel = model;
		mWhat = what;

		mContext = context;
		mPlayerLis = mLis;
		initView();
	}

	private void initView() {
		// Child order in this frame matters: the back image is added first and the centered column
		// last, so the column is drawn above the button.
		LinearLayout layout = new LinearLayout(mContext);

		layout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER;

		layout.setOrientation(LinearLayout.VERTICAL);

		TextView text_error = new TextView(mContext);
		text_error.setTextColor(Color.WHITE);

		ImageView imageBack = new ImageView(mContext);
		// Padding scales with display density; at density 2.0 this is 32 px on the left and
		// (int)(32 * 0.65) = 20 px on top, with none on the right or bottom.
		int padding = (int) (Utils.sDensity * 16);
		imageBack.setPadding(padding, (int) (padding * 0.65), 0, 0);
		imageBack.setImageDrawable(setbg("ic_back_bg_player.png",
				"ic_back_bg_player_s.png", Utils.DIRECTORY.COMMON));

		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pa.gravity = Gravity.TOP | Gravity.LEFT;

		imageBack.setScaleType(ScaleType.CENTER);
		addView(imageBack, pa);

		// Visibility is decided once, here; INVISIBLE in portrait still reserves the button's
		// space and keeps it from receiving clicks.
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT)
			imageBack.setVisibility(View.INVISIBLE);
		else
			imageBack.setVisibility(View.VISIBLE);
		imageBack.setOnClickListener(mBackListener);

		String model = "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5";//视频加载失败,请稍后重试
		// Only 102 gets a different message; 101 and every other value share the default text
		// already assigned above.
		if (mModel == 101)
			model = "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5";// 视频加载失败,请稍后重试
		else if (mModel == 102)
			model = "\u8282\u76ee\u6682\u65f6\u4e0d\u63d0\u4f9b\u64ad\u653e";//节目暂时不提供播放
		else
			model = "\u89c6\u9891\u52a0\u8f7d\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5";// 视频加载失败,请稍后重试
		// The codes are appended for user feedback, e.g. model 102 with what 5 gives the 102
		// message followed by "(102,5)".
		model += "(" + mModel + "," + mWhat + ")";
		text_error.setText(model);
		layout.addView(text_error, layoutParam);

		TextView textFeedBack = new TextView(mContext);
		textFeedBack.setTextColor(Color.rgb(255, 112, 0));
		textFeedBack.setText("\u53cd\u9988\u95ee\u9898");//反馈问题

		// Portrait text is one dip smaller than landscape: 14 and 13 for feedback and error,
		// against 15 and 14.
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
			textFeedBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			text_error.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		} else {
			textFeedBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			text_error.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		// The feedback label has its own params object, so the top margin stays off the error label.
		LinearLayout.LayoutParams feedBackParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		feedBackParam.gravity = Gravity.CENTER;
		feedBackParam.topMargin = (int) (Utils.sDensity * 5);
		layout.addView(textFeedBack, feedBackParam);

		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParam2.gravity = Gravity.CENTER;
		addView(layout, layoutParam2);

	}

	/**
	 * Builds a two-image state drawable from assets: the normal image for plain and enabled
	 * states, the pressed image for pressed or focused states, both scaled by a factor taken from
	 * density and orientation.
	 */
	public StateListDrawable setbg(String normal, String presss,
			Utils.DIRECTORY directory) {
		StateListDrawable states = new StateListDrawable();
		float scalex;

		// At density 3.0 the factor is 3 * 2 / 5 = 1.2 in portrait and 3 * 9 / 20 = 1.35 in
		// landscape.
		if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT)
			scalex = Utils.sDensity * 2 / 5;
		else
			scalex = Utils.sDensity * 9 / 20;
		Drawable up = Utils.DRAWABLEFROMASSETS(normal, directory, mContext, scalex);
		Drawable enabled = Utils.DRAWABLEFROMASSETS(presss, directory, mContext,
				scalex);
		Drawable disabled = Utils.DRAWABLEFROMASSETS(presss, directory, mContext,
				scalex);

		// StateListDrawable uses the first entry whose set matches, so the specific sets must come
		// before ENABLED and EMPTY; a pressed, enabled view matches this entry and shows the
		// pressed image, while a merely enabled one falls through to the third entry.
		states.addState(View.PRESSED_ENABLED_STATE_SET, disabled);
		states.addState(View.ENABLED_FOCUSED_STATE_SET, enabled);
		states.addState(View.ENABLED_STATE_SET, up);
		states.addState(View.FOCUSED_STATE_SET, enabled);
		// The empty set matches any state, so it acts as the fallback and has to stay last.
		states.addState(View.EMPTY_STATE_SET, up);
		return states;
	}

	OnClickListener mBackListener = new OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View view) {
			// Reports the click to the two instrumentation libraries before handling it.
			VdsAgent.onClick(this, view);
			NBSEventTrace.onClickEvent(view);

			// Orientation is read again at click time rather than reusing the one from initView,
			// so a rotation after construction changes the action: portrait reports BACK_CLICK,
			// landscape asks the listener to leave full screen.
			if (Utils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
				if (mPlayerLis != null) {
					mPlayerLis
							.UIClickResponse(UIconfig.RESPANSESTATE.BACK_CLICK);
				}
			} else {
				if (mPlayerLis != null) {
					mPlayerLis.exitFullScreen();
				}

			}

		}
	};
}

/*
 * Builds a full-screen white panel for picking a DLNA cast target. A heading, a divider, the
 * device list (with a "no devices" label) and a web guide page are stacked in one vertical scroll
 * container. The constructor builds the views, then asks the DLNA manager for devices and binds
 * them through an adapter, then hooks the guide page's touch listener. Picking a row hides the
 * panel and asks the manager to switch to that device, and a plain tap on the guide page also
 * hides it.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.qqlive.mediaplayer.api.TVK_DlnaDevice;
import com.tencent.qqlive.mediaplayer.api.TVK_DlnaFactory;
import com.tencent.qqlive.mediaplayer.api.TVK_IDlnaMgr;

import java.util.List;

public class DlnaDeviceSelectView extends FrameLayout {
	private static final String FILENAME = "DlnaDeviceSelectView";
	private LinearLayout mRootLinearLayout;
	private ScrollView mScrollView;
	private ListView mDeviceListView;
	private LinearLayout mScrollLinearLayout;
	private TextView mTextViewProj;
	private WebView mGuideWebView;
	private static final String url = "http://video.example/about/cast-tv.html";

	Context mContext;
	private List<TVK_DlnaDevice> mDlnaDevices;
	private DlnaDeviceListAdapter mDlnaDeviceListAdapter = null;
	TVK_IDlnaMgr mDlnaMgr;

	/**
	 * One list row: the device name in orange and, beside it, a black text holding the device's
	 * usable flag, both inside a nested horizontal layout.
	 */
	private class DlnaDeviceItem extends LinearLayout {
		private TextView deviceNameView;
		private TextView isUnUsedView;

		public DlnaDeviceItem(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			deviceNameView = new TextView(context);
			deviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			deviceNameView.setTextColor(Color.parseColor("#FF6633"));
			isUnUsedView = new TextView(context);
			isUnUsedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			isUnUsedView.setTextColor(Color.BLACK);

			setLayout();
		}

		private void setLayout() {
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			LinearLayout lnLayout = new LinearLayout(this.getContext());
			lnLayout.setOrientation(HORIZONTAL);
			lnLayout.addView(deviceNameView, lp);
			lnLayout.addView(isUnUsedView, lp);

			this.addView(lnLayout, lp);
		}

		public TextView getNameView() {
			return deviceNameView;
		}

		public TextView getisUnUsedView() {
			return isUnUsedView;
		}
	}

	/**
	 * The order matters: createUI must run first because searchDlnaDevice needs mDeviceListView
	 * and the listener below needs mGuideWebView.
	 */
	public DlnaDeviceSelectView(Context context) {
		super(context);
		mContext = context;
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		createUI();
		searchDlnaDevice();

		// A tap on the guide page (not a drag) hides this view
		mGuideWebView.setOnTouchListener(new OnTouchListener() {
			public static final int FINGER_RELEASED = 0;
			public static final int FINGER_TOUCHED = 1;
			public static final int FINGER_DRAGGING = 2;
			public static final int FINGER_UNDEFINED = 3;

			// A small state machine that tells a tap from a drag. For example, DOWN sets TOUCHED,
			// MOVE sets DRAGGING, and UP then only resets to RELEASED. DOWN followed straight by
			// UP hides the panel instead.
			private int fingerState = FINGER_RELEASED;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A DOWN that arrives while not RELEASED marks the gesture UNDEFINED. The next
					// UP still counts as a tap and resets the state.
					if (fingerState == FINGER_RELEASED)
						fingerState = FINGER_TOUCHED;
					else
						fingerState = FINGER_UNDEFINED;
					break;
				case MotionEvent.ACTION_MOVE:
					if ((fingerState == FINGER_TOUCHED)
							|| (fingerState == FINGER_DRAGGING))
						fingerState = FINGER_DRAGGING;
					else
						fingerState = FINGER_UNDEFINED;
					break;
				case MotionEvent.ACTION_UP:
					// Every state except DRAGGING, including UNDEFINED, counts as a tap here.
					if (fingerState != FINGER_DRAGGING) {
						fingerState = FINGER_RELEASED;
						DlnaDeviceSelectView.this.setVisibility(View.GONE);
						Toast toast = Toast.makeText(mContext, "WebClick",Toast.LENGTH_LONG);
						if (!(toast instanceof Toast))
						    toast.show();
						else
						    VdsAgent.showToast(toast);
					} else if (fingerState == FINGER_DRAGGING) {
						fingerState = FINGER_RELEASED;
					} else {
						fingerState = FINGER_UNDEFINED;
					}
					break;
				// Any other action, such as a cancel, leaves the gesture UNDEFINED.
				default:
					fingerState = FINGER_UNDEFINED;
				}

				// The event is not consumed, so the WebView still scrolls and follows links
				// normally.
				return false;
			}
		});
		
		// The root layout is attached only after its whole tree and the touch listener are in
		// place.
		addView(mRootLinearLayout);
	}

	private void createUI() {
		mRootLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		mRootLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mRootLinearLayout.setLayoutParams(linearLayoutParams);
		mRootLinearLayout.setBackgroundColor(Color.WHITE);
		
		mGuideWebView = new WebView(mContext);
		// The guide page is sized to its content, so its height follows the loaded page.
		FrameLayout.LayoutParams webViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mGuideWebView.setVerticalFadingEdgeEnabled(false);
		mGuideWebView.setVerticalScrollBarEnabled(false);
		mGuideWebView.setLayoutParams(webViewParams);
		mGuideWebView.setVisibility(View.VISIBLE);
		
		View line = new View(mContext);
		// Divider between the heading and the list, 20 pixels tall.
		FrameLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 20);
		line.setBackgroundColor(Color.parseColor("#CCCCCC"));
		line.setLayoutParams(lineParams);
		WebSettings webSettings = mGuideWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setDatabaseEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(false);
		// A transparent background lets the white container show through.
		mGuideWebView.setBackgroundColor(0);
		
		// The page starts loading as soon as the view is built, whether or not the panel is
		// visible yet.
		mGuideWebView.loadUrl(url);

		FrameLayout.LayoutParams frameLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mScrollView = new ScrollView(mContext);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setVerticalFadingEdgeEnabled(false);
		mScrollView.setLayoutParams(frameLayoutParams);
		mRootLinearLayout.addView(mScrollView);

		mScrollLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams scrollLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mScrollLinearLayout.setLayoutParams(scrollLinearLayoutParams);

		mScrollView.addView(mScrollLinearLayout);

		mTextViewProj = new TextView(mContext);
		FrameLayout.LayoutParams projTextViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins and padding are raw pixel values, not density-scaled.
		projTextViewParams.setMargins(10, 20, 0, 10);
		mTextViewProj.setPadding(0, 50, 0, 0);
		mTextViewProj.setLayoutParams(projTextViewParams);
		mTextViewProj.setBackgroundColor(Color.WHITE);
		mTextViewProj.setText("选择要投射的电视");
		mTextViewProj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mScrollLinearLayout.addView(mTextViewProj);

		// A ListView inside a ScrollView would normally measure a single row. Measuring with
		// AT_MOST and a huge height makes it lay out every row, so the outer ScrollView does the
		// scrolling. The shift by 2 keeps the size clear of the two high bits that MeasureSpec
		// uses for the mode.
		mDeviceListView = new ListView(mContext) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
						Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
			}
		};
		FrameLayout.LayoutParams deviceListParams = new LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,					
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mDeviceListView.setCacheColorHint(Color.parseColor("#00000000"));
		mDeviceListView.setBackgroundColor(Color.WHITE);
		mDeviceListView.setLayoutParams(deviceListParams);
		TextView emptyTextView = new TextView(mContext);
		emptyTextView.setLayoutParams(deviceListParams);
		emptyTextView.setBackgroundColor(Color.WHITE);
		emptyTextView.setText("当前无设备");
		emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		emptyTextView.setVisibility(View.GONE);
		mScrollLinearLayout.addView(line);
		mScrollLinearLayout.addView(mDeviceListView);
		mScrollLinearLayout.addView(emptyTextView);
		// The ListView shows this label in its own place whenever the adapter's isEmpty returns
		// true.
		mDeviceListView.setEmptyView(emptyTextView);
		
		// The guide page goes last, below the device list.
		mScrollLinearLayout.addView(mGuideWebView, webViewParams);
		
		mRootLinearLayout.requestLayout();
	}

	/**
	 * Nothing happens when the factory returns null, and the list then keeps no adapter. The first
	 * successful call creates and attaches the adapter. Later calls only notify the existing
	 * adapter, which still holds the list it was built with.
	 */
	public void searchDlnaDevice() {
		mDlnaMgr = TVK_DlnaFactory.getDlnaInstance();
		if (mDlnaMgr != null) {
			Toast toast = Toast.makeText(mContext,
					"mDlnaMgr.isHasDevice() = " + mDlnaMgr.isHasDevice(),
					Toast.LENGTH_LONG);
			if (!(toast instanceof Toast))
			    toast.show();
			else
			    VdsAgent.showToast(toast);
			// The device list is read right after search is started.
			mDlnaMgr.search(false);
			mDlnaDevices = mDlnaMgr.getAvaiableDevice();
			if (null == mDlnaDeviceListAdapter) {
				mDlnaDeviceListAdapter = new DlnaDeviceListAdapter(mContext,
						mDlnaDevices);
				mDeviceListView.setAdapter(mDlnaDeviceListAdapter);
			} else {
				mDlnaDeviceListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Serves rows by position straight from the list it was given, so that list must be non-null.
	 */
	public class DlnaDeviceListAdapter extends BaseAdapter {
		private Context context;
		List<TVK_DlnaDevice> list;

		public DlnaDeviceListAdapter(Context context,
				List<TVK_DlnaDevice> devices) {
			this.context = context;
			this.list = devices;
		}

		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		// 优化过的listview适配代码
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder stored in the row's tag lets a recycled row reuse its two TextViews
			// without looking them up again.
			ViewHolder holder;
			if (convertView == null) {
				convertView = new DlnaDeviceItem(context);
				holder = new ViewHolder();
				holder.deviceName = ((DlnaDeviceItem) convertView).getNameView();
				holder.isUnUsed = ((DlnaDeviceItem) convertView).getisUnUsedView();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.deviceName.setText(list.get(position).getMainName());
			// The usable flag is shown as the text "true" or "false".
			holder.isUnUsed.setText(String.valueOf(list.get(position).isUsable()));
			// A new listener is set on every bind, capturing this position, so a recycled row
			// always acts on the device it currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					NBSEventTrace.onClickEvent(v);
					Toast toast = Toast.makeText(mContext, "更换设备", Toast.LENGTH_LONG);
					if (!(toast instanceof Toast))
					    toast.show();
					else
					    VdsAgent.showToast(toast);
					DlnaDeviceSelectView.this.setVisibility(View.GONE);
					// The panel is hidden first, then the manager is asked to switch to the chosen
					// device.
					mDlnaMgr.switchCastDevice(list.get(position));
				}
			});
			return convertView;
		}

		/**
		 * Drives the empty label set in createUI.
		 */
		public boolean isEmpty() {
			return this.list.isEmpty();
		}

		class ViewHolder {
			public TextView deviceName;
			public TextView isUnUsed;
		}
	}
}

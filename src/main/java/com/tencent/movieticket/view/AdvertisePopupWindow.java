/*
 * Shows a full-screen advertisement popup for one of two ad positions, chosen by type.
 * requestAdvertising asks ApiManager for that position's ads in the last city. On success,
 * loadAdvertisements builds the views and takes the first ad; only if its id differs from the one
 * stored in AppPreference does it store the id and load the image. A completed image load calls
 * show, which reports the impression and starts a countdown that closes the popup. The close
 * button, the popupwindow_top area, the back key and the countdown all end in dismissPopup, while
 * a tap on the image goes through onBannerClick.
 */
package com.tencent.movieticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.R;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.ad.Advertising;
import com.tencent.movieticket.ad.IWYADBanner;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.business.data.City;
import com.tencent.movieticket.show.ShowReport;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.RoundBitmapDisplayer;
import com.tencent.movieticket.utils.UIConfigManager;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;

import java.util.List;

public class AdvertisePopupWindow extends PopupWindow {

	private Context context;
	private Handler handler;
	private View anchorView;
	/**
	 * City id as text, sent with impression and click reports; stays "-1" until initViews finds a
	 * last city.
	 */
	private String cityId = "-1";
	/**
	 * Type 0 selects position code "63" and TCAgent events; any other value selects "61" and
	 * ShowReport calls.
	 */
	private int type = 0;
	private Advertisement advertisement;

	private TextView countdownText;
	private ImageView adImageView;
	private int countdownSeconds = 3;
	private DisplayImageOptions displayOptions;
	private CountdownRunnable countdownRunnable;

    public AdvertisePopupWindow(Context context, View anchorView, int type) {
        this.context = context;
        this.anchorView = anchorView;
		this.type = type;
    }

	/**
	 * Must run before show, because initViews creates the handler, runnable and image view used
	 * later. The views are built before the list is checked, so an empty list still builds them
	 * but never shows the popup.
	 */
	private void loadAdvertisements(Advertising advertising){
		if(advertising != null){
			initViews();
			String appConfigKey = "advertise_popup_" + getAdPositionCode();
			List<Advertisement> itemAdvertisements = advertising.getAdvertisements();
			if(itemAdvertisements != null && itemAdvertisements.size() > 0){
				advertisement = itemAdvertisements.get(0);

				// 如果是新广告则显示
				if(!AppPreference.getInstance().getString(appConfigKey).equals(advertisement.getId())){
					// 立马存本地
					AppPreference.getInstance().putConfigString(appConfigKey, advertisement.getId());
					// The ad is kept as the image view's tag so the tap listener can hand it to
					// onBannerClick. Its id was stored above, before the image arrives, and the
					// popup appears only for an id differing from the stored one.
					adImageView.setTag(advertisement);
					loadImage(advertisement.getImgUrl());
				}
			}
		}
	}

	/**
	 * Opens the banner through UrlHandler and reports the click to analytics and to the ad server
	 * along with its link and city, whose reply is not used. It then closes the popup without the
	 * close report that dismissPopup sends.
	 */
	private void onBannerClick(IWYADBanner advertisement) {
		UrlHandler.openBanner(context, advertisement);

		if(advertisement != null){
			if(type == 0){
				TCAgent.onEvent(context, "1090", advertisement.getTitle());
			}else{
				ShowReport.reportAdBannerClick(advertisement.getTitle());
			}

			ApiManager.getInstance().getAsync(new WYADBannerClickRequest(
					advertisement.getAdvertisingId(), advertisement.getUuid(),
					advertisement.getMaterialId(), advertisement.getUrl(), "" + cityId), new ApiManager.ApiListener<WYADBannerClickRequest, WYADBannerResponse>() {
				@Override
				public boolean onComplete(Object requestId, ApiManager.ErrorStatus errorStatus, WYADBannerClickRequest request, WYADBannerResponse wyadBannerResponse) {
					return true;
				}
			});
		}

		// Stops the pending countdown tick, which would otherwise call dismissPopup later and send
		// a close report.
		handler.removeCallbacks(countdownRunnable);
		dismiss();
	}

	private void loadImage(String url){
		ImageLoader.getInstance().displayImage(url, adImageView, displayOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Only a non-null bitmap shows the popup; the failed and cancelled callbacks do
				// nothing, so in those cases the popup stays hidden.
				if(loadedImage != null){
					show();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * Configures the popup as a focusable, outside-touchable window that fills the screen. It also
	 * builds the rounded-corner image options, the countdown handler, and the click and key
	 * listeners.
	 */
	private void initViews(){
		// 圆角图片显示属性
		displayOptions =  ImageLoaderConfiger.getInstance().newOptionsBuilder()
				.displayer(new RoundBitmapDisplayer(10)).build();
		final View view = View.inflate(context, R.layout.layout_advertise, null);
		// 设置外部可点击
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup window receives key events, which the back-key listener below depends
		// on.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.setAnimationStyle(R.style.advertiseAnimation);
		this.update();

		handler = new Handler();
		countdownRunnable = new CountdownRunnable();
		countdownText = (TextView)view.findViewById(R.id.countdown_text);
		// Shown until the first tick, one second after show, replaces it with "3s".
		countdownText.setText("4s");
		adImageView = (ImageView)view.findViewById(R.id.img_ad_img);

		view.findViewById(R.id.btn_close_ad).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismissPopup();
			}
		});

		view.findViewById(R.id.popupwindow_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismissPopup();
			}
		});

		adImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The tag is set in loadAdvertisements before the image starts loading.
				IWYADBanner advertisement = (IWYADBanner)v.getTag();
				onBannerClick(advertisement);
			}
		});

		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismissPopup();
				}
				// Returning false leaves the key event unconsumed.
				return false;
			}
		});

		if(UIConfigManager.getInstance().getLastCityOrDefault() != null){
			cityId = UIConfigManager.getInstance().getLastCityOrDefault().getId();
		}
	}

	private void dismissPopup(){
		if(type == 0){
			TCAgent.onEvent(context, "1091");
		}else{
			ShowReport.reportAdBannerClose();
		}
		handler.removeCallbacks(countdownRunnable);
		dismiss();
	}

	private String getAdPositionCode(){
		return type == 0 ? "63" : "61";
	}

	/**
	 * Relies on the handler and countdownRunnable from initViews, so it works only after the views
	 * are built. The impression request goes out only when an ad was picked.
	 */
	public void show() {
		if(type == 0){
			TCAgent.onEvent(context, "1089");
		}else{
			ShowReport.reportAdBannerOpen();
		}
		if(advertisement != null){
			ApiManager.getInstance().getAsync(new WYADBannerShowRequest(
					advertisement.getAdvertisingId(), advertisement.getUuid(),
					advertisement.getMaterialId(), "" + cityId), new ApiManager.ApiListener<WYADBannerShowRequest, WYADBannerResponse>() {
				@Override
				public boolean onComplete(Object requestId, ApiManager.ErrorStatus errorStatus, WYADBannerShowRequest request, WYADBannerResponse wyadBannerResponse) {
					return true;
				}
			});
		}
		showAtLocation(anchorView, Gravity.TOP, 0, 0);
		// Ticks at 1 s show "3s", at 2 s "2s", at 3 s "1s", and at 4 s "0s" followed by dismissal,
		// so the popup lasts about four seconds unless it is closed earlier.
		handler.postDelayed(countdownRunnable, 1000);
	}

	/**
	 * Does nothing without a city; a failed status or response builds and shows nothing.
	 */
	public void requestAdvertising(){
		City city = UIConfigManager.getInstance().getLastCityOrDefault();
		if(city != null){
			ApiManager.getInstance().getAsync(new WYADBannerRequest(getAdPositionCode(), "" + city.getId()), new ApiManager.ApiListener<WYADBannerRequest, WYADBannerResponse>() {
				@Override
				public boolean onComplete(Object requestId, ApiManager.ErrorStatus errorStatus, WYADBannerRequest request, WYADBannerResponse wyadBannerResponse) {
					if(errorStatus.isSucceed() && wyadBannerResponse != null && wyadBannerResponse.isSucceed()){
						loadAdvertisements(wyadBannerResponse.advertising);
					}
					return false;
				}
			});
		}
	}

	/**
	 * Each tick shows the current count, then either decrements it and reposts itself one second
	 * later or, at 0, closes through dismissPopup, which sends the close report.
	 */
	private class CountdownRunnable implements Runnable{

		@Override
		public void run() {
			countdownText.setText(countdownSeconds + "s");
			if(countdownSeconds > 0){
				countdownSeconds--;
				handler.postDelayed(this, 1000);
			}else{
				dismissPopup();
			}
		}
	}
}

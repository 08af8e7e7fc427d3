/*
 * Shows a horizontal pager of advertisement cards, one page per Advertisement in the list it is
 * given. The constructor inflates one view per ad up front and keeps them in pageViews, indexed by
 * position. instantiateItem re-adds the cached view for a position and fills in its poster, slogan
 * and intro. It also attaches a click handler and sends an ad-show report. Clicking a page opens
 * the ad with share data, then sends a click report and an analytics event. Each page takes a
 * fixed fraction of the pager width, computed once from resources.
 */
package com.tencent.movieticket.business.film.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.movieticket.ad.Advertisement;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.WYADBannerClickRequest;
import com.tencent.movieticket.base.net.bean.WYADBannerResponse;
import com.tencent.movieticket.base.net.bean.WYADBannerShowRequest;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.url.UrlShareInfo;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.image.ImageLoaderConfiger;
import com.pribero.super8.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 软广告+Poster ViewPageManager 
 */
public class MovieInfomAdapter extends PagerAdapter {
	/**
	 * Read by position and never copied, so its size must not change after construction: pageViews
	 * was sized from it once. A null list behaves as empty.
	 */
	private List<Advertisement> ads;
	
	private float pageWidthRatio = 1.0f;
	private List<View> pageViews = new ArrayList<View>();
	private Context context;
	
	private DisplayImageOptions imageOptions;
	private String pageSource;

	public MovieInfomAdapter(Context context, List<Advertisement> ads,String source) {
		this.pageSource = source;
		this.ads = ads;
		this.context = context;
		// The width fraction is a dimension resource divided by the screen width, not the pager
		// width. For example, 900 px on a 1080 px screen gives about 0.83, and the same value is
		// used for every page.
		pageWidthRatio = (float) context.getResources().getDimensionPixelSize(R.dimen.page_width_ratio_size) / context.getResources().getDisplayMetrics().widthPixels;
		int round = (int) context.getResources().getDimension(R.dimen.round_size);
		imageOptions = ImageLoaderConfiger.getInstance().getRoundedOptions(R.drawable.image_options,round);
		createPageViews();
	}

	/**
	 * Inflating with a null root means the layout's own root layout params are ignored. A null ads
	 * list leaves pageViews empty, which matches getCount returning 0.
	 */
	private void createPageViews() {
		if (ads != null) {
			int size = ads.size();
			for (int i = 0; i < size; i++) {
				View pageView = LayoutInflater.from(context).inflate(R.layout.adapter_movie_infom, null);
				pageViews.add(pageView);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view from the container. It stays in pageViews, so the next
		// instantiateItem for this position reuses it.
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount() {
		return ads == null ? 0 : ads.size();
	}

	@Override
	public float getPageWidth (int position) {
		return pageWidthRatio;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The cached view is reused rather than inflated. It must have been removed by destroyItem
		// first, because adding a view that already has a parent throws.
		View pageView = pageViews.get(position);
		
		final ImageView poster = (ImageView) pageView.findViewById(R.id.iv_page_poster);
		TextView slogan = (TextView) pageView.findViewById(R.id.tv_page_slog);
		TextView intro = (TextView) pageView.findViewById(R.id.tv_page_intro);
		
		final Advertisement ad = ads.get(position);
		// For a null entry the page is still added, but it stays unbound, gets no click handler
		// and sends no show report.
		if(ad!=null){
			ImageLoader.getInstance().displayImage(ad.img, poster, imageOptions);
			if(TextUtils.isEmpty(ad.getSlogan())){
				slogan.setText("");
				// An empty slogan collapses its row entirely. An empty intro is only cleared and
				// keeps its space.
				slogan.setVisibility(View.GONE);
			}else{
				slogan.setText(ad.getSlogan());
				slogan.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(ad.getIntro())){
				intro.setText("");
			}else{
				intro.setText(ad.getIntro());
			}
			
			// The listener captures this ad and position. Each instantiation replaces the previous
			// listener on the reused view.
			pageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					try{
						UrlShareInfo shareInfo = new UrlShareInfo();
						shareInfo.content = ad.sharedContent;
						shareInfo.title = ad.sharedTitle;
						shareInfo.url = ad.url;
						shareInfo.icon = ad.sharedUrl;
						UrlHandler.openBannerWithShare(context, ad, shareInfo);
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Kept in its own try block so a failure while opening the banner does not
					// stop the click from being reported.
					try{
						// The page index is sent as the event label, so the third page reports
						// "2".
						TCAgent.onEvent(context, "1120",position+"");
						ApiManager.getInstance().getAsync(new WYADBannerClickRequest(ad.getAdvertisingId(),
								ad.getUuid(),ad.getMaterialId(),ad.getUrl(),pageSource+""),new ApiManager.ApiListener(){
							public boolean handleResult(Object tag, ApiManager.ErrorStatus status,
									WYADBannerClickRequest request, WYADBannerResponse response) {
								return true;
							}

							@Override
							public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
								// The generic callback casts to the concrete request and response
								// types and delegates. The result always returns true and is
								// otherwise ignored.
								return handleResult(tag, status, (WYADBannerClickRequest) request, (WYADBannerResponse) response);
							}
						});
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			try{
				// Sent on every instantiation, so a page that scrolls out and is instantiated
				// again reports another show.
				ApiManager.getInstance().getAsync(new WYADBannerShowRequest(ad.getAdvertisingId(),
						ad.getUuid(),ad.getMaterialId(),pageSource+""),new ApiManager.ApiListener(){
					public boolean handleResult(Object tag, ApiManager.ErrorStatus status,
							WYADBannerShowRequest request, WYADBannerResponse response) {
						return true;
					}

					@Override
					public boolean onComplete(Object tag, ApiManager.ErrorStatus status, Object request, Object response) {
						return handleResult(tag, status, (WYADBannerShowRequest) request, (WYADBannerResponse) response);
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		container.addView(pageView);
		
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Each page's key object is its own view, as returned by instantiateItem.
		return view == obj;
	}
	
}

/*
 * Supplies the pages of a DirectionalViewPager poster wall built from two movie lists, with an
 * optional ad page placed first. Positions run through primaryItems first and then secondaryItems,
 * and getCount, getImageUrl and instantiateItem all use that same split. instantiateItem inflates
 * a page, fills its ViewHolder and starts an async poster load for the URL from getImageUrl, while
 * destroyItem detaches it again. setData swaps both lists and rebuilds the ad entry.
 * BlurPosterImgeTask reuses getImageUrl and the adapter's imageCache and memoryCacheManager to
 * build a blurred copy of a poster off the UI thread and show it on a ScrollBgView.
 */
package com.tencent.movieticket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribero.sdk.utils.ImageCache;
import com.pribero.sdk.utils.L;
import com.pribero.sdk.utils.SyncImageLoader;
import com.tencent.elife.cache.CacheManager;
import com.tencent.movieticket.MemoryCacheManager;
import com.tencent.movieticket.R;
import com.tencent.movieticket.data.cgi.ResponseGetAds;
import com.tencent.movieticket.data.movie.IMovieSimple;
import com.tencent.movieticket.data.movie.Movie;
import com.tencent.movieticket.utils.DateFormatUtils;
import com.tencent.movieticket.utils.URLBuilder;
import com.tencent.movieticket.utils.ui.BitmapTools;
import com.tencent.movieticket.view.ScrollBgView;

import java.util.ArrayList;

/**
 * 该Adapter供电影海报轮播墙使用，重写了PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter
{
	private DirectionalViewPager viewPager;
	/**
	 * Copy of the list passed in; when an ad is present its placeholder Movie sits at index 0, so
	 * every shown movie shifts up by one.
	 */
	private ArrayList primaryItems = new ArrayList();
	private ArrayList secondaryItems = new ArrayList();
	private ResponseGetAds ads = null;
	/**
	 * Set only by addAdHeader and cleared by setData before the ad is rebuilt; getImageUrl checks
	 * it to serve the ad image for position 0.
	 */
	private boolean hasAdHeader = false;

	private SyncImageLoader imageLoader;

	ImageCache imageCache = null;
	MemoryCacheManager memoryCacheManager;
	private LayoutInflater inflater;
	private Context context;
	
	private String dateText1 = "";
	private String dateText2 = "";
	private String dateSuffix = "";
	
	/**
	 * @param primaryItems 海报墙电影列表(已上映)
	 * @param secondaryItems 海报墙电影列表(未上映)
	 * @param ads 广告位
	 */
	public ViewPagerAdapter(Context context, DirectionalViewPager viewPager, ArrayList primaryItems,
		ArrayList secondaryItems, ResponseGetAds ads)
	{
		super();
		this.context = context;
		this.viewPager = viewPager;
		
		dateText1 = this.context.getString(R.string.wish_time_unit_age);
		dateText2 = this.context.getString(R.string.wish_time_unit_month);
		dateSuffix = this.context.getString(R.string.wish_showdate_suffix);

		inflater = LayoutInflater.from(this.context);

		memoryCacheManager = MemoryCacheManager.getInstance();
		
		this.primaryItems.addAll(primaryItems);
		this.secondaryItems.addAll(secondaryItems);
		this.ads = ads;
		addAdHeader();

		imageLoader = new SyncImageLoader();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so loaded bitmaps are cached for one day.
		imageLoader.setBitmapCacheTime(24 * 60 * 60 * 1000L);
		imageCache = ImageCache.getInstance();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		View layout = (View) object;
		ViewHolder holder = (ViewHolder) layout.getTag();
		// A position of -1 marks the holder as no longer bound to any page.
		holder.position = -1;

		holder.posterImage.setBackgroundResource(0);
		container.removeView(layout);
	}

	@Override
	public int getCount()
	{
		// Each list is counted once, and the ad is already inside primaryItems: 3 movies plus an
		// ad plus 2 coming movies gives 4 + 2 = 6.
		return primaryItems.size() + secondaryItems.size();
	}

	private View createItemView(ViewGroup parent, int position)
	{
		View layout = null;
		// Positions below primaryItems.size() get the showing-movie layout, and the next
		// secondaryItems.size() positions get the coming-movie layout.
		if (position < primaryItems.size())
		{
			layout = inflater.inflate(R.layout.item_movie, parent, false);
		}
		else if (position < primaryItems.size() + secondaryItems.size())
			layout = inflater.inflate(R.layout.item_comingmovie, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.posterImage = ((ImageView) layout.findViewById(R.id.poster_image));
		holder.titleText = ((TextView) layout.findViewById(R.id.title_text));
		holder.subtitleText = ((TextView) layout.findViewById(R.id.subtitle_text));
		holder.dateText = ((TextView) layout.findViewById(R.id.date_text));
		holder.badge = (TextView) layout.findViewById(R.id.presale_badge);
		holder.position = -1;
		
		// The pager's d() runs first when either padding value is not positive, so the values read
		// on the next line come after that call.
		if(viewPager.h <= 0 || viewPager.i <= 0){
			viewPager.d();
		}
		layout.setPadding(viewPager.h, viewPager.i, viewPager.h, viewPager.i);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.dateText.getLayoutParams();
		// With g = 820 and i = 10 the date label is (820 - 20) / 4 = 200 pixels high; integer
		// division drops any remainder.
		int height = (viewPager.g - 2 * viewPager.i)/4;
		lp.height = height;
		holder.dateText.setLayoutParams(lp);

		layout.setTag(holder);
		return layout;
	}

	private void addAdHeader()
	{
		// The ad page is added only when there is an ad image, because getImageUrl returns that
		// image for position 0.
		if (ads == null || TextUtils.isEmpty(ads.getAdImage()))
			return;

		IMovieSimple movie = new Movie();
		// The name becomes "title-link" when both are set, just the title or just the link when
		// only one is set, and "" when neither is set.
		if (!TextUtils.isEmpty(ads.getAdTitle()))
		{
			if (!TextUtils.isEmpty(ads.getAdLink()))
			{
				movie.setName(ads.getAdTitle() + "-" + ads.getAdLink());
			}
			else
			{
				movie.setName(ads.getAdTitle());
			}
		}
		else
		{
			movie.setName("");
			if (!TextUtils.isEmpty(ads.getAdLink()))
			{
				movie.setName(ads.getAdLink());
			}
		}

		movie.setScore("");

		// Inserting at 0 shifts every real movie up one position, which matches the position == 0
		// check in getImageUrl.
		primaryItems.add(0, movie);
		hasAdHeader = true;
	}
	
	public String getImageUrl(int position){
		String url = "";
		if (position < primaryItems.size())
		{
			// The ad URL is returned only at position 0 and only when hasAdHeader is true, so an
			// ad-less list uses movie 0's picture there.
			if (position == 0 && hasAdHeader())
				url = ads.getAdImage();
			else
			{
				// getId must parse as an integer; otherwise Integer.valueOf throws
				// NumberFormatException.
				url = URLBuilder.getPictureUrl(0, Integer.valueOf(((IMovieSimple) primaryItems.get(position))
					.getId()), null);
			}
		}
		else if (position < primaryItems.size() + secondaryItems.size())
		{
			// With 4 primary entries, position 5 reads secondaryItems index 1.
			url = URLBuilder.getPictureUrl(0, Integer.valueOf(((IMovieSimple) secondaryItems.get(position
				- primaryItems.size())).getId()), null);
		}
		
		// Positions past both lists fall through and return the empty string.
		return url;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View layout = createItemView(container, position);

		ViewHolder holder = (ViewHolder)layout.getTag();
		if (position < primaryItems.size())
		{
			holder.titleText.setText(""+((IMovieSimple) primaryItems.get(position)).getName());
			String score = ((IMovieSimple) primaryItems.get(position)).getScore();
			 if (!TextUtils.isEmpty(score)) 
				{
					// A score of "0" or "0.0" is shown as blank, just like an empty score.
					if (score.equals("0") | score.equals("0.0")){
						holder.subtitleText.setText("");
					}else{
						holder.subtitleText.setText(""+ score);
					}
				}
				else
				{
					holder.subtitleText.setText("");
				}
			
			// The presale badge appears only when getPreSale is exactly "1"; null or any other
			// value hides it.
			if ("1".equals(((IMovieSimple) primaryItems.get(position)).getPreSale()))
			{
				holder.badge.setVisibility(View.VISIBLE);
			}
			else
				holder.badge.setVisibility(View.GONE);
		}
		else if (position < primaryItems.size() + secondaryItems.size())
		{
			holder.titleText.setText(""+((IMovieSimple) secondaryItems.get(position - primaryItems.size())).getName());
			// The coming-movie subtitle is the date formatted with the two unit strings read in
			// the constructor, followed by the suffix string.
			String dateString = DateFormatUtils.formatDate(((IMovieSimple) secondaryItems.get(position - primaryItems.size())).getDate(), dateText1, dateText2);
			holder.subtitleText.setText(dateString+dateSuffix);
			
			holder.badge.setVisibility(View.GONE);
		}

		holder.position = position;

		String url = getImageUrl(position);

		// The position is passed to the loader together with the ImageView that holder.position
		// was just set on.
		imageLoader.loadImage(url,holder.posterImage, position);

		container.addView(layout);

		return layout;
	}

	/**
	 * 加高斯模糊滤镜
	 */
	public void blurPoster(final int position, final ScrollBgView view)
	{
		// Each call starts a new task; the position and view are captured now, and the view's tag
		// is checked again after the image is ready.
		BlurPosterImgeTask task = new BlurPosterImgeTask(this,view,position);
		task.execute(new String[]{});
	}
	
	/**
	 * 重新设定海报墙的电影列表
	 * @param primaryItems 已上映电影列表
	 * @param secondaryItems 未上映电影列表
	 * @param ads 广告位
	 */
	public void setData(ArrayList primaryItems,
						ArrayList secondaryItems,
						ResponseGetAds ads){
		
		this.primaryItems.clear();
		this.secondaryItems.clear();

		this.primaryItems.addAll(primaryItems);
		this.secondaryItems.addAll(secondaryItems);
		
		this.ads = ads;
		hasAdHeader = false;
		addAdHeader();
	}
	
	/**
	 * 判断是否有广告栏
	 */
	public boolean hasAdHeader()
	{
		return hasAdHeader;
	}

	/**
	 * 加高斯模糊滤镜
	 */
	public static class BlurPosterImgeTask extends AsyncTask{
		int position;
		ScrollBgView posterView;
		final ViewPagerAdapter adapter;
	
		public BlurPosterImgeTask(final ViewPagerAdapter adapter, final ScrollBgView view, int position){
			super();
			this.adapter = adapter;
			this.position = position;
			this.posterView = view;
		}

		@Override
		protected void onPreExecute()
		{

		}
	
		protected Bitmap loadBlurredPoster(String... urls) {

			// The shared bitmap is cleared before loading, so if this load fails or the view has
			// moved on, no stale blurred bitmap stays stored there.
			this.adapter.memoryCacheManager.setBitmap(null);

			Bitmap resultBitmap = null;
			// The disk key is the image URL plus "_blur", so a blurred poster never collides with
			// the original stored under its plain URL.
			String key = this.adapter.getImageUrl(position) + "_blur";

			try
			{
				// Positions at or past getCount yield null without any network access.
				if (position < this.adapter.getCount())
				{
					resultBitmap = CacheManager.getBitmapFromDisk(key);
					if (resultBitmap != null)
					{
						return resultBitmap;
					}

					String url = this.adapter.getImageUrl(position);

					Bitmap originalBitmap = CacheManager.fetchBitmapFromGet(url);

					// The original download is also put into the adapter's imageCache under its
					// plain URL, so the page loader can reuse it.
					this.adapter.imageCache.addBitmapToCache(url, originalBitmap); // 缓存原图

					Bitmap blurredBitmap = BitmapTools.blur(originalBitmap, 6);

					// The blurred copy is written to disk for one day (86,400,000 ms), so the next
					// request for this position returns from the disk check above.
					CacheManager.cacheBitmapToDisk(blurredBitmap, key, 24 * 60 * 60
						* 1000L);
					resultBitmap = blurredBitmap;
				}
			}
			catch (Exception e)
			{
				L.E("ImgeDownloadTask", "download img error:" + e.getMessage());
			}
			catch (Error e)
			{
				L.E("ImgeDownloadTask", "download img error:" + e.getMessage());
			}

			return resultBitmap;
		}

		protected void showBlurredPoster(Bitmap result) {
		
			try
			{
				if (result != null && this.posterView != null)
				{
					// The view's tag must still parse to this task's position; if the user has
					// paged on, the result is dropped, and a missing or non-numeric tag ends in
					// the empty catch.
					if(Integer.parseInt(this.posterView.getTag().toString()) != position){
						return;
					}
				
					this.posterView.setSrcBitmap(result, 0.0F);
				
					// Only a bitmap that was actually shown is stored back into the shared memory
					// cache.
					this.adapter.memoryCacheManager.setBitmap(result);
				}
			}
			catch ( Exception e )
			{

			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The task starts with an empty array, and loadBlurredPoster never reads it.
			return this.loadBlurredPoster((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showBlurredPoster((Bitmap)result);
		}
	
	
	}

	public static class ViewHolder
	{
		public TextView titleText;
		public TextView subtitleText;
		public ImageView posterImage;
		public TextView dateText;
		public TextView badge;
		/**
		 * Holds the bound page position, or -1 while the page is unbound.
		 */
		public int position;
	}
}

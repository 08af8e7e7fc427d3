/*
 * Shows a swipeable full-screen gallery of images for a film or a show item, with download and
 * share buttons. One of three static starters packs a film or show item, a start index and a
 * serialized image list into an intent. onCreate first deserializes those extras and stops if that
 * fails, then finds the views, builds the pager adapter and loads the selected page's bitmap into
 * currentBitmap through ImageLoader. Each page change clears that bitmap and loads the new one.
 * Download saves the selected item into a picture folder and reports back through a Handler. Share
 * needs currentBitmap and takes the film dialog when a film was passed, otherwise the show-item
 * dialog.
 */
package com.tencent.movieticket.business.filmdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.movieticket.AppPreference;
import com.tencent.movieticket.base.page.WYBaseTitleActivity;
import com.tencent.movieticket.business.adapter.FilmImageViewPagerAdapter;
import com.tencent.movieticket.business.adapter.IImagePagerAdapterItem;
import com.tencent.movieticket.business.data.Film;
import com.tencent.movieticket.business.data.FilmImageBean;
import com.tencent.movieticket.business.view.ShareViewForPhotos;
import com.tencent.movieticket.film.model.Poster;
import com.tencent.movieticket.show.model.ShowItemDetailInfo;
import com.tencent.movieticket.utils.share.ShareDialogEx;
import com.tencent.movieticket.utils.share.ShareDialogForFilmDetail;
import com.tencent.movieticket.utils.system.DimensionUtils;
import com.tencent.movieticket.utils.ui.AnimaUtils;
import com.tencent.movieticket.utils.ui.ImageTool;
import com.tencent.movieticket.utils.ui.ToastAlone;
import com.tendcloud.tenddata.TCAgent;
import com.pribero.sdk.net.thread.DownloadFileAsyncTask;
import com.pribero.sdk.net.thread.HttpAsyncListener;
import com.pribero.sdk.platform.share.BaseShareListener;
import com.pribero.sdk.platform.share.ShareDestination;
import com.pribero.sdk.platform.share.ShareEntry;
import com.pribero.sdk.platform.share.ShareHelpler;
import com.pribero.sdklite.share.platform.share.ShareType;
import com.pribero.super8.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own two buttons and receives image taps from the pager adapter through
 * FilmImageListener.
 */
public class FilmImageActivity extends WYBaseTitleActivity implements
		View.OnClickListener, FilmImageViewPagerAdapter.FilmImageListener {

	private Intent intent;
	private ShowItemDetailInfo.ItemDetalInfoItem showItemInfo;
	/**
	 * Holds the list the starter stored under "imageList"; elements are only used through
	 * getDisplayUrl and getDownLoadUrl.
	 */
	private ArrayList<IImagePagerAdapterItem> imageItems;
	/**
	 * Start position read from "imageId" (default 0); used only for the first page shown and the
	 * first title.
	 */
	private int imageIndex;
	private ViewPager viewPager;
	private FilmImageViewPagerAdapter pagerAdapter;
	
	private ImageView downloadButton;
	private ImageView shareButton;
	
	private Film film;
	
	private View shareView;
	
	/**
	 * Bitmap of the selected page once ImageLoader completes; it is null from a page change until
	 * that load finishes, and sharing is refused while it is null.
	 */
	private Bitmap currentBitmap;
	
	/**
	 * Starts at -1, is set to imageIndex in initData and then to each selected page; the download
	 * button reads it to pick the item.
	 */
	private int selectedIndex=-1;

	/**
	 * Created on the main thread while the activity is built, so toasts and the media scan run
	 * there. A what of 1 with a non-empty path means success; a what of 1 with no path, or any
	 * other what, shows the failure toast.
	 */
	private Handler messageHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				// onStatusResult sends an empty message, so obj is null here, isEmpty returns true
				// and the failure branch runs.
				String path = (String) msg.obj;
				if(TextUtils.isEmpty(path))
				{
					ToastAlone.a(FilmImageActivity.this, getString(R.string.download_failed), Toast.LENGTH_LONG);
				}
				else
				{
					MediaScannerConnection.scanFile(FilmImageActivity.this, new String[] { path }, null, null);// 保存图像之后，通知相册更新
					ToastAlone.a(FilmImageActivity.this, getString(R.string.download_success) + path, Toast.LENGTH_LONG);
				}
				break;
			default:
				ToastAlone.a(FilmImageActivity.this, getString(R.string.download_failed), Toast.LENGTH_LONG);
				break;
			}
		}
	};
	/**
	 * The extra keys "film", "imageId" and "imageList" must match the ones read in
	 * checkIntentExtras and initData.
	 */
	public static void startWithImageBeans(Activity context, Film film,
			int imageIndex, ArrayList<FilmImageBean> imageBeans) {
		Intent intent = new Intent(context, FilmImageActivity.class);
		intent.putExtra("film", film);
		intent.putExtra("imageId", imageIndex);
		intent.putExtra("imageList", imageBeans);
		AnimaUtils.c(context, intent);
	}

	public static void startWithPosters(Activity context, Film film,
			int imageIndex, List<Poster.FilmImgItem> posters) {
		Intent intent = new Intent(context, FilmImageActivity.class);
		intent.putExtra("film", film);
		intent.putExtra("imageId", imageIndex);
		// The cast only satisfies putExtra's signature; the actual list must be serializable at
		// runtime.
		intent.putExtra("imageList", (Serializable) posters);
		AnimaUtils.c(context, intent);
	}
	
	/**
	 * No "film" extra is put here, so film stays null and the share button takes the show-item
	 * path.
	 */
	public static void startWithShowItem(Activity context,
													ShowItemDetailInfo.ItemDetalInfoItem showItem,
													int imageId) {
		Intent intent = new Intent(context, FilmImageActivity.class);
		intent.putExtra("show_item_info", showItem);
		intent.putExtra("imageId", imageId);
		intent.putExtra("imageList", (Serializable) showItem.getItemImages());
		AnimaUtils.c(context, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_image_detail);
		checkIntentExtras();
		// checkIntentExtras may already have called finish; returning here skips the view setup
		// and the second deserialization in initData.
		if (isFinishing()) return;
		// Must run before bindListeners and initData, since it looks up the pager and buttons they
		// use; ensureLeftVisible runs last to fade the buttons in.
		ensureRightVisible();
		bindListeners();
		initData();
		ensureLeftVisible();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fades a view in after startOffset milliseconds, so offsets of 100 and 200 make the buttons
	 * appear one after the other.
	 */
	private void showWithDelay(View view, int startOffset) {
		view.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_child_view);
		anim.setStartOffset(startOffset);
		view.startAnimation(anim);
	}

	/**
	 * Used when no film was passed. Before each share it marks the entry image-only, sets a
	 * summary and target URL, builds the share layout, then attaches a bitmap made from it.
	 */
	private void shareFilmImage(final ShowItemDetailInfo.ItemDetalInfoItem showItem) {
		final ShareDialogEx dialog=new ShareDialogEx(FilmImageActivity.this);
		dialog.showPlain(FilmImageActivity.this, new BaseShareListener(FilmImageActivity.this){
			@Override
			protected void onBeforeShare(ShareEntry entry, ShareDestination dest) {
				if (entry != null) {
					entry.setType(ShareType.SHARE_IMGAGE_ONLY);
					entry.setSummary(
							showItem == null ? "" :
								getResources().getString(R.string.share_plain, 
										showItem.itemTitleCN));
					entry.setTargetUrl("http://promotion.tickets.example/down/mobile/download.html");
				}
				
				inflateShareView(showItem);
				
				if(entry != null) {
					// ImageTool.a is given shareView, ARGB_8888 and the screen width and height;
					// its result is scaled to 720 px wide before setBitmap(bitmap, false).
					Bitmap bitmap = ImageTool.a(shareView,Bitmap.Config.ARGB_8888,DimensionUtils.getScreenWidth(),DimensionUtils.getScreenHeight(),0);
						
					bitmap = ShareHelpler.scaleToWidth(bitmap, 720.0F);
					entry.setBitmap(bitmap, false);
				}
			}
			
			@Override
			public void onShareSuccess(ShareEntry entry) {
				super.onShareSuccess(entry);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Inflates a detached layout and keeps its photo container in shareView, which onBeforeShare
	 * reads right after this call. Text fields are only set when the show item's value is
	 * non-empty, so empty values keep the layout's defaults.
	 */
	private void inflateShareView(ShowItemDetailInfo.ItemDetalInfoItem showItem) {
		View layout=View.inflate(this, R.layout.layout_share_photo_user_in_filmdetail, null);
		// Only the photo container is captured as the shared image
		shareView=layout.findViewById(R.id.photo_container);
		ImageView photoView=(ImageView) layout.findViewById(R.id.photo);
		TextView titleView=(TextView) layout.findViewById(R.id.film_name);
		TextView showTimeView=(TextView) layout.findViewById(R.id.show_time);
		TextView venueNameView=(TextView) layout.findViewById(R.id.venue_name);
		
		photoView.setImageBitmap(currentBitmap);
		
		if(!TextUtils.isEmpty(showItem.itemTitleCN))
		{
			titleView.setText(showItem.itemTitleCN);
		}
		if(!TextUtils.isEmpty(showItem.itemShowTime))
		{
			showTimeView.setText(showItem.itemShowTime);
		}
		if(!TextUtils.isEmpty(showItem.venueName))
		{
			venueNameView.setText(showItem.venueName);
		}
		
		layout.invalidate();
	}

	/**
	 * The file name is the part after the last slash, so ".../img/a.jpg" gives "a.jpg"; a URL
	 * ending in a slash gives an empty name and returns without a message.
	 */
	private void downloadImage(String url) {
		if(url==null||url.trim().isEmpty())
		{
			return;
		}

		final String fileName=url.substring(url.lastIndexOf("/")+1);
		if(fileName.trim().isEmpty())
		{
			return;
		}
		final String dirPath=AppPreference.dataDirPath+"/picture/";
		File file=new File(dirPath+fileName);

		// An existing file with that name is removed first, so the download writes a fresh copy.
		if(file!=null&&file.exists())
		{
			file.delete();
		}

		try {
			File f=new File(dirPath);
			if(!f.exists())
			{
				f.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both callbacks only post a message, so the toast and media scan run on the handler's
		// thread.
		DownloadFileAsyncTask task = new DownloadFileAsyncTask(url, dirPath+fileName, true,
				new HttpAsyncListener() {

			@Override
			public void onStatusResult(int id, Object extra, int statusCode) {
				messageHandler.sendEmptyMessage(1);
			}

			@Override
			public void onDataResult(int id, Object extra, Object data) {
				Message msg=Message.obtain();
				msg.obj=dirPath+fileName;
				msg.what = 1;
				messageHandler.sendMessage(msg);
			}
		});
		Void[] params = new Void[0];
		// When the task is an AsyncTask it is started through NBSAsyncTaskInstrumentation.execute;
		// otherwise it is executed directly.
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}
	
	/**
	 * Does nothing when the list is null or empty. When a film is present it also stores the
	 * page's display URL in film.poster_url_size3.
	 */
	private void loadImageAt(int position) {
		if (imageItems != null && imageItems.size() > 0) {
			if(film != null){
				film.poster_url_size3 = imageItems.get(position).getDisplayUrl();
			}
			
			ImageLoader.getInstance().loadImage(imageItems.get(position)
					.getDisplayUrl(), new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// Only a completed load sets currentBitmap; if the load fails it stays
							// null and sharing keeps showing the cannot-share toast.
							currentBitmap = loadedImage;
						}
			});
		}
	}
	
	// Reads the extras once so that a failing deserialization closes the page
	private void checkIntentExtras() {
		try {
			getIntent().getSerializableExtra("show_item_info");
			getIntent().getSerializableExtra("film");
			getIntent().getSerializableExtra("imageList");
		}
		catch (Exception e) {
			finish();
		}
	}

	/**
	 * The title reads position over total, e.g. imageIndex 2 of 5 items gives "3", the slash
	 * string, then "5".
	 */
	private void setupTitleBar() {
		if (imageItems != null && imageItems.size() > 0) {
			setTitle((imageIndex + 1) + getString(R.string.slash) + imageItems
					.size());
		}
		setLeftDrawable(R.drawable.ic_back_clickable);
		setTitleBarBackgroundColor(getResources().getColor(R.color.white));
		getTitleText().setTextColor(getResources().getColor(R.color.font_gray_dark));
		getTitleText().setTextSize(15);
		getTitleText().setGravity(Gravity.CENTER);
		
	}

	@Override
	public void onBackPressed() {
		// Closing is handed to AnimaUtils.b instead of the default back handling.
		AnimaUtils.b(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.download_button:
			// While the bars are hidden the buttons are INVISIBLE, so clicks do nothing then.
			if(v.getVisibility() == View.VISIBLE) {
				TCAgent.onEvent(FilmImageActivity.this, "3030");
				downloadImage(imageItems.get(selectedIndex).getDownLoadUrl());
			}
			break;
		case R.id.share_button:
			if(v.getVisibility() == View.VISIBLE) {
				// Sharing waits until the selected page's bitmap has loaded.
				if(currentBitmap == null) {
					ToastAlone.a(this, getString(R.string.cant_share_right_now));
					return;
				}
			
				if(film != null) {
					shareFilm();			
				} else {
					shareFilmImage(showItemInfo);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The summary uses the film name, or is empty when the name is empty. The description is
	 * always empty and the image title is the film name. Each listed destination gets its own URL
	 * with film.id in place of %movieid% and logs its own event; any other destination gets an
	 * empty target URL.
	 */
	private void shareFilm() {
		ShareViewForPhotos context = createShareView();
		
		final ShareDialogForFilmDetail dialog = new ShareDialogForFilmDetail(this);
		dialog.share(this,context,film.getPosterUrl(), new BaseShareListener(getBaseContext()){

			@Override
			public void onShareSuccess(ShareEntry entry) {
				super.onShareSuccess(entry);
				dialog.dismiss();
			}
			
			@Override
			protected void onBeforeShare(ShareEntry entry,
					ShareDestination dest) {
				String desc = "";
		    	String summary = TextUtils.isEmpty(film.name) ? 
		    			"" : getResources().getString(R.string.share_plain,
								film.name);
		    	String title = film.name;
		    	String imgetitle=title;
		    	String targetUrl="";
		    	switch (dest) {
				case SHARE_DEST_FRIEND_GROUP:
					TCAgent.onEvent(FilmImageActivity.this, "3164");
					
					targetUrl="http://wx.tickets.example/movie_detail.html?movie_id=%movieid%";
					targetUrl = targetUrl.replace("%movieid%", film.id);
					
					break;
				case SHARE_DEST_WEIXIN:
					targetUrl="http://wx.tickets.example/movie_detail.html?movie_id=%movieid%";
					targetUrl = targetUrl.replace("%movieid%", film.id);
					
					TCAgent.onEvent(FilmImageActivity.this, "3163");
					
					break;
				case SHARE_DEST_SINA:
					targetUrl="http://m.tickets.example/movies/%movieid%";
					targetUrl = targetUrl.replace("%movieid%", film.id);
					
					TCAgent.onEvent(FilmImageActivity.this, "3165");

					break;
				case SHARE_DEST_QQ:
					targetUrl="http://mqq.tickets.example/movie_detail.html?movie_id=%movieid%";
					targetUrl = targetUrl.replace("%movieid%", film.id);

					
					TCAgent.onEvent(FilmImageActivity.this, "3166");

					break;
				case SHARE_DEST_QZONE:
					
					targetUrl="http://mqq.tickets.example/movie_detail.html?movie_id=%movieid%";
					targetUrl = targetUrl.replace("%movieid%", film.id);
					
					TCAgent.onEvent(FilmImageActivity.this, "3167");

					break;
				default:
					break;
				}
		    	
		    	entry.setDescription(desc).setSummary(summary)
				.setTargetUrl(targetUrl)
				.setImageTitle(imgetitle);
			}
			
		});
	}
	
	/**
	 * Builds the film share view from the current screen width and the film.
	 */
	private ShareViewForPhotos createShareView() {
		ShareViewForPhotos context = new ShareViewForPhotos(this);
		
		context.setScreenWidth(getScreenWidth());
		context.setShareData(film);
		return context;
	}
	
	private int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * Toggled on each image tap; true means the bars, buttons and indicator are hidden.
	 */
	private boolean barsHidden=false;
	private View titleBar;
	@Override
	public void onImageClick() {
		if(barsHidden)
		{
			showTitleBar();
			downloadButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			findViewById(R.id.indicator_container).setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			findViewById(R.id.main_container).setBackgroundColor(getResources().getColor(R.color.white));
			findViewById(R.id.main_mask).setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			barsHidden=false;
		}
		else
		{
			downloadButton.setVisibility(View.INVISIBLE);
			shareButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.indicator_container).setVisibility(View.INVISIBLE);
			headerView.setVisibility(View.INVISIBLE);
			findViewById(R.id.main_container).setBackgroundColor(getResources().getColor(R.color.font_gray_dark));
			findViewById(R.id.main_mask).setVisibility(View.INVISIBLE);
			titleBar.setVisibility(View.INVISIBLE);
			barsHidden=true;
		}
	}

	/**
	 * The buttons are set INVISIBLE first so that showWithDelay fades them in from hidden.
	 */
	public void ensureLeftVisible() {
		downloadButton.setVisibility(View.INVISIBLE);
		shareButton.setVisibility(View.INVISIBLE);
		showWithDelay(downloadButton, 100);
		showWithDelay(shareButton, 200);
	}

	protected void ensureRightVisible() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		downloadButton=(ImageView)findViewById(R.id.download_button) ;
		shareButton=(ImageView)findViewById(R.id.share_button) ;
		titleBar=getTitleBar();
		titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_background));
	}

	/**
	 * The adapter is set before setCurrentItem. The page listener is added only afterwards, so the
	 * first page is set up by the direct loadImageAt and setupTitleBar calls instead of
	 * onPageSelected.
	 */
	protected void initData() {
		intent = getIntent();
		showItemInfo = (ShowItemDetailInfo.ItemDetalInfoItem) intent
				.getSerializableExtra("show_item_info");
		film = (Film) intent.getSerializableExtra("film");
		
		imageItems = (ArrayList<IImagePagerAdapterItem>) intent
				.getSerializableExtra("imageList");
		pagerAdapter = new FilmImageViewPagerAdapter(imageItems, this);
		pagerAdapter.setFilmImageListener(this);
		viewPager.setAdapter(pagerAdapter);
		imageIndex = intent.getIntExtra("imageId", 0);
		selectedIndex=imageIndex;
		viewPager.setCurrentItem(imageIndex);
		loadImageAt(imageIndex);
		setupTitleBar();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				selectedIndex=position;
				// Clearing the old bitmap stops a share of the previous page until the new image
				// has loaded.
				currentBitmap = null;
				if (imageItems != null && imageItems.size() > 0) {
					setTitle((position + 1) + getString(R.string.slash) + imageItems
							.size());
				}
				
				loadImageAt(position);
			}
		});
	}

	protected void bindListeners() {
		downloadButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
}

/*
 * Fetches video lists, details, search results, media addresses, images and other catalogue data
 * over HTTP, parses each text reply with ParserManager and hands the result back to a UI
 * controller. Each request takes one of two paths. It either starts its own Thread, which fetches,
 * parses and calls onFinish or controller.onError itself. Or it wraps the work in a Command whose
 * doRun fills response.value, is given this manager, and is posted to mHandler. Filter fields and
 * mPlatform are read when a request builds its URL, so they must be set before that request runs.
 */
package com.tencent.qqlive.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Any Command-based request posts to mHandler, so setHandler must be called before any of them.
 * onError and onMessage only reach the UI once setController has been called.
 */
public class VideoManager implements IVideoManager,INotifiableManager{
	private final String TAG = "VideoManager";
	protected  HttpApi mConnection;
	protected Handler mHandler;
	/**
	 * Sort order used in list URLs; setSortBy keeps it within 1 to 3, and reset puts it back to 1.
	 */
	protected int mSortBy = 1;
	/**
	 * Year, type and area filters; -1 means no filter, as isImergent and reset treat it.
	 */
	protected int mYearId = -1;
	protected int mTypeId = -1;
	protected int mAreaId = -1;
	/**
	 * Platform id passed into every URL this class builds; defaults to 8 and is not changed by
	 * reset.
	 */
	protected int mPlatform = 8;
	/**
	 * Only the queued path of getVideos adds to this list. Entries stay until
	 * cancelPreviousRequest or reset removes them, even after they have run.
	 */
	protected List<Runnable> apiRequests = new ArrayList<Runnable>(); // Record the API request from UI 
	/**
	 * Filled by onError with timed-out commands whose moduleId is 100 (getMediaUrl's commands).
	 * Emptied by retry and postActivity.
	 */
	protected List<Runnable> failedIORequests = new ArrayList<Runnable>(); // Record the failed IO Requests from background
	protected INotifiableController mController = null; // UI controls
	
	public void setController( INotifiableController controller ) {
		mController = controller;
	}
	
	public VideoManager() {
		mConnection = HttpApi.getInstance();
	}
	
	public void setSortBy(int sortBy) {
		// Values outside 1 to 3 are ignored and leave the previous sort order in place. For
		// example, setSortBy(5) after setSortBy(2) keeps 2.
		switch( sortBy ) {
		case 1:
		case 2:
		case 3:
			mSortBy = sortBy;
			break;
		default:
			break;
		}
	}

	public void setYearId(int yearId) {
		mYearId = yearId;
	}
	
	public void setTypeId(int typeId) {
		mTypeId = typeId;
	}
	
	
	public void setAreaId(int typeId) {
		mAreaId = typeId;
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	public void setPlatform(int platformId) {
		mPlatform = platformId;
	}
	
	@Override
	public void setCurrentPage(int page) {		
	}

	public boolean isLastPage() {
		return false;
	}
	
	/**
	 * Clears the filters and forgets the tracked video-list commands without removing them from
	 * mHandler. Call cancelPreviousRequest first if queued ones must not run.
	 */
	public void reset() {
		mSortBy = 1;
		mYearId = -1;
		mTypeId = -1;
		mAreaId = -1;
		apiRequests.clear();
	}
	
	private boolean isValidParameter() {
		return mSortBy == 1
			|| mSortBy == 2
			|| mSortBy == 3;
		
	}
	
	/**
	 * Combines the module, page and current filter fields into one list URL, so a change to a
	 * filter after posting still affects a command that has not run yet.
	 */
	private String makeVideoUrl(int moduleId, int page) {
		String url = TencentVideo.UrlBuilder.makeDataOutUrl(moduleId,
												mPlatform,
												mSortBy, 
												page, 
												mTypeId,
												mAreaId,
												mYearId
												);
		return url;
	}
	
	/**
	 * String.replace removes every occurrence of the marker, not only a leading one. For example,
	 * "QZOutputJson={\"a\":1}" becomes "{\"a\":1}". A null reply stays null and goes to the parser
	 * as null.
	 */
	private String escapeQZOutputJson(String source) {
		//only escape header 
		String dest = null;
		if(source != null)
			dest = source.replace("QZOutputJson=", "");
		return dest;
	}

	
	// The unfiltered first page is fetched right away on its own thread
	private boolean isImergent(int page) {
		// True only with all three filters at -1 and page 0. For example, page 0 with mTypeId 3
		// goes through the queued path instead.
		return mTypeId == -1 && mAreaId == -1 && mYearId == -1 && page == 0;
	}
	
	/**
	 * Get videos list by filter conditions
	 */
	public void getVideos(final DataResponse<PageVideos> response, final int moduleId, final int page, final INotifiableController controller) {
		// The unfiltered first page skips the handler queue and the apiRequests tracking, so
		// cancelPreviousRequest cannot stop it.
		if(isImergent(page)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {	
					String remoteUrl = makeVideoUrl(moduleId, page);
					try {
						String result = mConnection.fetchTextFromUrl(remoteUrl, 1800000L);
						// Tags the response with moduleId. The queued path passes moduleId to the
						// Command constructor instead.
						response.setUserArg1(moduleId);
						response.value = ParserManager.parserVideos(escapeQZOutputJson(result), moduleId);

						onFinish(controller, response);
					} catch (IOException e) {
						controller.onError(1005, e.toString(), VideoManager.this);
					} catch(JSONException je) {
						// On a parse failure the URL is removed from FsCache before the error code
						// is reported to the controller.
						FsCache.getInstance().remove(remoteUrl);
						controller.onError(1007, je.toString(), VideoManager.this);
					}
				}
			}).start();
		} else {
			 Command<PageVideos> cmdGetVideo = new Command<PageVideos>(response, this, controller, "", "", moduleId) {

				@Override
				public void doRun() throws Exception {
					String result = mConnection.fetchTextFromUrl(makeVideoUrl(moduleId, page), 1800000L);
					response.value = ParserManager.parserVideos(escapeQZOutputJson(result), moduleId);
				}
				
			};
			
			// The command is recorded right after posting so cancelPreviousRequest can later pull
			// it from the queue if it has not run.
			mHandler.post(cmdGetVideo);
			apiRequests.add(cmdGetVideo);
		}
			
	}


	
	public void getEpisodes(final DataResponse<ArrayList<Episode>> response, final String coverId, final INotifiableController controller) {
		// Unlike the list requests, this reply is parsed without escapeQZOutputJson, and the fetch
		// is given 0L as its second argument.
		mHandler.post(new Command<ArrayList<Episode>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeVideoDetailUrl(coverId), 0L);
				response.value = ParserManager.parserEpisodeList(result);
			}
			
		});
	}
	
	
	@Override
	public void getVideoDetails(final DataResponse<VideoDetails> response, 
								final String coverId, 
								final boolean bExtra, 
								final INotifiableController controller) {
		
		// The coverId goes to the Command so that onError can record it in mCoverId if this
		// request fails.
		mHandler.post(new Command<VideoDetails>(response, this, controller, coverId, "", 0) {

			@Override
			public void doRun() throws Exception {
				String url = TencentVideo.UrlBuilder.makeVideoDetailUrl(coverId);
				String result = mConnection.fetchTextFromUrl(url, 3600000L);
				// bExtra picks between the two detail parsers; the fetched URL is the same either
				// way. getVarietyDetails below follows the same pattern.
				if(bExtra) {
					response.value = ParserManager.parserVideoDetailsExtra(result);
				} else {
					response.value = ParserManager.parserVideoDetails(result);
				}
			}
			
		});
	}

	@Override
	public void getVarietyDetails(final DataResponse<VarietyDetails> response, 
								final String coverId, 
								final boolean bExtra, 
								final INotifiableController controller) {
		mHandler.post(new Command<VarietyDetails>(response, this, controller, coverId, "", 0) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeVideoDetailUrl(coverId), 3600000L);
				if(bExtra) {
					response.value = ParserManager.parserVarietyDetailsExtra(result);
				} else {
					response.value = ParserManager.parserVarietyDetails(result);
				}
			}
			
		});
	}
	
	@Override
	public void getVarietySeasonItems(
			final DataResponse<ArrayList<Season.SeasonItem>> response, 
			final int columnId, 
			final String year,
			final String month, 
			final INotifiableController controller) {
		
		mHandler.post(new Command<ArrayList<Season.SeasonItem>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeVarityColumnUrl(columnId, year, month), 1800000L);
				response.value = ParserManager.parserSeasonItems(result);
			}
			
		});
		
	}

	

	

	@Override
	public void getBannerItems(final DataResponse<ArrayList<BannerItem>> response, 
								final INotifiableController controller) {
		// Runs on a fresh thread, not mHandler, so it works before setHandler. Failures go
		// straight to the controller as 1005 (any IOException) or 1007 (JSON), bypassing onError's
		// finer classification.
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				// The banner URL uses module 2 and adds the version; the channel list below uses
				// module 1 the same way.
				String remoteUrl = TencentVideo.UrlBuilder.makeDataOutUrl(2, mPlatform, TencentVideo.getVersion());
				try {
					String result = mConnection.fetchTextFromUrl(remoteUrl, 1800000L);
					response.value = ParserManager.parserBannerItems(escapeQZOutputJson(result));					
					onFinish(controller, response);
				} catch (IOException e) {
					controller.onError(1005, e.toString(), VideoManager.this);
				} catch(JSONException je) {
					FsCache.getInstance().remove(remoteUrl);
					controller.onError(1007, je.toString(), VideoManager.this);
				}
			}
		}).start();
	}	
	

	@Override
	public void getRecommendList(final DataResponse<RecommendList> response, final INotifiableController controller) {
		mHandler.post(new Command<RecommendList>(response, this, controller, "", "", 3) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeDataOutUrl(3, mPlatform), 1800000L);
				response.value = ParserManager.parserRecommendVideo(escapeQZOutputJson(result));
				
			}
			
		});
	}
	
	
	@Override
	public void getChannelItems(final DataResponse<ArrayList<ChannelItem>> response, 
								final INotifiableController controller) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {		
				String remoteUrl = TencentVideo.UrlBuilder.makeDataOutUrl(1, mPlatform, TencentVideo.getVersion());
				try {
					String result = mConnection.fetchTextFromUrl(remoteUrl, 3600000L);
					response.value = ParserManager.parserChannelItems(mPlatform, escapeQZOutputJson(result));
					onFinish(controller, response);
				} catch (IOException e) {
					controller.onError(1005, e.toString(), VideoManager.this);
				} catch(JSONException je) {
					FsCache.getInstance().remove(remoteUrl);
					controller.onError(1007, je.toString(), VideoManager.this);
				}
			}
		}).start();
	}	

	
	/**
	 * Only module 30 adds the version argument to the data URL. For example, module 8 builds
	 * makeDataOutUrl(8, mPlatform).
	 */
	private String createCategoryIndexUrl(int moduleId) {
		String url;
		if (moduleId == 30) 
			url = TencentVideo.UrlBuilder.makeDataOutUrl(moduleId, mPlatform, TencentVideo.getVersion());
		else
			url = TencentVideo.UrlBuilder.makeDataOutUrl(moduleId, mPlatform);
		return url;
	}
	
	
	@Override
	public void getChannelCategory(final DataResponse<ArrayList<Category>> response, 
									final int moduleId, 
									final INotifiableController controller) {
		
		mHandler.post(new Command<ArrayList<Category>>(response, this, controller, "", "", moduleId) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(createCategoryIndexUrl(moduleId), 3600000L);
				response.value = ParserManager.parserCategoryList(escapeQZOutputJson(result));		
			
				
			   // For module 8 only, and only when parsing gave a non-empty list, each category
			   // gets a new first item with type id -1. That is the same value reset uses for no
			   // type filter, so picking it clears the type filter.
			   if(moduleId == 8 && response.value != null && response.value.size() > 0)
				for(Category cate : response.value){
					Category.CategoryItem cItem =  new Category.CategoryItem();
					cItem.setTypeName("全部");
					cItem.setTypeId(-1);
					
					cate.addCategoryItem(0, cItem);
				}
			       
			}
			
		});
	}
	

	@Override
	public void getImage(final DataResponse<Bitmap> response, 
							final String url, 
							final int position, 
							final INotifiableController controller) {
		mHandler.post( (new Command<Bitmap>(response, this, controller) {
			
			@Override
			public void doRun() throws Exception {
				// Carries the caller's position back in arg1 alongside the bitmap. The
				// three-argument overload below leaves arg1 untouched.
				response.arg1 = position;
				response.value = mConnection.downloadBitmap(url);				
			}
		}) );
    }
	
	@Override
	public void getImage(final DataResponse<Bitmap> response, 
						final String url,
						final INotifiableController controller) {
		mHandler.post( (new Command<Bitmap>(response, this, controller) {
			@Override
			public void doRun() throws Exception {			
				response.value = mConnection.downloadBitmap(url);
			}
		}) );
    }

	@Override
	public void getTvLivePrograms(final DataResponse<ArrayList<LiveProgram>> response, 
			final INotifiableController controller) {
		mHandler.post( (new Command<ArrayList<LiveProgram>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String remoteUrl = TencentVideo.UrlBuilder.makeDataOutUrl(32, mPlatform, TencentVideo.getVersion());
				String result = mConnection.fetchTextFromUrl(remoteUrl, 0L);
				response.value = ParserManager.parserLivePrograms(result);
			}
			
		}) );
    }


	/**
	 * Drops any timed-out media requests still waiting, so a later retry posts nothing.
	 */
	@Override
	public void postActivity() {
		if (failedIORequests != null)
			failedIORequests.clear();
	}


	@Override
	public void onFinish(INotifiableController controller, DataResponse<?> response) {
		if(controller != null) {
			controller.runOnUI(response);
		}
	}
	

	@Override
	public void onWrongConnectionState(int state, Command<?> cmd) {
		if( mController != null ) {
			mController.onWrongConnectionState( state, this, cmd );
		}
	}
	
	
	protected String mCoverId;
	protected int mModuleId;
	
	
	/**
	 * Rethrows the exception only to branch on its type and turn it into a code.
	 * SocketTimeoutException or ConnectTimeoutException gives 1003, UnknownHostException gives
	 * 1001, another IOException gives 1005, JSONException gives 1007, IllegalArgumentException
	 * gives 1002, and anything else gives 1008. Nothing is recorded or reported when mController
	 * is null, even if the command has its own controller.
	 */
	@Override
	public void onError(Exception exception, Command<?> cmd, String coverId, int moduleId) {

		if( mController != null ) {
			// Remembers which cover and module failed last; getCoverId and getModuleId return
			// these values.
			mModuleId = moduleId;
			mCoverId = coverId;
			int errCode = 1007;
			
			try {
				throw exception;
			} catch (JSONException e) {
				errCode = 1007;
			} catch (IOException e) {				
				if( e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException ) {
					// Only timed-out commands created with moduleId 100, which getMediaUrl uses,
					// are kept for retry. For example, a SocketTimeoutException from getVideos is
					// reported as 1003 but not queued.
					if( 100 == moduleId ) {
						failedIORequests.add(cmd);
					}
					errCode = 1003;
				}  else if( e instanceof UnknownHostException ) {					
					errCode = 1001;
				} else {
					errCode = 1005;
				}
			} catch (IllegalArgumentException e) {
				errCode = 1002;
			} catch (Exception e) {
				errCode = 1008;
			}
			

			// The code is sent to the controller held by the failing command, not to mController.
			if( cmd.mController != null )
				cmd.mController.onError(errCode, exception.toString(), VideoManager.this);
						
		} 
		
	}
	
	@Override
	public void onMessage(String message) {
		if( mController != null ) {
			mController.onMessage( message );
		}
	}


	@Override
	public void onMessage(int code, String msg) {
		if( mController != null ) {
			mController.onMessage( msg );
		}
	}

	@Override
	public void retry() {
		// The reposting itself runs as a task on mHandler. Each entry is removed after its post
		// attempt whether or not Handler.post accepted it, so a rejected command is dropped rather
		// than retried again.
		mHandler.post( (new Runnable() {

			@Override
			public void run() {
				while( failedIORequests.size() > 0 ) {
					if( mHandler.post(failedIORequests.get(0)) )
						QQLiveLog.d(TAG, "IO Runnable posted");
					else
						QQLiveLog.d(TAG, "IO Runnable coudln't be posted");
					failedIORequests.remove(0);

				}

			}

		}) );
	}
	
	/*
	 * Removes queued requests that have not run yet
	 */
	public void cancelPreviousRequest() {
		// Handler.removeCallbacks only affects commands still waiting in the queue. One that
		// already ran or is running is just removed from the list.
		while( apiRequests.size() > 0 ) {
			mHandler.removeCallbacks(apiRequests.get(0));
			apiRequests.remove(0);
		}	
	}


	@Override
	public void getSearchPopularKeys(final DataResponse<ArrayList<String>> response, 
									final INotifiableController controller) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				String remoteUrl = TencentVideo.UrlBuilder.makeDataOutUrl(26, mPlatform);
				try {
					String result = mConnection.fetchTextFromUrl(remoteUrl, 3600000L);
					response.value = ParserManager.parserPopularKeys(escapeQZOutputJson(result));		
					onFinish(controller, response);
				} catch (IOException e) {
					controller.onError(1005, e.toString(), VideoManager.this);
				} catch(JSONException je) {
					FsCache.getInstance().remove(remoteUrl);
					controller.onError(1007, je.toString(), VideoManager.this);
				}
			}
		}).start();
		
	}

	@Override
	public void getMatchedSearchKeyList(final DataResponse<ArrayList<String>> response, 
			final String key,
			final INotifiableController controller) {
		
		mHandler.post(new Command<ArrayList<String>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeSearchHintUrl(mPlatform, key), 1800000L);
				response.value = ParserManager.parserMatchedKeys(escapeQZOutputJson(result));
			}
			
		});
		
	}


	@Override
	public void getSearchVideos(final DataResponse<Search.SearchResponse> response, 
			final String key,
			final Search.SearchRequest request, 
			final INotifiableController controller) {
		mHandler.post(new Command<Search.SearchResponse>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl2(
						TencentVideo.UrlBuilder.makeSearchUrl(mPlatform, key, request.getPageNumber(), request.getPageSize()),
						1800000L);
				response.value = ParserManager.parserSearchVideos(escapeQZOutputJson(result));
			}
			
		});
	}
	
	
	@Override
	public void getMediaUrl(final DataResponse<MediaUrl> response,
							final String vid, 
							final int moduleId,
							final MediaUrl.VideoFormat vformat, 
							final INotifiableController controller) {
		
		// Built with moduleId 100 whatever moduleId the caller passed, so a timeout here always
		// lands in failedIORequests for retry.
		Command<MediaUrl> apiGetUrl = new Command<MediaUrl>(response, this,
				controller, "", vid, 100) {
			
			@Override
			public void doRun() throws Exception {
				String requestUrl;
				String result;
				
				// Modules 8 and 18 use the MV phone URL, and 30 and 31 use the other dedicated
				// URL. Every other module chooses between the HD and SD URL from vformat, with any
				// format other than HD going to SD.
				switch (moduleId) {
				case 8:
				case 18:
					requestUrl = TencentVideo.UrlBuilder.makeMVPhoneMediaUrl(vid);
					result = mConnection.fetchTextFromUrl(requestUrl, 0L);
					response.value = ParserManager.parserMediaUrl(escapeQZOutputJson(result));		
					break;
				case 30:
				case 31:	
					 requestUrl = TencentVideo.UrlBuilder.makeEuropCupMediaUrl(vid);
					 result = mConnection.fetchTextFromUrl(requestUrl, 0L);
					 response.value = ParserManager.parserMediaUrl(escapeQZOutputJson(result));		
					 break;
				default:
					switch (vformat) {
					case HD:
					    requestUrl = TencentVideo.UrlBuilder.makeHdMediaUrl(vid);
					    result = mConnection.fetchTextFromUrl(requestUrl, 0L);
					    response.value = ParserManager.parserMediaUrl(escapeQZOutputJson(result));
					    break;
					default:
					    requestUrl = TencentVideo.UrlBuilder.makeSdMediaUrl(vid);
					    result = mConnection.fetchTextFromUrl(requestUrl, 0L);
					    response.value = ParserManager.parserMediaUrl(escapeQZOutputJson(result));
					    break;
					}
					break;

				}
				
			}
		};
	
		mHandler.post(apiGetUrl);
	}

	/**
	 * Throws for Wi-Fi states 1 and 4 and returns normally for any other state. A null context
	 * skips the check entirely.
	 */
	public static void assertWifiState(Context context) throws WifiHelper.WifiStateException {
		if( context != null ) {
			int state = WifiHelper.getInstance(context).getWifiState();
			switch( state ) {
			case 1:
			case 4:
				throw new WifiHelper.WifiStateException(state);
			default:
			}
				
		}
		
	}
	


	@Override
	public void getVersion(final DataResponse<Version> response, 
			final INotifiableController controller) {
		mHandler.post( new Command<Version>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeVesionUrl(), 0L);
				response.value = ParserManager.parserVersion(result);
			}
			
		});
		
	}



	@Override
	public void getTvStations(final DataResponse<ArrayList<TvStation>> response, 
			final INotifiableController controller) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				String remoteUrl = TencentVideo.UrlBuilder.makeDataOutUrl(24, mPlatform, TencentVideo.getVersion());
				try {
					String result = mConnection.fetchTextFromUrl(remoteUrl, 3600000L);
					response.value = ParserManager.parserTvStation(escapeQZOutputJson(result));		
					onFinish(controller, response);
				} catch (IOException e) {
					controller.onError(1005, e.toString(), VideoManager.this);
				} catch(JSONException je) {
					FsCache.getInstance().remove(remoteUrl);
					controller.onError(1007, je.toString(), VideoManager.this);
				}
			}
		}).start();
		
	}


	@Override
	public void getTvPrograms(final DataResponse<ArrayList<ProgramItem>> response, 
								final String cid,
								final boolean todayOrTomorrow, 
								final INotifiableController controller) {
		
		mHandler.post(new Command<ArrayList<ProgramItem>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				
				// true asks for day 0 and false for day 1. The reply is fetched with the gb2312
				// charset overload and is not passed through escapeQZOutputJson.
				int day = todayOrTomorrow ? 0 : 1;
				String result = mConnection.fetchTextFromUrl( TencentVideo.UrlBuilder.makeTvProgramUrl(cid, day), "gb2312");
				response.value = ParserManager.parserProgram(result);
			}
			
		});
	}


	@Override
	public void getCovers(final DataResponse<ArrayList<Cover>> response, 
			final INotifiableController controller) {
		// Same thread-based pattern as getBannerItems, except a parse failure does not remove the
		// URL from FsCache.
		new Thread(new Runnable() {
			
			@Override
			public void run() {	
				try {
					String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeDataOutUrl(25, mPlatform), 1800000L);
					response.value = ParserManager.parserCovers(escapeQZOutputJson(result));
					onFinish(controller, response);
				} catch (IOException e) {
					controller.onError(1005, e.toString(), VideoManager.this);
				} catch(JSONException je) {
					controller.onError(1007, je.toString(), VideoManager.this);
				}
			}
		}).start();
		
	}


	/**
	 * Runs the fetch on the calling thread and throws instead of reporting. Only modules 18 and 31
	 * get their dedicated URLs here; modules 8 and 30, unlike in getMediaUrl, fall through to the
	 * HD or SD choice.
	 */
	@Override
	public MediaUrl syncFetchMediaUrl(String vid, 
			int moduleId, 
			MediaUrl.VideoFormat vformat) throws IOException, JSONException {
		
		String requestUrl;
		String result;
	
		switch (moduleId) {
		
		case 18:
			requestUrl = TencentVideo.UrlBuilder.makeMVPhoneMediaUrl(vid);
			result = mConnection.fetchTextFromUrl(requestUrl, 0L);
			return ParserManager.parserMediaUrl(escapeQZOutputJson(result));

		case 31:
			requestUrl = TencentVideo.UrlBuilder.makeEuropCupMediaUrl(vid);
			result = mConnection.fetchTextFromUrl(requestUrl, 0L);
			return ParserManager.parserMediaUrl(escapeQZOutputJson(result));

		default:
			switch (vformat) {
			case HD:
				requestUrl = TencentVideo.UrlBuilder.makeHdMediaUrl(vid);
				result = mConnection.fetchTextFromUrl(requestUrl, 0L);
				return ParserManager.parserMediaUrl(escapeQZOutputJson(result));
			default:
				requestUrl = TencentVideo.UrlBuilder.makeSdMediaUrl(vid);
				result = mConnection.fetchTextFromUrl(requestUrl, 0L);
				return ParserManager.parserMediaUrl(escapeQZOutputJson(result));
			}
		}
		
	}
	
	/**
	 * Parses the first space-separated token as a long. For example, "123456 789 0" gives 123456.
	 * A non-numeric token throws NumberFormatException to the caller.
	 */
	private long parserNumber(String line) throws Exception {
		long ret = 0;
		String[] delim = line.split(" ");

		if (delim.length >= 1) {
			ret = Long.parseLong(delim[0]);
		}
		return ret;
	}
	
	/**
	 * Reads /proc/net/dev through a cat process and returns the first number after the colon on
	 * the first line naming lan0 or eth0. That number is the received-bytes column in that file's
	 * format. For example, "eth0: 123456 789 ..." gives 123456. No matching line or any exception
	 * leaves the result at 0.
	 */
	@Override
	public long syncFetchReceivedBytes() {
		long readBytes = 0;
		BufferedReader reader = null;
		Process process = null;
		try {
			String[] args = { "/system/bin/cat", "/proc/net/dev" };
			ProcessBuilder cmd = new ProcessBuilder(args);
			process = cmd.start();
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			int linecount = 0;
			while (null != (line = reader.readLine())) {
				linecount++;
				// Stops at the first matching interface line, so when both interfaces are listed,
				// whichever appears first is counted.
				if (line.contains("lan0") || line.contains("eth0")) {
					String[] delim = line.split(":");
					if (delim.length >= 2) {
						readBytes = parserNumber(delim[1].trim());
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed and the process destroyed on every path, including a parse
			// failure inside the loop.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		return readBytes;
	}
	
	/* Implemented by subclasses if necessary */
	@Override
	public void getVideoInfo(DataResponse<VideoInfo> response, String vid,
			INotifiableController controller) {
		mHandler.post(new Command<VideoInfo>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				
			}
			
		});
		
	}

	public String getCoverId() {
		return mCoverId;
	}
	
	public int getModuleId() {
		return  mModuleId;
	}


	/**
	 * Static counterpart of onFinish for callers without an instance. A null controller silently
	 * drops the response.
	 */
	protected static void done(INotifiableController controller, DataResponse<?> response) {
		if(controller != null) {
			controller.runOnUI(response);
		}
	}


	@Override
	public void getRecommendApps(final DataResponse<ArrayList<AppItem>> response, 
			final INotifiableController controller) {
		mHandler.post(new Command<ArrayList<AppItem>>(response, this, controller) {

			@Override
			public void doRun() throws Exception {
				String result = mConnection.fetchTextFromUrl(TencentVideo.UrlBuilder.makeRecomendAppsUrl(), 1800000L);
				response.value = ParserManager.parserAppItems(escapeQZOutputJson(result));
			}
			
		});
		
	}




	
}

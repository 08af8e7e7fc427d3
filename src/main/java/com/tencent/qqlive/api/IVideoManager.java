package com.tencent.qqlive.api;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Asynchronous getters deliver their result through the DataResponse together with the given
 * controller. The sync methods block the calling thread and return the value directly.
 */
public interface IVideoManager {
	/**
	 * Values accepted by setSortBy.
	 */
	public static final int PREF_SORT_BY_UPDATE = 1;
	public static final int PREF_SORT_BY_POPULAR = 2;
	public static final int PREF_SORT_BY_RATING = 3;
	
	/**
	 * Pass this to a filter setter to select every value of that filter.
	 */
	public static final int PREF_ALL = -1;//所有地区 所有特分类id	
	
	/**
	 * PREF_ALL selects all areas.
	 */
	public void setAreaId(int id);
	
	/**
	 * sync get media url 
	 * @param vid video id
	 * @param channelType @see ChannelType
	 * @param format the format you want to get
	 * @return return the url with the format and videoId you specify
	 * @throws IOException
	 * @throws JSONException
	 */
	public MediaUrl syncFetchMediaUrl(String vid, int channelType, MediaUrl.VideoFormat format) throws IOException, JSONException;
	
	/**
	 * sync fetch received bytes
	 * @return
	 */
	public long syncFetchReceivedBytes();
	
	/**
	 * Cancel previous request to reduce traffic.
	 * This is the best practice when user turn pages or change categories quickly
	 */
	
	public void cancelPreviousRequest();
	
	/**
	 * Get media url with specified videoid and media format(specified by type parameter).
	 * @param response The response to be notified after the request is finished
	 * @param vid video id
	 * @param channelType @see ChannelType
	 * @param format the format you want to get
	 */
	public void getMediaUrl(DataResponse<MediaUrl> response, String vid, int channelType, MediaUrl.VideoFormat format, INotifiableController controller);
	
	/**
	 * Get image with specified url, perform to get image defaultly
	 * @param response Used to get result when request is finished
	 * @param url The url to get image
	 */
	public void getImage(DataResponse<Bitmap> response, String url, INotifiableController controller);
	
	/**
	 * Get image with specified url and image type.
	 * @param response Used to get result when request is finished
	 * @param url The url to get image
	 */
	public void getImage(DataResponse<Bitmap> response, String url, int type,INotifiableController controller);
	
	/**
	 * 设置当前要请求的视频列表页,默认是第一页
	 * @param page 页码index从1开始
	 */
	public void setCurrentPage(int page);
	
	/**
	 * 判断当前页是否已经是最后一页
	 * @return true 是最后一页
	 */
	public boolean isLastPage();
	
	/**
	 * 设置频道id
	 * @param id 频道id
	 */
	public void setTypeId(int id);
	
	/**
	 * 设置年份id
	 * @param id 年份id
	 */
	public void setYearId(int id);
	
	/**
	 * 设置视频列表排序方式
	 * @param sortBy 排列方式 {@link #PREF_SORT_BY_UPDATE} {@link #PREF_SORT_BY_POPULAR} {@link #PREF_SORT_BY_RATING}
	 */
	public void setSortBy(int sortBy);
	
	/**
	 * 设置平台
	 * @param platform 平台id
	 */
	public void setPlatform(int platform);
	
	/**
	 * 获取版本信息
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数
	 * @return void
	 */
	public void getVersion(DataResponse<Version> response, INotifiableController controller);
	
	/**
	 * 解析matchkey信息
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数
	 * @param matchKey  matchKey信息
	 * @return void
	 */
	public void getVideoInfo(DataResponse<VideoInfo> response, String matchKey, INotifiableController controller);
	
	/**
	 * 获取视频列表
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数
	 * @param pageStart 获取视频列表开始页，页码从1开始计算
	 * @return void
	 */
	public void getVideos(DataResponse<PageVideos> response, int pageStart,int pageNum,INotifiableController controller);
	
	/**
	 * 根据封面获取视剧集列表
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数
	 * @param coverId 要获取剧集列表的封面cid
	 * @return void
	 */
	public void getEpisodes(DataResponse<ArrayList<Episode>> response, String coverId, INotifiableController controller);
	
	/**
	 * 获取封面列表
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数
	 * @return void
	 */
	public void getCovers(DataResponse<ArrayList<Cover>> response, INotifiableController controller);
	
	/**
	 * 把请求结果提交到后台
	 * @param none
	 * @return void
	 */
	public void postActivity();
	
	/**
	 * The result arrives through response, like the documented getters. needEpisodes chooses
	 * whether episodes are requested along with the details.
	 */
	public void getVideoDetails(DataResponse<VideoDetails> response, String coverId, boolean needEpisodes, INotifiableController controller);
	
	public void getVarietySeasonItems(DataResponse<ArrayList<Season.SeasonItem>> response, int seasonIndex, String vId , String videoName, INotifiableController controller);
	
	/**
	 * Takes the vid of a season item from getVarietySeasonItems. needEpisodes has the same role as
	 * in getVideoDetails.
	 */
	public void getVarietyDetails(DataResponse<VarietyDetails> response, String seasonItemVid, boolean needEpisodes, INotifiableController controller);
	
	/**
	 * 获取频道列表
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数，包括id name等
	 * @return void
	 */
	public void getChannelItems(DataResponse<ArrayList<ChannelItem>> response, INotifiableController controller);
	
	/**
	 * 获取频道的分类
	 * @param response 获取数据  可以在继承的这个接口的类中的onFinish函数里面获取参数，包括id name等
	 * @param channelId 频道id
	 * @return void
	 */
	public void getChannelCategory(DataResponse<ArrayList<Category>> response, int channelId, INotifiableController controller);
	
	/**
	 * 获取频道Banner列表
	 * @param response
	 * @return void
	 */
	public void getBannerItems(DataResponse<ArrayList<BannerItem>> response, INotifiableController controller);

	/**
	 * 获取频道 相关应用列表 response 获取数据 可以在继承的这个接口的类中的onFinish函数里面获取参数，包括id name等
	 */
	public void getRecommendApps(DataResponse<ArrayList<AppItem>> response, INotifiableController controller);

	/**
	 * The result is delivered asynchronously through response.
	 */
	public void getRecommendList(DataResponse<RecommendList> response, INotifiableController controller);
	
	/**
	 * 获取搜索热门关键字列表
	 */
	public void getSearchPopularKeys(DataResponse<ArrayList<String>> response, INotifiableController controller);
	
	/**
	 * 获取与 关键字 匹配的列表
	 */
	public void getMatchedSearchKeyList(DataResponse<ArrayList<String>> response, String searchBoxWrod, INotifiableController controller);
	
	/**
	 * matchKey and request together describe the search, and the result arrives through response.
	 */
	public void getSearchVideos(DataResponse<Search.SearchResponse> response, String matchKey,  Search.SearchRequest request, INotifiableController controller);
	
	/**
	 * 获取云播放频道对应的台站列表
	 */
	public void getTvStations(DataResponse<ArrayList<TvStation>> response, INotifiableController controller);
	
	/**
	 * 获取云播放频道的节目列表
	 */
	public void getTvPrograms(DataResponse<ArrayList<ProgramItem>> response, String platformId, boolean queryAll, INotifiableController controller);
	
	/**
	 * 获取云播放频道的节目列表
	 */
	public void getTvLivePrograms(DataResponse<ArrayList<LiveProgram>> response, INotifiableController controller);
}

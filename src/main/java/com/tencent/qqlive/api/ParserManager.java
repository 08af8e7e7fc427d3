/*
 * Turns the server's JSON and XML replies into the app's model objects: search results,
 * recommendation groups, category filters, paged channel listings, episode and variety details,
 * banners, channels, keyword lists, play URLs, version info, TV stations, covers, apps and
 * programme schedules. Each parser builds a fresh result from its string argument, and the parsers
 * share no state. Several of them call getPlatform(): when it returns 10 the image URL is derived
 * from an id by matchTVImageUrl; otherwise it is read from the reply. Required keys are read with
 * org.json getters, which throw JSONException when a key is missing, so one malformed entry aborts
 * the whole parse instead of being skipped. The two XML parsers use the JDK DOM parser with an
 * entity resolver that hands back empty input for each external reference.
 */
package com.tencent.qqlive.api;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds no fields. Every parser except parserSearchResult is static, so an instance is needed only
 * for that one method.
 */
public class ParserManager {

	/**
	 * 从字符串中解析搜索的任务信息
	 * @param sJson	搜索信息的原始字符串
	 * @return	搜索任务信息对象
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public Search.SearchResponse parserSearchResult(String sJson) throws JSONException {
		Search.SearchResponse response = new Search.SearchResponse();
		JSONObject mainJsonObject = new JSONObject(sJson);
		// search_result_num is the count returned in this reply and search_total the count across
		// all results. The loop below sizes itself from the movies array, not from either number.
		int resultNum = mainJsonObject.getInt("search_result_num");
		response.setReturnNum(resultNum);
		response.setTotoalNum(mainJsonObject.getInt("search_total"));
		// With a zero or negative count the movies key is never read, so a reply without it still
		// parses. In that case setItems is never called and the response carries only the two
		// counts.
		if(resultNum > 0) {
			ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
			JSONArray category = mainJsonObject.getJSONArray("movies");
			int nCount = category.length();
			for (int i = 0; i < nCount; i++) {
				VideoItem item = new VideoItem();
				// Each entry must carry all ten two-letter keys. getString throws JSONException on
				// any missing one, and the whole search then fails.
				item.setActors(category.getJSONObject(i).getString("AT"));
				item.setName(category.getJSONObject(i).getString("TI"));
				item.setStt(category.getJSONObject(i).getString("EA"));// 描述
				item.setSubType(category.getJSONObject(i).getString("ST"));
				item.setId(category.getJSONObject(i).getString("ID"));
				item.setImgurl(category.getJSONObject(i).getString("PU"));
				item.setYear(category.getJSONObject(i).getString("YE"));
				item.setArea(category.getJSONObject(i).getString("AR"));// 地区
				item.setVideoTab(category.getJSONObject(i).getString("CL"));// 类别
				item.setDirectors(category.getJSONObject(i).getString("DT"));// 导演
				videoList.add(item);
			}
			response.setItems(videoList);
		}
		return response;
	}
	
	/**
	 * Reads c_title from each object in the words array, keeping array order, and yields the same
	 * list as parserPopularKeys for the same input. An empty words array gives an empty list; a
	 * missing one throws.
	 */
	public static ArrayList<String> parserPopularSearchKey(String jsonstr) throws JSONException {
		ArrayList<String> keyList = new ArrayList<String>();
		JSONObject jsonobj = new JSONObject(jsonstr);
		JSONArray category = jsonobj.getJSONArray("words");
		int len = category.length();
		for(int i = 0; i < len; i++) {
			keyList.add(category.getJSONObject(i).getString("c_title"));
		}
		return keyList;
	}
	
	/**
	 * Builds one group from the array stored under section, using the key itself both as the group
	 * name and as each item's videoTab. Each entry needs c_vid, c_title, c_tl, c_desc, c_update
	 * and c_type_id; c_pic is read only when the platform is not 10.
	 */
	public static VideoGroup createVideoGroup(String section, JSONObject jsonobj) throws JSONException {
		/* 描述：
		1.解析段名称，如movie
		2.获取对应video列表
		3.添加数据到对应视频项
		4.将视频项插入到视频组中 */
		VideoGroup videoGroup = new VideoGroup();
		JSONArray jsonArray = jsonobj.getJSONArray(section);
		int nCount = jsonArray.length();
		videoGroup.setGroupName(section);
		for (int i = 0; i < nCount; i++) {
			// c_vid fills both the item id and its episode id, so the item points straight at that
			// single video.
			String id = jsonArray.getJSONObject(i).getString("c_vid");
			VideoItem videoItem = new VideoItem();
			videoItem.setId(id);
			videoItem.setName(jsonArray.getJSONObject(i).getString("c_title"));
			// c_tl and c_type_id are read with getInt, so these keys must hold numbers (or text
			// org.json can coerce); the remaining fields are kept as strings.
			videoItem.setDuration(jsonArray.getJSONObject(i).getInt("c_tl"));
			videoItem.setEpisodeId(id);
			// On platform 10 the image URL comes from matchTVImageUrl applied to the video id and
			// c_pic is never read, so entries there may lack it.
			if(10 == TencentVideo.getPlatform()) {
				videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(id));
			} else {
				videoItem.setImgurl(jsonArray.getJSONObject(i).getString("c_pic"));
			}
			videoItem.setStt(jsonArray.getJSONObject(i).getString("c_desc"));
			videoItem.setTimeLong(jsonArray.getJSONObject(i).getString("c_update"));
			videoItem.setTypeId(jsonArray.getJSONObject(i).getInt("c_type_id"));
			videoItem.setVideoTab(section);
			videoGroup.addVideoItem(videoItem);
		}
		return videoGroup;
	}
	
	/**
	 * 从JSON数据字符串中解析推荐的视频数据
	 * @param sJson	JSON字符串数据
	 * @return	视频推荐数据
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static RecommendList parserRecommendVideo(String sJson) throws JSONException {
		// Groups are added in the fixed order of the checks below, not in the key order of the
		// JSON. A module name absent from the object is skipped, and an object holding none of
		// them yields an empty RecommendList.
		RecommendList recommendList = new RecommendList();
		JSONObject jsonobj = new JSONObject(sJson);
		String name = TencentVideo.Module.getName(14);// 电影
		VideoGroup videoGroup;
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(15);// 电视剧
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(16);// 动漫
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(17);// 综艺
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		// Module 21 is checked before module 20, so when both are present their groups come out in
		// that order.
		name = TencentVideo.Module.getName(21);// 娱乐
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(20);// 体育
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(22);// 新闻
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(23);// 财经
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		name = TencentVideo.Module.getName(31);// 欧洲杯
		if(jsonobj.has(name)) {
			videoGroup = createVideoGroup(name, jsonobj);
			recommendList.addRecommendGroup(videoGroup);
		}
		return recommendList;
	}
	
	/**
	 * Makes a Category named after the key and fills it from that key's array. c_subtype becomes
	 * each item's type name and c_value its numeric id. The key must exist, so callers check with
	 * has first.
	 */
	public static Category createCategory(String name, JSONObject jsonobj) throws JSONException {
		Category category = new Category();
		category.setName(name);
		JSONArray jsonArray = jsonobj.getJSONArray(name);
		int nCount = jsonArray.length();
		for(int i = 0; i < nCount; i++) {
			Category.CategoryItem categoryItem = new Category.CategoryItem();
			categoryItem.setTypeName(jsonArray.getJSONObject(i).getString("c_subtype"));
			categoryItem.setTypeId(jsonArray.getJSONObject(i).getInt("c_value"));
			category.addCategoryItem(categoryItem);
		}
		return category;
	}
	
	/**
	 * Builds up to four categories in the order type, genre, area, year, skipping any key the
	 * object lacks; an object with none of them gives an empty list.
	 */
	public static ArrayList<Category> parserCategoryList(String sJson) throws JSONException{
		ArrayList<Category> categoryList = new ArrayList<Category>();
		JSONObject mainJsonObj = new JSONObject(sJson);
		Category category;
		if (mainJsonObj.has("type")) {
			category = createCategory("type", mainJsonObj);
			categoryList.add(category);
		}
		if (mainJsonObj.has("genre")) {
			category = createCategory("genre", mainJsonObj);
			// The genre category is relabelled type after it is built, so a reply holding both
			// keys yields two categories named type. Its items were still read from the genre
			// array, because createCategory used the name before this rename.
			category.setName("type");
			categoryList.add(category);
		}
		if (mainJsonObj.has("area")) {
			category = createCategory("area", mainJsonObj);
			categoryList.add(category);
		}
		if (mainJsonObj.has("year")) {
			category = createCategory("year", mainJsonObj);
			categoryList.add(category);
		}
		return categoryList;
	}

	// The division rounds up: a total of 95 with 20 items in this page gives 5 pages, and an
	// empty page gives 0.
	private static int pageCount(int total, int perPage) {
		// perPage is the length of the array in the reply being parsed, not a fixed page size. The
		// total is therefore divided by however many items this page carried.
		return perPage == 0 ? 0 : (total + perPage - 1) / perPage;
	}

	/**
	 * 从JSON字符串中解析页面列表信息
	 * @param jsonString	页面列表信息的原始字符串
	 * @param channelId	频道的ID值
	 * @return	页面列表信息对象
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static PageVideos parserVideos(String jsonString, int channelId) throws JSONException {
		PageVideos videoListItem = null;
		// A null string, or the literal text null followed by a semicolon, returns null rather
		// than an empty PageVideos, so callers must check the result.
		if (jsonString == null || "null;".equals(jsonString))
			return videoListItem;

		videoListItem = new PageVideos();
		JSONObject jsonobj = new JSONObject(jsonString);
		// total is required for every channel. It is the item count of the whole listing, not of
		// this page.
		int totalVideoNumber = jsonobj.getInt("total");
		videoListItem.setTotalItems(totalVideoNumber);
		// Channels 17 and 31 and the default case read the cover array, keyed by c_cover_id.
		// Channels 18, 19 and 20 to 23 read the video array, keyed by c_vid.
		switch (channelId) {
			case 17:
			{
				// 综艺(17)
				JSONArray jsonarray = jsonobj.getJSONArray("cover");
				int nCount = jsonarray.length();
				// Every branch below computes the page count the same way, with pageCount.
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				// Items are appended in array order, so the page keeps the order of the reply.
				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					videoItem.setId(jsonarray.getJSONObject(i).getString("c_cover_id"));
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					if(TencentVideo.getPlatform() == 10) {
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						// When the platform is not 10, the reply's c_pic passes through
						// matchSuitableImageUrl here. The channel 31 branch and the video-array
						// branches store their picture field unchanged.
						videoItem.setImgurl(TencentVideo.ImageSize.matchSuitableImageUrl(jsonarray.getJSONObject(i).getString("c_pic")));
					}
					videoItem.setRating(jsonarray.getJSONObject(i).getString("c_score"));
					videoItem.setStt(jsonarray.getJSONObject(i).getString("c_second_title"));

					JSONArray jarrayActors = jsonarray.getJSONObject(i).getJSONArray("c_actor");
					// Names are concatenated with a space after each one, so ["A","B"] becomes "A
					// B " with a trailing space, and an empty array gives "".
					String actors = "";
					for (int j = 0; j < jarrayActors.length(); j++) {
						actors += jarrayActors.getString(j);
						actors += " ";
					}

					JSONArray jarrayDrts = jsonarray.getJSONObject(i).getJSONArray("c_director");
					String directors = "";
					for (int j = 0; j < jarrayDrts.length(); j++) {
						directors += jarrayDrts.getString(j);
						directors += " ";
					}

					videoItem.setActors(actors);
					videoItem.setDirectors(directors);
					videoListItem.addVideoItem(videoItem);
				}
				break;
			}
			case 31:
			{
				/*
				 * 如果是欧洲杯(31)请求类型，则需要额外处理的内容：比赛时间(c_checkup_time)
				 */
				JSONArray jsonarray = jsonobj.getJSONArray("cover");
				int nCount = jsonarray.length();
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					// The cover id fills both id and episodeId here, whereas channel 17 sets only
					// the id.
					String episodeId = jsonarray.getJSONObject(i).getString("c_cover_id");
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					// The match time is stored exactly as given, without the trimming applied to
					// c_ctime in the video-array branches.
					videoItem.setDate(jsonarray.getJSONObject(i).getString("c_checkup_time"));
					if(TencentVideo.getPlatform() == 10) {
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						// When the platform is not 10, this branch reads c_pic2 rather than c_pic.
						videoItem.setImgurl(jsonarray.getJSONObject(i).getString("c_pic2"));
					}
					videoItem.setRating(jsonarray.getJSONObject(i).getString("c_score"));
					videoItem.setStt(jsonarray.getJSONObject(i).getString("c_second_title"));

					JSONArray jarrayActors = jsonarray.getJSONObject(i).getJSONArray("c_actor");
					String actors = "";
					for (int j = 0; j < jarrayActors.length(); j++) {
						actors += jarrayActors.getString(j);
						actors += " ";
					}

					JSONArray jarrayDrts = jsonarray.getJSONObject(i).getJSONArray("c_director");
					String directors = "";
					for (int j = 0; j < jarrayDrts.length(); j++) {
						directors += jarrayDrts.getString(j);
						directors += " ";
					}
					videoItem.setId(episodeId);
					videoItem.setEpisodeId(episodeId);
					videoItem.setActors(actors);
					videoItem.setDirectors(directors);
					videoListItem.addVideoItem(videoItem);
				}
				break;
			}
			case 20:
			case 22:
			case 21:
			case 23:
			{
				// 体育(20)、娱乐(21)、新闻(22)、财经(23)
				JSONArray jsonarray = jsonobj.getJSONArray("video");
				int nCount = jsonarray.length();
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					String episodeId = jsonarray.getJSONObject(i).getString("c_vid");
					// c_view is optional. When it is absent, setViewCount is not called and the
					// item keeps whatever default VideoItem holds.
					if(jsonarray.getJSONObject(i).has("c_view")){
						videoItem.setViewCount(jsonarray.getJSONObject(i).getInt("c_view"));
					}
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					if(TencentVideo.getPlatform() == 10) {
						// On platform 10 the image comes from c_cover_id even though the entry's
						// own id is c_vid, so video entries must still carry c_cover_id on that
						// platform.
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						videoItem.setImgurl(jsonarray.getJSONObject(i).getString("c_pic"));
					}
					videoItem.setDuration(jsonarray.getJSONObject(i).getInt("c_tl")); 
					
					videoItem.setEpisodeId(episodeId);
					videoItem.setId(episodeId);
					String date = jsonarray.getJSONObject(i).getString("c_ctime");
					if(date != null){
						// Keeps only the text before the first space, so "abc 123" becomes "abc".
						// A string with no space (index -1) or one that starts with a space (index
						// 0) is kept whole.
						int dot = date.indexOf(" ");
						if(dot > 0)
							date = date.substring(0, dot);
					}
					videoItem.setDate(date);
					videoListItem.addVideoItem(videoItem);
				}
				break;
			}
			case 18:
			{
				JSONArray jsonarray = jsonobj.getJSONArray("video");
				int nCount = jsonarray.length();
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					String episodeId = jsonarray.getJSONObject(i).getString("c_vid");
					// This branch requires c_score and c_singer, and stores the singer field as
					// the item's actors.
					videoItem.setRating(jsonarray.getJSONObject(i).getString("c_score"));
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					if(TencentVideo.getPlatform() == 10) {
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						videoItem.setImgurl(jsonarray.getJSONObject(i).getString("c_pic"));
					}
					videoItem.setEpisodeId(episodeId);
					videoItem.setId(episodeId);
					videoItem.setDuration(jsonarray.getJSONObject(i).getInt("c_tl")); 
					int n = 0;
					// The broad catch covers both a missing key (JSONException) and non-numeric
					// text (NumberFormatException), so neither one stops the page from parsing.
					// This count comes from a string field, unlike c_view in the other branches,
					// which is read as an int.
					try {
						n = Integer.parseInt(jsonarray.getJSONObject(i).getString("c_view_count"));
					} catch (Exception e) {
						// 播放次数缺失或不是数字时保持为0
					}
					videoItem.setViewCount(n); 
					videoItem.setActors(jsonarray.getJSONObject(i).getString("c_singer"));
					videoListItem.addVideoItem(videoItem);
				}
				break;
			}
			case 19:
			{
				JSONArray jsonarray = jsonobj.getJSONArray("video");
				int nCount = jsonarray.length();
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					// Channel 19 reads the same fields as channels 20 to 23 and trims c_ctime the
					// same way. Only the order in which the setters run differs, and that does not
					// change the item.
					String episodeId = jsonarray.getJSONObject(i).getString("c_vid");
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					if(TencentVideo.getPlatform() == 10) {
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						videoItem.setImgurl(jsonarray.getJSONObject(i).getString("c_pic"));
					}
					videoItem.setDuration(jsonarray.getJSONObject(i).getInt("c_tl")); 
					videoItem.setEpisodeId(episodeId);
					videoItem.setId(episodeId);
					String date = jsonarray.getJSONObject(i).getString("c_ctime");
					if(date != null){
						int dot = date.indexOf(" ");
						if(dot > 0)
							date = date.substring(0, dot);
					}
					videoItem.setDate(date);
					if(jsonarray.getJSONObject(i).has("c_view")){
						videoItem.setViewCount(jsonarray.getJSONObject(i).getInt("c_view"));
					}
					videoListItem.addVideoItem(videoItem);
				}
				break;				
			}
			default:
			{
				// Any channel id not listed above lands here and reads the cover array.
				JSONArray jsonarray = jsonobj.getJSONArray("cover");
				int nCount = jsonarray.length();
				videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

				for (int i = 0; i < nCount; i++) {
					VideoItem videoItem = new VideoItem();
					// c_is_trailer is optional; when it is present, its int value is stored as the
					// prevue flag.
					if(jsonarray.getJSONObject(i).has("c_is_trailer"))
						videoItem.setPrevue(jsonarray.getJSONObject(i).getInt("c_is_trailer"));
					videoItem.setId(jsonarray.getJSONObject(i).getString("c_cover_id"));
					videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
					if(TencentVideo.getPlatform() == 10) {
						videoItem.setImgurl(TencentVideo.ImageSize.matchTVImageUrl(jsonarray.getJSONObject(i).getString("c_cover_id")));
					} else {
						videoItem.setImgurl(TencentVideo.ImageSize.matchSuitableImageUrl(jsonarray.getJSONObject(i).getString("c_pic")));
					}
					videoItem.setRating(jsonarray.getJSONObject(i).getString("c_score"));
					videoItem.setYear(jsonarray.getJSONObject(i).getString("c_year"));
					videoItem.setArea(jsonarray.getJSONObject(i).getString("c_area"));
					videoItem.setStt(jsonarray.getJSONObject(i).getString("c_second_title"));
					JSONArray jarrayActors = jsonarray.getJSONObject(i).getJSONArray("c_actor");
					String actors = "";
					for (int j = 0; j < jarrayActors.length(); j++) {
						actors += jarrayActors.getString(j);
						actors += " ";
					}
					JSONArray jarrayDrts = jsonarray.getJSONObject(i).getJSONArray("c_director");
					String directors = "";
					for (int j = 0; j < jarrayDrts.length(); j++) {
						directors += jarrayDrts.getString(j);
						directors += " ";
					}
					// c_subtype values are joined the same way as actors and directors, each
					// followed by one space.
					JSONArray jarrayType = jsonarray.getJSONObject(i).getJSONArray("c_subtype");
					String type = "";
					for (int j = 0; j < jarrayType.length(); j++) {
						type += jarrayType.getString(j);
						type += " ";
					}
					videoItem.setActors(actors);
					videoItem.setDirectors(directors);
					videoItem.setSubType(type);
					// 电视剧(15)额外解析时长
					if(15 == channelId)
						videoItem.setTimeLong(jsonarray.getJSONObject(i).getString("c_timelong"));
					videoListItem.addVideoItem(videoItem);
				}
				break;
			}
		}
		return videoListItem;
	}

	/**
	 * 从Json字符串中解析综艺频道的视频列表
	 * @param sJson	综艺频道的原始数据
	 * @return	综艺频道的视频列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static PageVideos parserVarietyPageVideos(String sJson) throws JSONException {
		// Reads the same cover fields as channel 17 in parserVideos, but stores c_pic unchanged
		// with no platform check. It also has no guard for a null or "null;" input.
		PageVideos videoListItem = new PageVideos();
		JSONObject jsonobj = new JSONObject(sJson);
		int totalVideoNumber = jsonobj.getInt("total");
		videoListItem.setTotalItems(totalVideoNumber);
		JSONArray jsonarray = jsonobj.getJSONArray("cover");
		int nCount = jsonarray.length();
		videoListItem.setTotalPage(pageCount(totalVideoNumber, nCount));

		for (int i = 0; i < nCount; i++) {
			VideoItem videoItem = new VideoItem();
			videoItem.setId(jsonarray.getJSONObject(i).getString("c_cover_id"));
			videoItem.setName(jsonarray.getJSONObject(i).getString("c_title"));
			videoItem.setImgurl(jsonarray.getJSONObject(i).getString("c_pic"));
			videoItem.setStt(jsonarray.getJSONObject(i).getString("c_second_title"));
			videoItem.setRating(jsonarray.getJSONObject(i).getString("c_score"));

			JSONArray jarrayActors = jsonarray.getJSONObject(i).getJSONArray("c_actor");
			String actors = "";
			for (int j = 0; j < jarrayActors.length(); j++) {
				actors += jarrayActors.getString(j);
				actors += " ";
			}

			JSONArray jarrayDrts = jsonarray.getJSONObject(i).getJSONArray("c_director");
			String directors = "";
			for (int j = 0; j < jarrayDrts.length(); j++) {
				directors += jarrayDrts.getString(j);
				directors += " ";
			}
			videoItem.setActors(actors);
			videoItem.setDirectors(directors);
			videoListItem.addVideoItem(videoItem);
		}
		return videoListItem;
	}

	/**
	 * 从字符串中解析视频的集列表信息
	 * @param sJson	字符串类型的原始数据
	 * @return	集列表信息
	 * @throws IOException 数据读写异常时抛出该异常
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<Episode> parserEpisodeList(String sJson) throws IOException, JSONException {
		ArrayList<Episode> episodeList = new ArrayList<Episode>();
		JSONObject jsonobj = new JSONObject(sJson);
		// Only the videos array is read, and every entry needs both tt and vid.
		JSONArray jArray = jsonobj.getJSONArray("videos");
		int len = jArray.length();
		for(int i = 0; i < len; i++) {
			String episodeName = jArray.getJSONObject(i).getString("tt");
			String episodeId = jArray.getJSONObject(i).getString("vid");
			Episode episode = new Episode();
			episode.setId(episodeId);
			episode.setEpisodeName(episodeName);
			// Episode numbers are zero-based array positions, so the first entry in videos gets 0
			// whatever its title says.
			episode.setEpisodeNumber(i);
			episodeList.add(episode);
		}
		return episodeList;
	}

	/**
	 * 从字符串中解析视频详情
	 * @param sJson	字符串类型的数据
	 * @return	视频详情
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static VideoDetails parserVideoDetails(String sJson) throws JSONException {
		VideoDetails videoDetails = new VideoDetails();
		JSONObject mainJsonObj = new JSONObject(sJson);
		// desc is required. The regex replaces each CRLF pair with a single LF, so "a\r\nb"
		// becomes "a\nb", while a lone CR or LF is left alone.
		String details = mainJsonObj.getString("desc").toString();
		if (details != null) {
			details = details.replaceAll("\\r\\n", "\n");// 不换行问题
		}
		videoDetails.setDetails(details);
		JSONArray jArray = mainJsonObj.getJSONArray("videos");
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			String episodeName = jArray.getJSONObject(i).getString("tt");
			String episodeId = jArray.getJSONObject(i).getString("vid");
			Episode episode = new Episode();
			episode.setId(episodeId);
			episode.setEpisodeName(episodeName);
			episode.setEpisodeNumber(i);
			// start and end are optional per episode. When either is absent its setter is skipped
			// and the Episode keeps its default.
			if(jArray.getJSONObject(i).has("start"))
				episode.setStart(jArray.getJSONObject(i).getInt("start"));
			if(jArray.getJSONObject(i).has("end"))
				episode.setEnd(jArray.getJSONObject(i).getInt("end"));
			videoDetails.addEpisode(episode);
		}
		return videoDetails;
	}
	
	/**
	 * Extends parserVideoDetails with a summary VideoItem built from score, year, area, pic and
	 * the actor and dctor arrays, all of them required. Unlike that method, it does not read
	 * per-episode start and end.
	 */
	public static VideoDetails parserVideoDetailsExtra(String sJson) throws JSONException {
		VideoDetails videoDetails = new VideoDetails();
		JSONObject mainJsonObj = new JSONObject(sJson);
		String details = mainJsonObj.getString("desc").toString();
		if (details != null) {
			details = details.replaceAll("\\r\\n", "\n");// 不换行问题
		}
		videoDetails.setDetails(details);
		
		String actors = "";
		String directors = "";
		String rate = mainJsonObj.getString("score");
		String year = mainJsonObj.getString("year");
		String area = mainJsonObj.getString("area");
		
		JSONArray jarrayActors = mainJsonObj.getJSONArray("actor");
		int j = 0;
		for (j = 0; j < jarrayActors.length(); j++) {
			actors += jarrayActors.getString(j);
			actors += " ";
		}
		
		// Directors come from the key dctor, not director; parserVarietyDetailsExtra reads the
		// same key.
		JSONArray jarrayDrts = mainJsonObj.getJSONArray("dctor");
		for (j = 0; j < jarrayDrts.length(); j++) {
			directors += jarrayDrts.getString(j);
			directors += " ";
		}
		VideoItem vItem = new VideoItem();
		vItem.setActors(actors);
		vItem.setArea(area);
		vItem.setDirectors(directors);
		vItem.setRating(rate);
		vItem.setYear(year);
		vItem.setImgurl(mainJsonObj.getString("pic"));
		videoDetails.setVideoItem(vItem);
		JSONArray jArray = mainJsonObj.getJSONArray("videos");
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			String episodeName = jArray.getJSONObject(i).getString("tt");
			String episodeId = jArray.getJSONObject(i).getString("vid");
			Episode episode = new Episode();
			episode.setId(episodeId);
			episode.setEpisodeName(episodeName);
			episode.setEpisodeNumber(i);
			videoDetails.addEpisode(episode);
		}
		return videoDetails;
	}

	/*
	 * 解析综艺详情，包括过往期列表
	 */
	public static VarietyDetails parserVarietyDetails(String jsonStr) throws JSONException {
		VarietyDetails varietyDetails = new VarietyDetails();
		JSONObject jsonobj = new JSONObject(jsonStr);
		JSONArray jsonarray;
		String name;
		String id;
		int len;

		// Episodes here get no episode number, unlike those built by parserEpisodeList and the
		// video detail parsers.
		jsonarray = jsonobj.getJSONArray("videos");
		len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			name = jsonarray.getJSONObject(i).getString("tt");
			id = jsonarray.getJSONObject(i).getString("vid");
			Episode episode = new Episode();
			episode.setId(id);
			episode.setEpisodeName(name);
			varietyDetails.addEpisode(episode);
		}

		// year is read after the episodes and then reused as a key into the rely objects below. It
		// must match one of their keys for any season to appear.
		String year = jsonobj.getString("year");
		varietyDetails.setYear(year);

		varietyDetails.setHighLight(jsonobj.getString("stt"));
		varietyDetails.setColumnId(jsonobj.getString("columnid"));
		varietyDetails.setDate(jsonobj.getString("ed"));

		// With no rely key, or with no rely object holding the year, the season list stays empty.
		if (jsonobj.has("rely")) {
			jsonarray = jsonobj.getJSONArray("rely");
			len = jsonarray.length();
			for (int i = 0; i < len; i++) {
				// Only the first rely object that contains the year contributes, because break
				// ends the search there. Its months are added in reverse array order, so
				// ["a","b","c"] yields seasons c, b, a.
				if (jsonarray.getJSONObject(i).has(year)) {
					JSONArray jsonarray2 = jsonarray.getJSONObject(i).getJSONArray(year);
					if (jsonarray2 != null) {
						int len1 = jsonarray2.length();
						for (int k = len1; k > 0; k--) {
							Season season = new Season();
							season.setMonth(jsonarray2.getString(k - 1));
							varietyDetails.addSeason(season);
						}
						break;
					}
				}
			}
		}
		return varietyDetails;
	}

	/*
	 * 解析综艺详情，包括过往期列表
	 */
	public static VarietyDetails parserVarietyDetailsExtra(String jsonStr) throws JSONException {
		// Builds the same episodes, year, highlight, column id, date and seasons as
		// parserVarietyDetails, plus a summary VideoItem. The summary's required keys are read
		// first, so a reply lacking score fails before any episode is parsed.
		VarietyDetails varietyDetails = new VarietyDetails();
		JSONObject jsonobj = new JSONObject(jsonStr);
		JSONArray jsonarray;
		String name;
		String id;
		int len;
		
		String actors = "";
		String directors = "";
		String rate = jsonobj.getString("score");
		String area = jsonobj.getString("area");
		
		JSONArray jarrayActors = jsonobj.getJSONArray("actor");
		int j = 0;
		for (j = 0; j < jarrayActors.length(); j++) {
			actors += jarrayActors.getString(j);
			actors += " ";
		}
		
		JSONArray jarrayDrts = jsonobj.getJSONArray("dctor");
		for (j = 0; j < jarrayDrts.length(); j++) {
			directors += jarrayDrts.getString(j);
			directors += " ";
		}
		VideoItem vItem = new VideoItem();
		vItem.setActors(actors);
		vItem.setArea(area);
		vItem.setDirectors(directors);
		vItem.setRating(rate);
		// Unlike parserVideoDetailsExtra, the summary item gets no year, even though year is read
		// from the reply further down.
		vItem.setImgurl(jsonobj.getString("pic"));
		varietyDetails.setVideoItem(vItem);
		
		jsonarray = jsonobj.getJSONArray("videos");
		len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			name = jsonarray.getJSONObject(i).getString("tt");
			id = jsonarray.getJSONObject(i).getString("vid");
			Episode episode = new Episode();
			episode.setId(id);
			episode.setEpisodeName(name);
			varietyDetails.addEpisode(episode);
		}

		String year = jsonobj.getString("year");
		varietyDetails.setYear(year);

		varietyDetails.setHighLight(jsonobj.getString("stt"));
		varietyDetails.setColumnId(jsonobj.getString("columnid"));
		varietyDetails.setDate(jsonobj.getString("ed"));

		if (jsonobj.has("rely")) {
			jsonarray = jsonobj.getJSONArray("rely");
			len = jsonarray.length();
			for (int i = 0; i < len; i++) {
				if (jsonarray.getJSONObject(i).has(year)) {
					JSONArray jsonarray2 = jsonarray.getJSONObject(i).getJSONArray(year);
					if (jsonarray2 != null) {
						int len1 = jsonarray2.length();
						for (int k = len1; k > 0; k--) {
							Season season = new Season();
							season.setMonth(jsonarray2.getString(k - 1));
							varietyDetails.addSeason(season);
						}
						break;
					}
				}
			}
		}
		return varietyDetails;
	}

	/**
	 * 从字符串中解析综艺页面中的详细数据
	 * @param jsonStr	原始数据字符串
	 * @return	综艺内容项的列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<Season.SeasonItem> parserSeasonItems(String jsonStr) throws JSONException {
		JSONObject jsonobj;
		JSONArray jsonarray;
		ArrayList<Season.SeasonItem> seasonItems = new ArrayList<Season.SeasonItem>();
		Season.SeasonItem si;
		jsonobj = new JSONObject(jsonStr);
		jsonarray = jsonobj.getJSONArray("items");
		int len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			si = new Season.SeasonItem();
			// Every entry must provide all five string keys, and each value is stored exactly as
			// given.
			si.setCoverid(jsonarray.getJSONObject(i).getString("coverid"));
			si.setSectitle(jsonarray.getJSONObject(i).getString("sectitle"));
			si.setDate(jsonarray.getJSONObject(i).getString("date"));//ymd
			si.setFirstVid(jsonarray.getJSONObject(i).getString("firstvid"));
			si.setSnapurl(jsonarray.getJSONObject(i).getString("snapurl"));
			seasonItems.add(si);
		}
		return seasonItems;
	}

	/**
	 * 从字符串中解析出首页的长条数据
	 * @param jsonStr	原始数据信息
	 * @return	长条数据信息的列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<BannerItem> parserBannerItems(String jsonStr) throws JSONException {
		ArrayList<BannerItem> bannerList = new ArrayList<BannerItem>();
		JSONObject jsonobj;
		jsonobj = new JSONObject(jsonStr);
		JSONArray jsonarray = jsonobj.getJSONArray("list");

		for (int j = 0; j < jsonarray.length(); j++) {
			JSONObject episodeJsonObj = jsonarray.getJSONObject(j);

			BannerItem item = new BannerItem();
			// c_cover_id serves as the banner id and, on platform 10, as the source of the image
			// URL in place of c_img.
			String strVid = episodeJsonObj.getString("c_cover_id");
			String strTitle = episodeJsonObj.getString("c_title");
			item.setId(strVid);
			String strImg;
			if (TencentVideo.getPlatform() == 10) {
				strImg = TencentVideo.ImageSize.matchTVImageUrl(strVid);
			} else {
				strImg = episodeJsonObj.getString("c_img");
			}
			// The same URL is stored as both the banner image and the item image.
			item.setBannerImgUrl(strImg);
			item.setName(strTitle);
			item.setImgurl(strImg);
			item.setMediaType(episodeJsonObj.getInt("c_type"));
			item.setDestType(episodeJsonObj.getInt("c_dest_type"));
			item.setDestUrl(episodeJsonObj.getString("c_dest_url"));

			// Each banner must carry a video array, which may be empty. Its vid and title pairs
			// become the banner's episode list in array order, without episode numbers.
			JSONArray videoEpisodeArray = episodeJsonObj.getJSONArray("video");
			int videoEpisodeArrayCount = videoEpisodeArray.length();
			ArrayList<Episode> episodeList = new ArrayList<Episode>();
			for (int m = 0; m < videoEpisodeArrayCount; m++) {
				JSONObject videoEpisodeJsonObj = videoEpisodeArray.getJSONObject(m);
				Episode e = new Episode();
				String strId = videoEpisodeJsonObj.getString("vid");
				String strName = videoEpisodeJsonObj.getString("title");
				e.setId(strId);
				e.setEpisodeName(strName);
				episodeList.add(e);
			}
			item.setEpisodeList(episodeList);
			bannerList.add(item);
		}
		return bannerList;
	}

	/**
	 * 从JSON字符串中解析频道的信息列表，即格式化数据过程
	 * @param device	设备端类型
	 * @param sJson		原始的JSON数据
	 * @return	频道信息列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<ChannelItem> parserChannelItems(int device, String sJson) throws JSONException {
		ArrayList<ChannelItem> channelList = new ArrayList<ChannelItem>();
		ChannelItem c;
		JSONObject jsonobj = new JSONObject(sJson);
		JSONArray jsonarray = jsonobj.getJSONArray("channel");
		int len = jsonarray.length();
		// Each channel needs all seven keys; c_list_id and c_index_id are read with getInt and the
		// rest are stored as strings.
		for (int i = 0; i < len; i++) {
			JSONObject j = jsonarray.getJSONObject(i);
			c = new ChannelItem();
			c.setModuleId(j.getInt("c_list_id"));
			c.setName(j.getString("c_name"));
			c.setCategoryId(j.getInt("c_index_id"));
			c.setEnglishName(j.getString("c_eng_name"));
			c.setType(j.getString("c_type"));
			c.setSmallIconUrl(j.getString("c_small_pic"));
			c.setBigIconUrl(j.getString("c_big_pic"));
			channelList.add(c);
		}
		return channelList;
	}

	/**
	 * 从字符串中解析搜索提示关键字
	 * @param jsonstr	原始的数据字符串
	 * @return	热门关键字列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<String> parserPopularKeys(String jsonstr) throws JSONException {
		ArrayList<String> keyList = new ArrayList<String>();
		JSONObject jsonobj = new JSONObject(jsonstr);
		JSONArray category = jsonobj.getJSONArray("words");
		int len = category.length();
		for(int i = 0; i < len; i++) {
			keyList.add(category.getJSONObject(i).getString("c_title"));
		}
		return keyList;
	}

	/**
	 * 从字符串类型的原始数据中解析搜索联想提示列表
	 * @param jsonstr	原始字符串类型数据
	 * @return	联想搜索提示列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<String> parserMatchedKeys(String jsonstr) throws JSONException {
		ArrayList<String> keyList = new ArrayList<String>();
		JSONObject jsonobj = new JSONObject(jsonstr);
		// A reply without item gives an empty list instead of an exception. Each suggestion is the
		// w field of one entry, kept in array order.
		if(jsonobj.has("item")) {
			JSONArray category = jsonobj.getJSONArray("item");
			int len = category.length();
			for(int i = 0; i < len; i++) {
				keyList.add(category.getJSONObject(i).getString("w"));
			}
		}
		return keyList;
	}

	/**
	 * 从字符串中解析出搜索的视频信息
	 * @param sJson	如搜索一类的URL调用返回的视频数据信息
	 * @return	搜索出的视频数据
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static Search.SearchResponse parserSearchVideos(String sJson) throws JSONException {
		// Parses exactly as the instance method parserSearchResult does, but can be called without
		// an instance.
		Search.SearchResponse response = new Search.SearchResponse();
		JSONObject mainJsonObject = new JSONObject(sJson);
		int resultNum = mainJsonObject.getInt("search_result_num");
		response.setReturnNum(resultNum);
		response.setTotoalNum(mainJsonObject.getInt("search_total"));
		if(resultNum > 0) {
			ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
			JSONArray category = mainJsonObject.getJSONArray("movies");
			int nCount = category.length();
			for (int i = 0; i < nCount; i++) {
				VideoItem item = new VideoItem();
				item.setActors(category.getJSONObject(i).getString("AT"));
				item.setName(category.getJSONObject(i).getString("TI"));
				item.setStt(category.getJSONObject(i).getString("EA"));// 描述
				item.setSubType(category.getJSONObject(i).getString("ST"));
				item.setId(category.getJSONObject(i).getString("ID"));
				item.setImgurl(category.getJSONObject(i).getString("PU"));
				item.setYear(category.getJSONObject(i).getString("YE"));
				item.setArea(category.getJSONObject(i).getString("AR"));// 地区
				item.setVideoTab(category.getJSONObject(i).getString("CL"));// 类别
				item.setDirectors(category.getJSONObject(i).getString("DT"));// 导演
				videoList.add(item);
			}
			response.setItems(videoList);
		}

		return response;
	}

	/**
	 * 从字符串中解析播放地址信息
	 * @param sJson	播放地址字符串
	 * @return	地址列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static MediaUrl parserMediaUrl(String sJson) throws JSONException {
		MediaUrl mediaUrl = new MediaUrl();
		String url;
		JSONObject mainJsonObject = new JSONObject(sJson);
		String status = mainJsonObject.getString("s");
		// Only status o is handled as success. Any other status stores the em code and leaves the
		// URL fields unset, and a reply with status o but no vd or vi throws.
		if ("o".equals(status)) {
			JSONObject jsonObject = mainJsonObject.getJSONObject("vd");
			JSONArray jarray = jsonObject.getJSONArray("vi");
			// 只使用第一个播放地址
			int i = 0;
			// An if rather than a loop, so only index 0 is read. An empty vi array returns a
			// MediaUrl with nothing set.
			if (i < jarray.length()) {
				url = jarray.getJSONObject(i).getString("url");
				mediaUrl.setUrl(url);
				mediaUrl.setType(jarray.getJSONObject(i).getInt("type"));
				mediaUrl.setCdnId(jarray.getJSONObject(i).getInt("vt"));
				// dur is read as a double and narrowed to float, and fs is read as a long.
				mediaUrl.setDuration((float) jarray.getJSONObject(i).getDouble("dur"));
				mediaUrl.setLength(jarray.getJSONObject(i).getLong("fs"));
				mediaUrl.setFmd5(jarray.getJSONObject(i).getString("fmd5"));
				// urlbk is optional; its ui entries are appended as alternates in array order. The
				// return inside this block hands back the same object that the method returns at
				// its end.
				if (jarray.getJSONObject(i).has("urlbk")) {
					JSONObject urlbk = jarray.getJSONObject(i).getJSONObject("urlbk");
					JSONArray jarray2 = urlbk.getJSONArray("ui");
					for (int j = 0; j < jarray2.length(); j++) {
						MediaUrl.AlternateUrl item = new MediaUrl.AlternateUrl();
						item.setDt(jarray2.getJSONObject(j).getInt("dt"));
						item.setUrl(jarray2.getJSONObject(j).getString("url"));
						item.setVt(jarray2.getJSONObject(j).getInt("vt"));
						mediaUrl.addAlternateUrlItem(item);
					}
					return mediaUrl;
				}
			}
		} else {
			// em must be present on failure; otherwise getInt throws instead of the method
			// returning a MediaUrl.
			mediaUrl.setCgiCode(mainJsonObject.getInt("em"));
		}
		return mediaUrl;
	}

	/**
	 * 从Json字符串数据中解析出指定的版本号信息
	 * @param sJson	版本号的原始字符数据
	 * @return	对应的版本号对象
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static Version parserVersion(String sJson) throws JSONException {
		Version curVersion = null;
		// A null string yields null. Otherwise only the first upgrade entry is used, an empty
		// upgrade array throws JSONException from getJSONObject(0), and the version text is read
		// from the key cover.
		if (sJson != null) {
			JSONObject jsonObj = new JSONObject(sJson);
			JSONArray callArray = jsonObj.getJSONArray("upgrade");
			JSONObject obj = callArray.getJSONObject(0);
			String ver = obj.getString("cover");
			String url = obj.getString("url");
			curVersion = new Version();
			curVersion.setUrl(url);
			curVersion.setVer(ver);
		}
		return curVersion;
	}

	/**
	 * 从给定的字符数据中获取电台列表
	 * @param jsonStr	电台信息对应的字符串
	 * @return	对应的电台信息列表
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<TvStation> parserTvStation(String jsonStr) throws JSONException {
		ArrayList<TvStation> st = new ArrayList<TvStation>();
		JSONObject jsonobj = new JSONObject(jsonStr);
		
		// Each station needs cid, cname, icon and url, and stations keep their array order.
		JSONArray jsonarray = jsonobj.getJSONArray("channels");
		int len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			TvStation ts = new TvStation();
			ts.setId(jsonarray.getJSONObject(i).getString("cid"));
			ts.setName(jsonarray.getJSONObject(i).getString("cname"));
			ts.setIconUrl(jsonarray.getJSONObject(i).getString("icon"));
			ts.setPlayUrl(jsonarray.getJSONObject(i).getString("url"));
			st.add(ts);
		}
		return st;
	}

	/**
	 * 从XML格式的文件中提取出对应的节目单信息
	 * @param xmlStr	XML格式的节目单文件
	 * @return	节目单列表
	 * @throws Exception 发生异常时抛出该异常
	 */
	public static ArrayList<ProgramItem> parserProgram(String xmlStr) throws Exception {
		ArrayList<ProgramItem> pi = new ArrayList<ProgramItem>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 不加载外部实体
		db.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		StringReader slr = new StringReader(xmlStr);
		InputSource ss = new InputSource(slr);
		Document doc = db.parse(ss);
		slr.close();

		// getElementsByTagName walks all descendants in document order, so nested p elements are
		// picked up too.
		NodeList n1 = doc.getElementsByTagName("p");

		for (int i = 0; i < n1.getLength(); i++) {
			Element e = (Element) n1.item(i);

			ProgramItem p = new ProgramItem();
			// Only the presence of the cur attribute matters; its value is never inspected.
			if (e.hasAttribute("cur")) {
				p.isPlaying = true;
			} else {
				p.isPlaying = false;
			}

			// The first pn and tm descendants supply the text. A p element lacking either one, or
			// with an empty one, ends the parse with a NullPointerException, because item(0) or
			// getFirstChild returns null.
			Node n = e.getElementsByTagName("pn").item(0);
			String name = n.getFirstChild().getNodeValue();

			n = e.getElementsByTagName("tm").item(0);
			String time = n.getFirstChild().getNodeValue();
			p.setName(name);
			p.setTime(time);
			pi.add(p);
		}
		return pi;
	}

	/**
	 * 获取封面列表数据
	 * @param sJson 封面列表数据
	 * @return 封面列表项
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<Cover> parserCovers(String sJson) throws JSONException {
		ArrayList<Cover> cl = new ArrayList<Cover>();
		JSONObject jsonobj = new JSONObject(sJson);
		
		JSONArray jsonarray = jsonobj.getJSONArray("cover");
		int len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			Cover c = new Cover();
			// c_id is read with getInt, and the two picture URLs are stored as given.
			c.setId(jsonarray.getJSONObject(i).getInt("c_id"));
			c.setPicUrl1(jsonarray.getJSONObject(i).getString("c_pic_3gs"));
			c.setPicUrl2(jsonarray.getJSONObject(i).getString("c_pic_iphone4"));
			cl.add(c);
		}
		return cl;
	}

	/**
	 * 获取应用软件列表数据
	 * @param sJson 应用软件列表数据
	 * @return 应用软件项
	 * @throws JSONException 发生JSON解析异常时抛出该异常
	 */
	public static ArrayList<AppItem> parserAppItems(String sJson) throws JSONException {
		ArrayList<AppItem> al = new ArrayList<AppItem>();
		JSONObject jsonobj = new JSONObject(sJson);
		JSONArray jsonarray = jsonobj.getJSONArray("soft");
		
		int len = jsonarray.length();
		for (int i = 0; i < len; i++) {
			AppItem a = new AppItem();
			// Name, description and download URL come from the generic c_ex1_string, c_ex2_string
			// and c_ex3_string fields, in that order.
			a.setName(jsonarray.getJSONObject(i).getString("c_ex1_string"));
			a.setDescription(jsonarray.getJSONObject(i).getString("c_ex2_string"));
			a.setIconUrl(jsonarray.getJSONObject(i).getString("c_pic"));
			a.setDownloadUrl(jsonarray.getJSONObject(i).getString("c_ex3_string"));
			al.add(a);
		}
		return al;
	}

	/**
	 * 解析直播频道的节目单数据
	 * @param sJson 直播频道节目单数据的地址
	 * @return 直播节目信息列表
	 * @throws Exception 发生异常时抛出异常信息
	 */
	public static ArrayList<LiveProgram> parserLivePrograms(String sJson) throws Exception {
		ArrayList<LiveProgram> li = new ArrayList<LiveProgram>();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// 不加载外部实体
		db.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// DocumentBuilder.parse(String) treats its argument as a URI and loads the document from
		// it. Here sJson is therefore a location, not XML text as in parserProgram.
		Document document = db.parse(sJson);

		// Only live_play elements are read, wherever they sit in the tree.
		NodeList mNodeList = document.getElementsByTagName("live_play");

		for (int index = 0; index < mNodeList.getLength(); index++) {
			Node mNode = mNodeList.item(index);
			NodeList mChildNodeList = mNode.getChildNodes();

			LiveProgram l = new LiveProgram();
			// Children are matched by node name. Whitespace text nodes (named #text) and unknown
			// elements fall through the chain, and a field whose element is absent is simply not
			// set.
			for (int k = 0; k < mChildNodeList.getLength(); k++) {
				Node mChildNode = mChildNodeList.item(k);
				String currentChildNodeName = mChildNode.getNodeName();
				if ("cid".equals(currentChildNodeName)) {
					// An empty cid element has no first child, so getNodeValue is called on null
					// and the parse throws; the same holds for the other four fields.
					l.setCid(mChildNode.getFirstChild().getNodeValue());
				} else if ("cname".equals(currentChildNodeName)) {
					l.setcName(mChildNode.getFirstChild().getNodeValue());
				} else if ("cur_pid".equals(currentChildNodeName)) {
					l.setPid(mChildNode.getFirstChild().getNodeValue());
				} else if ("cur_pname".equals(currentChildNodeName)) {
					l.setpName(mChildNode.getFirstChild().getNodeValue());
				} else if ("cur_ptime".equals(currentChildNodeName)) {
					l.setpTime(mChildNode.getFirstChild().getNodeValue());
				}
			}
			// Every live_play node yields one LiveProgram, even when none of its children matched.
			li.add(l);
		}
		return li;
	}
}

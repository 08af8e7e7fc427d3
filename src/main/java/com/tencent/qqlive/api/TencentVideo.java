/*
 * Collects the numeric codes the client sends or compares (platforms, OS types, media types,
 * module auto ids, channel types), helpers that rewrite image URLs, and UrlBuilder, which
 * assembles request URLs by plain string concatenation from fixed prefixes plus caller values.
 * Process-wide static state (platform, version, app version) is read while URLs and managers are
 * built. Most UrlBuilder methods append getAppVer(), and the European cup list URL appends
 * getVersion(), so setAppVer and setVersion must run before those URLs are made. getService and
 * getVideoManager hand out managers; the latter delegates to ManagerThread and so returns one
 * shared, freshly reset VideoManager.
 */
package com.tencent.qqlive.api;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TencentVideo {
        
        /**
         *  Target platform
         */
        public interface Platform{
                /**
                 * Platform codes are sent as the platform parameter of data-out URLs and passed to
                 * VideoManager.setPlatform; ANDROID_PHONE (8) is the default held in mPlatform.
                 */
                static final int IPAD = 5;
                static final int IPHONE = 7;
                static final int ANDROID_PAD = 6;
                static final int ANDROID_PHONE = 8;
                static final int TV = 10;
                static final int WINDOWS_PHONE = 9;
        }
        
        /**
         * OS type codes use a numbering separate from Platform, e.g. ANDROID_PAD is 3 here but 6
         * in Platform. IPHONE and ANDROID_PHONE both hold 4, so a value of 4 matches either
         * constant.
         */
        public interface OsType{
                static final int OTHER = 0;
                static final int IPAD = 1; 
        static final int ANDROID_PAD = 3;
        static final int ANDROID_PHONE = 4;
                static final int IPHONE = 4; 
                static final int WINDOWS_PHONE = 5;
        }
        
        /**
         * Media type numbers differ from the Module and ChannelType numbers for the same content:
         * movies are 1 here, 14 as Module.MOVIE_LIST and 12 as ChannelType.TYPE_MOVIE. These
         * fields are static but not final, so they are not compile-time constants and cannot serve
         * as switch case labels.
         */
        public static class MediaType{
                public static int TYPE_MOVIE = 1;
                public static int TYPE_TVSERIES = 2;
                public static int TYPE_CARTOON = 3;
                public static int TYPE_SPORTS = 4;
                public static int TYPE_ENTERTAINMENT = 5;
                public static int TYPE_VARIETYSHOW = 10;
                public static int TYPE_DOCUMENTARY = 9;
                public static int TYPE_NEWS = 23;
                public static int TYPE_FINANCE = 24;
                
        }
        
        /**
         * 图片裁剪尺寸后缀
         */
        public interface ImageSize{
                static final String SUFFIX_S = "_s";
                static final String SUFFIX_M = "_m";
                static final String SUFFIX_L = "_l";               
                static final String SUFFIX_E = "_e";
                static final String SUFFIX_N = "_n";   
                static final String SUFFIX_B = "_b";        
                static final String SUFFIX_Z = "_z";         
                static final String SUFFIX_H = "_h";           
                
                /**
                 * matchSuitableImageUrl inserts this suffix, SUFFIX_H, and no other.
                 */
                static final String DEFAULT = SUFFIX_H;
                
                /**
                 * Inserts DEFAULT before the text running from the last dot to the end: "a/b.jpg"
                 * finds the dot at index 3, takes ".jpg" and yields "a/b_h.jpg". A null URL, or
                 * one with no dot, is returned unchanged. String.replace rewrites every occurrence
                 * of that tail, not just the last. substring never returns null, so the inner null
                 * check always passes.
                 */
                public static String matchSuitableImageUrl(String imgurl){
                        String formatedImgurl = imgurl;
                        if(imgurl != null){
                                int index = imgurl.lastIndexOf(".");
                                if(index != -1){
                                        String imgSuffix = imgurl.substring(index);
                                        if(imgSuffix != null){
                                                String imgSize = ImageSize.DEFAULT;
                                                formatedImgurl = imgurl.replace(imgSuffix, imgSize+imgSuffix);
                                        }
                                }
                        }
                        return formatedImgurl;
                }
                
                public static String matchTVImageUrl(String imgurl){
                        String formatedImgurl = "";
                        // Files the image in a folder named after the id's first character, so id
                        // "abc" maps to .../a/abc.jpg. A null or empty id throws, because
                        // charAt(0) is called without a check.
                        formatedImgurl = "http://imgcache.qq.com/qqlive/img/jpgcache/files/qqvideo/" + imgurl.charAt(0) + "/" + imgurl + ".jpg";
                        return formatedImgurl;
                }
        }
        
        /**
         * Module IDs
         */
        public interface Module{
                /** 栏目列表 */
                static final int CHANNEL_LIST = 1;
                /** Recommended banners */
                static final int FOCUS_BANNER = 2;
                /** Recommended list */
                static final int RECOMMEND_DATA = 3;
                /** Movie view*/
                static final int MOVIE_INDEX = 4;
                /** TV Series index*/
                static final int TVSERIES_INDEX = 5;
                /** Cartoon series index*/
                static final int CARTOON_INDEX = 6;
                /** Variety Show index*/
                static final int VARIETYSHOW_INDEX = 7;                 
                /** Music video index*/
                static final int MV_INDEX = 8; 
                /** Documentary index*/
                static final int DOCUMENTARY_INDEX = 9;  
                /** Sports index*/
                static final int SPORTS_INDEX = 10;        
                /** Entertainment index*/
                static final int ENTERTAINMENT_INDEX = 11;
                /** News index*/
                static final int NEWS_INDEX = 12;
                /** Finance index*/
                static final int FINANCE_INDEX = 13;
                /** Movie list*/
                static final int MOVIE_LIST = 14;               
                /** TV series list*/
                static final int TVSERIES_LIST = 15; 
                /** Cartoon list*/
                static final int CARTOON_LIST = 16;    
                /** Variety show list*/
                static final int VARIETYSHOW_LIST = 17;  
                /** MV list*/
                static final int MV_LIST = 18;
                /** Documentary list*/
                static final int DOCUMENTARY_LIST = 19;
                /** Sports list*/
                static final int SPORTS_LIST = 20;
                /** Entertainment list*/
                static final int ENTERTAINMENT_LIST = 21;
                /** News list*/
                static final int NEWS_LIST = 22;
                /** Finance list*/
                static final int FINANCE_LIST = 23;
                /** TV stations list*/
                static final int TVSTATION_LIST = 24;   
                /** 视频广告*/
                static final int COVER_AD = 25;    
                /** 搜索关键字 search hint*/
                static final int SEARCH_KEYWORD = 26;                
                /** Update internal rules*/
                static final int DYNAMIC_RULE = 28;
                /** Update version*/
                static final int UPGRADE_VERSION = 29;
                /** Europe cup index*/
                static final int EUROPEAN_CUP_INDEX = 30;       
                /** Europe cup list*/
                static final int EUROPEAN_CUP_LIST = 31;
                /** 获取电视台正在直播的节目*/
                static final int TVSTATION_LIVE_PROGRAM = 32;        
                /** Retrieve URLs by ID */
                static final int GET_MEDIA_URL = 100;
                
                /**
                 * Module ids are sent as the auto_id value of data-out URLs and pick branches in
                 * UrlBuilder; 27 is unassigned and GET_MEDIA_URL jumps to 100. This method returns
                 * true only for SPORTS_LIST through FINANCE_LIST (20 to 23). That is the same
                 * group the seven-argument makeDataOutUrl builds without area and year.
                 */
                public static boolean isShortVideo(int EpisodeFormat){
                        boolean isShoryVideo = false;
                        switch(EpisodeFormat){
                                case TencentVideo.Module.SPORTS_LIST:
                                case TencentVideo.Module.ENTERTAINMENT_LIST:
                                case TencentVideo.Module.NEWS_LIST:
                                case TencentVideo.Module.FINANCE_LIST:
                                        isShoryVideo = true;
                                        break;
                        }
                        return isShoryVideo;
                }
                
                /**
                 * Maps a module id to a short lowercase name. MOVIE_INDEX and MOVIE_LIST both give
                 * "movie", and any id without a case, such as MV_LIST or the remaining index
                 * modules, gives an empty string rather than null.
                 */
                public static String getName(int module){
                        String name = "";
                        switch(module){
                                case TencentVideo.Module.CARTOON_LIST:
                                        name = "cartoon";
                                        break;
                                case TencentVideo.Module.MOVIE_LIST:
                                case TencentVideo.Module.MOVIE_INDEX:
                                        name = "movie";
                                        break;
                                case TencentVideo.Module.VARIETYSHOW_LIST:
                                        name = "variety";
                                        break;
                                case TencentVideo.Module.TVSERIES_LIST:
                                        name = "tv";
                                        break;
                                case TencentVideo.Module.SPORTS_LIST:
                                        name = "sports";
                                        break;
                                case TencentVideo.Module.ENTERTAINMENT_LIST:
                                        name = "ent";
                                        break;
                                case TencentVideo.Module.NEWS_LIST:
                                        name = "news";
                                        break;
                                case TencentVideo.Module.FINANCE_LIST:
                                        name = "finace";
                                        break;
                                case TencentVideo.Module.EUROPEAN_CUP_LIST:
                                        name = "ecup";
                                        break;
                        }       
                        return name;
                }
        }
        
        /**
         * Channel type ids have their own numbering, distinct from Module and MediaType; for
         * instance a movie channel is 12 here while the movie list module is 14, so a value from
         * one group cannot be passed where another is expected.
         */
        public interface ChannelType{
                /** 电影 */
                static final int TYPE_MOVIE = 12;
                /** 电视剧 */
                static final int TYPE_TVSERIES = 13;
                /** 动漫 */
                static final int TYPE_CARTOON = 3;
                /** 综艺 */
                static final int TYPE_VARIETY = 7;
                /** 直播电视台 */
                static final int TYPE_TVSTATION = 14;
                /** MV */
                static final int TYPE_MV = 8;
                /** 纪录片 */
                static final int TYPE_DOCUMENTARY = 6;
                /** 体育 */
                static final int TYPE_SPORTS = 4;
                /** 娱乐 */
                static final int TYPE_ENTERTAINMENT = 5;
                /** 新闻 */
                static final int TYPE_NEWS = 9;
                /** 财讯 */
                static final int  TYPE_FINANCE = 10;
                /** 欧洲杯*/
                static final int  TYPE_EUROCUP = 71;
                
        }
        
        /** CGI */
        public interface UrlBuilder{
                /** UrlBuilder api */
                static final String CGI_DataOut = "http://sns.video.qq.com/fcgi-bin/dlib/dataout?auto_id=";
                /** UrlBuilder peer video url */
                static final String CGI_GetUrl = "http://vv.video.qq.com/geturl?";
                /** UrlBuilder search hint */
                static final String CGI_SearchHint = "http://sns.video.qq.com/fcgi-bin/soso_suggestion?sm_category=2&sm_need_num=10&otype=json&callback=";
                /**
                 * Each key starts with '&', so it can only follow a prefix that has already opened
                 * the query string. CGI_DataOut, for example, ends in auto_id= and takes the auto
                 * id next.
                 */
                static final String PLATFORM_KEY = "&platform=";
                static final String DATA_TYPE = "&otype=json";      
                static final String VERSION_KEY = "&version=";
                static final String APPVER_KEY = "&appver=";
                
                /**
                 * Built once at class load with platform 8 and version 20000 written into the
                 * text, so later setPlatform or setVersion calls do not change it.
                 */
                static final String TVSTATION_CURRENT_PLAYED_PROGRAM = UrlBuilder.CGI_DataOut + Module.TVSTATION_LIVE_PROGRAM
                                +"&platform=8&version=20000&ostype=json";
                
                /**
                 * These format values are attached to geturl requests by makeEuropCupMediaUrl,
                 * makeMVPhoneMediaUrl and makeSdMediaUrl respectively.
                 */
                static final String EUROP_VIDEO_FORMAT = "&format=100401";  
                static final String MV_VIDEO_FORMAT = "&format=100301";  
                static final String PHONE_VIDEO_FORMAT = "&format=100001";
                
                /**
                 * The same numbers as Platform.ANDROID_PHONE and Platform.ANDROID_PAD.
                 */
                static final int SEARCH_PLATFORM_ANDROID_PHONE = 8;
                static final int SEARCH_PLATFORM_ANDROID_PAD = 6;
                
                /** 直播电视台镜像 */
                final static String mirror_tvprogram = "http://cache.tv.qq.com/program_channel/xml/channel_program_xml_"; 
                final static String mirror_variety_column = "http://v.qq.com/json/android/columnrelate/";
                final static String mirror_cover = "http://v.qq.com/json/android/cover/";
                final static String mirror_version = "http://v.qq.com/json/android/upgrade.json";
                
                /**
                 * mirror_search already carries its own fixed query parameters, including
                 * otype=json, so makeSearchUrl only appends '&'-prefixed ones.
                 */
                final static String mirror_search = "http://sns.video.qq.com/fcgi-bin/soso_ipad_search?ms_search_type=1&ms_sort=0&ms_mode=0&pagetype=1&uin=123456789&ms_seq=1&ms_source=9&otype=json";
                /**
                 * Concatenated at class load from CGI_DataOut, the fixed auto id 204 and
                 * DATA_TYPE. Unlike makeDataOutUrl results, it carries no platform or appver
                 * parameter.
                 */
                final static String mirror_recommend_apps = UrlBuilder.CGI_DataOut + 204 + UrlBuilder.DATA_TYPE;
                                
                /**
                 *   get media url<br/>
                 *   http://vv.video.qq.com/geturl?vid=vid&otype=json
                 * @param vid
                 */
                static String makeHdMediaUrl(String vid){
                        // Only vid and otype are added, so unlike the SD, MV and European cup
                        // variants this URL has no format or appver. vid is inserted as given,
                        // without URL encoding.
                        StringBuffer json = new StringBuffer();
                        json.append(CGI_GetUrl)
                                .append("vid=")
                                .append(vid)
                                .append(DATA_TYPE);
                        return json.toString();
                }
                
                /**
                 *   get media url<br/>
                 *   http://vv.video.qq.com/geturl?vid=vid&otype=json&format=100001
                 * @param vid
                 */
                static String makeSdMediaUrl(String vid){
                        StringBuffer json = new StringBuffer();
                        // Adds PHONE_VIDEO_FORMAT and then appver. StringBuffer.append writes a
                        // null String as the text "null", so before setAppVer runs the URL ends in
                        // appver=null.
                        json.append(CGI_GetUrl)
                                .append("vid=")
                                .append(vid)
                                .append(DATA_TYPE)
                                .append(PHONE_VIDEO_FORMAT)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 欧洲杯视频媒体地址
                 * @param vid
                 */
                static String makeEuropCupMediaUrl(String vid){
                        StringBuffer json = new StringBuffer();
                        // Same shape as makeSdMediaUrl except for EUROP_VIDEO_FORMAT.
                        json.append(CGI_GetUrl)
                                .append("vid=")
                                .append(vid)
                                .append(DATA_TYPE)
                                .append(EUROP_VIDEO_FORMAT)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 音乐播放视频媒体地址
                 * @param vid
                 */
                static String makeMVPhoneMediaUrl(String vid){
                        StringBuffer json = new StringBuffer();
                        // Same shape as makeSdMediaUrl except for MV_VIDEO_FORMAT.
                        json.append(CGI_GetUrl)
                                .append("vid=")
                                .append(vid)
                                .append(DATA_TYPE)
                                .append(MV_VIDEO_FORMAT)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 搜索
                 * @param platform
                 * @param query
                 * @param page
                 * @param pagesize
                 */
                static String makeSearchUrl(int platform , String query,int page,int pagesize){                 
                        try {
                                // Encodes the query as UTF-8 form data, so "a b&c" becomes
                                // "a+b%26c" and cannot break the query string. Every Java platform
                                // must support UTF-8, so the catch, which would keep the raw
                                // query, is not reached in practice.
                                query = URLEncoder.encode(query, "UTF-8");
                                
                        } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                        }      
                        StringBuffer sb = new StringBuffer();                    
                        // With platform 8, page 1, pagesize 20 and query "ab", the appended tail
                        // is &ms_platform=8&mi_pagenum=1&mi_pagesize=20&ms_key=ab. page and
                        // pagesize are not checked, and no appver is added.
                        sb.append(mirror_search)
                                .append("&ms_platform=").append(platform)
                                .append("&mi_pagenum=").append(page)
                                .append("&mi_pagesize=").append(pagesize)
                                .append("&ms_key=").append(query);
                        return sb.toString();
                }
                
                /**
                 * 获取视频版本
                 */
                static String makeVesionUrl(){
                        return mirror_version;
                }

                static String makeRecomendAppsUrl(){
                        return mirror_recommend_apps;
                }
                               
                /**
                 * 搜索关键字提示
                 */              
                static String makeSearchHintUrl(int platform, String keywords){
                        try {
                                // Keywords are encoded the same way as the query in makeSearchUrl
                                // before being appended as sm_key.
                                keywords = URLEncoder.encode(keywords, "UTF-8");
                        } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                        }
                        StringBuffer sb = new StringBuffer();
                        // The prefix already fixes the category, a result count of 10 and JSON
                        // output; only platform and the key are added here, with no appver.
                        sb.append(CGI_SearchHint)
                                .append("&ms_platform=").append(platform)
                                .append("&sm_key=").append(keywords);
                        String json = sb.toString();
                        return json;
                }
                
                /**
                 * 视频, 专辑详情
                 */
                static String makeVideoDetailUrl(String vid){
                        // The first character of vid picks the folder, so vid "xyz1" gives
                        // x/xyz1.json under mirror_cover. An empty vid throws
                        // StringIndexOutOfBoundsException and a null one throws
                        // NullPointerException.
                        char folder = vid.charAt(0);
                        return mirror_cover + folder +"/"+vid+".json";
                }
                
                /**
                 * 视频, 视频旁链地址
                 */
                static String makeVideoStoreUrl(int module,String vid){
                        String url = "";                        
                        // Only MV_LIST and EUROPEAN_CUP_LIST get their own file suffix; every
                        // other module, including an unknown id, falls to the m1 file. For vid
                        // "v1" and MV_LIST the file is v1.m301.mp4.
                        switch (module) {
                                case TencentVideo.Module.MV_LIST:
                                        url = "http://video.store.qq.com/" + vid + ".m301.mp4";
                                        break;
                                case TencentVideo.Module.EUROPEAN_CUP_LIST:
                                        url = "http://video.store.qq.com/" + vid + ".m401.mp4";
                                        break;
                                default:
                                        url = "http://video.store.qq.com/" + vid + ".m1.mp4";
                                        break;
                        }
                        
                        return url;
                }
                
                /**
                 * 获取高清旁链地址
                 * @param vid
                 */
                static String makeVideoStoreHdUrl(String vid){
                        // The file name is vid plus .mp4, with none of the m-number suffixes that
                        // makeVideoStoreUrl adds.
                        return "http://video.store.qq.com/" + vid + ".mp4";
                }
                
                /**
                 * 综艺大栏目关联
                 */
                static String makeVarityColumnUrl(int columnid, String year, String month){
                        // year and month are inserted as given, so month "3" and "03" produce
                        // different file names. The resulting path is columnid/year_month.json.
                        return mirror_variety_column+columnid+"/"+year+"_"+month+".json";
                }
                
                /**
                 * 获取直播电视台的节目
                 */
                static String makeTvProgramUrl(String tvStationId, int epgDate){
                        // epgDate is written as a decimal int ahead of the station id, giving
                        // ..._<epgDate>_<tvStationId>.xml; an int cannot carry leading zeros.
                        return mirror_tvprogram+ epgDate +"_"+tvStationId+".xml";
                }
                
                /**
                 * 根据自动模块号和platform获取的地址
                 * @param autoId
                 * @param platform
                 */
                public static String makeDataOutUrl(int autoId,int platform){
                        StringBuffer json = new StringBuffer();
                        // Parameters go in the order auto id, platform, otype, appver. For autoId
                        // 3 and platform 8 the result ends auto_id=3&platform=8&otype=json&appver=
                        // followed by getAppVer().
                        json.append(CGI_DataOut).append(autoId)
                                .append(PLATFORM_KEY).append(platform)
                                .append(DATA_TYPE)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 根据自动模块号和platform获取的地址 (带版本号)
                 * @param autoId
                 * @param platform
                 * @param version
                 */
                public static String makeDataOutUrl(int autoId,int platform, int version){
                        StringBuffer json = new StringBuffer();
                        // Same as the two-argument overload with &version= inserted between otype
                        // and appver. The version comes from the argument, not from mVersion.
                        json.append(CGI_DataOut).append(autoId)
                                .append(PLATFORM_KEY).append(platform)
                                .append(DATA_TYPE)
                                .append(VERSION_KEY).append(version)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 根据自动模块号获取的地址
                 * @param autoId
                 */
                public static String makeDataOutUrl(int autoId){
                        StringBuffer json = new StringBuffer();
                        // Has no platform parameter at all, only auto id, otype and appver.
                        json.append(CGI_DataOut).append(autoId)
                                .append(DATA_TYPE)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                        return json.toString();
                }
                
                /**
                 * 根据自动模块号; platform, 排序, 页号和列表类型获取的地址
                 * @param autoId
                 * @param platform
                 * @param sort
                 * @param page
                 * @param itype
                 */
                public static String makeDataOutUrl(int autoId,int platform,int sort,int page,int itype){
                        StringBuffer json = new StringBuffer();
                        // Always writes sort, page and itype in that order, whatever the module;
                        // per-module parameter names are handled by the seven-argument overload.
                        json.append(CGI_DataOut).append(autoId)
                                .append(PLATFORM_KEY).append(platform)
                                .append("&sort=").append(sort)
                                .append("&page=").append(page)
                                .append("&itype=").append(itype)
                                .append(DATA_TYPE)
                                .append(APPVER_KEY).append(TencentVideo.getAppVer());
                                
                        return json.toString();
                }
                
                /**
                 * 列表地址, 按照自动模块号获取地址<br/>
                 * 1、综艺：sort固定为1, 不带地区和年限<br/>
                 * 2、MV：sort=[排序]&page=[页号]&igenre=[类型]&iarea=[地区]&iyear=[年限]<br/>
                 * 3、纪录片：isort=[排序]&page=[页号]&itype=[产品类型]<br/>
                 * 4、体育、娱乐、新闻、财讯：sort=[排序]&page=[页号]&itype=[产品类型]<br/>
                 * 5、欧洲杯：同上, 另带版本号<br/>
                 * 6、其他：sort=[排序]&page=[页号]&itype=[产品类型]&iarea=[地区]&iyear=[年限]<br/>
                 * @param autoId
                 * @param platform
                 * @param sort
                 * @param page
                 * @param itype
                 * @param iarea
                 * @param iyear
                 */
                public static String makeDataOutUrl(int autoId,int platform,int sort,int page,int itype,int iarea,int iyear){
                        
                        StringBuffer buffer = new StringBuffer();
                        // Parameter names are chosen by module, and appver is appended after the
                        // switch for every branch. For example, MV_LIST (18), platform 8, sort 1,
                        // page 2, itype 3, iarea 4, iyear 5 gives
                        // auto_id=18&platform=8&sort=1&page=2&igenre=3&iarea=4&iyear=5&otype=json&appver=...,
                        // because itype is sent as igenre.
                        switch (autoId) {
                                case Module.DOCUMENTARY_LIST:
                                        // Documentary lists send sort under the name isort and
                                        // drop iarea and iyear.
                                        buffer.append(CGI_DataOut).append(autoId)
                                                        .append(PLATFORM_KEY).append(platform)
                                                        .append("&isort=").append(sort)
                                                        .append("&page=").append(page)
                                                        .append("&itype=").append(itype)
                                                        .append(DATA_TYPE);
                                        break;
                                case Module.VARIETYSHOW_LIST:
                                        // The sort argument is ignored and 1 is sent instead;
                                        // iarea and iyear are dropped.
                                        buffer.append(CGI_DataOut).append(autoId)
                                                        .append(PLATFORM_KEY).append(platform)
                                                        .append("&sort=").append(1)
                                                        .append("&page=").append(page)
                                                        .append("&itype=").append(itype)
                                                        .append(DATA_TYPE);    
                                        break;
                                case Module.SPORTS_LIST:
                                case Module.ENTERTAINMENT_LIST:
                                case Module.NEWS_LIST:
                                case Module.FINANCE_LIST:
                                        // These four modules, the set isShortVideo reports, send
                                        // sort, page and itype but no area or year.
                                        buffer.append(CGI_DataOut).append(autoId)
                                                        .append(PLATFORM_KEY).append(platform)
                                                        .append("&sort=").append(sort)
                                                        .append("&page=").append(page)
                                                        .append("&itype=").append(itype)
                                                        .append(DATA_TYPE);    
                                        break;                          
                                case Module.MV_LIST:
                                        buffer.append(CGI_DataOut).append(autoId)
                                                        .append(PLATFORM_KEY).append(platform)
                                                        .append("&sort=").append(sort)
                                                        .append("&page=").append(page)
                                                        .append("&igenre=").append(itype)
                                                        .append("&iarea=").append(iarea)
                                                        .append("&iyear=").append(iyear)
                                                        .append(DATA_TYPE);    
                                        break;
                                case Module.EUROPEAN_CUP_LIST:
                                        // Appends the process-wide version from getVersion() after
                                        // otype, so setVersion changes this branch's URL.
                                        buffer.append(CGI_DataOut).append(autoId)
                                                .append(PLATFORM_KEY).append(platform)
                                                .append("&sort=").append(sort)
                                                .append("&page=").append(page)
                                                .append("&itype=").append(itype)
                                                .append(DATA_TYPE).append(VERSION_KEY).append(TencentVideo.getVersion());    
                                                break;
                                default:
                                        // Any other autoId, known or unknown, sends every filter
                                        // including iarea and iyear.
                                        buffer.append(CGI_DataOut).append(autoId)
                                                .append(PLATFORM_KEY).append(platform)
                                                .append("&sort=").append(sort)
                                                .append("&page=").append(page)
                                                .append("&itype=").append(itype)
                                                .append("&iarea=").append(iarea)
                                                .append("&iyear=").append(iyear)
                                                .append(DATA_TYPE);    
                                        break;
                        }                       
                        // appver is appended last in every branch, so an unset app version shows
                        // up as appver=null here too.
                        return buffer.append(APPVER_KEY).append(TencentVideo.getAppVer()).toString();
                }
        }
        
        /**
         * String keys under a tencent. prefix; nothing in this class reads them.
         */
        public static final String EPISODE = "tencent.episode";
        public static final String DETAILS_INCOMPLETE = "tencent.details.incomplete";
        public static final String CHANNEL_ID = "tencent.channel.id";
        public static final String CHANNEL_TITLE = "tencent.channel.title";
        public static final String VIDEO_ITEM = "tencent.videoitem";    
        public static final String VIDEO_THUMNAIL = "tencent.video.thumbnail";  
        
        /**
         * Service names looked up by getService. Only VIDEO_SERVIE, IMAGE_CACHE_SERVICE and
         * STATISTIC_SERVICE are handled there; the rest yield null.
         */
        public final static String VIDEO_SERVIE = "VideoService";
        public final static String IMAGE_CACHE_SERVICE = "ImageCacheService";     
        public final static String STATISTIC_SERVICE = "StatisticService";      
        public final static String LOGIN_SERVICE = "LoginService";
        public final static String CRASH_SERVICE  = "CrashService";
        /** 更新服务 */
        public final static String UPDATE_SERVICE  = "UpdateService";   
        /** DLNA的cp服务 */
        public final static String DLNA_CP_SERVICE  = "DlnaCPService";
        
        /**
         * Calls equals on the constant, so a null name returns null instead of throwing.
         * VIDEO_SERVIE builds a new VideoManager on each call; it is separate from the shared one
         * ManagerThread holds, and no handler is set on it here. Unrecognised names, including
         * LOGIN_SERVICE, CRASH_SERVICE, UPDATE_SERVICE and DLNA_CP_SERVICE, return null. ctx is
         * used only for the statistics service.
         */
        public static Object getService(String service, Context ctx){            
                Object serviceObj = null;
                if (TencentVideo.VIDEO_SERVIE.equals(service)) {
                        serviceObj = new VideoManager();
                } else if (TencentVideo.IMAGE_CACHE_SERVICE.equals(service)) {
                        serviceObj = ImageCacheHolder.getInstance();
                } else if (TencentVideo.STATISTIC_SERVICE.equals(service)) {
                        serviceObj = Statistic.getInstance(ctx);
                }              
                return serviceObj;
        }
        
        public static String getCurrentSdkVersion(){
                return SDK_VERSION;
        }
        
        public static final String SDK_VERSION = "1.2.9";
        
        /**
         * Process-wide default platform. It is read by ManagerThread.video(controller) and
         * overwritten by setPlatform or by the two-argument getVideoManager.
         */
        private static int mPlatform = Platform.ANDROID_PHONE; 
        /**
         * 20000 is the same version written into TVSTATION_CURRENT_PLAYED_PROGRAM. mVersion starts
         * from it, and within this class only the European cup branch of makeDataOutUrl reads it.
         */
        private static int DEFAULT_VERSION = 20000;
        private static int mVersion = DEFAULT_VERSION;
        
        public static int getPlatform(){
                return mPlatform;
        }
        
        public static void setPlatform(int platform){
                mPlatform = platform;
        }
        
        public static int getVersion(){
                return mVersion;
        }
        
        public static void setVersion(int version){
                mVersion = version;
        }
        /**
         * Starts null and is read by every UrlBuilder method that appends APPVER_KEY.
         */
        private static String mAppVer = null;
        
        /**
         *  获取应用版本 
         */     
        public static String getAppVer() {
                return mAppVer;
        }
        
        /**
         * 设置应用版本 
         */
        public static void setAppVer(String appVer) {
                mAppVer = appVer;
        }
        
        public static IVideoManager getVideoManager(INotifiableController controller){          
                // Returns the one VideoManager owned by ManagerThread after it has been given the
                // current mPlatform, reset and bound to controller. A controller set by an earlier
                // call is replaced. The first call starts the manager thread and blocks until its
                // handler exists.
                IVideoManager videoManager = ManagerThread.video(controller);
                return videoManager;
        }
        
        /**
         * 需要区分平台的视频管理类
         * @param controller
         * @param platform
         */
        public static IVideoManager getVideoManager(INotifiableController controller, int platform) {
                // Also changes the process-wide platform, so later one-argument getVideoManager
                // calls and other getPlatform() readers use it too.
                mPlatform = platform;
                IVideoManager videoManager = ManagerThread.video(controller, platform);
                return videoManager;
        }
        
        /**
         *  获取统计管理类
         */
        public static Statistic getStatisticManager( Context context ){
                // Same call getService makes for STATISTIC_SERVICE with this context.
                return Statistic.getInstance(context);
        }
}

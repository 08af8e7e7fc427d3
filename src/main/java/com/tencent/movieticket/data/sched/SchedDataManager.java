/*
 * Builds cinema and movie screening schedules from JSON text. Two public methods queue a
 * LoadCinemaSchedTask or LoadMovieSchedTask on the inherited async queue, passing this manager and
 * the city and target ids. Four parsers share one walk: each top-level entry has an id and a
 * "sche" object whose keys name days, each day holds an array of sessions, and each session
 * becomes one or more SchedItem objects filed under that day key, sometimes carrying an
 * ITicketSeat built from a "seat_info" element. parseCinemaSchedList and parseMovieSchedList take
 * a bare JSON array plus a status code. parseCinemaSched and parseMovieSched take an envelope with
 * a "ret" code and delete the cache file when that code is not "0". isSchedDayValid is a
 * standalone static check of a timestamp against today's date.
 */
package com.tencent.movieticket.data.sched;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.elife.cache.CacheManager;
import com.pribero.sdk.utils.L;
import com.tencent.movieticket.data.cgi.BaseResponse;
import com.tencent.movieticket.data.ticket.ITicketSeat;
import com.tencent.movieticket.data.ticket.Ticket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseAsynManager to use its addTask queue; the class keeps no schedule state between
 * calls, and every parser builds new lists on each call.
 */
public class SchedDataManager extends BaseAsynManager {
	public final int retryCount = 3;
	public final int timeoutMillis = 1000;
	
	/**
	 * Calls the inherited init with the context inside the constructor, so an instance is
	 * initialised before loadCinemaSched or loadMovieSched can queue anything on it.
	 */
	public SchedDataManager(Context context) {
		super();
		this.init(context);
	}

	/**
	 * Load cinema sched data
	 */
	public void loadCinemaSched(int cityId, int cinemaId, TaskResponse onDataResponse) {
		// The task receives this manager, the city id and the cinema id; its outcome is delivered
		// through onDataResponse.
		addTask(new LoadCinemaSchedTask(this, cityId, cinemaId), onDataResponse);
	}
	
	/**
	 * Load Movie sched data
	 */
	public void loadMovieSched(int cityId, int movieId, TaskResponse onDataResponse) {
		// Same pattern as loadCinemaSched, but the task is built with a movie id; this method only
		// queues the task and hands onDataResponse to addTask with it.
		addTask(new LoadMovieSchedTask(this, cityId, movieId), onDataResponse);
	}
	
	/**
	 * Parses a bare JSON array of cinemas into CinemaSched objects, one per element and in array
	 * order. Non-empty text that is not a JSON array, or that lacks a required key ("sche", a day
	 * array, or "seat_info" where it is demanded), raises ElifeJsonParseException carrying key,
	 * cacheFile and msg. Empty or null text counts as no data only when status is 404; any other
	 * status throws. The raw ArrayList return type holds CinemaSched elements.
	 */
	final ArrayList parseCinemaSchedList(String key, String cacheFile, String result,
			String msg, int status) throws ElifeJsonParseException {
		// Stays null only until a branch below assigns it; both non-throwing paths store a list,
		// so the method never returns null.
		ArrayList<CinemaSched> items = null;
		// TextUtils.isEmpty is true for both null and "", so a null result also goes to the status
		// check in the else branch.
		if(!TextUtils.isEmpty(result)) {
			try {
				items = new ArrayList<CinemaSched>();
				// new JSONArray throws JSONException when the text is a JSON object rather than an
				// array, which ends in the ElifeJsonParseException below.
				JSONArray jsonArray = new JSONArray(result);
				for(int i=0; i<jsonArray.length(); ++i) {
					// A fresh CinemaSched per array element; it joins items only after all its
					// days are walked, and any exception midway discards the whole result, not
					// just this cinema.
					CinemaSched cinemaSched = new CinemaSched();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					cinemaSched.setCinemaId(jsonObj.optString("id"));
                    // getJSONObject throws when "sche" is missing or not an object, unlike the
                    // optString call just above, so one malformed cinema aborts the entire parse.
                    JSONObject scheJson = jsonObj.getJSONObject("sche");

                    // Each key of "sche" is taken as a day and passed unchanged to addItem, so
                    // items are grouped by that exact string.
                    Iterator<String> iterator = scheJson.keys();
                    while (iterator.hasNext()){
                        String key_day = iterator.next();
                        // Every value under a day key must be an array; any other value throws
                        // JSONException.
                        JSONArray scheJsonArr = scheJson.getJSONArray(key_day);
                        for(int j=0;j<scheJsonArr.length();j++){
                            JSONObject scheObject = scheJsonArr.getJSONObject(j);
                            // optString returns "" for a missing "seat", and Integer.parseInt("")
                            // throws NumberFormatException; that is not a JSONException, so it is
                            // not caught here and propagates to the caller.
                            int kind = Integer.parseInt(scheObject.optString("seat"));
                            
                            // kind 0 splits further on "seat_new": anything except "1" uses the
                            // pipe-separated time field, while "1" uses the seat_info array in the
                            // same way as nonzero kinds.
                            if(kind == 0)
                            {
                            	if(!("1".equals(scheObject.optString("seat_new"))))
                            	{
                            		 //time 字段以 | 分隔多个场次
                            		 String str = scheObject.optString("time");
                            		 // split takes a regex, so the pipe is escaped. "10:00|13:30"
                            		 // yields two items; "10:00|" yields one, since trailing empty
                            		 // parts are dropped; an empty time string still yields one
                            		 // element and so one item with an empty value.
                            		 String[] times = str.split("\\|");
                                     if(times != null) {
	                                     for(int k=0;k<times.length;k++){
	                                         // Each time slice gets its own SchedItem carrying the
	                                         // session's type, lagu, price and duration; only the
	                                         // value passed to setHallName differs, being the
	                                         // slice itself.
	                                         SchedItem schedItem = new SchedItem();
	                                         schedItem.setShowTime(scheObject.optString("type"));
	                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
	                                         schedItem.setStatus(kind);
	
	                                         schedItem.setHallName(times[k]);
	                                         schedItem.setPrice(scheObject.optString("price"));
	                                         // optInt returns 0 when "duration" is missing or not
	                                         // numeric, so this call never throws.
	                                         schedItem.setTicketType(scheObject.optInt("duration"));
	
	                                         // Slices are added in string order under the same day
	                                         // key, so "10:00|13:30" files 10:00 before 13:30.
	                                         cinemaSched.addItem(key_day, schedItem);
	                                     }
                                     }
                            	}
                            	else
                            	{
                            		// With seat_new "1", seat_info is mandatory: getJSONArray
                            		// throws if it is absent, unlike the optJSONArray check used
                            		// by the movie parsers.
                            		JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
		                            for(int l=0;l<scheJsonArr2.length();l++){
		                                SchedItem schedItem = new SchedItem();
		                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
		
		                                schedItem.setShowTime(scheObject.optString("type"));
		                                schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                // Status is set to the literal 1 here although kind is 0,
		                                // so status does not separate these items from kind 1
		                                // entries.
		                                schedItem.setStatus(1);
		
		                                // Session-wide fields (type, lagu) come from scheObject;
		                                // per-seat fields (time, price, duration) come from the
		                                // seat_info element scheObject2.
		                                schedItem.setHallName(scheObject2.optString("time"));
		                                schedItem.setPrice(scheObject2.optString("price"));
		                                schedItem.setTicketType(scheObject2.optInt("duration"));
		
		                                // Each seat_info element also yields a Ticket, filled
		                                // setter by setter from the JSON key written beside it;
		                                // the setter names and the key names differ, so a reader
		                                // of these tickets has to follow this pairing rather than
		                                // the names.
		                                ITicketSeat ticket = new Ticket();
		                                ticket.setRemark(scheObject2.optString("time"));
		                                ticket.setStatus(scheObject2.optString("price"));

		                                ticket.setShowTime(scheObject2.optString("mpid"));
		                                ticket.setHallName(scheObject2.optString("roomid"));
		                                ticket.setSeatLabel(scheObject2.optString("roomname"));
		                                ticket.setPrice(scheObject2.optString("traderid"));
		                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
		                                ticket.setHall(scheObject2.optString("tradername"));
		                                ticket.setExpireDate(scheObject2.optString("retail_price"));
		                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
		                                ticket.setMovieId(scheObject2.optString("fee_srv"));
		                                ticket.setBarcode(scheObject2.optString("expired"));
		                                ticket.setTicketId(scheObject2.optString("ticketid"));
		                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
		                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
		                                ticket.setQrCode(scheObject2.optString("paych_default"));
		                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
		                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
		                                // setCreateTime marks the branch: "1" here for kind 0 with
		                                // seat_new "1", "0" for nonzero kinds; only this branch
		                                // also copies paych_default through setQrCode.
		                                ticket.setCreateTime("1");
		                                ticket.setVendorName(scheObject2.optString("effective"));

		                                // The ticket is attached before addItem, so the stored
		                                // item already carries it.
		                                schedItem.setSeat(ticket);
		                                cinemaSched.addItem(key_day,schedItem);
		                            }
                            	}
                            }
                            else
                            {
	                            // Any nonzero kind takes this path, not only 1, and seat_info must
	                            // exist; the item keeps the original kind as status, e.g. kind 2
	                            // stays 2.
	                            JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
	
	                            for(int l=0;l<scheJsonArr2.length();l++){
	                                SchedItem schedItem = new SchedItem();
	                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
	
	                                schedItem.setShowTime(scheObject.optString("type"));
	                                schedItem.setSeatLabel(scheObject.optString("lagu"));
	                                schedItem.setStatus(kind);
	
	                                schedItem.setHallName(scheObject2.optString("time"));
	                                schedItem.setPrice(scheObject2.optString("price"));
	                                schedItem.setTicketType(scheObject2.optInt("duration"));
	
	                                ITicketSeat ticket = new Ticket();
	                                ticket.setRemark(scheObject2.optString("time"));
	                                ticket.setStatus(scheObject2.optString("price"));
	                                
	                                ticket.setShowTime(scheObject2.optString("mpid"));
	                                ticket.setHallName(scheObject2.optString("roomid"));
	                                ticket.setSeatLabel(scheObject2.optString("roomname"));
	                                ticket.setPrice(scheObject2.optString("traderid"));
	                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
	                                ticket.setHall(scheObject2.optString("tradername"));
	                                ticket.setExpireDate(scheObject2.optString("retail_price"));
	                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
	                                ticket.setMovieId(scheObject2.optString("fee_srv"));
	                                ticket.setBarcode(scheObject2.optString("expired"));
	                                ticket.setTicketId(scheObject2.optString("ticketid"));
	                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
	                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
	                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
	                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
	                                // No setQrCode call in this branch, and createTime "0" sets
	                                // these tickets apart from the seat_new branch.
	                                ticket.setCreateTime("0");
	                                ticket.setVendorName(scheObject2.optString("effective"));
	                                
	                                schedItem.setSeat(ticket);
	                                cinemaSched.addItem(key_day,schedItem);
	                            }
                            }
                        }
                    }
                    // Appended after all its days are parsed, so the order of items follows the
                    // input array.
                    items.add(cinemaSched);
				}
			} catch (JSONException e) {
				// Everything built so far is dropped; the exception carries msg rather than the
				// raw result, and msg + "" turns a null msg into the text "null".
				throw new ElifeJsonParseException(key, cacheFile, msg + "");
			}
		} else {
			//空结果只在 404 时视为无数据
			if(404 != status) {
				throw new ElifeJsonParseException(key, cacheFile, msg + "");
			}
			items = new ArrayList<CinemaSched>();
		}
		return items;
	}
	
	/**
	 * Copies the envelope's "ret", "sub" and "msg" into resultCode, resultMessage and token.
	 * optString never throws, so missing keys become "", and a missing ret then fails the "0"
	 * check in the callers.
	 */
	private void parseBaseResponse(BaseResponse resp, JSONObject jsonObj) {
		resp.setResultCode(jsonObj.optString("ret"));
		resp.setResultMessage(jsonObj.optString("sub"));
		resp.setToken(jsonObj.optString("msg"));
	}
	
	// Detect the sched date for validation.
	public static boolean isSchedDayValid(long timestamp) {
		// Only the day-of-month of the timestamp is compared with today's, using the default time
		// zone of Calendar.getInstance. Example: at 09:30 on the 15th a timestamp on the 14th or
		// 15th is valid; from 10:00 on the 15th only the 15th is.
		boolean isValid = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		// Calendar.DATE is the day of the month, so month and year take no part: a timestamp on
		// the 15th of any month matches today's 15th.
		int day = calendar.get(Calendar.DATE);
		
		int currentHour, currentDay;
		// A separate Calendar for now, because the else branch shifts it back a day while the
		// timestamp's calendar must stay unchanged.
		Calendar currentCal = Calendar.getInstance();
		currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
		currentDay = currentCal.get(Calendar.DATE);
		// HOUR_OF_DAY runs 0 to 23, so the cutoff is 10:00 local time, and 10:00 itself already
		// counts as after it.
		if(currentHour >= 10) {
			if(day == currentDay) 
				isValid = true;
		}else {
			// before 10:00 yesterday still counts
			currentCal.add(Calendar.DATE, -1);
			// add(DATE, -1) rolls across month ends, so on the 1st of May lastDay is 30, taken
			// from April.
			int lastDay = currentCal.get(Calendar.DATE);
			if(day == currentDay || day == lastDay) 
				isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Parses an envelope object with ret, sub, msg and data, rather than a bare array. Empty input
	 * returns a response with an empty list and no envelope fields set. A ret other than "0"
	 * deletes the cache file and returns an empty list with the envelope fields filled. "0" walks
	 * data as parseCinemaSchedList does.
	 */
	private ResponseGetSched parseCinemaSched(String key, String cacheFile, String result) throws ElifeJsonParseException {
		ResponseGetSched resp = new ResponseGetSched();
		// Created up front so every non-throwing path can give resp a non-null list.
		ArrayList<CinemaSched> items = new ArrayList<CinemaSched>();
		
		if(TextUtils.isEmpty(result)) {
			resp.setItems(items);
		}else {
			try {
				JSONObject jsonObj = new JSONObject(result);
				parseBaseResponse(resp, jsonObj);
				// Compared as a string: "0" succeeds, while "00", "" from a missing key, or any
				// other code takes the failure branch.
				if(!"0".equals(resp.getResultCode())) {

					//重试一次
					try{
						// Removes cacheFile; if the first delete returns false, it logs, waits 100
						// ms and deletes once more, ignoring the second result.
						boolean delCacheSuc =CacheManager.delCacheFile(cacheFile); 
						if(!delCacheSuc){
							L.D("sched", "getCinemaSchedList, delCacheFile second time");
							// Thread.sleep blocks the calling thread for 100 ms and may throw
							// InterruptedException, which the catch below absorbs along with any
							// other exception.
							Thread.sleep(100);
							CacheManager.delCacheFile(cacheFile);
						}
					}catch(Exception e){
						// Failures while deleting are only printed; the method still returns the
						// empty list with the envelope fields set.
						e.printStackTrace();
					}
					resp.setItems(items);
				}else {
					// getJSONArray makes "data" required once ret is "0"; if it is missing or not
					// an array, the whole call throws.
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					for(int i=0; i<jsonArray.length(); ++i) {
						CinemaSched cinemaSched = new CinemaSched();
						JSONObject json = jsonArray.getJSONObject(i);
						cinemaSched.setCinemaId(json.optString("id"));
	                    JSONObject scheJson = json.getJSONObject("sche");
	
	                    Iterator<String> iterator = scheJson.keys();
	                    while (iterator.hasNext()){
	                        String key_day = iterator.next();
	                        JSONArray scheJsonArr = scheJson.getJSONArray(key_day);
	                        for(int j=0;j<scheJsonArr.length();j++){
	                            JSONObject scheObject = scheJsonArr.getJSONObject(j);
	                            // Same seat parsing as parseCinemaSchedList: a missing or
	                            // non-numeric seat throws NumberFormatException, which escapes
	                            // this method.
	                            int kind = Integer.parseInt(scheObject.optString("seat"));
	                            
	                            if(kind == 0)
	                            {
	                            	if(!("1".equals(scheObject.optString("seat_new"))))
	                            	{
	                            		 //time 字段以 | 分隔多个场次
	                            		 String str = scheObject.optString("time");
	                            		 String[] times = str.split("\\|");
	                                     if(times != null) {
		                                     for(int k=0;k<times.length;k++){
		                                         // Unlike parseCinemaSchedList, none of this method's
		                                         // items get setTicketType; duration is not read at
		                                         // all here.
		                                         SchedItem schedItem = new SchedItem();
		                                         schedItem.setShowTime(scheObject.optString("type"));
		                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                         schedItem.setStatus(kind);
		
		                                         schedItem.setHallName(times[k]);
		                                         schedItem.setPrice(scheObject.optString("price"));
		
		                                         cinemaSched.addItem(key_day, schedItem);
		                                     }
	                                     }
	                            	}
	                            	else
	                            	{
	                            		// seat_info is mandatory on this path, as in
	                            		// parseCinemaSchedList.
	                            		JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
			                            for(int l=0;l<scheJsonArr2.length();l++){
			                                SchedItem schedItem = new SchedItem();
			                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
			
			                                schedItem.setShowTime(scheObject.optString("type"));
			                                schedItem.setSeatLabel(scheObject.optString("lagu"));
			                                schedItem.setStatus(1);
			
			                                schedItem.setHallName(scheObject2.optString("time"));
			                                schedItem.setPrice(scheObject2.optString("price"));
			
			                                ITicketSeat ticket = new Ticket();
			                                ticket.setRemark(scheObject2.optString("time"));
			                                ticket.setStatus(scheObject2.optString("price"));

			                                ticket.setShowTime(scheObject2.optString("mpid"));
			                                ticket.setHallName(scheObject2.optString("roomid"));
			                                ticket.setSeatLabel(scheObject2.optString("roomname"));
			                                ticket.setPrice(scheObject2.optString("traderid"));
			                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
			                                ticket.setHall(scheObject2.optString("tradername"));
			                                ticket.setExpireDate(scheObject2.optString("retail_price"));
			                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
			                                ticket.setMovieId(scheObject2.optString("fee_srv"));
			                                ticket.setBarcode(scheObject2.optString("expired"));
			                                ticket.setTicketId(scheObject2.optString("ticketid"));
			                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
			                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
			                                ticket.setQrCode(scheObject2.optString("paych_default"));
			                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
			                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
			                                // createTime "1" marks the seat_new branch, which
			                                // alone also sets the QR code from paych_default.
			                                ticket.setCreateTime("1");
			                                ticket.setVendorName(scheObject2.optString("effective"));

			                                schedItem.setSeat(ticket);
			                                cinemaSched.addItem(key_day,schedItem);
			                            }
	                            	}
	                            }
	                            else
	                            {
		                            // Nonzero kinds need seat_info and keep kind as their status.
		                            JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
		
		                            for(int l=0;l<scheJsonArr2.length();l++){
		                                SchedItem schedItem = new SchedItem();
		                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
		
		                                schedItem.setShowTime(scheObject.optString("type"));
		                                schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                schedItem.setStatus(kind);
		
		                                schedItem.setHallName(scheObject2.optString("time"));
		                                schedItem.setPrice(scheObject2.optString("price"));
		
		                                ITicketSeat ticket = new Ticket();
		                                ticket.setRemark(scheObject2.optString("time"));
		                                ticket.setStatus(scheObject2.optString("price"));
		                                
		                                ticket.setShowTime(scheObject2.optString("mpid"));
		                                ticket.setHallName(scheObject2.optString("roomid"));
		                                ticket.setSeatLabel(scheObject2.optString("roomname"));
		                                ticket.setPrice(scheObject2.optString("traderid"));
		                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
		                                ticket.setHall(scheObject2.optString("tradername"));
		                                ticket.setExpireDate(scheObject2.optString("retail_price"));
		                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
		                                ticket.setMovieId(scheObject2.optString("fee_srv"));
		                                ticket.setBarcode(scheObject2.optString("expired"));
		                                ticket.setTicketId(scheObject2.optString("ticketid"));
		                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
		                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
		                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
		                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
		                                // createTime "0" and no setQrCode call, matching the
		                                // nonzero branch of parseCinemaSchedList.
		                                ticket.setCreateTime("0");
		                                ticket.setVendorName(scheObject2.optString("effective"));
		                                
		                                schedItem.setSeat(ticket);
		                                cinemaSched.addItem(key_day,schedItem);
		                            }
	                            }
	                        }
	                    }
	                    items.add(cinemaSched);
					}
					// Items are stored only after every entry in data has parsed; an exception
					// leaves resp unreturned.
					resp.setItems(items);
				}	
			}catch(JSONException e) {
				// Unlike the list parsers, the exception carries the whole raw result text,
				// prefixed with "" so a null becomes "null".
				throw new ElifeJsonParseException(key, cacheFile, "" + result);
			}
		}
		
		return resp;
	}
	
	/**
	 * Movie counterpart of parseCinemaSched with the same envelope, cache deletion and empty-input
	 * handling; each data entry becomes a MovieSched with id and name. Its kind 0 handling
	 * differs: when seat_new is not "1", seat_info is optional, and the time field is used only if
	 * seat_info is missing or empty.
	 */
	private ResponseGetSched parseMovieSched(String key, String cacheFile, String result) throws ElifeJsonParseException {
		ResponseGetSched resp = new ResponseGetSched();
		ArrayList<MovieSched> items = new ArrayList<MovieSched>();
		
		if(TextUtils.isEmpty(result)) {
			resp.setItems(items);
		}else {
			try {
				JSONObject jsonObj = new JSONObject(result);
				parseBaseResponse(resp, jsonObj);
				if(!"0".equals(resp.getResultCode())) {
					//重试一次
					try{
						// Same delete-then-retry-once sequence as in parseCinemaSched, with the
						// same 100 ms pause.
						boolean delCacheSuc =CacheManager.delCacheFile(cacheFile); 
						if(!delCacheSuc){
							L.D("sched", "getCinemaSchedList, delCacheFile second time");
							Thread.sleep(100);
							CacheManager.delCacheFile(cacheFile);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					resp.setItems(items);
				}else {
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					for(int i=0; i<jsonArray.length(); ++i) {
						MovieSched movieSched = new MovieSched();
						JSONObject json = jsonArray.getJSONObject(i);
						movieSched.setMovieId(json.optString("id"));
						// name is read with optString, so a missing name becomes "" rather than
						// failing the parse.
						movieSched.setMovieName(json.optString("name"));
	                    JSONObject scheJson = json.getJSONObject("sche");
	
	                    Iterator<String> iterator = scheJson.keys();
	                    while (iterator.hasNext()){
	                        String key_day = iterator.next();
	                        JSONArray scheJsonArr = scheJson.getJSONArray(key_day);
	                        for(int j=0;j<scheJsonArr.length();j++){
	                            JSONObject scheObject = scheJsonArr.getJSONObject(j);
	                            int kind = Integer.parseInt(scheObject.optString("seat"));
	                            
	                            if(kind == 0)
	                            {
	                            	if(!("1".equals(scheObject.optString("seat_new"))))
	                            	{
		                            	// optJSONArray returns null when seat_info is missing or
		                            	// not an array, so both cases, and an empty array, fall
		                            	// back to splitting the time field.
		                            	JSONArray scheJsonArr2 = scheObject.optJSONArray("seat_info");
		                            	if (scheJsonArr2 == null || scheJsonArr2.length()<=0)
		                            	{
		                            		 //time 字段以 | 分隔多个场次
		                            		 String str = scheObject.optString("time");
		                            		 // Example: no seat_info and a time of "10:00|13:30"
		                            		 // give two items with status 0 and no ticket.
		                            		 String[] times = str.split("\\|");
		                                     if(times != null) {
			                                     for(int k=0;k<times.length;k++){
			                                         SchedItem schedItem = new SchedItem();
			                                         schedItem.setShowTime(scheObject.optString("type"));
			                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
			                                         schedItem.setStatus(kind);
			                                         
			                                         schedItem.setHallName(times[k]);
			                                         schedItem.setPrice(scheObject.optString("price"));
			                                         
			                                         movieSched.addItem(key_day, schedItem);
			                                     }
		                                     }
		                            	}
		                            	else
		                            	{
		                                     // A non-empty seat_info with seat_new other than "1":
		                                     // items get status 1, and tickets get createTime "0",
		                                     // no QR code, and a fixed vendor value.
		                                     for(int l=0;l<scheJsonArr2.length();l++){
		                                         SchedItem schedItem = new SchedItem();
		                                         JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
		
		                                         schedItem.setShowTime(scheObject.optString("type"));
		                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                         schedItem.setStatus(1);
		
		                                         schedItem.setHallName(scheObject2.optString("time"));
		                                         schedItem.setPrice(scheObject2.optString("price"));
		
		                                         ITicketSeat ticket = new Ticket();
		
		                                         ticket.setRemark(scheObject2.optString("time"));
		                                         ticket.setStatus(scheObject2.optString("price"));
		
		                                         ticket.setShowTime(scheObject2.optString("mpid"));
		                                         ticket.setHallName(scheObject2.optString("roomid"));
		                                         ticket.setSeatLabel(scheObject2.optString("roomname"));
		                                         ticket.setPrice(scheObject2.optString("traderid"));
		                                         ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
		                                         ticket.setHall(scheObject2.optString("tradername"));
		                                         ticket.setExpireDate(scheObject2.optString("retail_price"));
		                                         ticket.setTicketType(scheObject2.optString("iServiceCharge"));
		                                         ticket.setMovieId(scheObject2.optString("fee_srv"));
		                                         ticket.setBarcode(scheObject2.optString("expired"));
		                                         ticket.setTicketId(scheObject2.optString("ticketid"));
		                                         ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
		                                         ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
		                                         ticket.setSessionId(scheObject2.optString("iMinPayNum"));
		                                         ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
		                                         ticket.setCreateTime("0");
		                                         // The literal "-1000" is stored here instead of the
		                                         // element's "effective" value used by the other
		                                         // branches.
		                                         ticket.setVendorName("-1000");
		                                         schedItem.setSeat(ticket);
		                                         movieSched.addItem(key_day,schedItem);
		                                     }
		                             	}
	                            	}
	                            	else
	                            	{
	                            		// seat_new "1" requires seat_info through getJSONArray;
	                            		// its absence throws.
	                            		JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
			                            for(int l=0;l<scheJsonArr2.length();l++){
			                                SchedItem schedItem = new SchedItem();
			                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
			
			                                schedItem.setShowTime(scheObject.optString("type"));
			                                schedItem.setSeatLabel(scheObject.optString("lagu"));
			                                schedItem.setStatus(1);
			
			                                schedItem.setHallName(scheObject2.optString("time"));
			                                schedItem.setPrice(scheObject2.optString("price"));
			
			                                ITicketSeat ticket = new Ticket();
			
			                                ticket.setRemark(scheObject2.optString("time"));
			                                ticket.setStatus(scheObject2.optString("price"));
			
			                                ticket.setShowTime(scheObject2.optString("mpid"));
			                                ticket.setHallName(scheObject2.optString("roomid"));
			                                ticket.setSeatLabel(scheObject2.optString("roomname"));
			                                ticket.setPrice(scheObject2.optString("traderid"));
			                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
			                                ticket.setHall(scheObject2.optString("tradername"));
			                                ticket.setExpireDate(scheObject2.optString("retail_price"));
			                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
			                                ticket.setMovieId(scheObject2.optString("fee_srv"));
			                                ticket.setBarcode(scheObject2.optString("expired"));
			                                ticket.setTicketId(scheObject2.optString("ticketid"));
			                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
			                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
			                                ticket.setQrCode(scheObject2.optString("paych_default"));
			                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
			                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
			                                // createTime "1", together with the setQrCode call
			                                // above, marks tickets from this branch.
			                                ticket.setCreateTime("1");
			                                ticket.setVendorName(scheObject2.optString("effective"));
			                                schedItem.setSeat(ticket);
			                                movieSched.addItem(key_day,schedItem);
			                            }
	                            	}
	                            }
	                            else
	                            {
		                            // Any nonzero kind: seat_info is required and items keep kind
		                            // as their status.
		                            JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
		
		                            for(int l=0;l<scheJsonArr2.length();l++){
		                                SchedItem schedItem = new SchedItem();
		                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
		
		                                schedItem.setShowTime(scheObject.optString("type"));
		                                schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                schedItem.setStatus(kind);
		
		                                schedItem.setHallName(scheObject2.optString("time"));
		                                schedItem.setPrice(scheObject2.optString("price"));
		
		                                ITicketSeat ticket = new Ticket();
		
		                                ticket.setRemark(scheObject2.optString("time"));
		                                ticket.setStatus(scheObject2.optString("price"));
		                                
		                                ticket.setShowTime(scheObject2.optString("mpid"));
		                                ticket.setHallName(scheObject2.optString("roomid"));
		                                ticket.setSeatLabel(scheObject2.optString("roomname"));
		                                ticket.setPrice(scheObject2.optString("traderid"));
		                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
		                                ticket.setHall(scheObject2.optString("tradername"));
		                                ticket.setExpireDate(scheObject2.optString("retail_price"));
		                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
		                                ticket.setMovieId(scheObject2.optString("fee_srv"));
		                                ticket.setBarcode(scheObject2.optString("expired"));
		                                ticket.setTicketId(scheObject2.optString("ticketid"));
		                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
		                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
		                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
		                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
		                                // createTime "0" as in the other nonzero branches, with
		                                // the element's effective value as vendor name.
		                                ticket.setCreateTime("0");
		                                ticket.setVendorName(scheObject2.optString("effective"));
		                                
		                                schedItem.setSeat(ticket);
		                                movieSched.addItem(key_day,schedItem);
		                            }
	                            }
	                        }
	                    }
	                    // Added after all its days are walked, so items keep the order of the data
	                    // array.
	                    items.add(movieSched);
					}
					resp.setItems(items);
				}	
			}catch(JSONException e) {
				// Carries the raw result text, as parseCinemaSched does.
				throw new ElifeJsonParseException(key, cacheFile, "" + result);
			}
		}
		
		return resp;
	}
	
	/**
	 * Bare-array movie counterpart of parseCinemaSchedList: same 404 rule for empty input and the
	 * same msg-carrying exception, with the optional seat_info fallback of parseMovieSched. Unlike
	 * parseMovieSched it also sets ticket type from duration on every item it builds.
	 */
	final ArrayList parseMovieSchedList(String key, String cacheFile, String result,
			String msg, int status) throws ElifeJsonParseException {
		ArrayList<MovieSched> items = null;
		if(!TextUtils.isEmpty(result)) {
			try {
				items = new ArrayList<MovieSched>();
				// The text must be a JSON array; an envelope object here throws JSONException and
				// so ElifeJsonParseException.
				JSONArray jsonArray = new JSONArray(result);
				for(int i=0; i<jsonArray.length(); ++i) {
					MovieSched movieSched = new MovieSched();
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					movieSched.setMovieId(jsonObj.optString("id"));
					// name comes from optString, so a missing name becomes "" and does not abort
					// the parse.
					movieSched.setMovieName(jsonObj.optString("name"));
                    JSONObject scheJson = jsonObj.getJSONObject("sche");

                    Iterator<String> iterator = scheJson.keys();
                    while (iterator.hasNext()){
                        String key_day = iterator.next();
                        JSONArray scheJsonArr = scheJson.getJSONArray(key_day);
                        for(int j=0;j<scheJsonArr.length();j++){
                            JSONObject scheObject = scheJsonArr.getJSONObject(j);
                            // A missing or non-numeric seat throws NumberFormatException, which
                            // the JSONException handler below does not catch.
                            int kind = Integer.parseInt(scheObject.optString("seat"));
                            
                            if(kind == 0)
                            {
                            	if(!("1".equals(scheObject.optString("seat_new"))))
                            	{
	                            	// Missing, non-array or empty seat_info sends the session to
	                            	// the time-splitting branch; a non-empty array builds one item
	                            	// and ticket per element.
	                            	JSONArray scheJsonArr2 = scheObject.optJSONArray("seat_info");
	                            	if (scheJsonArr2 == null || scheJsonArr2.length()<=0)
	                            	{
	                            		 //time 字段以 | 分隔多个场次
	                            		 String str = scheObject.optString("time");
	                            		 // Example: "09:00|11:20|14:00" gives three items under
	                            		 // the same day key, each with the session's price and
	                            		 // duration.
	                            		 String[] times = str.split("\\|");
	                                     if(times != null) {
		                                     for(int k=0;k<times.length;k++){
		                                         SchedItem schedItem = new SchedItem();
		                                         schedItem.setShowTime(scheObject.optString("type"));
		                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
		                                         schedItem.setStatus(kind);
		
		                                         schedItem.setHallName(times[k]);
		                                         schedItem.setPrice(scheObject.optString("price"));
		                                         // optInt on the session gives 0 when duration is
		                                         // missing, so items from time slices never fail on
		                                         // it.
		                                         schedItem.setTicketType(scheObject.optInt("duration"));
		                                         
		                                         movieSched.addItem(key_day, schedItem);
		                                     }
	                                     }
	                            	}
	                            	else
	                            	{
	                                     for(int l=0;l<scheJsonArr2.length();l++){
	                                         SchedItem schedItem = new SchedItem();
	                                         JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
	
	                                         schedItem.setShowTime(scheObject.optString("type"));
	                                         schedItem.setSeatLabel(scheObject.optString("lagu"));
	                                         schedItem.setStatus(1);
	
	                                         schedItem.setHallName(scheObject2.optString("time"));
	                                         schedItem.setPrice(scheObject2.optString("price"));
	                                         // In the seat_info branches duration is read per
	                                         // element, not from the session.
	                                         schedItem.setTicketType(scheObject2.optInt("duration"));
	                                         
	                                         ITicketSeat ticket = new Ticket();
	
	                                         ticket.setRemark(scheObject2.optString("time"));
	                                         ticket.setStatus(scheObject2.optString("price"));
	
	                                         ticket.setShowTime(scheObject2.optString("mpid"));
	                                         ticket.setHallName(scheObject2.optString("roomid"));
	                                         ticket.setSeatLabel(scheObject2.optString("roomname"));
	                                         ticket.setPrice(scheObject2.optString("traderid"));
	                                         ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
	                                         ticket.setHall(scheObject2.optString("tradername"));
	                                         ticket.setExpireDate(scheObject2.optString("retail_price"));
	                                         ticket.setTicketType(scheObject2.optString("iServiceCharge"));
	                                         ticket.setMovieId(scheObject2.optString("fee_srv"));
	                                         ticket.setBarcode(scheObject2.optString("expired"));
	                                         ticket.setTicketId(scheObject2.optString("ticketid"));
	                                         ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
	                                         ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
	                                         ticket.setSessionId(scheObject2.optString("iMinPayNum"));
	                                         ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
	                                         ticket.setCreateTime("0");
	                                         // A fixed "-1000" replaces the effective value, as in
	                                         // the same branch of parseMovieSched.
	                                         ticket.setVendorName("-1000");
	                                         schedItem.setSeat(ticket);
	                                         movieSched.addItem(key_day,schedItem);
	                                     }
	                             	 }
                            	}
                            	else
                            	{
                            		// seat_new "1" requires seat_info; getJSONArray throws when it
                            		// is absent.
                            		JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
			                        for(int l=0;l<scheJsonArr2.length();l++){
			                            SchedItem schedItem = new SchedItem();
			                            JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
			
			                            schedItem.setShowTime(scheObject.optString("type"));
			                            schedItem.setSeatLabel(scheObject.optString("lagu"));
			                            schedItem.setStatus(1);
			
			                            schedItem.setHallName(scheObject2.optString("time"));
			                            schedItem.setPrice(scheObject2.optString("price"));
			                            schedItem.setTicketType(scheObject2.optInt("duration"));
			                            
			                            ITicketSeat ticket = new Ticket();
			
			                            ticket.setRemark(scheObject2.optString("time"));
			                            ticket.setStatus(scheObject2.optString("price"));
			
			                            ticket.setShowTime(scheObject2.optString("mpid"));
			                            ticket.setHallName(scheObject2.optString("roomid"));
			                            ticket.setSeatLabel(scheObject2.optString("roomname"));
			                            ticket.setPrice(scheObject2.optString("traderid"));
			                            ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
			                            ticket.setHall(scheObject2.optString("tradername"));
			                            ticket.setExpireDate(scheObject2.optString("retail_price"));
			                            ticket.setTicketType(scheObject2.optString("iServiceCharge"));
			                            ticket.setMovieId(scheObject2.optString("fee_srv"));
			                            ticket.setBarcode(scheObject2.optString("expired"));
			                            ticket.setTicketId(scheObject2.optString("ticketid"));
			                            ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
			                            ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
			                            ticket.setQrCode(scheObject2.optString("paych_default"));
			                            ticket.setSessionId(scheObject2.optString("iMinPayNum"));
			                            ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
			                            // createTime "1" with a QR code from paych_default marks
			                            // tickets from this branch.
			                            ticket.setCreateTime("1");
			                            ticket.setVendorName(scheObject2.optString("effective"));
			                            
			                            schedItem.setSeat(ticket);
			                            movieSched.addItem(key_day,schedItem);
			                        }
                            	}
                            }
                            else
                            {
	                            // Nonzero kinds need seat_info, and each item keeps kind as its
	                            // status.
	                            JSONArray scheJsonArr2 = scheObject.getJSONArray("seat_info");
	
	                            for(int l=0;l<scheJsonArr2.length();l++){
	                                SchedItem schedItem = new SchedItem();
	                                JSONObject scheObject2 = scheJsonArr2.getJSONObject(l);
	
	                                schedItem.setShowTime(scheObject.optString("type"));
	                                schedItem.setSeatLabel(scheObject.optString("lagu"));
	                                schedItem.setStatus(kind);
	
	                                schedItem.setHallName(scheObject2.optString("time"));
	                                schedItem.setPrice(scheObject2.optString("price"));
	                                schedItem.setTicketType(scheObject2.optInt("duration"));
	                                
	                                ITicketSeat ticket = new Ticket();
	
	                                ticket.setRemark(scheObject2.optString("time"));
	                                ticket.setStatus(scheObject2.optString("price"));
	
	                                ticket.setShowTime(scheObject2.optString("mpid"));
	                                ticket.setHallName(scheObject2.optString("roomid"));
	                                ticket.setSeatLabel(scheObject2.optString("roomname"));
	                                ticket.setPrice(scheObject2.optString("traderid"));
	                                ticket.setPosterUrl(scheObject2.optString("type_unseat_cgi_url"));
	                                ticket.setHall(scheObject2.optString("tradername"));
	                                ticket.setExpireDate(scheObject2.optString("retail_price"));
	                                ticket.setTicketType(scheObject2.optString("iServiceCharge"));
	                                ticket.setMovieId(scheObject2.optString("fee_srv"));
	                                ticket.setBarcode(scheObject2.optString("expired"));
	                                ticket.setTicketId(scheObject2.optString("ticketid"));
	                                ticket.setSeatNumber(scheObject2.optString("flag_alipay_wap"));
	                                ticket.setCinemaId(scheObject2.optString("flag_wx_pay"));
	                                ticket.setSessionId(scheObject2.optString("iMinPayNum"));
	                                ticket.setFilmCode(scheObject2.optString("iMaxPayNum"));
	                                // createTime "0" and no setQrCode call, as in every nonzero
	                                // branch.
	                                ticket.setCreateTime("0");
	                                ticket.setVendorName(scheObject2.optString("effective"));
	                                
	                                schedItem.setSeat(ticket);
	                                movieSched.addItem(key_day,schedItem);
	                            }
                            }
                        }
                    }
                    // Appended only after all days parse, so one bad movie discards the whole
                    // list.
                    items.add(movieSched);
				}

			} catch (JSONException e) {
				// The exception carries msg rather than the raw result, matching
				// parseCinemaSchedList.
				throw new ElifeJsonParseException(key, cacheFile, msg + "");
			}
		} else {
			//空结果只在 404 时视为无数据
			if(404 != status) {
				// Empty text with any status except 404 is a failure; with 404 the method returns
				// an empty list.
				throw new ElifeJsonParseException(key, cacheFile, msg + "");
			}
			items = new ArrayList<MovieSched>();
		}
		return items;
	}
}

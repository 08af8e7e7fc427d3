/*
 * Sends the app's movie-ticket requests and turns their JSON replies into typed response objects.
 * The public methods each wrap a request object in a matching task, built with this manager, and
 * queue it through the inherited addTask together with the caller's TaskResponse. The
 * package-private parse methods take a reply string and build the matching response. They fill the
 * common ret/sub/msg fields first and read the payload only when ret equals "0". Most parsers
 * return null on blank or malformed input. The two ticket-list parsers throw
 * ElifeJsonParseException instead.
 */
package com.tencent.movieticket.data.cgi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own. Any state, such as the task queue that addTask feeds, lives in
 * BaseAsynManager.
 */
public class CgiDataManager extends BaseAsynManager {

	/**
	 * super.init(context) runs here, so the base manager is set up before any request method can
	 * queue a task.
	 */
	public CgiDataManager(Context context) {
		super.init(context);
	}

	/**
	 * Every request method below follows this same pattern. It builds a task from this manager and
	 * the request, then passes it with the caller's response callback to addTask. Nothing is sent
	 * or parsed inside these methods.
	 */
	public void releaseLocked(RequestReleaseLocked request,
			TaskResponse response) {
		ReleaseLockedTask task = new ReleaseLockedTask(this, request);
		this.addTask(task, response);
	}

	public void getMyFollowedMovies(RequestMyFollowedMovie request,
			TaskResponse response) {
		MyFollowedMovieTask task = new MyFollowedMovieTask(this, request);
		this.addTask(task, response);
	}

	public void followCinema(RequestFollowCinema request, TaskResponse response) {
		FollowCinemaTask task = new FollowCinemaTask(this, request);
		this.addTask(task, response);
	}

	public void followMovie(RequestFollowMovie request, TaskResponse response) {
		FollowMovieTask task = new FollowMovieTask(this, request);
		this.addTask(task, response);
	}

	public void sendSms(RequestSendSms request, TaskResponse response) {
		SendSmsTask task = new SendSmsTask(this, request);
		this.addTask(task, response);
	}

	public void sendSeatSms(RequestSendSeatSms request, TaskResponse response) {
		SendSeatSmsTask task = new SendSeatSmsTask(this, request);
		this.addTask(task, response);
	}

	public void sendFeedBack(RequestFeedBack request, TaskResponse response) {
		FeedBackTask task = new FeedBackTask(this, request);
		this.addTask(task, response);
	}

	public void submitInfo(RequestSubmitInfo request, TaskResponse response) {
		SubmitInfoTask task = new SubmitInfoTask(this, request);
		this.addTask(task, response);
	}

	public void getGrouponDetail(RequestGrouponDetail request,
			TaskResponse response) {
		GrouponDetailTask task = new GrouponDetailTask(this, request);
		this.addTask(task, response);
	}

	public void getComment(RequestGetComment request, TaskResponse response) {
		GetCommentTask getCommentTask = new GetCommentTask(this, request);
		this.addTask(getCommentTask, response);
	}

	public void addComment(RequestAddComment request, TaskResponse response) {
		AddCommentTask addCommentTask = new AddCommentTask(this, request);
		this.addTask(addCommentTask, response);
	}

	public void queryWxPay(RequestWxPayQuery request, TaskResponse response) {
		WxPayQueryTask task = new WxPayQueryTask(this, request);
		this.addTask(task, response);
	}

	public void paySeat(RequestPaySeat request, TaskResponse response) {
		PaySeatTask task = new PaySeatTask(this, request);
		this.addTask(task, response);
	}

	public void getMyLocked(RequestMyLocked request, TaskResponse response) {
		MyLockedTask myLockedTask = new MyLockedTask(this, request);
		this.addTask(myLockedTask, response);
	}

	public void lockSeat(RequestLockSeat request, TaskResponse response) {
		LockSeatTask lockSeatTask = new LockSeatTask(this, request);
		this.addTask(lockSeatTask, response);
	}

	public void getHallLocked(RequestHallLocked request, TaskResponse response) {
		HallLockedTask task = new HallLockedTask(this, request);
		this.addTask(task, response);
	}

	public void getMyTicketCount(RequestMyTicketCount request,
			TaskResponse response) {
		MyTicketCountTask task = new MyTicketCountTask(this, request);
		this.addTask(task, response);
	}

	public void getTickets(RequestTicket request, TaskResponse response) {
		TicketTask ticketTask = new TicketTask(this, request);
		this.addTask(ticketTask, response);
	}

	public void getGrouponTickets(RequestTicket request, TaskResponse response) {
		GrouponTicketTask grouponTicketTask = new GrouponTicketTask(this,
				request);
		this.addTask(grouponTicketTask, response);
	}

	public void getUsedTickets(RequestTicket request, TaskResponse response) {
		UsedTicketTask task = new UsedTicketTask(this, request);
		this.addTask(task, response);
	}

	public void payGroupon(RequestPayGroupon request, TaskResponse response) {
		PayGrouponTask task = new PayGrouponTask(this, request);
		this.addTask(task, response);
	}

	public void payCoupon(RequestPayCoupon request, TaskResponse response) {
		PayCouponTask task = new PayCouponTask(this, request);
		this.addTask(task, response);
	}

	/**
	 * Reads the top-level payment fields of a groupon payment reply. Blank input returns null
	 * without parsing. Any exception while parsing also discards the partly filled result and
	 * returns null.
	 */
	final ResponsePayGroupon parsePayGroupon(String url, int type) {
		ResponsePayGroupon result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePayGroupon();
				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);
				// errmsg_show is read before the result-code check, so a failed reply still
				// carries a message that can be shown to the user.
				result.setErrorMessage(json.optString("errmsg_show"));

				// optString gives an empty string for a missing ret key, so a reply without ret
				// counts as a failure. It returns with only the common fields set.
				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				result.setPayUrl(json.optString("url"));
				result.setCallUrl(json.optString("sCallBackURL"));
				result.setTotalFee(json.optString("totalfee"));
				result.setOrderId(json.optString("order"));
				result.setUserDesc(json.optString("sUserDesc"));
				result.setQCoinCount(json.optString("iQCoinCnt"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Builds a coupon payment result whose key names depend on type. For example, type 2 takes the
	 * pay URL from sCftPayToken instead of sPayUrl.
	 */
	final ResponsePayCoupon parsePayCoupon(String url, int type) {
		ResponsePayCoupon result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePayCoupon();

				// The result object is created before parsing, but the catch block resets it to
				// null. Malformed JSON therefore never returns a half-filled object.
				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// Each type reads payment_details under its own key names. Type 1 uses sPayURL,
				// sCallBackURL and iOrderID and never calls setPayDesc(). Any other type value returns only
				// the common fields.
				if (0 == type) {

					// getJSONObject throws when payment_details is missing. The outer catch then
					// turns the whole result into null, even though ret was "0".
					JSONObject temp = json.getJSONObject("payment_details");
					result.setPayUrl(temp.optString("sPayUrl"));
					result.setCallUrl(temp.optString("sCallUrl"));
					result.setTotalFee(temp.optString("iTotalFee"));
					result.setPayDesc(temp.optString("sPayDesc"));
					result.setOrderId(temp.optString("sOrderID"));
					result.setUserDesc(temp.optString("sUserDesc"));
					result.setQCoinCount(temp.optString("iQCoinCnt"));

				} else if (1 == type) {
					JSONObject temp = json.getJSONObject("payment_details");
					result.setPayUrl(temp.optString("sPayURL"));
					result.setCallUrl(temp.optString("sCallBackURL"));
					result.setTotalFee(temp.optString("iTotalFee"));
					result.setOrderId(temp.optString("iOrderID"));
					result.setUserDesc(temp.optString("sUserDesc"));
					result.setQCoinCount(temp.optString("iQCoinCnt"));

				} else if (2 == type) {
					JSONObject temp = json.getJSONObject("payment_details");
					// Under type 2 the pay URL field holds the sCftPayToken value rather than a
					// URL string. The other fields use the same keys as type 0.
					result.setPayUrl(temp.optString("sCftPayToken"));
					result.setCallUrl(temp.optString("sCallUrl"));
					result.setTotalFee(temp.optString("iTotalFee"));
					result.setPayDesc(temp.optString("sPayDesc"));
					result.setOrderId(temp.optString("sOrderID"));
					result.setUserDesc(temp.optString("sUserDesc"));
					result.setQCoinCount(temp.optString("iQCoinCnt"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * 解析公共字段 ret、sub、msg
	 */
	private void parseBaseResponse(BaseResponse response, JSONObject json) {
		// Each key is read with optString, so an absent key leaves an empty string instead of
		// throwing. That is why callers compare the result code against "0" and never check it for
		// null.
		response.setResultCode(json.optString("ret"));
		response.setResultMessage(json.optString("sub"));
		response.setToken(json.optString("msg"));
	}

	/**
	 * Parses a groupon ticket list into one ResponseTicket. Blank input and any JSONException both
	 * surface as ElifeJsonParseException built from className, methodName and tag. Any other
	 * exception, such as a non-numeric total, prints the stack trace and returns null.
	 */
	final ResponseTicket parseGrouponTicket(String className,
			String methodName, String url, String tag)
			throws ElifeJsonParseException {

		// Unlike the other parsers, blank input is reported as an exception here, not as a null
		// return.
		if (TextUtils.isEmpty(url)) {
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		}

		ResponseTicket result = null;

		try {
			JSONObject json = new JSONObject(url);

			result = new ResponseTicket();
			parseBaseResponse(result, json);

			if ("0".equals(result.getResultCode())) {
				String total = json.optString("total");
				// An absent or empty total becomes "0", so Integer.valueOf sees a number. For
				// example, "" gives 0 and "12" gives 12. A value like "abc" throws
				// NumberFormatException, which reaches the generic catch and yields null.
				total = TextUtils.isEmpty(total) ? "0" : total;
				result.setTotalCount(Integer.valueOf(total).intValue());

				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = arr.getJSONObject(i);
					ResponseTicket.MyTicketBean bean = new ResponseTicket.MyTicketBean();
					bean.setOrderId(item.optString("iOrderID"));
					bean.setCinemaName(item.optString("sCinemaName"));

					bean.setPhone(item.optString("sRecvPhoneNum"));
					bean.setSellerName(item.optString("sSellerName"));

					bean.setTicketCode(item.optString("sCdkey"));
					bean.setExpireTime(item.optString("iExpTime"));

					bean.setEdition(item.optString("sTicketEdition"));

					bean.setOrderDate(item.optString("iOrderTime"));
					bean.setExchangeTime(item.optString("iExchangeTime"));
					bean.setTicketType(item.optString("iCdkeyType"));

					bean.setGrouponDetail(item.optString("sGroponDetail"));

					// getJSONArray makes sReminder required here. One ticket without it throws a
					// JSONException, and the whole list is reported through
					// ElifeJsonParseException.
					JSONArray temp = item.getJSONArray("sReminder");
					StringBuilder tempValue = new StringBuilder();
					for (int j = 0; j < temp.length(); j++) {
						tempValue.append("\uff65").append(temp.getString(j))
								.append("\n");
					}
					bean.setReminder(tempValue.toString());

					bean.setValidDays(item.optString("iValidDays"));
					bean.setOrderStatus(item.optString("iFlag"));
					bean.setUnitPrice(item.optString("iUnitPrice"));
					bean.setShowCode(item.optString("sShowCdkey"));

					// The key is checked first so that an absent sListPageTitle never reaches setListPageTitle().
					if (item.has("sListPageTitle")) {
						bean.setListPageTitle(item.optString("sListPageTitle"));
					}
					result.addTicket(bean);
				}
			}

		} catch (JSONException e) {
			// The JSONException is replaced by ElifeJsonParseException carrying the caller's
			// class, method and tag. The original exception is not passed on.
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		} catch (Exception e) {
			// This branch catches only non-JSON failures, for example NumberFormatException from
			// the total count. The caller then receives null rather than an exception.
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Parses the seat-ticket list with the same error contract as parseGrouponTicket. The
	 * differences are the key names it reads and how it treats a missing sReminder.
	 */
	final ResponseTicket parseTicket(String className, String methodName,
			String url, String tag) throws ElifeJsonParseException {

		if (TextUtils.isEmpty(url)) {
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		}

		ResponseTicket result = null;

		try {
			JSONObject json = new JSONObject(url);

			result = new ResponseTicket();
			parseBaseResponse(result, json);

			if ("0".equals(result.getResultCode())) {
				// The total count comes from total_row here, not from total as in the groupon
				// ticket list.
				String total = json.optString("total_row");
				total = TextUtils.isEmpty(total) ? "0" : total;
				result.setTotalCount(Integer.valueOf(total).intValue());

				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = arr.getJSONObject(i);
					ResponseTicket.MyTicketBean bean = new ResponseTicket.MyTicketBean();
					// The order id key is iOrderid here, with a lower-case d, while the groupon
					// list reads iOrderID.
					bean.setOrderId(item.optString("iOrderid"));

					bean.setAssocOrderId(item.optString("sAssocOrderid"));

					bean.setCinemaName(item.optString("sCinemaName"));
					bean.setMovieName(item.optString("sMovieName"));
					bean.setPlayTime(item.optString("sPlayTime"));

					bean.setHallName(item.optString("sRoom"));
					bean.setSeatInfo(item.optString("sSeat"));
					// Ticket code and show code are both filled from sVerificationCode, so the two
					// bean fields hold the same value.
					bean.setTicketCode(item.optString("sVerificationCode"));
					// 添加电子码字段
					bean.setShowCode(item.optString("sVerificationCode"));
					bean.setOrderDate(item.optString("iTime"));

					bean.setEdition(item.optString("sEdition"));
					bean.setLanguage(item.optString("sLanguage"));

					bean.setSellerName(item.optString("sSellerName"));
					bean.setPhone(item.optString("sPhoneNum"));

					bean.setOrderStatus(item.optString("iStatus"));
					bean.setUnitPrice(item.optString("iUnitPrice"));
					bean.setTotalPrice(item.optString("iTotalFee"));
					bean.setServiceCharge(item.optString("iServiceCharge"));
					bean.setQrCode(item.optString("sQRCode"));
					bean.setExpireTime(item.optString("sFromShowTime"));
					bean.setAssocTicketId(item.optString("sAssocTicketID"));
					// Both the associated ticket id and the ticket id take the sAssocTicketID
					// value.
					bean.setTicketId(item.optString("sAssocTicketID"));
					bean.setTicketStatus(item.optString("iPlayed"));

					try {
						// optJSONArray returns null when sReminder is absent or is not an array.
						// temp.length() then throws inside this inner try.
						JSONArray temp = item.optJSONArray("sReminder");
						StringBuilder tempValue = new StringBuilder();
						for (int j = 0; j < temp.length(); j++) {
							tempValue.append("\uff65").append(temp.getString(j))
									.append("\n");
						}
						bean.setReminder(tempValue.toString());
					} catch (Exception e) {
						// A missing or unreadable reminder array leaves an empty reminder instead
						// of failing the whole list. This differs from parseGrouponTicket, where
						// such a ticket aborts the parse.
						bean.setReminder("");
					}
					result.addTicket(bean);
				}
			}

		} catch (JSONException e) {
			// This catch covers JSON failures outside the inner reminder try, such as a missing
			// data array or an element that is not an object.
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		} catch (Exception e) {
			// This branch covers non-JSON failures such as a non-numeric total_row, and it returns
			// null.
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Parses a seat-lock reply. The seatinfo object is required once ret is "0", and its absence
	 * makes getJSONObject throw, so the method returns null.
	 */
	final ResponseLockSeat parseLockSeat(String url) {
		ResponseLockSeat result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseLockSeat();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// Seat label, temporary order id, mp id and lock validity are all kept as strings,
				// with no numeric conversion.
				JSONObject seatinfo = json.getJSONObject("seatinfo");
				result.setSeatNo(seatinfo.optString("sSeatLable"));
				result.setOrderNo(seatinfo.optString("sTempOrderID"));
				result.setMpId(seatinfo.optString("sMpID"));
				result.setLockTime(seatinfo.optString("iLockValidTime"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses a seat payment reply from payment_details. The pay URL field is filled from
	 * sPayCertificate, and the type argument is not read.
	 */
	final ResponsePaySeat parsePaySeat(String url, int type) {
		ResponsePaySeat result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePaySeat();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// A successful reply without payment_details throws here, and the catch returns
				// null instead of a result that has only the common fields.
				JSONObject temp = json.getJSONObject("payment_details");
				result.setPayUrl(temp.optString("sPayCertificate"));
				result.setQCoinCount(temp.optString("iQCoinCnt"));
				result.setUserDesc(temp.optString("sUserDesc"));
				result.setOrderId(temp.optString("iOrderID"));
				result.setTotalFee(temp.optString("iTotalFee"));
				result.setCallUrl(temp.optString("sCallBackURL"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses the user's current seat lock. A missing or non-integer lockflag makes getInt throw,
	 * so the result is null even when ret was "0".
	 */
	final ResponseMyLocked parseMyLocked(String url) {
		ResponseMyLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// The lock flag is stored before lockinfo is read, so the check that follows can
				// use getStatus() to decide whether lock details exist.
				result.setStatus(json.getInt("lockflag"));

				// lockinfo is read only when the lock flag (getStatus()) equals 1. Any other value returns without lock
				// details. A missing lockinfo in that case nulls the result.
				if (1 == result.getStatus()) {
					JSONObject lockinfo = json.getJSONObject("lockinfo");
					result.setSessionId(lockinfo.optString("sShowSeqNo"));
					result.setOrderNo(lockinfo.optString("sTempOrderID"));
					result.setCinemaId(lockinfo.optString("iCinemaID"));
					result.setExpireTime(lockinfo.optString("iValidTime"));
					result.setMpId(lockinfo.optString("sMpID"));
					result.setMovieId(lockinfo.optString("sMovieID"));
					result.setSectionId(lockinfo.optString("sSectionID"));
					result.setCityId(lockinfo.optString("iCityID"));
					result.setShowTime(lockinfo.optString("sPlayTime"));
					result.setSeatList(lockinfo.optString("sSeatLable"));
					result.setHallId(lockinfo.optString("sHallID"));
					result.setTraderId(lockinfo.optString("iTraderID"));
					result.setPrice(lockinfo.optString("iUnitPrice"));
					result.setSumPrice(lockinfo.optString("iTotalFee"));
					result.setServiceCharge(lockinfo.optString("iServiceCharge"));
					result.setCity(lockinfo.optString("sCity"));
					result.setAlipayWapFlag(lockinfo.optString("iAlipayWapFlag"));
					result.setLockTime(lockinfo.optString("iTimeStamp"));
					result.setShowDate(lockinfo.optString("iDate"));
					result.setLanguage(lockinfo.optString("sLanguage"));
					result.setEdition(lockinfo.optString("sEdition"));
					result.setTraderName(lockinfo.optString("sTrader"));
					result.setCinemaName(lockinfo.optString("sCinema"));
					result.setMovieName(lockinfo.optString("sMovie"));
					result.setHallName(lockinfo.optString("sHall"));
					result.setTicketCount(lockinfo.optString("iSeatNum"));
					result.setSubPlayTime(lockinfo.optString("sSubPlayTime"));
					result.setServiceChargeText(lockinfo.optString("sServiceCharge"));
					result.setSellPrice(lockinfo.optString("iSellPrice"));
					result.setWxFlag(lockinfo.optString("iWxFlag"));

				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Only the common fields are parsed. A successful add-comment reply carries no payload for
	 * this result, and malformed JSON returns null.
	 */
	final ResponseAddComment parseAddComment(String url) {
		ResponseAddComment result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponseAddComment();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses a comment page. The comment object and its records array are optional, so a missing
	 * part leaves that data unset instead of nulling the result.
	 */
	final ResponseGetComment parseComment(String url) {
		ResponseGetComment result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponseGetComment();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// optJSONObject returns null for a missing comment, and the result then holds only
				// the common fields. optInt defaults both counts to 0 when their keys are absent
				// or not numeric.
				JSONObject comment = json.optJSONObject("comment");
				if (comment != null) {
					result.setTotalCount(comment.optInt("totalcnt"));
					result.setReturnCount(comment.optInt("retcnt"));

					// setComments is called only when records is present. With no records array
					// the comment list is never assigned, which differs from being set to an empty
					// list.
					JSONArray temp = comment.optJSONArray("records");

					if (temp != null) {
						ArrayList<ResponseGetComment.Comment> list = new ArrayList<ResponseGetComment.Comment>();

						for (int i = 0; i < temp.length(); i++) {
							ResponseGetComment.Comment bean = new ResponseGetComment.Comment();
							JSONObject item = temp.getJSONObject(i);
							bean.setNickname(item.optString("nickname"));
							bean.setScore(item.optString("mark"));
							bean.setTime(item.optString("time"));
							bean.setContent(item.optString("content"));
							bean.setCommentId(item.optString("commentid"));
							bean.setUin(item.optString("uin"));
							list.add(bean);
						}
						result.setComments(list);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses a groupon detail reply. errmsg_show is read before the ret check so it is also kept
	 * on failure. Any exception while parsing returns null.
	 */
	final ResponseGrouponDetail parseGrouponDetail(String url) {
		ResponseGrouponDetail result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponseGrouponDetail();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);
				// As in parsePayGroupon, the user-facing error text is stored before the success
				// check.
				result.setErrorMessage(json.optString("errmsg_show"));

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				result.setCinemaAddress(json.optString("sSellPrice"));
				result.setSellPrice(json.optInt("iSellPrice"));
				result.setOriginalPrice(json.optString("sOriPrice"));
				result.setBuyCount(json.optInt("iFlagStockStat"));
				result.setGrouponName(json.optString("sDetailsPageTitle"));
				result.setPrice(json.optInt("iEndSecond"));
				result.setCinemaName(json.optString("iWholeConfirmNum"));
				result.setValidEnd(json.optString("sGrouponDetails"));
				result.setNotice(json.optString("sReminder"));

				result.setValidStart(json.optString("sValidDate"));
				result.setUseRule(json.optString("sGrouponPicUrl"));
				result.setGrouponDesc(json.optString("sListPageTitle"));
				result.setAgentId(json.optString("iAgentID"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Fills only the common fields. The JSONObject is built before the result is created, so
	 * malformed JSON leaves result null even though the catch does not reset it.
	 */
	final ResponseSendSms parseSendSms(String url) {
		ResponseSendSms result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				// The early return on a non-"0" code returns the same object as the success path,
				// because this reply has no payload to read.
				JSONObject json = new JSONObject(url);
				result = new ResponseSendSms();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final ResponseSendSeatSms parseSendSeatSms(String url) {
		ResponseSendSeatSms result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseSendSeatSms();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Same contract as parseSendSms. Malformed JSON yields null because the result is created only
	 * after the JSONObject parses.
	 */
	final ResponseFeedBack parseFeedBack(String url) {
		ResponseFeedBack result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseFeedBack();
				parseBaseResponse(result, json);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads only the common fields of a follow-movie reply. Malformed JSON yields null because the
	 * result is assigned after parsing.
	 */
	final ResponseFollowMovie parseFollowMovie(String url) {
		ResponseFollowMovie result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseFollowMovie();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads only the common fields of a follow-cinema reply, with the same null-on-malformed
	 * behaviour as parseFollowMovie.
	 */
	final ResponseFollowCinema parseFollowCinema(String url) {
		ResponseFollowCinema result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseFollowCinema();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Parses the followed-movie list into one bean per movies entry, adding each with addMovie. A
	 * missing movies array or a non-object element throws and makes the result null.
	 */
	final ResponseMyFollowedMovie parseMyFollowedMovies(String url) {
		ResponseMyFollowedMovie result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyFollowedMovie();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// getJSONArray makes movies required once ret is "0". An empty array is accepted
				// and adds no beans.
				JSONArray temp = json.getJSONArray("movies");
				int length = temp.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = temp.getJSONObject(i);
					ResponseMyFollowedMovie.MyFollowedMovieBean bean = new ResponseMyFollowedMovie.MyFollowedMovieBean();
					bean.setPosterUrl(item.optString("actor"));
					bean.setActors(item.optString("country"));
					bean.setDirector(item.optString("date"));
					bean.setGenre(item.optString("director"));
					bean.setMovieName(item.optString("duration"));
					bean.setMovieId(item.optString("id"));
					bean.setReleaseDate(item.optString("movie_name"));
					bean.setDuration(item.optString("poster"));
					bean.setScore(item.optString("qqscore"));

					result.addMovie(bean);
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses a lock-release reply. The unlocked mp id, seat label and temporary order id come from
	 * the required seatinfo object, and its absence returns null.
	 */
	final ResponseReleaseLocked parseReleaseLocked(String url) {
		ResponseReleaseLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseReleaseLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				JSONObject seatinfo = json.getJSONObject("seatinfo");
				result.setMpId(seatinfo.optString("sUnlockedMpID"));
				result.setSeatNo(seatinfo.optString("sUnlockedSeatLable"));
				result.setOrderNo(seatinfo.optString("sUnlockedTempOrderID"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Parses the hall-lock reply, where the data field is stored as a string in the hall id.
	 */
	final ResponseHallLocked parseHallLocked(String url) {
		ResponseHallLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseHallLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// optString never throws for a missing data key, so after a successful JSONObject
				// parse this method returns a result.
				result.setHallId(json.optString("data"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reads the four ticket and movie counts as strings. Missing keys become empty strings, not
	 * zero.
	 */
	final ResponseMyTicketCount parseMyTicketCount(String url) {
		ResponseMyTicketCount result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyTicketCount();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// No numeric parsing happens here, so callers must convert these values themselves
				// and handle the empty case.
				result.setElecTicketCount(json.optString("elec_tickets_count"));
				result.setGrouponTicketCount(json.optString("groupon_tickets_count"));
				result.setSeatCount(json.optString("seat_counts"));
				result.setMovieCount(json.optString("movie_count"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Parses a WeChat pay query. A successful reply must contain a data object, otherwise
	 * getJSONObject throws and the result is null.
	 */
	final ResponseWxPayQuery parseWxPayQuery(String url) {
		ResponseWxPayQuery result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseWxPayQuery();
				parseBaseResponse(result, json);

				if (!"0".equals(result.getResultCode())) {
					return result;
				}

				// Pay state and transaction id are kept as the raw strings from data.
				JSONObject wx = json.getJSONObject("data");
				result.setPayState(wx.optString("paystate"));
				result.setTransactionId(wx.optString("trans_id"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Decodes a raw reply body as UTF-8 for the parse methods. A null array gives an empty string,
	 * which each parser treats like blank input.
	 */
	public String toUtf8String(byte[] temp) {
		String responseStr = "";
		if (temp != null) {
			try {
				// UTF-8 is a charset every Java platform must support, so this catch only guards
				// the checked exception the String constructor declares.
				responseStr = new String(temp, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseStr;
	}
}

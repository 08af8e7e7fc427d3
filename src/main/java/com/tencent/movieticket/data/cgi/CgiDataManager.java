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
 * Queues one asynchronous task per CGI call and parses the JSON replies. Most parsers return null
 * for empty or malformed input; the ticket parsers throw instead. When the status is not "0", a
 * parser returns a response holding only the common fields.
 */
public class CgiDataManager extends BaseAsynManager {

	/**
	 * The base manager is initialised here, so every request method below queues onto an
	 * initialised manager.
	 */
	public CgiDataManager(Context context) {
		super.init(context);
	}

	/**
	 * Each request method wraps the request in a task bound to this manager and queues it. The
	 * reply comes through response, not through a return value.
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

	/**
	 * Groupon and used tickets take the same RequestTicket as getTickets; only the task type
	 * differs.
	 */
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

	private ResponsePayGroupon parsePayGroupon(String url, int type) {
		ResponsePayGroupon result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePayGroupon();
				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);
				result.j(json.optString("errmsg_show"));

				// A status other than "0" returns early with only the common fields and
				// errmsg_show set. errmsg_show is read before the check so it is still there on
				// failure.
				if (!"0".equals(result.a())) {
					return result;
				}

				result.d(json.optString("url"));
				result.e(json.optString("sCallBackURL"));
				result.f(json.optString("totalfee"));
				result.g(json.optString("order"));
				result.h(json.optString("sUserDesc"));
				result.i(json.optString("iQCoinCnt"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	private ResponsePayCoupon parsePayCoupon(String url, int type) {
		ResponsePayCoupon result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePayCoupon();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// Each type reads payment_details under its own key names. Type 1 uses sPayURL,
				// sCallBackURL and iOrderID and never calls g(). Any other type value returns only
				// the common fields.
				if (0 == type) {

					// getJSONObject throws when payment_details is missing, and the catch turns
					// that into a null result.
					JSONObject temp = json.getJSONObject("payment_details");
					result.d(temp.optString("sPayUrl"));
					result.e(temp.optString("sCallUrl"));
					result.f(temp.optString("iTotalFee"));
					result.g(temp.optString("sPayDesc"));
					result.h(temp.optString("sOrderID"));
					result.i(temp.optString("sUserDesc"));
					result.j(temp.optString("iQCoinCnt"));

				} else if (1 == type) {
					JSONObject temp = json.getJSONObject("payment_details");
					result.d(temp.optString("sPayURL"));
					result.e(temp.optString("sCallBackURL"));
					result.f(temp.optString("iTotalFee"));
					result.h(temp.optString("iOrderID"));
					result.i(temp.optString("sUserDesc"));
					result.j(temp.optString("iQCoinCnt"));

				} else if (2 == type) {
					JSONObject temp = json.getJSONObject("payment_details");
					result.d(temp.optString("sCftPayToken"));
					result.e(temp.optString("sCallUrl"));
					result.f(temp.optString("iTotalFee"));
					result.g(temp.optString("sPayDesc"));
					result.h(temp.optString("sOrderID"));
					result.i(temp.optString("sUserDesc"));
					result.j(temp.optString("iQCoinCnt"));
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
		// optString returns "" for a missing key and never throws. A response without ret
		// therefore fails every "0" status check below and is handled as an error.
		response.a(json.optString("ret"));
		response.b(json.optString("sub"));
		response.c(json.optString("msg"));
	}

	final ResponseTicket parseGrouponTicket(String className,
			String methodName, String url, String tag)
			throws ElifeJsonParseException {

		// Empty or null input is an error in the ticket parsers, not a null result as in the other
		// parsers.
		if (TextUtils.isEmpty(url)) {
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		}

		ResponseTicket result = null;

		try {
			JSONObject json = new JSONObject(url);

			result = new ResponseTicket();
			parseBaseResponse(result, json);

			if ("0".equals(result.a())) {
				String total = json.optString("total");
				// An absent or empty total counts as 0. A non-numeric total such as "12a" throws
				// NumberFormatException, which the generic catch turns into a null result rather
				// than an exception.
				total = TextUtils.isEmpty(total) ? "0" : total;
				result.a(Integer.valueOf(total).intValue());

				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = arr.getJSONObject(i);
					ResponseTicket.MyTicketBean bean = new ResponseTicket.MyTicketBean();
					bean.a(item.optString("iOrderID"));
					bean.c(item.optString("sCinemaName"));

					bean.i(item.optString("sRecvPhoneNum"));
					bean.j(item.optString("sSellerName"));

					bean.k(item.optString("sCdkey"));
					bean.o(item.optString("iExpTime"));

					bean.g(item.optString("sTicketEdition"));

					bean.m(item.optString("iOrderTime"));
					bean.n(item.optString("iExchangeTime"));
					bean.u(item.optString("iCdkeyType"));

					bean.w(item.optString("sGroponDetail"));

					// Unlike parseTicket, sReminder is required here. A missing or non-array value
					// raises JSONException, which becomes ElifeJsonParseException for the whole
					// response.
					JSONArray temp = item.getJSONArray("sReminder");
					StringBuilder tempValue = new StringBuilder();
					for (int j = 0; j < temp.length(); j++) {
						tempValue.append("\uff65").append(temp.getString(j))
								.append("\n");
					}
					bean.v(tempValue.toString());

					bean.r(item.optString("iValidDays"));
					bean.s(item.optString("iFlag"));
					bean.q(item.optString("iUnitPrice"));
					bean.A(item.optString("sShowCdkey"));

					// The key is checked first so that an absent sListPageTitle never reaches C().
					if (item.has("sListPageTitle")) {
						bean.C(item.optString("sListPageTitle"));
					}
					result.a(bean);
				}
			}

		} catch (JSONException e) {
			// Structural JSON errors (bad text, missing data array, non-object item) reach the
			// caller as ElifeJsonParseException with the class, method and tag. Any other failure
			// yields null.
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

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

			if ("0".equals(result.a())) {
				// Seat tickets take their count from total_row, while groupon tickets use total.
				String total = json.optString("total_row");
				total = TextUtils.isEmpty(total) ? "0" : total;
				result.a(Integer.valueOf(total).intValue());

				JSONArray arr = json.getJSONArray("data");
				int length = arr.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = arr.getJSONObject(i);
					ResponseTicket.MyTicketBean bean = new ResponseTicket.MyTicketBean();
					bean.a(item.optString("iOrderid"));

					bean.b(item.optString("sAssocOrderid"));

					bean.c(item.optString("sCinemaName"));
					bean.d(item.optString("sMovieName"));
					bean.e(item.optString("sPlayTime"));

					bean.h(item.optString("sRoom"));
					bean.l(item.optString("sSeat"));
					bean.k(item.optString("sVerificationCode"));
					// 添加电子码字段
					bean.A(item.optString("sVerificationCode"));
					bean.m(item.optString("iTime"));

					bean.g(item.optString("sEdition"));
					bean.f(item.optString("sLanguage"));

					bean.j(item.optString("sSellerName"));
					bean.i(item.optString("sPhoneNum"));

					bean.s(item.optString("iStatus"));
					bean.q(item.optString("iUnitPrice"));
					bean.p(item.optString("iTotalFee"));
					bean.t(item.optString("iServiceCharge"));
					bean.z(item.optString("sQRCode"));
					bean.o(item.optString("sFromShowTime"));
					bean.x(item.optString("sAssocTicketID"));
					bean.B(item.optString("sAssocTicketID"));
					bean.y(item.optString("iPlayed"));

					// sReminder is optional here. optJSONArray gives null when it is absent or not
					// an array, the length() call on null is caught, and the reminder becomes ""
					// instead of failing the ticket.
					try {
						JSONArray temp = item.optJSONArray("sReminder");
						StringBuilder tempValue = new StringBuilder();
						for (int j = 0; j < temp.length(); j++) {
							tempValue.append("\uff65").append(temp.getString(j))
									.append("\n");
						}
						bean.v(tempValue.toString());
					} catch (Exception e) {
						bean.v("");
					}
					result.a(bean);
				}
			}

		} catch (JSONException e) {
			throw new ElifeJsonParseException(className, methodName, ""
					+ tag);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	final ResponseLockSeat parseLockSeat(String url) {
		ResponseLockSeat result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseLockSeat();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// seatinfo is required on success. Without it the result is null rather than a
				// status-only response.
				JSONObject seatinfo = json.getJSONObject("seatinfo");
				result.e(seatinfo.optString("sSeatLable"));
				result.d(seatinfo.optString("sTempOrderID"));
				result.f(seatinfo.optString("sMpID"));
				result.g(seatinfo.optString("iLockValidTime"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	private ResponsePaySeat parsePaySeat(String url, int type) {
		ResponsePaySeat result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponsePaySeat();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				JSONObject temp = json.getJSONObject("payment_details");
				result.d(temp.optString("sPayCertificate"));
				result.i(temp.optString("iQCoinCnt"));
				result.h(temp.optString("sUserDesc"));
				result.g(temp.optString("iOrderID"));
				result.f(temp.optString("iTotalFee"));
				result.e(temp.optString("sCallBackURL"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	final ResponseMyLocked parseMyLocked(String url) {
		ResponseMyLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// getInt throws on a missing or non-integer lockflag, so the whole result becomes
				// null even though the status was "0".
				result.a(json.getInt("lockflag"));

				// lockinfo is read only when e() equals 1. Any other value returns without lock
				// details. A missing lockinfo in that case nulls the result.
				if (1 == result.e()) {
					JSONObject lockinfo = json.getJSONObject("lockinfo");
					result.e(lockinfo.optString("sShowSeqNo"));
					result.f(lockinfo.optString("sTempOrderID"));
					result.g(lockinfo.optString("iCinemaID"));
					result.h(lockinfo.optString("iValidTime"));
					result.i(lockinfo.optString("sMpID"));
					result.j(lockinfo.optString("sMovieID"));
					result.k(lockinfo.optString("sSectionID"));
					result.l(lockinfo.optString("iCityID"));
					result.m(lockinfo.optString("sPlayTime"));
					result.n(lockinfo.optString("sSeatLable"));
					result.o(lockinfo.optString("sHallID"));
					result.p(lockinfo.optString("iTraderID"));
					result.q(lockinfo.optString("iUnitPrice"));
					result.r(lockinfo.optString("iTotalFee"));
					result.s(lockinfo.optString("iServiceCharge"));
					result.B(lockinfo.optString("sCity"));
					result.t(lockinfo.optString("iAlipayWapFlag"));
					result.u(lockinfo.optString("iTimeStamp"));
					result.v(lockinfo.optString("iDate"));
					result.w(lockinfo.optString("sLanguage"));
					result.x(lockinfo.optString("sEdition"));
					result.y(lockinfo.optString("sTrader"));
					result.z(lockinfo.optString("sCinema"));
					result.A(lockinfo.optString("sMovie"));
					result.C(lockinfo.optString("sHall"));
					result.D(lockinfo.optString("iSeatNum"));
					result.E(lockinfo.optString("sSubPlayTime"));
					result.F(lockinfo.optString("sServiceCharge"));
					result.d(lockinfo.optString("iSellPrice"));
					result.G(lockinfo.optString("iWxFlag"));

				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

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

	private ResponseGetComment parseComment(String url) {
		ResponseGetComment result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponseGetComment();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// Opt accessors are used here, so a success response without comment or records
				// still returns a result with those fields left unset.
				JSONObject comment = json.optJSONObject("comment");
				if (comment != null) {
					result.a(comment.optInt("totalcnt"));
					result.b(comment.optInt("retcnt"));

					JSONArray temp = comment.optJSONArray("records");

					if (temp != null) {
						ArrayList<ResponseGetComment.Comment> list = new ArrayList<ResponseGetComment.Comment>();

						for (int i = 0; i < temp.length(); i++) {
							ResponseGetComment.Comment bean = new ResponseGetComment.Comment();
							JSONObject item = temp.getJSONObject(i);
							bean.a(item.optString("nickname"));
							bean.b(item.optString("mark"));
							bean.c(item.optString("time"));
							bean.d(item.optString("content"));
							bean.e(item.optString("commentid"));
							bean.f(item.optString("uin"));
							list.add(bean);
						}
						result.a(list);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	final ResponseGrouponDetail parseGrouponDetail(String url) {
		ResponseGrouponDetail result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				result = new ResponseGrouponDetail();

				JSONObject json = new JSONObject(url);
				parseBaseResponse(result, json);
				// errmsg_show is read before the status check so a failed response still carries
				// it.
				result.m(json.optString("errmsg_show"));

				if (!"0".equals(result.a())) {
					return result;
				}

				result.e(json.optString("sSellPrice"));
				result.c(json.optInt("iSellPrice"));
				result.f(json.optString("sOriPrice"));
				result.a(json.optInt("iFlagStockStat"));
				result.g(json.optString("sDetailsPageTitle"));
				result.b(json.optInt("iEndSecond"));
				result.h(json.optString("iWholeConfirmNum"));
				result.i(json.optString("sGrouponDetails"));
				result.j(json.optString("sReminder"));

				result.l(json.optString("sValidDate"));
				result.k(json.optString("sGrouponPicUrl"));
				result.n(json.optString("sListPageTitle"));
				result.d(json.optString("iAgentID"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	final ResponseSendSms parseSendSms(String url) {
		ResponseSendSms result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				// The JSON is parsed before the response object is created, and parseBaseResponse
				// cannot throw. Malformed input therefore returns null even though the catch does
				// not clear result.
				JSONObject json = new JSONObject(url);
				result = new ResponseSendSms();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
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

				if (!"0".equals(result.a())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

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

	final ResponseFollowMovie parseFollowMovie(String url) {
		ResponseFollowMovie result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseFollowMovie();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final ResponseFollowCinema parseFollowCinema(String url) {
		ResponseFollowCinema result = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				JSONObject json = new JSONObject(url);
				result = new ResponseFollowCinema();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final ResponseMyFollowedMovie parseMyFollowedMovies(String url) {
		ResponseMyFollowedMovie result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyFollowedMovie();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// movies is required on success. Without it, or with a non-object entry, the
				// result is null.
				JSONArray temp = json.getJSONArray("movies");
				int length = temp.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = temp.getJSONObject(i);
					ResponseMyFollowedMovie.MyFollowedMovieBean bean = new ResponseMyFollowedMovie.MyFollowedMovieBean();
					bean.b(item.optString("actor"));
					bean.g(item.optString("country"));
					bean.e(item.optString("date"));
					bean.h(item.optString("director"));
					bean.f(item.optString("duration"));
					bean.a(item.optString("id"));
					bean.d(item.optString("movie_name"));
					bean.c(item.optString("poster"));
					bean.i(item.optString("qqscore"));

					result.a(bean);
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	final ResponseReleaseLocked parseReleaseLocked(String url) {
		ResponseReleaseLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseReleaseLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				JSONObject seatinfo = json.getJSONObject("seatinfo");
				result.f(seatinfo.optString("sUnlockedMpID"));
				result.e(seatinfo.optString("sUnlockedSeatLable"));
				result.d(seatinfo.optString("sUnlockedTempOrderID"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	final ResponseHallLocked parseHallLocked(String url) {
		ResponseHallLocked result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseHallLocked();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// optString gives "" when data is absent, and it stores a nested array or object
				// as its JSON text.
				result.d(json.optString("data"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final ResponseMyTicketCount parseMyTicketCount(String url) {
		ResponseMyTicketCount result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseMyTicketCount();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				result.d(json.optString("elec_tickets_count"));
				result.e(json.optString("groupon_tickets_count"));
				result.f(json.optString("seat_counts"));
				result.g(json.optString("movie_count"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	final ResponseWxPayQuery parseWxPayQuery(String url) {
		ResponseWxPayQuery result = null;
		if (!TextUtils.isEmpty(url)) {
			try {

				JSONObject json = new JSONObject(url);
				result = new ResponseWxPayQuery();
				parseBaseResponse(result, json);

				if (!"0".equals(result.a())) {
					return result;
				}

				// A success without a data object gives null, not a status-only result.
				JSONObject wx = json.getJSONObject("data");
				result.d(wx.optString("paystate"));
				result.e(wx.optString("trans_id"));

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	/**
	 * Null input gives "", and a failed decode also leaves "".
	 */
	public String toUtf8String(byte[] temp) {
		String responseStr = "";
		if (temp != null) {
			try {
				responseStr = new String(temp, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return responseStr;
	}
}

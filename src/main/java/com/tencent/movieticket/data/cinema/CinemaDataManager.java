/*
 * Turns JSON response text into cinema model objects and queues the tasks that fetch them. Three
 * parsers read the "info" member of a JSON root: as an array into a list of Cinema objects, as one
 * object into a cinema detail with coupons, group-buys and sure-pay messages, or as one object
 * into a CinemaHall seat map. Each parser throws ElifeJsonParseException, built from url, param
 * and md5, on empty data or on any JSONException, and returns null after printing the stack trace
 * for any other exception. The load methods only build a task with this manager and the request id
 * and pass it to the inherited addTask.
 */
package com.tencent.movieticket.data.cinema;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.elife.asyn_v2.BaseAsynManager;
import com.tencent.elife.asyn_v2.TaskResponse;
import com.tencent.movieticket.data.ticket.ITicketCoupon;
import com.tencent.movieticket.data.ticket.ITicketGroupon;
import com.tencent.movieticket.data.ticket.Ticket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CinemaDataManager extends BaseAsynManager {

	/**
	 * The inherited init runs once per manager, before any load call can queue a task.
	 */
	public CinemaDataManager(Context context) {
		super.init(context);
	}

	/**
	 * Builds one Cinema per element of the required info array, in order, and fills only list
	 * fields; a zero-length info array gives an empty list, not null.
	 */
	final ArrayList parseCinemaList(String url, String param, String data, String md5)
	throws ElifeJsonParseException 
	{
		if(TextUtils.isEmpty(data))
		{
			// Concatenation passes md5 as text, so a null md5 becomes the string "null".
			throw new ElifeJsonParseException(url, param, "" + md5);
		}
		ArrayList cinemaList = null;
		try 
		{
			cinemaList = new ArrayList();
			JSONObject jsonRoot = new JSONObject(data);
			// getJSONArray throws JSONException when info is absent or not an array, and the catch
			// below turns that into ElifeJsonParseException.
			JSONArray infoArray = jsonRoot.getJSONArray("info");
			for(int i = 0; i < infoArray.length(); i++)
			{
				ICinemaSimple cinema = new Cinema();
				JSONObject jsonContent = infoArray.getJSONObject(i);
				cinema.setId(jsonContent.optString("id"));
				cinema.setName(jsonContent.optString("name"));
				cinema.setArea(jsonContent.optString("area"));
				cinema.setAddr(jsonContent.optString("addr"));
				cinema.setAreaName(jsonContent.optString("area_name"));
				cinema.setLongitude(jsonContent.optString("longitude"));
				cinema.setLatitude(jsonContent.optString("latitude"));
				// optString gives an empty string for an absent key, so a missing flag overwrites
				// Cinema's "0" default with an empty string.
				cinema.setFlagGroupon(jsonContent.optString("flag_groupon"));
				cinema.setFlagElecTicket(jsonContent.optString("flag_elec_ticket"));
				cinema.setFlagSeatTicket(jsonContent.optString("flag_seat_ticket"));
				cinema.setTele(jsonContent.optString("tele"));
				cinema.setLowestPriceForApp(jsonContent.optString("lowest_price_for_app"));

				cinemaList.add(cinema);
			}
		} 
		catch (JSONException e) 
		{
			throw new ElifeJsonParseException(url, param, "" + md5); 
		} 
		catch (Exception e)
		{
			// Any non-JSON failure is swallowed here: the stack trace prints and null is returned,
			// so callers must handle both the exception and a null result.
			e.printStackTrace();
			cinemaList = null;
		}

		return cinemaList;
	}

	/**
	 * Reads a single info object into a Cinema used through ICinemaDetail, then appends coupons,
	 * group-buys and sure-pay messages in array order.
	 */
	final ICinemaDetail parseCinemaDetail(String url, String param, String data, String md5) 
	throws ElifeJsonParseException 
	{
		if(TextUtils.isEmpty(data))
		{
			throw new ElifeJsonParseException(url, param, "" + md5);
		}
		ICinemaDetail cinema = null;
		try 
		{
			cinema = new Cinema();
			JSONObject jsonRoot = new JSONObject(data);
			JSONObject jsonContent = jsonRoot.getJSONObject("info");
			cinema.setId(jsonContent.optString("id"));
			cinema.setName(jsonContent.optString("name"));
			cinema.setTicketInfo(jsonContent.optString("ticket_info"));
			cinema.setArea(jsonContent.optString("area"));
			cinema.setAddr(jsonContent.optString("addr"));
			cinema.setAreaName(jsonContent.optString("area_name"));
			cinema.setTele(jsonContent.optString("tele"));
			cinema.setLongitude(jsonContent.optString("longitude"));
			cinema.setLatitude(jsonContent.optString("latitude"));
			cinema.setRoute(jsonContent.optString("route"));
			cinema.setIntro(jsonContent.optString("intro"));
			cinema.setLowestPriceForApp(jsonContent.optString("lowest_price_for_app"));
			// The sure-pay notice is filled from the lowest_price_seat key.
			cinema.setSurePayNotice(jsonContent.optString("lowest_price_seat"));

			//起订电影票
			JSONArray ticketArray = jsonContent.optJSONArray("tickets");
			if(ticketArray != null && ticketArray.length() > 0)
			{
				for(int i = 0; i < ticketArray.length(); i ++)
				{
					JSONObject jsonTicket = ticketArray.getJSONObject(i);
					// Only tickets whose flag_for_app is exactly "1" become coupons; any other
					// value, or a missing key, skips the ticket.
					if("1".equals(jsonTicket.optString("flag_for_app")))
					{
						ITicketCoupon ticket = new Ticket();
						ticket.setTicketId(jsonTicket.optString("id"));
						ticket.setTitle(jsonTicket.optString("name"));
						ticket.setTraderId(jsonTicket.optString("trader_id"));
						ticket.setHall(jsonTicket.optString("trader_name"));
						ticket.setPrice(jsonTicket.optString("price"));
						// Several setters here take keys that differ from their names: expire date
						// gets retail_price, hall gets trader_name, cinema id gets flag_wx_pay,
						// seat number gets flag_alipay_wap and QR code gets paych_default, so the
						// matching Ticket getters return those values.
						ticket.setExpireDate(jsonTicket.optString("retail_price"));
						ticket.setContent(jsonTicket.optString("content"));
						ticket.setCinemaId(jsonTicket.optString("flag_wx_pay"));
						ticket.setSeatNumber(jsonTicket.optString("flag_alipay_wap"));
						ticket.setQrCode(jsonTicket.optString("paych_default"));
						ticket.setEnd(jsonTicket.optString("end"));

						cinema.addCoupon(ticket);
					}
				}
			}

			//团购电影票
			JSONArray grouponTicketArray = jsonContent.optJSONArray("groupon_tickets");
			if(grouponTicketArray != null 
					&& grouponTicketArray.length() > 0)
			{
				for(int i = 0; i < grouponTicketArray.length(); i ++)
				{
					JSONObject jsonTicket = grouponTicketArray.getJSONObject(i);
					ITicketGroupon ticketGroupon = new Ticket();
					ticketGroupon.setTicketId(jsonTicket.optString("iGrouponID"));
					ticketGroupon.setTraderId(jsonTicket.optString("iAgentID"));
					ticketGroupon.setHall(jsonTicket.optString("sAgent"));
					// As above, setter names and keys differ: expire date holds iOriPrice and
					// price holds iSellPrice.
					ticketGroupon.setExpireDate(jsonTicket.optString("iOriPrice"));
					ticketGroupon.setPrice(jsonTicket.optString("iSellPrice"));
					// getString, unlike the optString calls around it, throws JSONException when
					// sResourceDesc is missing, which makes the whole detail parse throw
					// ElifeJsonParseException.
					ticketGroupon.setContent(jsonTicket.getString("sResourceDesc"));
					ticketGroupon.setSeatNumber(jsonTicket.optString("flag_alipay_wap"));
					ticketGroupon.setCinemaId(jsonTicket.optString("flag_wx_pay"));
					ticketGroupon.setTitle(jsonTicket.optString("sListPageTitle"));

					cinema.addGroupon(ticketGroupon);
				}
			}

			//确认后支付电影票
			JSONArray surePayMsgArray = jsonContent.optJSONArray("sure_pay_msg");
			if(surePayMsgArray != null && surePayMsgArray.length() > 0)
			{
				for(int i = 0; i < surePayMsgArray.length(); i ++)
				{
					cinema.addSurePayMsg(surePayMsgArray.getString(i));
				}
			}

		} 
		catch (JSONException e) 
		{
			throw new ElifeJsonParseException(url, param, "" + md5); 
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			cinema = null;
		}

		return cinema;
	}

	/**
	 * Reads one info object into a CinemaHall, adding one SeatInfo and one code row per sSeatInfo
	 * element so the two lists share indexes.
	 */
	final CinemaHall parseCinemaHall(String url, String param, String data, String md5) 
	throws ElifeJsonParseException
	{
		if(TextUtils.isEmpty(data))
		{
			throw new ElifeJsonParseException(url, param, "" + md5);
		}
		
		CinemaHall cinemaHall = null;
		
		try 
		{
			cinemaHall = new CinemaHall();
			JSONObject jsonRoot = new JSONObject(data);
			JSONObject jsonContent = jsonRoot.getJSONObject("info");
			cinemaHall.setQqCinemaId(jsonContent.optString("qq_cinema_id"));
			cinemaHall.setCinemaId(jsonContent.optString("iCinemaId"));
			cinemaHall.setRoomId(jsonContent.optString("iRoomId"));
			cinemaHall.setRoomName(jsonContent.optString("sRoomName"));
			cinemaHall.setEffDate(jsonContent.optString("sEffDate"));
			cinemaHall.setRowNum(jsonContent.optString("iRowNum"));
			cinemaHall.setColumnNum(jsonContent.optString("iColumnNum"));
			
			// sSeatInfo and each row's detail are required; a missing one throws JSONException and
			// the parse fails as ElifeJsonParseException.
			JSONArray hallArray = jsonContent.getJSONArray("sSeatInfo");
			int maxRowSeatCount = 0;
			for(int i = 0; i < hallArray.length(); i ++)
			{
				ArrayList seatRow = new ArrayList();
				JSONObject row = hallArray.getJSONObject(i);
				CinemaHall.SeatInfo si = new CinemaHall.SeatInfo();
				si.setRow(row.optString("row"));
				si.setDesc(row.optString("desc"));
				
				JSONArray col = row.getJSONArray("detail");

				for(int j = 0; j < col.length(); j ++)
				{
					// Tracks the longest detail array; rows of 3, 5 and 4 seats give 5, and an
					// empty row never enters this loop so it leaves the maximum alone.
					if(maxRowSeatCount < col.length())
					{
						maxRowSeatCount = col.length();
					}
					
					String code = col.getJSONObject(j).optString("n");
					CinemaHall.Seat seat = new CinemaHall.Seat();
					seat.setCode(code);
					seat.setDamaged(col.getJSONObject(j).optString("damagedFlg"));
					seat.setLove(col.getJSONObject(j).optString("loveInd"));
						
					si.addSeat(seat);
					
					// Row cell codes: 0 for code "Z", 1 for an undamaged seat, 2 for a damaged one
					if("Z".equals(code))
					{
						// Z is tested first, so a Z cell gets code 0 whatever its damagedFlg says.
						seatRow.add(0);
					}
					else if("N".equals(seat.getDamaged()) || TextUtils.isEmpty(seat.getDamaged()))
					{
						// Reached only for non-Z cells: damagedFlg "N", or an absent or empty
						// flag, counts as undamaged; any other value, such as "Y", falls through
						// to 2.
						seatRow.add(1);
					}
					else
					{
						seatRow.add(2);
					}
				}
				
				cinemaHall.addSeatRow(seatRow);
				cinemaHall.addSeatInfo(si);
			}
			
			cinemaHall.setMaxRowSeatCount(maxRowSeatCount);
			// Equals the number of rows added above, since every element adds one row or the parse
			// fails.
			cinemaHall.setRowCount(hallArray.length());
		}
		catch (JSONException e) 
		{
			throw new ElifeJsonParseException(url, param, "" + md5);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			cinemaHall = null;
		}
		
		return cinemaHall;
	}

	public void loadCinemaList(int requestId, TaskResponse taskReponse)
	{
		// Passes a new task carrying this manager and the request id, plus the callback, to the
		// inherited addTask; nothing is parsed here.
		super.addTask(new CinemaListTask(this, requestId), taskReponse);
	}

	public void loadCinemaDetail(int requestId, String cinemaId, TaskResponse taskReponse)
	{
		// Same as loadCinemaList, except the task also carries cinemaId.
		super.addTask(new CinemaDetailTask(this, requestId, cinemaId), taskReponse);
	}

	/**
	 * The number is the cinema id; the task loads that cinema's detail (its tickets and group-buys).
	 */
	public void loadCinemaHall(int requestId, TaskResponse taskReponse)
	{
		// Only the request id reaches CinemaHallTask; unlike loadCinemaDetail, no cinema or room
		// id is passed.
		super.addTask(new CinemaHallTask(this, requestId), taskReponse);
	}
}

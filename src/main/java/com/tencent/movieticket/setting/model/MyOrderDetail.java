/*
 * Holds one order, with its ticket, snack, refund and card data, and decides from its string
 * status code what the order allows, such as a refund or a reminder to comment. The show time is a
 * date-time string in movieInfo; getShowTime turns it into epoch seconds, and the date formatting
 * and the 30-day comment window build on that. Nested beans carry the movie, seats, snacks and
 * codes, and the seat beans parse comma-separated seat and code text. iValidTime is a countdown
 * that callers lower through reduceValidTime, and toSeatLockedInfo copies selected fields into a
 * SeatLockedInfo.
 */
package com.tencent.movieticket.setting.model;

import android.text.TextUtils;

import com.tencent.movieticket.business.data.SeatLockedInfo;
import com.tencent.movieticket.business.utils.TorvitorUtils;
import com.tencent.movieticket.utils.system.DateUtil;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrderDetail implements UnProguardable, Serializable {

	public static final String TYPE_TICKET = "2";
	public static final String TYPE_EXCHANGE = "1";
	public static final String TYPE_SNACK = "4";
	public static final String TYPE_TICKET_AND_SNACK = "24";
	
	public static final int COMMENT_STATUS_A = 0;
	public static final int COMMENT_STATUS_B = 1;

	/** 订单状态 */
	public String status;

	public int originalStatus;

	// 电影信息
	public MovieInfoBean movieInfo;

	public ArrayList<SnackInfoBean> snackInfo;
	public String sShowSeqNo;

	public boolean expiredFlag;

	public String type;
	public String ticketCount;
	

	public String fromOrderId;
	public String toOrderId;

	public String orderId;

	/** 影院名称 */
	public String cinemaName;
	public String cinemaId;
	public String cinema_name;
	public String scheduleId;
	public String bisId;
	public String sMpID;
	public String schedulePricingId;

	/** 放映场次 */
	public String sSectionID;

	public String sTempOrderID;
	public String sPlayTime;
	public String hallName;
	public String movie_name;
	public String poster_url;
	public String poster_url_size3;

	/** 座位显示信息 */
	public String sSeatLable;
	public String encryOpenId;
	public String openId;
	public String mobile;

	/** 退款 */
	public String refundMsg;

	public int longs = 0;

	public String iCityID;
	public String iCinemaID;
	public String iTraderID;
	public String iServiceCharge;

	/** 兑换取货地址 */
	public String exchangeAddr;

	/** 是否收藏过此影院 */
	public int cinemaFavor;

	/** 此张订单是否已删除 */
	public int deleteFlag;

	public String cinemaNo;
	public String showType;

	public String iUnitPrice;
	public String validTime;

	/** 过期时间 */
	public String expiredTime;

	/** 支付总金额 */
	public String iTotalFee;

	public String iValidStamp;
	public String movieNo;

	public int cacheOrder;

	/** 待支付 */
	public static final transient String STATE_WAITING_PAY = "1";
	public static final transient String STATE_LOCKED = "0";

	public static final transient String STATUS_WAIT = "2";
	public static final transient String STATUS_SUC = "6";

	/** 故障状态 */
	public static final transient String STATUS_FAIL_1 = "11";
	/**
	 * Several status constants share values: STATUS_FAIL_1 equals STATE_CDKEY_FAIL, STATUS_FAIL_2
	 * equals STATE_TICKET_FAIL, STATUS_FAIL_3 equals STATE_REFUNDING and STATUS_FAIL_4 equals
	 * STATE_REFUNDED, so testing either name of a pair gives the same result.
	 */
	public static final transient String STATUS_FAIL_2 = "26";
	public static final transient String STATUS_FAIL_3 = "21";
	public static final transient String STATUS_FAIL_4 = "23";
	/** 过期状态 */
	public static final transient String SCHE_STATE_EXPIRED = "1";
	/** 已打印 */
	public static final transient String STATE_TICKET_PRINTED = "20";
	/** 退款待审核 */
	public static final transient String STATE_REFUNDE_APPROVED = "24";
	/** 退款中 */
	public static final transient String STATE_REFUNDING = "21";
	/** 已退款 */
	public static final transient String STATE_REFUNDED = "23";

	/** 兑换码查询失败 */
	public static final transient String STATE_CDKEY_FAIL = "11";

	/** 商家退款失败 */
	public static final transient String STATE_REFUND_FAIL = "28";
	/** 退款已拒绝 */
	public static final transient String STATE_REFUND_REJECT = "22";

	public static final transient String STATE_UNLOCKED = "25";

	/**
	 * 出票失败
	 */
	public static final transient String STATE_TICKET_FAIL = "26";
	/**
	 * Same value as STATUS_SUC, so status "6" counts both as finished and as successful.
	 */
	public static final transient String STATE_FINISH = "6";

	/** 用于比较，是否是获取出票编码中 */
	public static final transient String STATE_GETTING_TICKET = "2";

	/**
	 * 是否已支付 true: 已支付 false: 未支付
	 */
	private boolean mIsPaid = true;

	public String cinemaAddr;
	public String cinemaPhone;

	public String movieSchedulePricingId;

	public String sMovieID;
	public String sHallID;

	/**
	 * Returns the negation of expiredFlag, the same value that isShown gives.
	 */
	public boolean isExpired() {
		return !expiredFlag;
	}

	/** 退款信息 */
	public String refundPrice;
	public ArrayList<RefundFlowBean> refundFlow;
	public int refundType;
	public int memberPrice;
	public int realPaymentPrice;
	/** 原价支付 */
	public String oldRealPrice;
	public int movieRealPrice;
    /** 小吃真实价格 */
    public int snackRealPrice;
	public int inheritPrice;
	public int totalPrice;
	public String hotline_tele = "4000-000-000";
	public ArrayList<Object> payInfo;
	public ArrayList<Object> refundPayInfo;
	public String payMethod;

	public String payTime;
	public String createTime;
	public String machineDesc;
	public String machineImgUrl;
	
	/** 有效时间的剩余时长 */
	public int iValidTime = -1;

	public String channelName;
	public int channelId;

	public String cityNo;
	public double latitude;
	public double longitude;
	
	public String memberOrderFlag;
	
	public MemberCardInfoBean memberCardInfo;
	public VipCardInfoBean vipCardInfo;
	public int cityId;

	private static final String URL_ORDER_SHARE = "http://download.example/topic/mobile/download.html";

	/**
	 * Returns -1 until iValidTime is filled in, and the value can go below zero because
	 * reduceValidTime does not clamp it.
	 */
	public int getValidTimeLeft() {
		return iValidTime;
	}
	
	/**
	 * Subtracts with no floor: starting from 5, two calls of reduceValidTime(3) leave -1, which
	 * then equals the unset default.
	 */
	public void reduceValidTime(int time) {
		iValidTime -= time;
	}

	/**
	 * Returns schedulePricingId; the sMpID field is not read here.
	 */
	public String getMpid() {
		return schedulePricingId;
	}

	/**
	 * Reads sTempOrderID, while setOrderId writes the separate orderId field, so the value passed
	 * to the setter is not what this getter returns.
	 */
	public String getOrderId() {
		return sTempOrderID;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShareUrl() {
		return URL_ORDER_SHARE;
	}

	/**
	 * Converts the seconds from getShowTime back to milliseconds; when no show time is known, this
	 * formats epoch time 0.
	 */
	public String getShowDate(String format) {
		return DateUtil.formatMillis(format, getShowTime() * 1000L);
	}

	/** 放映时间，单位为秒 */
	public long getShowTime() {
		// parseDateTimeMillis is divided by 1000 to give seconds. Returns 0 when movieInfo or its
		// showTime is missing.
		if (null != movieInfo && !TextUtils.isEmpty(movieInfo.showTime)) {
			return DateUtil.parseDateTimeMillis(movieInfo.showTime) / 1000;
		} else {
			return 0;
		}
	}

	/**
	 * Takes seconds, the inverse of getShowTime, and needs movieInfo to be non-null because it
	 * writes into it.
	 */
	public void setShowTime(long showTime) {
		movieInfo.showTime = DateUtil.formatDateTime(showTime * 1000L);
	}

	/**
	 * Passes the show time in seconds, whereas getShowDate converts it to milliseconds before
	 * formatting.
	 */
	public String getShowWeekDate() {
		return DateUtil.formatDateWeekdayTime(getShowTime());
	}

	/**
	 * Integer division of the total by the ticket count in movieInfo, which truncates: a total of
	 * 1000 over 3 tickets gives 333. movieInfo must be non-null and its num must not be zero.
	 */
	public int getUnitPrice() {
		return totalPrice / movieInfo.num;
	}

	public boolean hasRefunded() {
		return STATE_REFUNDED.equals(status);
	}
	
	/**
	 * Formats realPaymentPrice as hundredths with two decimals, so 1250 becomes "12.50";
	 * String.format uses the default locale, so the decimal separator can differ.
	 */
	public String getActualPrice() {
		return String.format("%.2f", realPaymentPrice / 100F);
	}

	public static class CodesBean implements UnProguardable, Serializable {

		public String code;
		public String barCode;
		public String qrCode;
		public String status;
		public int realPrice;

		public boolean isExchanged() {
			// An entry counts as exchanged when its status matches STATUS_SUC, ignoring case.
			return STATUS_SUC.equalsIgnoreCase(status);
		}
	}

	public static class MovieInfoBean implements UnProguardable, Serializable {

		public String id;
		public String showTime;
		public String name;
		public String poundage;
		public String hallNo;
		public String hallName;
		public int num;
		public List<SeatInfoBean> seatInfo;
		public String showType;
		public String language;
		public String changeMsg;
		public boolean refundFeeFlag;
		public int changeFlag;
		public String refundMsg;
		/**
		 * Defaults to -1, the same value canRequestRefund passes when movieInfo is absent.
		 */
		public int refundFlag = -1;
		public int commented;
		public int longs;
		public int buySnackFlag;
		public int movieBeforeDays;
		public int movieBeforeRanks;

		/**
		 * Flattens the labels of every seat bean into one list. It returns null when seatInfo is
		 * null or empty, but an empty list when seats exist and each one yields null.
		 */
		public ArrayList<String> parseSeat() {
			ArrayList<String> seatInfos = null;
			if (seatInfo != null && seatInfo.size() > 0) {
				seatInfos = new ArrayList<String>();
				for (int i = 0, len = seatInfo.size(); i < len; i++) {
					ArrayList<String> seats = seatInfo.get(i).parseSeat();
					if (seats != null) {
						seatInfos.addAll(seats);
					}
				}
			}
			return seatInfos;
		}

		/**
		 * Setting commented to 1 makes shouldCommentFilm false and lets isCommented become true.
		 */
		public void markFilmCommented() {
			this.commented = 1;
		}
	}

	public static class SeatInfoBean implements UnProguardable, Serializable {
		
		public String firstLabel;
		public String firstLabelText;
		public String secondLabel;
		public String secondLabelText;
		public String originalCode;
		public int showOriginCode;
		public String seatLable;
		public String code;
		public int unitPrice;
		public int memberPrice;
		public String qrCode;

		/**
		 * Fills the label fields from code, or from originalCode when code is empty, then joins
		 * them, so code "A:1,B:2" yields "A:1|B:2". The labels stay on the bean, so a later call
		 * whose text cannot be split returns the earlier labels, and a missing first pair leaves a
		 * leading "|".
		 */
		public String getCdKey() {
			String cdkey = "";
			if (!TextUtils.isEmpty(this.code)) {
				splitCode(this.code);
			} else if (!TextUtils.isEmpty(this.originalCode)) {
				splitCode(this.originalCode);
			}

			if (firstLabel != null && firstLabelText != null) {
				cdkey += firstLabel + ":" + firstLabelText;
			}

			if (secondLabel != null && secondLabelText != null) {
				cdkey += "|" + secondLabel + ":" + secondLabelText;
			}
			return cdkey;
		}

		/**
		 * Splits on the full-width comma, or on the ASCII comma when there is no full-width one.
		 * Only the first two entries are used, each as label and
		 * text. An entry without a colon leaves its fields untouched.
		 */
		public void splitCode(String codes) {
			if (!TextUtils.isEmpty(codes)) {
				// Trying the full-width comma first lets "A:1，B:2" split in two even when a value
				// holds an ASCII comma; only a single-element result falls back to the ASCII
				// comma.
				String[] splits = codes.split("，");
				if (splits == null || (splits != null && splits.length <= 1)) {
					splits = codes.split(",");
				}

				if (splits != null) {
					if (splits.length == 1) {
						String[] fields = splitCodeSecond(splits[0]);
						if (fields != null && fields.length >= 2) {
							firstLabel = fields[0];
							firstLabelText = fields[1];
						}
					} else if (splits.length >= 2) {
						String[] fields = splitCodeSecond(splits[0]);
						if (fields != null && fields.length >= 2) {
							firstLabel = fields[0];
							firstLabelText = fields[1];
						}
						fields = splitCodeSecond(splits[1]);
						if (fields != null && fields.length >= 2) {
							secondLabel = fields[0];
							secondLabelText = fields[1];
						}
					}
				}
			}
		}

		/**
		 * Splits on the ASCII colon, or on the full-width colon when there is no ASCII one, and
		 * returns null for empty input. A part without either colon yields one element, which
		 * callers ignore since they need at least two.
		 */
		public String[] splitCodeSecond(String codes) {
			String[] splits = null;
			if (!TextUtils.isEmpty(codes)) {
				// Callers use only the first two parts, so "A:1:2" gives label A and text 1.
				splits = codes.split(":");

				if (splits == null || (splits != null && splits.length <= 1)) {
					splits = codes.split("：");
				}
			}

			return splits;
		}

		/**
		 * Splits seatLable on ASCII commas. String.split drops trailing empty strings, so
		 * "3-4,3-5," gives two seats, and a string of only commas gives an empty array and a null
		 * result.
		 */
		public ArrayList<String> parseSeat() {
			ArrayList<String> seats = null;
			if (!TextUtils.isEmpty(seatLable)) {
				String[] splits = seatLable.split(",");
				if (splits != null && splits.length > 0) {
					seats = new ArrayList<String>();
					for (String split : splits) {
						seats.add(split);
					}
				}
			}

			return seats;
		}
	}

	public static class SnackInfoBean implements UnProguardable, Serializable {

		public String num;
		public String name;
		public ArrayList<CodesBean> codes;
		public String id;
		public String unitPrice;
		public String imgUrl;
		public String desc;
		public String exchangeAddr;
		public String expireTime;
	}

	/**
	 * True when status is "2", a code that canRequestRefundByState also accepts.
	 */
	public boolean isGettingTicket() {
		return STATUS_WAIT.equals(status);
	}

	/**
	 * Success or printed: status "6" or "20".
	 */
	public boolean isOrderOK() {
		return STATUS_SUC.equals(status)
				|| STATE_TICKET_PRINTED.equalsIgnoreCase(status);
	}

	/**
	 * 是否是付款成功状态
	 */
	public boolean isOrderPaid() {
		// Starts as true and changes only through markPaid.
		return mIsPaid;
	}

	/**
	 * 标记订单已支付过了 （等待支付完成回填）
	 * 
	 * @param isPaid
	 */
	public void markPaid(boolean isPaid) {
		mIsPaid = isPaid;
	}

	public boolean isOrderFail() {
		// Checks only STATUS_FAIL_2; the other failure codes are not treated as failed here.
		return STATUS_FAIL_2.equals(status);
	}

	/**
	 * 是否是退款中
	 */
	public boolean isRefunding() {
		return STATE_REFUNDING.equals(status);
	}

	/**
	 * True when movieInfo.commented is 0, which shouldCommentFilm requires; it reads movieInfo, so
	 * movieInfo must be present.
	 */
	private boolean hasComment() {
		return 0 == movieInfo.commented;
	}

	/**
	 * True when commented is 1, the value markFilmCommented sets; any value other than 0 or 1
	 * makes both this and hasComment false.
	 */
	private boolean hasNotComment() {
		return 1 == movieInfo.commented;
	}

	/**
	 * Requires the order to be paid, not expired, commented set to 1, and status STATUS_SUC;
	 * hasNotComment is reached only when the first two checks hold.
	 */
	public boolean isCommented() {
		return isOrderPaid() && isShown() && hasNotComment()
				&& STATUS_SUC.equals(this.status);
	}

	/** 是否要去评价电影 */
	public boolean shouldCommentFilm() {
		return isOrderPaid() && isShown() && hasComment()
				&& STATUS_SUC.equals(status);
	}

	/**
	 * Reminds only within 30 days after the show time. With no show time, getShowTime gives 0, the
	 * window ends 30 days after epoch, and no reminder is given.
	 */
	public boolean shouldRemindComment() {
		return shouldCommentFilm() && !isShowDateExpired(30);
	}

	public boolean isShown() {
		return !expiredFlag;
	}

	/**
	 * The state check runs first and short-circuits; then movieInfo's refundFlag, or -1 when
	 * movieInfo is absent, is judged by TorvitorUtils.isRefundAllowed.
	 */
	public boolean canRequestRefund() {
		return canRequestRefundByState()
				&& TorvitorUtils
						.isRefundAllowed((null != movieInfo) ? movieInfo.refundFlag : -1);
	}

	/**
	 * 是否处于可退款的状态
	 * 
	 * @return true为可以退款
	 */
	public boolean canRequestRefundByState() {
		// A refund is possible after success ("6") or while the ticket is being issued ("2").
		return STATUS_SUC.equals(status) || isGettingTicket();
	}

	/**
	 * 是否是退款中,待审核，已退款
	 * 
	 * @return true为不能退款
	 */
	public boolean isRefundRelatedState() {
		// Covers refunded, refunding, awaiting review, merchant refund failed and rejected, that
		// is "23", "21", "24", "28" and "22".
		return STATE_REFUNDED.equals(status) || STATE_REFUNDING.equals(status)
				|| STATE_REFUNDE_APPROVED.equals(status)
				|| STATE_REFUND_FAIL.equals(status)
				|| STATE_REFUND_REJECT.equals(status);
	}

	/**
	 * 超过指定天数的观影日期
	 * 
	 * @param day
	 *            观影日期之后的天数
	 */
	private boolean isShowDateExpired(int day) {
		// Compares the current time with the show time plus day days; day 30 adds 2,592,000,000
		// ms. Any exception inside is caught, and the result then stays false.
		boolean hasExpire = false;
		try {
			long showTimeMillis = getShowTime() * 1000;
			long expireDateMillis = showTimeMillis + day * 24 * 60 * 60 * 1000L;
			long currentTime = System.currentTimeMillis();
			if (currentTime > expireDateMillis) {
				hasExpire = true;
			}
		} catch (Exception e) {
			// failed to parse show time!!!
		}
		return hasExpire;
	}

	/**
	 * Copies cinema_name rather than cinemaName, and the top-level hallName. iValidTime and
	 * totalPrice become strings, so an unset countdown appears as "-1".
	 */
	public SeatLockedInfo toSeatLockedInfo() {
		SeatLockedInfo info = new SeatLockedInfo();
		info.setICinemaName(cinema_name);
		info.setILockValidTime(String.valueOf(iValidTime));
		info.setSRoom(hallName);
		info.setITotalFee(String.valueOf(totalPrice));
		info.setSSeatLable(sSeatLable);
		info.setSPlayTime(sPlayTime);
		info.setIUnitPrice(iUnitPrice);
		return info;
	}
	
	public static class MemberCardInfoBean implements UnProguardable, Serializable {
	    public String cardNo;
	    public String oldCardNo;
	    public String name;
	}
	
	public static class VipCardInfoBean implements UnProguardable, Serializable {
        public String vipCardId;
    }
}

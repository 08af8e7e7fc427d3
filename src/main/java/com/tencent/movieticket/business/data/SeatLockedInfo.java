/*
 * Carries a seat-lock result as string fields, with an optional nested card and card-info object,
 * and moves it between Android components through Parcel. At each level the Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. oldRealPrice, sPhoneNum,
 * errmsg and sVersion are outside that sequence and come back null. Two static helpers work on the
 * pipe-separated seat string: formatSeat builds display text and getSeatCountByLable counts seats.
 * getTotalPrice uses that count with the unit price, and diff compares the unit price with
 * memberPrice to give a per-seat saving.
 */
package com.tencent.movieticket.business.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.movieticket.R;
import com.pribero.sdklite.share.build.UnProguardable;

import java.math.BigDecimal;

public class SeatLockedInfo implements Parcelable, UnProguardable{

	/**
	 * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
	 * an array of nulls.
	 */
	public static final Parcelable.Creator<SeatLockedInfo> CREATOR = new Parcelable.Creator<SeatLockedInfo>() {
	    public SeatLockedInfo createFromParcel(Parcel source) {
	        return new SeatLockedInfo(source);
	    }

	    public SeatLockedInfo[] newArray(int size) {
	        return new SeatLockedInfo[size];
	    }
	};
	
    /**
     * Nested card offer attached to the lock result; it is written as one nested Parcelable inside
     * the outer object's Parcel stream.
     */
    public static class CardBean implements Parcelable, UnProguardable{

        private String label;
        private String link;
        private int status;
        private String icon;
        private String tips;
        private int discount;
        private CardInfoBean cardInfo;

        public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
            public CardBean createFromParcel(Parcel source) {
                return new CardBean(source);
            }

            public CardBean[] newArray(int size) {
                return new CardBean[size];
            }
        };
        
        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public CardInfoBean getCardInfo() {
            return cardInfo;
        }

        public void setCardInfo(CardInfoBean cardInfo) {
            this.cardInfo = cardInfo;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }


        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
        	this .icon = icon;
        }
        
        public int describeContents() {  
            return 0;  
        }  
        
        /**
         * Reads in exactly the order writeToParcel writes: icon, tips, label, link, status,
         * discount, then cardInfo. Changing either side alone shifts every later field. cardInfo
         * is resolved with CardInfoBean's class loader and is null when null was written.
         */
        protected CardBean(Parcel in) {
            this .icon = in.readString();
            this .tips = in.readString();
            this .label = in.readString();
            this .link = in.readString();
            this .status = in.readInt();
            this .discount = in.readInt();
            this .cardInfo = in.readParcelable(CardInfoBean.class.getClassLoader());
        }
        
        /**
         * The flags are passed on unchanged to the nested cardInfo write.
         */
        public void writeToParcel(Parcel dest, int flags) {  
            dest.writeString(this.icon);
        	dest.writeString(this.tips);
            dest.writeString(this.label);
            dest.writeString(this.link);
            dest.writeInt(this.status);
            dest.writeInt(this.discount);
            dest.writeParcelable(this.cardInfo, flags);
        }

        /**
         * Card details nested inside CardBean; its two counters travel as ints and its number as a
         * string.
         */
        public static class CardInfoBean implements Parcelable, UnProguardable{

            private String cardNo;
            private int intervalLeft;
            private int useCard;

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public int getIntervalLeft() {
                return intervalLeft;
            }

            public void setIntervalLeft(int intervalLeft) {
                this.intervalLeft = intervalLeft;
            }

            public int getUseCard() {
                return useCard;
            }

            public void setUseCard(int useCard) {
                this.useCard = useCard;
            }

            public static final Creator<CardInfoBean> CREATOR = new Creator<CardInfoBean>() {
                public CardInfoBean createFromParcel(Parcel source) {
                    return new CardInfoBean(source);
                }

                public CardInfoBean[] newArray(int size) {
                    return new CardInfoBean[size];
                }
            };

            public int describeContents() {
                return 0;
            }

            /**
             * Field order here must match writeToParcel below: cardNo, intervalLeft, then useCard.
             */
            protected CardInfoBean(Parcel in) {
                this .cardNo = in.readString();
                this .intervalLeft = in.readInt();
                this .useCard = in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.cardNo);
                dest.writeInt(this.intervalLeft);
                dest.writeInt(this.useCard);
            }
        }

    }
    
    private String sTempOrderID;
    private String iLockValidTime;
    private String sMpID;
 
    private String sInfo;
    private String iSubCode;
    private String iRetCode;
    
    /**
     * Pipe-separated seat string; getTotalPrice counts its pieces with getSeatCountByLable to get
     * the number of seats.
     */
    private String sSeatLable;
    /**
     * oldRealPrice, sPhoneNum and errmsg are typed Object and, like sVersion, are never written to
     * the Parcel, so copies made through CREATOR lose them.
     */
    private Object oldRealPrice;
    private String iTime;
    private String iPayNum;
    private String sPlayTime;
    
    /* in cents; divided by 100 for display */
    private String iUnitPrice;

    private String iTotalFee;
    private String iStatus;
    private String iCinemaName;
    private String sRoom;
    private String refundType;
    private String language;
    private Object sPhoneNum;
    private Object errmsg;
    private String poundage;
    private String changeFlag;
    private String refundMsg;

    private CardBean card;
    /**
     * Written and read as a float in the Parcel, separate from the card's own int discount.
     */
    private float cardDiscount;

    /**
     * Numeric string on the same scale as iUnitPrice; diff treats an empty or non-positive value
     * as no member saving.
     */
    private String memberPrice;

    /** The film versions the order is valid for; set from the unpaid order, not parcelled. */
    public String sVersion;
    
    /**
     * Builds display text from a seat string shaped like "x:5:7|x:5:8". Each pipe-separated piece
     * is split on colons, and its second and third parts fill the format_seat_rid string resource.
     * Five spaces follow each piece, and the final character is cut off at the end. Null or empty
     * input, or a null context, gives an empty string.
     */
    public static String formatSeat(Context context,String seatInfo){
    	String result = "";
		if (!TextUtils.isEmpty(seatInfo) && null != context) {
			StringBuilder seat = new StringBuilder();
			try {
				// String.split takes a regular expression, so the pipe has to be escaped to split
				// literally.
				String[] info = seatInfo.split("\\|");
				int size = info.length;
				String str = "";
				String[] infos = null;
				for (int i = 0; i < size; i++) {
					str = info[i];
					infos = str.split(":");
					
					// A piece with fewer than three colon-separated parts throws here. The catch
					// below then leaves result as the empty string, discarding any pieces already
					// formatted.
					seat.append(context.getResources().getString(R.string.format_seat_rid,infos[1],infos[2])).append("     ");
				}
				result = seat.toString().substring(0, seat.length()-1);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
    }
    
    /**
	 * 根据座位字符串计算用户选中座位数目
	 * 
	 * @return 选中座位数
	 */
	public static int getSeatCountByLable(String seatLable) {
        int nSeatNumber = 0;
        if(!TextUtils.isEmpty(seatLable)) {
        	// Counts pipe-separated pieces, e.g. "a|b|c" gives 3. String.split drops trailing
        	// empty pieces, so "a|b|" gives 2, while null or empty input gives 0.
        	String[] arrs = seatLable.split("\\|");
            if (null!= arrs && arrs.length > 0) {
                nSeatNumber = arrs.length;
            }        	
        }
        return nSeatNumber;
	}
	
	/**
	 * Leaves every field null or zero for callers that fill the object through setters.
	 */
	public SeatLockedInfo() {
	}
	
    /**
     * Reads twenty strings, the card, the float and memberPrice in exactly the order writeToParcel
     * writes them. A field added to one method must be added at the same position in the other.
     */
    protected SeatLockedInfo(Parcel in) {
        this.sTempOrderID = in.readString();
        this.iLockValidTime = in.readString();
        this.sMpID = in.readString();
        this.sInfo = in.readString();
        this.iSubCode = in.readString();
        this.iRetCode = in.readString();
        this.sSeatLable = in.readString();
        this.iTime = in.readString();
        this.iPayNum = in.readString();
        this.sPlayTime = in.readString();
        this.iUnitPrice = in.readString();
        this.iTotalFee = in.readString();
        this.iStatus = in.readString();
        this.iCinemaName = in.readString();
        this.sRoom = in.readString();
        this.refundType = in.readString();
        this.language = in.readString();
        this.poundage = in.readString();
		this.changeFlag = in.readString();
		this.refundMsg = in.readString();
		// A written null comes back as null; otherwise CardBean's class loader is used to find its
		// CREATOR.
		this.card = in.readParcelable(CardBean.class.getClassLoader());
		this.cardDiscount = in.readFloat();
		this.memberPrice = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout that the protected constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sTempOrderID);
        dest.writeString(this.iLockValidTime);
        dest.writeString(this.sMpID);
        dest.writeString(this.sInfo);
        dest.writeString(this.iSubCode);
        dest.writeString(this.iRetCode);
        dest.writeString(this.sSeatLable);
        dest.writeString(this.iTime);
        dest.writeString(this.iPayNum);
        dest.writeString(this.sPlayTime);
        dest.writeString(this.iUnitPrice);
        dest.writeString(this.iTotalFee);
        dest.writeString(this.iStatus);
        dest.writeString(this.iCinemaName);
        dest.writeString(this.sRoom);
        dest.writeString(this.refundType);
        dest.writeString(this.language);
        dest.writeString(this.poundage);
		dest.writeString(this.changeFlag);
		dest.writeString(this.refundMsg);
		dest.writeParcelable(this.card, flags);
		dest.writeFloat(this.cardDiscount);
		dest.writeString(this.memberPrice);
    }
    public String getSTempOrderID() {
		return sTempOrderID;
	}
	public void setSTempOrderID(String sTempOrderID) {
		this.sTempOrderID = sTempOrderID;
	}
	public String getILockValidTime() {
		return iLockValidTime;
	}
	public void setILockValidTime(String iLockValidTime) {
		this.iLockValidTime = iLockValidTime;
	}
	public String getSMpID() {
		return sMpID;
	}
	public void setSMpID(String sMpID) {
		this.sMpID = sMpID;
	}
	public String getSInfo() {
		return sInfo;
	}
	public void setSInfo(String sInfo) {
		this.sInfo = sInfo;
	}
	public String getISubCode() {
		return iSubCode;
	}
	public void setISubCode(String iSubCode) {
		this.iSubCode = iSubCode;
	}
	public String getIRetCode() {
		return iRetCode;
	}
	public void setIRetCode(String iRetCode) {
		this.iRetCode = iRetCode;
	}
	public String getSSeatLable() {
		return sSeatLable;
	}
	public void setSSeatLable(String sSeatLable) {
		this.sSeatLable = sSeatLable;
	}
	public Object getOldRealPrice() {
		return oldRealPrice;
	}
	public void setOldRealPrice(Object oldRealPrice) {
		this.oldRealPrice = oldRealPrice;
	}
	public String getITime() {
		return iTime;
	}
	public void setITime(String iTime) {
		this.iTime = iTime;
	}
	public String getIPayNum() {
		return iPayNum;
	}
	public void setIPayNum(String iPayNum) {
		this.iPayNum = iPayNum;
	}
	public String getSPlayTime() {
		return sPlayTime;
	}
	public void setSPlayTime(String sPlayTime) {
		this.sPlayTime = sPlayTime;
	}
	public String getIUnitPrice() {
		return iUnitPrice;
	}
	public void setIUnitPrice(String iUnitPrice) {
		this.iUnitPrice = iUnitPrice;
	}
	public String getITotalFee() {
		return iTotalFee;
	}
	public void setITotalFee(String iTotalFee) {
		this.iTotalFee = iTotalFee;
	}
	public String getIStatus() {
		return iStatus;
	}
	public void setIStatus(String iStatus) {
		this.iStatus = iStatus;
	}
	public String getICinemaName() {
		return iCinemaName;
	}
	public void setICinemaName(String iCinemaName) {
		this.iCinemaName = iCinemaName;
	}
	public String getSRoom() {
		return sRoom;
	}
	public void setSRoom(String sRoom) {
		this.sRoom = sRoom;
	}
	public String getRefundType() {
		return refundType;
	}
	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public Object getSPhoneNum() {
		return sPhoneNum;
	}
	public void setSPhoneNum(Object sPhoneNum) {
		this.sPhoneNum = sPhoneNum;
	}
	public Object getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(Object errmsg) {
		this.errmsg = errmsg;
	}

	public String getPoundage() {
		return poundage;
	}
	
	public void setPoundage(String poundage) {
		this.poundage = poundage;
	}

	public String getChangeFlag() {
		return changeFlag;
	}

	public void setChangeFlag(String changeFlag) {
		this.changeFlag = changeFlag;
	}

	public String getRefundMsg() {
		return refundMsg;
	}

	public void setRefundMsg(String refundMsg) {
		this.refundMsg = refundMsg;
	}

	/**
	 * Multiplies iUnitPrice by the seat count from sSeatLable and divides by 100, e.g. "3500" with
	 * "a|b" gives 3500 × 2 / 100 = 70.0. iUnitPrice must be a non-empty numeric string, because
	 * the BigDecimal constructor throws on null or non-numeric text. An empty seat label yields 0.
	 */
	public float getTotalPrice() {
		BigDecimal totalPrice = new BigDecimal(iUnitPrice).multiply(new BigDecimal(getSeatCountByLable(getSSeatLable()))).divide(new BigDecimal(100));
		return totalPrice.floatValue();
	}

	/**
	 * Per-seat saving of the member price against the unit price, scaled by 1/100. It returns 0
	 * when memberPrice is empty or not positive, or when iUnitPrice is empty. Non-numeric text in
	 * either field throws NumberFormatException from BigDecimal.
	 */
	public float diff() {
        if (!TextUtils.isEmpty(memberPrice)) {
            BigDecimal mPrice = new BigDecimal(memberPrice);
            if (mPrice.floatValue() <= 0) {
                return 0;
            }
        } else {
            return 0;
        }
        if (TextUtils.isEmpty(iUnitPrice)) {
            return 0;
        }
        BigDecimal iPrice = new BigDecimal(iUnitPrice);
        BigDecimal mPrice = new BigDecimal(memberPrice);
        // The difference passes through a float before the division, e.g. "3500" − "2990" = 510,
        // and 510 / 100 = 5.10 after half-up rounding to two places.
        BigDecimal diff = new BigDecimal(iPrice.subtract(mPrice).floatValue());
        diff = diff.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);
        float cinemaDiff = diff.floatValue();
        // A member price above the unit price gives a negative difference, which is reported as 0
        // instead.
        if (cinemaDiff < 0) {
            cinemaDiff = 0;
        }
        return cinemaDiff;
    }

	public CardBean getCard() {
		return card;
	}

	public void setCard(CardBean card) {
		this .card = card;
	}

	public float getCardDiscount() {
		return cardDiscount;
	}

	public void setCardDiscount(float cardDiscount) {
		this .cardDiscount = cardDiscount;
	}
}

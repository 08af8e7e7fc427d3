/*
 * Holds a hall's ids, name, modify time and seat list, plus two grid sizes that callers compute
 * and store through the setters.
 */
package com.tencent.movieticket.business.data;

import java.util.List;

public class CinemaHall {

    public String iCinemaId;

    public String iRoomId;

    public String sRoomName;

    public String sModifytime;

    public List<SeatInfo> sSeatInfo;

    /**
     * Transient, so Java serialization and Gson's default settings skip it; it is zero until
     * setXMaxNum is called.
     */
    private transient int mXMaxNum;

    private transient int mYMaxNum;

    public List<SeatInfo> getSeatInfoList() {
        return sSeatInfo;
    }

    public int getXMaxNum() {
        return mXMaxNum;
    }

    public int getYMaxNum() {
        return mYMaxNum;
    }

    public void setXMaxNum(int xMaxNum) {
        mXMaxNum = xMaxNum;
    }

    public void setYMaxNum(int yMaxNum) {
        mYMaxNum = yMaxNum;
    }
}

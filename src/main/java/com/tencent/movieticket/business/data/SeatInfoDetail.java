/*
 * One seat entry with damage and love-seat flags; status is transient and is left out of
 * serialization.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

public class SeatInfoDetail {
    public String damagedFlg;
    public String loveInd;
    public String n;
    public transient int status;

    public String getN() {
        return this.n;
    }

    public boolean isLoveSeat() {
        // Empty or "0" means not a love seat; any other value counts as one.
        return (TextUtils.isEmpty(this.loveInd) || "0".equals(this.loveInd)) ? false : true;
    }

    public String getLoveIndex() {
        return this.loveInd;
    }
}

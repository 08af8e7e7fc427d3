/*
 * Ticket details for an ordered set of seats: the seat label text, a QR code and up to two labeled
 * code pairs. getCdKey joins the pairs into one string, and parseSeat splits the comma-separated
 * seat label into a list.
 */
package com.tencent.movieticket.business.data;

import android.text.TextUtils;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatInfoOrder implements UnProguardable, Serializable {
    public String firstLabel;
    public String firstLabelText;
    public String originalCode;
    public String qrCode;
    public String seatLable;
    public String secondLabel;
    public String secondLabelText;
    public int unitPrice;

    public String getSeat() {
        return this.seatLable;
    }

    // Builds "label:text|label:text", leaving out a pair whose label or text is missing.
    public String getCdKey() {
        StringBuilder sb = new StringBuilder();
        // Example: labels "A" with "1" and "B" with "2" give "A:1|B:2"; if only the second pair is
        // set, the result starts with "|".
        sb.append(this.firstLabel != null && this.firstLabelText != null ? this.firstLabel + ":" + this.firstLabelText : "");
        sb.append(this.secondLabel != null && this.secondLabelText != null ? "|" + this.secondLabel + ":" + this.secondLabelText : "");
        return sb.toString();
    }

    public ArrayList<String> parseSeat() {
        // Returns null for a null or empty label. Otherwise "A1,A2" gives ["A1", "A2"], and split
        // drops trailing empty pieces.
        if (!TextUtils.isEmpty(this.seatLable)) {
            String[] split = this.seatLable.split(",");
            if (split != null && split.length > 0) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (String str : split) {
                    arrayList.add(str);
                }
                return arrayList;
            }
            return null;
        }
        return null;
    }

    public String getQrCode() {
        return this.qrCode;
    }
}

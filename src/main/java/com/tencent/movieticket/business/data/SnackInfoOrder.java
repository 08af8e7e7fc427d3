/*
 * Serializable snack order holding its descriptive fields and a list of redeem codes, each with a
 * QR code and a status.
 */
package com.tencent.movieticket.business.data;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.util.ArrayList;

public class SnackInfoOrder implements UnProguardable, Serializable {
    private static final long serialVersionUID = -5686968742685489027L;
    public ArrayList<SnackCodeOrder> snackCode;
    public String snackDesc;
    public String snackExchangeAddr;
    public String sncakExpireDate;
    public String snackId;
    public String snackImg;
    public String snackName;
    public String snackNum;
    public String snackRefundFlag;
    public String snackUnitPrice;

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * SnackInfoOrder, and serializing a code also serializes that outer object.
     */
    public class SnackCodeOrder implements UnProguardable, Serializable {
        private static final long serialVersionUID = -5686968742685493427L;
        public String code;
        public String qrCode;
        public int status;
    }
}

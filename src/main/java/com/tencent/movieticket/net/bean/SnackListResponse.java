/*
 * Holds a cinema's snack list. Each item keeps its prices as integers in hundredths and turns them
 * into decimal strings on demand, plus a selection flag that is not part of the reply.
 */
package com.tencent.movieticket.net.bean;

import com.tencent.movieticket.net.BaseHttpResponse;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class SnackListResponse extends BaseHttpResponse {

    public static class SnackData implements UnProguardable, Serializable {
        private static final long serialVersionUID = 1497138469489237506L;

        public int snackId;
        public int cinemaNo;
        public String snackDesc;
        public String snackName;
        public int cinemaPrice;
        public int sellPrice;
        public int defaultCount;
        public int suitableNumber;
        public String imgPath;
        public String exchangeEndTime;
        // 非接口返回结果
        public transient boolean isSelected = false;

        /**
         * Divides the stored price by 100, e.g. 3550 becomes "35.5" and 3500 becomes "35"; zero or
         * a negative price gives an empty string.
         */
        public String getCinemaPrice() {
            String price = "";
            if (cinemaPrice > 0) {
                try {
                    price = new BigDecimal(cinemaPrice).divide(new BigDecimal(100)).toString();
                } catch (Exception ex) {

                }
            }
            return price;
        }

        /**
         * Same conversion as the cinema price, e.g. 1990 becomes "19.9"; zero or below gives "".
         */
        public String getSellPrice() {
            String price = "";
            if (sellPrice > 0) {
                try {
                    price = new BigDecimal(sellPrice).divide(new BigDecimal(100)).toString();
                } catch (Exception ex) {

                }
            }
            return price;
        }
    }

    public ArrayList<SnackData> data;
}

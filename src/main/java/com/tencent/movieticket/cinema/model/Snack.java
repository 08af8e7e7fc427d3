/*
 * Describes one snack sold by a cinema: name, description, image path, cinema and selling prices,
 * and optional discount data nested in DiscountBean and GdsInfoBean. Every field is private behind
 * plain getters and setters. The only logic is isDiscountPrice, which compares the two prices. The
 * whole tree implements Serializable, so a Snack can be serialized with its discount attached.
 */
package com.tencent.movieticket.cinema.model;

import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class Snack implements UnProguardable, Serializable {
    public static final String KEY = "Snacks";

    /**
     * May be null; isDiscountPrice ignores it and looks only at sellPrice and cinemaPrice.
     */
    private DiscountBean discount;
    private String exchangeEndTime;
    private String imgPath;
    private String snackDesc;
    private String snackId;
    private String snackName;
    private int cinemaNo;
    /**
     * cinemaPrice and sellPrice are plain ints with no unit conversion in this class; their order
     * alone decides isDiscountPrice.
     */
    private int cinemaPrice;
    private int sellPrice;
    private int suitableNumber;

    public DiscountBean getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    public String getExchangeEndTime() {
        return exchangeEndTime;
    }

    public void setExchangeEndTime(String exchangeEndTime) {
        this.exchangeEndTime = exchangeEndTime;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getCinemaNo() {
        return cinemaNo;
    }

    public void setCinemaNo(int cinemaNo) {
        this.cinemaNo = cinemaNo;
    }

    public int getCinemaPrice() {
        return cinemaPrice;
    }

    public void setCinemaPrice(int cinemaPrice) {
        this.cinemaPrice = cinemaPrice;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSnackDesc() {
        return snackDesc;
    }

    public void setSnackDesc(String snackDesc) {
        this.snackDesc = snackDesc;
    }

    public String getSnackId() {
        return snackId;
    }

    public void setSnackId(String snackId) {
        this.snackId = snackId;
    }

    public String getSnackName() {
        return snackName;
    }

    public void setSnackName(String snackName) {
        this.snackName = snackName;
    }

    public int getSuitableNumber() {
        return suitableNumber;
    }

    public void setSuitableNumber(int suitableNumber) {
        this.suitableNumber = suitableNumber;
    }
    
    public boolean isDiscountPrice() {
        // True only when the selling price is strictly below the cinema price: 1800 against 2000
        // is a discount, but 2000 against 2000 is not.
        return sellPrice < cinemaPrice;
    }

    /**
     * Must remain Serializable because Snack holds it in a non-transient field; otherwise
     * serializing a Snack that has a discount throws NotSerializableException.
     */
    public static class DiscountBean implements UnProguardable, Serializable {

        /**
         * Nested goods data, null until set, since no default is assigned.
         */
        private GdsInfoBean gdsInfo;
        private String resDisTitle;
        private String relateFlg;
        private int resId;

        public GdsInfoBean getGdsInfo() {
            return gdsInfo;
        }

        public String getRelateFlg() {
            return relateFlg;
        }

        public String getResDisTitle() {
            return resDisTitle;
        }

        public int getResId() {
            return resId;
        }

        public void setGdsInfo(GdsInfoBean gdsInfo) {
            this.gdsInfo = gdsInfo;
        }

        public void setRelateFlg(String relateFlg) {
            this.relateFlg = relateFlg;
        }

        public void setResDisTitle(String resDisTitle) {
            this.resDisTitle = resDisTitle;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
        
        /**
         * Serializable like Snack and DiscountBean, which hold it.
         */
        public static class GdsInfoBean implements UnProguardable, Serializable {
            /**
             * GdsInfoBean fields have no defaults beyond Java's null and zero and change only
             * through the setters below.
             */
            private String gdsId;
            private String gdsDisLabel;
            private int incrPri;
            private int type;
            private int copiesLim;

            public int getCopiesLim() {
                return copiesLim;
            }

            public String getGdsDisLabel() {
                return gdsDisLabel;
            }

            public String getGdsId() {
                return gdsId;
            }

            public int getIncrPri() {
                return incrPri;
            }

            public int getType() {
                return type;
            }

            public void setCopiesLim(int copiesLim) {
                this.copiesLim = copiesLim;
            }

            public void setGdsDisLabel(String gdsDisLabel) {
                this.gdsDisLabel = gdsDisLabel;
            }

            public void setGdsId(String gdsId) {
                this.gdsId = gdsId;
            }

            public void setIncrPri(int incrPri) {
                this.incrPri = incrPri;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}

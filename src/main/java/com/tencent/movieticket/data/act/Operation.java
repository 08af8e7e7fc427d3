/*
 * Holds the operations data parsed from one server response: plain strings such as the
 * newest-activity time and recommendation texts, two lists of ActInfo entries, a list of
 * DiscountInfo entries and an optional AdTips. The lists are created empty in the constructor and
 * only grow through the add methods, while adTips stays null until setAdTips is called.
 * DiscountInfo adds lookup logic on top of its stored fields: a pipe-separated trader string is
 * split once in setTrader, and containsTrader and getDiscountRate answer from the split ids and
 * the integer discount.
 */
package com.tencent.movieticket.data.act;

import android.text.TextUtils;

import java.util.ArrayList;

public class Operation {

    /**
     * Starts as an empty string rather than null, unlike the other string fields set in the
     * constructor.
     */
    private String timeActNewest;
    /**
     * Filled only by addIndexActInfo, in insertion order.
     */
    private ArrayList indexActInfos;
    /**
     * Filled by addActInfo; a separate list from indexActInfos even though both hold ActInfo
     * objects.
     */
    private ArrayList actInfos;
    /**
     * Holds DiscountInfo objects appended by addDiscountInfo; getDiscountInfos hands out this same
     * list.
     */
    private ArrayList discountInfos;
    /**
     * Null until setAdTips is called, so readers of getAdTips must check for null.
     */
    private AdTips adTips;

    private String appRecommendName;
    private String appRecommendInfo;
    private String versionIntroName;
    private String versionIntroInfo;

    private String cashCouponHtmlUrl;
    private String cashCouponHtmlUrlTitle;

    private String security;

    /**
     * One activity entry. Every field is a string, ids, dates and rank included, and none is
     * converted or checked here.
     */
    public static class ActInfo {
        private String typeId;

        private String actTypeId;
        private String actTypeName;

        private String actDetailTypeId;
        private String actDetailTypeName;

        private String movieId;
        private String movieName;

        private String title;
        private String pic;
        private String link;
        private String effectDateBegin;
        private String effectDateEnd;
        private String rank;
        private String actIndex;
        private String modifyTime;

        private String movieActTypeId;
        private String movieActTypeName;
        private String flagExpire;
        private String statusName;
        private String extra;

        /**
         * All fields start as empty strings, so a getter returns null only if a setter was given
         * null.
         */
        public ActInfo() {
            typeId = "";
            actTypeId = "";
            actTypeName = "";
            actDetailTypeId = "";
            actDetailTypeName = "";
            movieId = "";
            movieName = "";
            title = "";
            pic = "";
            link = "";
            effectDateBegin = "";
            effectDateEnd = "";
            rank = "";
            actIndex = "";
            modifyTime = "";
            movieActTypeId = "";
            movieActTypeName = "";
            flagExpire = "";
            statusName = "";
            extra = "";
        }

        public String getTitle() {
            return title;
        }

        public void setTypeId( String typeId ) {
            this.typeId = typeId;
        }

        public String getPic() {
            return pic;
        }

        public void setActTypeId( String actTypeId ) {
            this.actTypeId = actTypeId;
        }

        public String getLink() {
            return link;
        }

        public void setActTypeName( String actTypeName ) {
            this.actTypeName = actTypeName;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setActDetailTypeId( String actDetailTypeId ) {
            this.actDetailTypeId = actDetailTypeId;
        }

        public String getExtra() {
            return extra;
        }

        public void setActDetailTypeName( String actDetailTypeName ) {
            this.actDetailTypeName = actDetailTypeName;
        }

        public void setMovieId( String movId ) {
            this.movieId = movId;
        }

        public void setMovieName( String movName ) {
            this.movieName = movName;
        }

        public void setTitle( String title ) {
            this.title = title;
        }

        public void setPic( String pic ) {
            this.pic = pic;
        }

        public void setLink( String link ) {
            this.link = link;
        }

        public void setEffectDateBegin( String effectDateBegin ) {
            this.effectDateBegin = effectDateBegin;
        }

        public void setEffectDateEnd( String effectDateEnd ) {
            this.effectDateEnd = effectDateEnd;
        }

        public void setRank( String rank ) {
            this.rank = rank;
        }

        public void setActIndex( String actIndex ) {
            this.actIndex = actIndex;
        }

        public void setModifyTime( String modifyTime ) {
            this.modifyTime = modifyTime;
        }

        public void setMovieActTypeId( String movieActTypeId ) {
            this.movieActTypeId = movieActTypeId;
        }

        public void setMovieActTypeName( String movieActTypeName ) {
            this.movieActTypeName = movieActTypeName;
        }

        public void setFlagExpire( String flagExpire ) {
            this.flagExpire = flagExpire;
        }

        public void setStatusName( String statusName ) {
            this.statusName = statusName;
        }

        public void setExtra( String extra ) {
            this.extra = extra;
        }
    }

    /**
     * One discount, keyed by the JSON property name it came from. The string fields default to
     * null and discount to 0.
     */
    public static class DiscountInfo {

        private String key = null;
        private String trader = null;
        private String name = null;
        private String info = null;
        private int discount = 0;

        /**
         * Ids split from the trader string; stays null until setTrader receives a non-empty
         * string.
         */
        private String[] traderIds = null;

        public DiscountInfo() {

        }

        public String getKey() {
            return key;
        }

        public void setDiscount( int discount ) {
            this.discount = discount;
        }

        public void setKey( String key ) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setTrader( String trader ) {
            this.trader = trader;
            // A null or empty trader skips the split and leaves traderIds as it was. "a|b" becomes
            // ["a", "b"]; the pipe is escaped because split takes a regular expression.
            if ( !TextUtils.isEmpty( trader ) ) {
                traderIds = trader.split( "\\|" );
            }
        }

        public String getInfo() {
            return info;
        }

        /**
         * Exact, case-sensitive match against the split ids; an empty id, or no ids at all, yields
         * false.
         */
        public boolean containsTrader( String traderId ) {
            if ( TextUtils.isEmpty( traderId ) || traderIds == null
                            || traderIds.length == 0 ) {
                return false;
            }

            for ( int i = 0 ; i < traderIds.length ; i++ ) {
                if ( traderId.equals( traderIds[ i ] ) ) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Treats discount as a percentage, so 85 gives 0.85. The division is done in float and
         * then widened, so the double carries only float precision.
         */
        public double getDiscountRate() {
            return discount / 100.0f;
        }

        public void setName( String name ) {
            this.name = name;
        }

        public void setInfo( String info ) {
            this.info = info;
        }
    }

    /**
     * Recommendation, version, coupon and security strings start null. The three lists start empty
     * so the add methods can append without a null check.
     */
    public Operation() {
        timeActNewest = "";
        appRecommendName = null;
        appRecommendInfo = null;
        versionIntroName = null;
        versionIntroInfo = null;
        cashCouponHtmlUrl = null;
        cashCouponHtmlUrlTitle = null;
        security = null;

        indexActInfos = new ArrayList();
        actInfos = new ArrayList();
        discountInfos = new ArrayList();
    }

    public String getCashCouponHtmlUrl() {
        return cashCouponHtmlUrl;
    }

    public void setAdTips( AdTips adTips ) {
        this.adTips = adTips;
    }

    /**
     * Appends as given, with no check for null or duplicates.
     */
    public void addIndexActInfo( ActInfo info ) {
        indexActInfos.add( info );
    }

    public void addDiscountInfo( DiscountInfo info ) {
        discountInfos.add( info );
    }

    public void setCashCouponHtmlUrl( String cashCouponHtmlUrl ) {
        this.cashCouponHtmlUrl = cashCouponHtmlUrl;
    }

    public String getCashCouponHtmlUrlTitle() {
        return cashCouponHtmlUrlTitle;
    }

    public void addActInfo( ActInfo info ) {
        actInfos.add( info );
    }

    public void setCashCouponHtmlUrlTitle( String cashCouponHtmlUrlTitle ) {
        this.cashCouponHtmlUrlTitle = cashCouponHtmlUrlTitle;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity( String security ) {
        this.security = security;
    }

    public AdTips getAdTips() {
        return adTips;
    }

    public void setTimeActNewest( String timeActNewest ) {
        this.timeActNewest = timeActNewest;
    }

    public String getTimeActNewest() {
        return timeActNewest;
    }

    public void setAppRecommendName( String appRecommendName ) {
        this.appRecommendName = appRecommendName;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this Operation.
     */
    public ArrayList getDiscountInfos() {
        return discountInfos;
    }

    public void setAppRecommendInfo( String appRecommendInfo ) {
        this.appRecommendInfo = appRecommendInfo;
    }

    public String getAppRecommendName() {
        return appRecommendName;
    }

    public void setVersionIntroName( String versionIntroName ) {
        this.versionIntroName = versionIntroName;
    }

    public String getAppRecommendInfo() {
        return appRecommendInfo;
    }

    public void setVersionIntroInfo( String versionIntroInfo ) {
        this.versionIntroInfo = versionIntroInfo;
    }

    public String getVersionIntroName() {
        return versionIntroName;
    }

    public String getVersionIntroInfo() {
        return versionIntroInfo;
    }

}

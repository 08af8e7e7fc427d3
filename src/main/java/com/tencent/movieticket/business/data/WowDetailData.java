/*
 * Display item built by one of two constructors: one fills the description, image and both names,
 * the other fills the icon, name, price and url of a related item. Fields the chosen constructor
 * skips stay null or 0.
 */
package com.tencent.movieticket.business.data;

public class WowDetailData {
    public String desc;
    public String imageUri;
    public String cn_name;
    public String us_name;
    public int around_icon;
    public String around_price;
    public String around_name;
    public String around_url;

    public WowDetailData(String microfilm, String imageUri, String cn_name, String us_name) {
       this.desc = microfilm;
        this.imageUri = imageUri;
        this.cn_name = cn_name;
        this.us_name = us_name;
    }

    public WowDetailData(int icon, String name, String price, String around_url) {
        this.around_icon = icon;
        this.around_name = name;
        this.around_price = price;
        this.around_url = around_url;
    }
}

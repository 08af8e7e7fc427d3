/*
 * Bundles one search-result row, an ImageView plus title, date, address and price text, with
 * getters, setters and a toString for logging.
 */
package com.tencent.movieticket.show.model;

import android.widget.ImageView;

public class SearchBean {

    /**
     * Holds a live view rather than an image address, so the ImageView stays reachable as long as
     * the bean is kept.
     */
    private ImageView sr_image;
    private String sr_title;
    private String sr_date;
    private String sr_address;
    private String sr_price;

    /**
     * Stores each argument as given without checks, so null values pass straight through to the
     * getters.
     */
    public SearchBean(ImageView sr_image, String sr_title, String sr_date, String sr_address, String sr_price) {
        this.sr_image = sr_image;
        this.sr_title = sr_title;
        this.sr_date = sr_date;
        this.sr_address = sr_address;
        this.sr_price = sr_price;
    }

    public String getSr_address() {
        return sr_address;
    }

    public String getSr_date() {
        return sr_date;
    }

    public ImageView getSr_image() {
        return sr_image;
    }

    public String getSr_price() {
        return sr_price;
    }

    public String getSr_title() {
        return sr_title;
    }

    public void setSr_address(String sr_address) {
        this.sr_address = sr_address;
    }

    public void setSr_date(String sr_date) {
        this.sr_date = sr_date;
    }

    public void setSr_image(ImageView sr_image) {
        this.sr_image = sr_image;
    }

    public void setSr_price(String sr_price) {
        this.sr_price = sr_price;
    }

    public void setSr_title(String sr_title) {
        this.sr_title = sr_title;
    }

    @Override
    public String toString() {
        // The image prints through ImageView's own toString, and the text fields print in single
        // quotes.
        return "SearchBean{" +
                "sr_image=" + sr_image +
                ", sr_title='" + sr_title + '\'' +
                ", sr_date='" + sr_date + '\'' +
                ", sr_address='" + sr_address + '\'' +
                ", sr_price='" + sr_price + '\'' +
                '}';
    }
}

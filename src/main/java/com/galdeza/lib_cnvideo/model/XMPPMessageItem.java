/*
 * Mutable record for one message, extending XMPPItem with sender, body, date and self flag plus
 * string fields for gift, coin, audience, description, action and link values. Every field starts
 * null, or false for the self flag, and is filled only through setters. Some fields are reached
 * through two accessor pairs or through accessors whose names differ from the field.
 */
package com.galdeza.lib_cnvideo.model;

import java.util.Date;

public class XMPPMessageItem extends XMPPItem {

    private  String gift_id;
    private  String gift_name;
    private  String chinaCoin;
    private  String user_name;
    private  String descript;
    private  String audience;
    private  String va;
    private  String action;
    /**
     * Null until setDate is called; nothing in this class fills it in.
     */
    private  Date date;
    private  String click_url;


    private  String from_uid;
    private  String mbody;
    private  String from;

    /**
     * False until setSelf is called.
     */
    private boolean isSelf;



    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getChinaCoin() {
        return chinaCoin;
    }

    public void setChinaCoin(String chinaCoin) {
        this.chinaCoin = chinaCoin;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    /**
     * getFrom_uid/setFrom_uid and getFromUid/setFromuid all read and write the same from_uid
     * field, so a value set through either spelling is seen through both getters.
     */
    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFromUid() {
        return from_uid;
    }

    public void setFromuid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getMbody() {
        return mbody;
    }

    public void setMbody(String mbody) {
        this.mbody = mbody;
    }

    /**
     * These accessors are backed by the user_name field, so the getter and setter names differ
     * from the field name.
     */
    public String getUserName() {
        return user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }


    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}

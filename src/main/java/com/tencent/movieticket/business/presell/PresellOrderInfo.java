/*
 * Holds one presale offer read from the query parameters of a url, so the payment page can show it
 * and build orders from it. create fills every field in one pass and returns null for a null or
 * empty url. isValid then tells whether pid and name, the two fields it requires, came through.
 * Being Serializable, an instance can travel in an Intent extra to PresellOrderPaymentActivity,
 * which reads it back through IPresellOrder.
 */
package com.tencent.movieticket.business.presell;

import android.text.TextUtils;

import com.tencent.movieticket.url.UriParser;

import java.io.Serializable;

/**预售订单信息*/
public class PresellOrderInfo implements IPresellOrder,Serializable{
    /**名称*/
    private String name;
    /**pid*/
    private String pid;
    /**单价*/
    private String sale_price;
    /**渠道id*/
    private String channelid;
    /**活动id*/
    private String chid;
    private int restrict_buy_top;
    private int restrict_buy_down;
    private int increment;
    /**手机号*/
    private String phone;
    /**
     * Read from the url but not part of IPresellOrder, so only code holding a PresellOrderInfo can
     * read it.
     */
    private int got_num;
    private String type;

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getPrice() {
        return sale_price;
    }

    public String getChid() {
        return chid;
    }

    public int getIncrement() {
        return increment;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String getChannelId() {
        return channelid;
    }

    @Override
    public int getRestrict_buy_top() {
        return restrict_buy_top;
    }

    @Override
    public int getRestrict_buy_down() {
        return restrict_buy_down;
    }

    public int getGot_num() {
        return got_num;
    }
    public String getType() {
        return type;
    }

    /**
     * String fields take whatever UriParser.getUrlParam returns for an absent key, while the four
     * int fields fall back to 0, so an offer without buy limits gets a lower and upper limit of 0.
     * Callers must check the result for null and with isValid.
     */
    public static PresellOrderInfo create(String url){
        PresellOrderInfo info=null;
        if(!TextUtils.isEmpty(url)){
            info=new PresellOrderInfo();
            info.name= UriParser.getUrlParam(url, "name");
            info.pid=UriParser.getUrlParam(url, "pid");
            info.phone=UriParser.getUrlParam(url, "phone");
            info.restrict_buy_top=UriParser.getUrlIntParam(url, "restrict_buy_top", 0);
            info.restrict_buy_down=UriParser.getUrlIntParam(url, "restrict_buy_down", 0);
            /*配置中没有配置的默认0*/
            info.increment=UriParser.getUrlIntParam(url, "increment", 0);
            info.got_num=UriParser.getUrlIntParam(url, "got_num", 0);
            info.type=UriParser.getUrlParam(url, "type");
            info.sale_price=UriParser.getUrlParam(url, "sale_price");
            info.chid=UriParser.getUrlParam(url, "chid");
            info.channelid=UriParser.getUrlParam(url, "channelid");
        }
        return info;
    }
    /**
     * Price, buy limits and phone are not checked, so a valid offer can still carry limits of 0.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(pid)&&!TextUtils.isEmpty(name);
    }
}

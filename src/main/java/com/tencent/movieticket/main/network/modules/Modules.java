/*
 * Holds four module display switches, each 0 for hidden and 1 for shown, which Gson fills from a
 * response's data object and getters expose; toString renders every switch on its own line.
 */
package com.tencent.movieticket.main.network.modules;

import com.pribero.sdklite.share.build.UnProguardable;

public class Modules implements UnProguardable {


    public int getComment() {
        return comment;
    }

    /**
     * 签到 0:不显示 1：显示
     */
    private int daySign;

    /**
     * 超级8神券 0:不显示 1：显示
     */
    private int super8;

    /**
     * 评论 0:不显示 1：显示
     */
    private int comment;

    /**
     * 里程商城 0:不显示 1：显示
     */
    private int shop;

    public int getDaySign() {
        return daySign;
    }

    public int getSuper8() {
        return super8;
    }

    public int getShop() {
        return shop;
    }
    @Override
    public String toString() {
        StringBuilder tModules = new StringBuilder();
        // The result is one header line followed by four value lines, each ending in a newline.
        tModules.append("MessageCenter{").append("\n")
                .append("daySign=").append(daySign).append("\n")
                .append(" super8=").append(super8).append("\n")
                .append(" comment=").append(comment).append("\n")
                .append(" shop=").append(shop).append("\n");

        return tModules.toString();
    }
}

/*
 * Serializable guide article with cover, share and count fields; it formats the view count and
 * reports whether the guide was taken.
 */
package com.tencent.movieticket.business.data;

import com.tencent.movieticket.AppCore;
import com.tencent.movieticket.R;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MovieGuide implements UnProguardable, Serializable {

    public int take;
    public String cover_img;
    public String cover_img_large;
    public String link;
    public int[] shareVia;
    public String title;
    public String shareTitle;
    public String subtitle;
    public String shareLink;
    public String movieId;
    public String subTitle;
    public String shareDesc;
    public int pv_count;
    public String taken;
    public String shareIcon;
    public long created_at;
    public int getCount;
    public int taken_count;
    public String coverImg;


    public String getPv_count() {
        String pv=""+pv_count;
        // From 10000 up, the count is shown in units of ten thousand with one decimal plus the
        // plurality suffix, e.g. 12345 gives 1.2; smaller counts print as they are.
        if(pv_count>=10000){
            pv= new DecimalFormat("###.0").format(pv_count/10000.0);
            pv += AppCore.getAppContext().getString(R.string.plurality);
        }
        return pv;
    }

    public boolean isTake(){
        // Either the text flag taken or the int take can mark it.
        return  "1".equals(taken) || take == 1;
    }



}

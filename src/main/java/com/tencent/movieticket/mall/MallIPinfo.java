/*
 * One IP category: its id, its name, its name and background images, and the goods listed under
 * it.
 */
package com.tencent.movieticket.mall;

import com.pribero.sdklite.share.build.UnProguardable;

import java.util.List;

/**
 * IP动漫的信息
 */
public class MallIPinfo implements UnProguardable {
    public int catId;
    public String catName;
    public String catNameImg;
    public String catBackgroudImg;
    public List<MallGoodsInfo> goodsList;
}

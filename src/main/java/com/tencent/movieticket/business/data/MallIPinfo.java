package com.tencent.movieticket.business.data;

import java.util.List;

/**
 * IP分类信息
 */
public class MallIPinfo {

    /** IP分类ID */
    public int catId;

    /** IP分类名字 */
    public String catName;

    /** IP分类的名字图片 */
    public String catNameImg;

    /** IP分类背景图片 */
    public String catBackgroudImg;

    /** IP分类包含的商品集合 */
    public List<MallGoodsInfo> goodsList;
}

package com.tencent.movieticket.business.data;

/**
 * 商品信息
 */
public class MallGoodsInfo {

    /** 商品id */
    public int goodsId;

    /** 商品名称 */
    public String name;

    /** 商品图片 */
    public String imageSrc;

    /** 跳转地址 */
    public String url;

    /** 产品id */
    public int productId;
    
    /** 价格 */
    public String price;
    
    /** 跳转地址 */
    public String productUrl;
}

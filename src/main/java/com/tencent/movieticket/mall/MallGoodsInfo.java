/*
 * One goods item as public fields with getters; it supplies image, name and price through
 * IMallGoods and adds product and goods ids plus two link fields.
 */
package com.tencent.movieticket.mall;

import com.pribero.sdklite.share.build.UnProguardable;

public class MallGoodsInfo implements IMallGoods, UnProguardable {

    /**
     * The int ids stay 0 when never assigned.
     */
    public int productId;
    public String imageSrc;
    public String name;
    public String price;
    public String url;
    public String productUrl;
    public int goodsId;

    @Override
    public String getImageSrc() {
        return imageSrc;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPrice() {
        return price;
    }

    public int getProductId() {
        return productId;
    }

    public String getUrl() {
        return url;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }
}

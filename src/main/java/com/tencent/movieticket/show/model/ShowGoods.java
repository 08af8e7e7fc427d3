/*
 * A mall goods entry for a show that gives IMallGoods callers its name, imageSrc and price, and
 * offers productUrl and productId through its own getters. The price stays the text it was given,
 * so no number parsing or formatting happens here.
 */
package com.tencent.movieticket.show.model;

import com.tencent.movieticket.mall.IMallGoods;
import com.pribero.sdklite.share.build.UnProguardable;

import java.io.Serializable;

public class ShowGoods implements IMallGoods, UnProguardable, Serializable {
    public String name;
    public String price;
    public String imageSrc;
    public String productUrl;
    public int productId;
    
    public int getGoodsId() {
        return 0;
    }
    
    public String getUrl() {
        return null;
    }
    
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
    
    public String getProductUrl() {
        return productUrl;
    }
    
    public int getProductId() {
        return productId;
    }
}

/*
 * Read-only view of a goods entry's image source, name and price.
 */
package com.tencent.movieticket.mall;

public interface IMallGoods {
    String getImageSrc();
    String getName();
    String getPrice();
}

/*
 * Holds a circle's center coordinates and radius, as built by the animation helper.
 */
package com.tencent.movieticket.business.login.registrationinfo;

public class ImageInfo {
    public int[] center;
    public int radius;

    public ImageInfo(int[] data, int radius){
        this.center = data;
        this.radius = radius;
    }
}

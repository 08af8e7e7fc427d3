/*
 * Holds a mutable location: province, city, area, street address and coordinates. province and
 * area can only be written, while the others also have getters. clear() restores the declared
 * defaults so an instance can be reused, and toString prints one field per line.
 */
package com.tencent.movieticket.data.other;

public class LoctionInfo {

    private String province = null;
    private String city = null;
    private String address = null;
    private String area = null;
    /**
     * 0.0 is both the declared default and the value clear() restores, so an unset coordinate
     * reads as 0.0.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;

    /**
     * Resets every field to the same values as the field declarations.
     */
    public void clear() {
        province = null;
        city = null;
        address = null;
        area = null;
        longitude = 0.0;
        latitude = 0.0;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        // Unset string fields print as "null", because appending a null String writes that literal
        // text.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Province:").append(province).append("\n");
        buffer.append("City:").append(city).append("\n");
        buffer.append("Area:").append(area).append("\n");
        buffer.append("Address:").append(address).append("\n");
        buffer.append("Longitude:").append(longitude).append("\n");
        buffer.append("Latitude:").append(latitude);
        return buffer.toString();
    }
}

/*
 * Holds the parts of one location fix as plain fields; LBSManager fills it and hands it to
 * UIConfigManager as the last known location.
 */
package com.tencent.movieticket.location;

/**
 * 定位信息
 */
public class LocationInfo {
    private String province = null;
    private String city = null;
    private String address = null;
    private String area = null;
    /**
     * Both coordinates stay 0 until a fix sets them.
     */
    private double longitude = 0;
    private double latitude = 0;

    /**
     * 重置为初始状态
     */
    public void clear() {
        // LBSManager calls this before storing each new fix, so no field keeps a value from the
        // earlier fix.
        province = null;
        city = null;
        address = null;
        area = null;
        longitude = 0;
        latitude = 0;
    }
    
    public void setProvince(String province) {
        this.province = province;
    }
    
    public void setArea(String area) {
        this.area = area;
    }

    
    public double getLongitude() {
        return longitude;
    }

    
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    
    public double getLatitude() {
        return latitude;
    }

    
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    
    public void setAddress(String address) {
        this.address = address;
    }

    
    public String getCity() {
        return city;
    }

    
    public void setCity(String city) {
        this.city = city;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Lists each field on its own line; null fields print as "null".
        sb.append("Province:").append(province).append("\n")
          .append("City:").append(city).append("\n")
          .append("Area:").append(area).append("\n")
          .append("Address:").append(address).append("\n")
          .append("Longitude:").append(longitude).append("\n")
          .append("Latitude:").append(latitude);
        return sb.toString();
    }
}

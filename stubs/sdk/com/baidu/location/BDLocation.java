// Stand-in for Baidu location SDK's BDLocation (com.baidu.location): a located place, filled by whoever locates.
package com.baidu.location;

/**
 * Only coordinates and four address parts are kept; the library's getLocType, getRadius and
 * getAddrStr are absent here.
 */
public class BDLocation {
    private double latitude, longitude;
    private String province, city, district, street;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}

// Stand-in for the Baidu location SDK fix (com.baidu.location.BDLocation): a plain value. The
// setters are for the host (a test or the stand-in client) that builds the fix to report.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    /** A fix from the satellite receiver. */
    public static final int TypeGpsLocation = 61;
    /** No usable basis for a fix (no receiver data, no network data). */
    public static final int TypeCriteriaException = 62;
    /** The network failed while locating. */
    public static final int TypeNetWorkException = 63;
    /** A fix made offline. */
    public static final int TypeOffLineLocation = 66;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** The location server failed. */
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private double altitude;
    private float direction;
    private float radius;
    private float speed;
    private String time;
    private Address address;
    private List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The time of the fix as "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddr(Address address) {
        this.address = address;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<Poi> poiList) {
        this.poiList = poiList;
    }

    public String getCountry() {
        return address == null ? null : address.country;
    }

    public String getProvince() {
        return address == null ? null : address.province;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }

    public String getCityCode() {
        return address == null ? null : address.cityCode;
    }

    public String getDistrict() {
        return address == null ? null : address.district;
    }

    public String getStreet() {
        return address == null ? null : address.street;
    }

    public String getStreetNumber() {
        return address == null ? null : address.streetNumber;
    }

    public String getAdCode() {
        return address == null ? null : address.adcode;
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", radius=" + radius + ", time=" + time + "}";
    }
}

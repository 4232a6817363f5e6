// Stand-in for the maker's mainlib map location result.
package com.calbedor.mainlib.common.map;

import java.util.List;

public class AHLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final String landMark;
    private final List<AHPoi> ahPoiList;

    public AHLocation(double latitude, double longitude, String city, String district, String street,
                      String streetNumber, String landMark, List<AHPoi> pois) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.landMark = landMark;
        this.ahPoiList = pois;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getLandMark() {
        return landMark;
    }

    public List<AHPoi> getAhPoiList() {
        return ahPoiList;
    }
}

// Stand-in for the Baidu Map SDK reverse geocoding answer (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private AddressComponent addressDetail;

    /**
     * A result with no address found; the stand-in geocoder has no other kind.
     */
    ReverseGeoCodeResult() {
    }

    /**
     * Null when no address was found.
     */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}

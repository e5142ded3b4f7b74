// Stand-in for the Baidu Map SDK coordinate converter (com.baidu.mapapi.utils.CoordinateConverter).
// COMMON (GCJ-02, the coordinates of most Chinese map apps) is turned into BD-09 with the
// published GCJ-02 to BD-09 formula. Other source types are not stood in.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

    public enum CoordType {
        COMMON
    }

    private CoordType from;
    private LatLng source;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng source) {
        this.source = source;
        return this;
    }

    /**
     * Null when no point was given.
     */
    public LatLng convert() {
        if (source == null) {
            return null;
        }
        if (from != CoordType.COMMON) {
            return source;
        }
        double k = Math.PI * 3000.0 / 180.0;
        double x = source.longitude;
        double y = source.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }
}

// Stand-in for the Baidu Map SDK marker (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    float anchorX;
    float anchorY;

    Marker() {
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}

// Stand-in for the Baidu Map SDK map controller (com.baidu.mapapi.map.BaiduMap): keeps the
// overlays, info windows, status and my-location settings in memory; nothing is rendered and
// no gesture reaches the listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private final List<InfoWindow> infoWindows = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** The status last set (centre and zoom), null before any. */
    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.status;
        }
    }

    /**
     * Removes every overlay and info window.
     */
    public void clear() {
        overlays.clear();
        infoWindows.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /**
     * With hideOthers, the info windows already shown are closed first.
     */
    public void showInfoWindow(InfoWindow infoWindow, boolean hideOthers) {
        if (hideOthers) {
            infoWindows.clear();
        }
        if (!infoWindows.contains(infoWindow)) {
            infoWindows.add(infoWindow);
        }
    }

    /** Closes every info window shown. */
    public void hideInfoWindow() {
        infoWindows.clear();
    }
}

// Stand-in for the Baidu Map SDK map view (com.baidu.mapapi.map.MapView): a plain View that draws
// no map tiles; it holds one BaiduMap that keeps the overlays and status set by the caller.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
        BitmapDescriptorFactory.sAppContext = context.getApplicationContext();
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /** Nothing native is held by the stand-in; the map's overlays are dropped. */
    public void onDestroy() {
        map.clear();
    }
}

/*
 * Hosts a BaiduMap view as a Weex component. The "data" property carries a JSON config into
 * setData, which centres the map and its location icon, then clears the map and rebuilds all
 * marker groups together with the lookup tables that the marker click listener reads. Each
 * marker's zIndex is its key in mMarketIdMap, so a click resolves back to the caller's id. The
 * click then swaps icons between the clicked and the previously clicked marker through the
 * MarkerHolder groups, shows that marker's bubble and fires "markerPick". A map click starts a
 * reverse geocode and fires "pointPick" with the address parts, and destroy releases the geocoder
 * and the map view.
 */
package com.branoro.service.weex.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.SizeUtils;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.service.location.util.ExternalNavigatorUtil;
import com.branoro.service.weex.R;
import com.branoro.service.weex.util.PathUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSmartWxMap extends WXComponent<MapView> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Non-null only while a reverse lookup is pending, so it also acts as a guard: map clicks
     * during that time start no new lookup.
     */
    GeoCoder geocoder = null;
    /**
     * The marker last drawn with its click icon; clicking it again fires the event but changes no
     * icon or bubble.
     */
    Marker lastClickMarket = null;
    /**
     * Maps a marker's zIndex to the caller's id; keys run 0 to n-1 in insertion order across all
     * groups, so duplicate ids still get separate keys.
     */
    private HashMap<Integer, String> mMarketIdMap = null;
    /**
     * Bubble per caller id; a repeated id keeps the bubble of its last occurrence.
     */
    private HashMap<String, InfoWindow> mInfoWindowMap = null;
    private List<InfoWindow> infoWindowList = null;
    /**
     * Replaced by a new list on each non-empty setMarketArray call; the click listener reads this
     * field when a click happens.
     */
    private List<MarkerHolder> mMarkerHolderList = null;

    /**
     * One holder per entry of "markers": the indices and markers that share one normal/click icon
     * pair.
     */
    private static class MarkerHolder {
        Set<Integer> idSet = new HashSet<>();
        Set<Marker> markerSet = new HashSet<>();
        BitmapDescriptor clickBitmap;
        BitmapDescriptor normalBitmap;
    }

    public MSmartWxMap(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public MSmartWxMap(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        MapView mapView = new MapView(context);
        // Fills the parent, and zoom buttons are hidden on the next line.
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.showZoomControls(false);
        mapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                DOFLogUtil.i(TAG, " on map click  lat ->" + latLng.latitude + " lng ->" + latLng.longitude);
                // A lookup starts only when no geocoder exists; it is released after the result
                // arrives, so the next map click creates a new one.
                if (geocoder == null) {
                    geocoder = GeoCoder.newInstance();
                    geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                            // A result with no address detail fires no event but still releases
                            // the geocoder.
                            if (addressComponent == null) {
                                releaseGeocoder();
                                return;
                            }
                            DOFLogUtil.i(TAG, "onGetReverset geto on map click  lat ->" + latLng.latitude + " lng ->" + latLng.longitude + " province  ->" + addressComponent.province + " city ->" + addressComponent.city + " district ->" + addressComponent.district + "  ");
                            // The values come from the clicked point, not from the geocode result;
                            // only province, city and district come from the address detail.
                            Map<String, Object> params = new HashMap<>();
                            params.put("platform", "baidu");
                            params.put("province", addressComponent.province);
                            params.put("city", addressComponent.city);
                            params.put("district", addressComponent.district);
                            params.put("longitude", latLng.longitude);
                            params.put("latitude", latLng.latitude);
                            firePlatformEvent("pointPick", params);
                            // Released after the event so that the next map click can start
                            // another lookup.
                            releaseGeocoder();
                        }
                    });
                    geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        return mapView;
    }

    @Override
    public void destroy() {
        // The geocoder is released before the map view's onDestroy and before the base class
        // teardown.
        releaseGeocoder();
        if (getHostView() != null) {
            getHostView().onDestroy();
        }
        super.destroy();
    }

    private void releaseGeocoder() {
        if (geocoder != null) {
            geocoder.destroy();
            geocoder = null;
        }
    }


    /**
     * Expects center {latitude, longitude, optional coordinateType and zoom}, an optional int
     * showCurrentLocationCircle, optional canShowBubble and hideBubbleWhenSelectOthers, and a
     * required markers array. A JSONException stops the rest, so a missing "markers" key leaves
     * the new center applied but the old markers in place.
     */
    @WXComponentProp(name = "data")
    public void setData(String data) {
        try {
            DOFLogUtil.i(TAG, "setData >>> " + data);
            JSONObject config = new JSONObject(data);
            JSONObject center = config.getJSONObject("center");
            // Any non-zero value shows the centre circle; an absent key counts as 0.
            setMapCenter(center, config.has("showCurrentLocationCircle") ? config.getInt("showCurrentLocationCircle") : 0);
            boolean canShowBubble = config.optBoolean("canShowBubble", false);
            boolean hideBubble = config.optBoolean("hideBubbleWhenSelectOthers", true);
            setMarketArray(config.getJSONArray("markers"), canShowBubble, hideBubble);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setMapCenter(JSONObject jsonObject, int showCurrentLocationCircle) throws JSONException {
        double latitude = jsonObject.getDouble("latitude");
        double longitude = jsonObject.getDouble("longitude");
        // Defaults to 1 and is passed to ExternalNavigatorUtil.convertLatLng, which converts the
        // camera target below.
        int coordinateType = jsonObject.has("coordinateType") ? jsonObject.getInt("coordinateType") : 1;

        BaiduMap baiduMap = getHostView().getMap();
        LatLng position = new LatLng(latitude, longitude);
        baiduMap.setMyLocationEnabled(true);
        // The inflated view becomes the location icon; the center_circle child is hidden when the
        // flag is 0.
        View view = View.inflate(getContext(), R.layout.weex_business_map_center_info, null);
        view.findViewById(R.id.center_circle).setVisibility(showCurrentLocationCircle == 0 ? View.GONE : View.VISIBLE);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, BitmapDescriptorFactory.fromView(view), 0, 0);
        baiduMap.setMyLocationConfiguration(configuration);
        // The location data uses the raw coordinates, while the camera target uses the converted
        // position.
        MyLocationData data = new MyLocationData.Builder().latitude(latitude).longitude(longitude).build();
        baiduMap.setMyLocationData(data);
        position = ExternalNavigatorUtil.convertLatLng(position, coordinateType);
        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder().target(position);
        if (jsonObject.has("zoom")) {
            // getDouble keeps a fractional zoom, so 15.5 stays 15.5.
            double zoom = jsonObject.getDouble("zoom");
            mapStatusBuilder.zoom((float) zoom);
            DOFLogUtil.i(TAG, " center is lat ->" + latitude + " lng ->" + longitude + " zoom ->" + zoom);
        } else {
            DOFLogUtil.i(TAG, " center is lat ->" + latitude + " lng ->" + longitude + " no zoom");
        }
        // Target and optional zoom are applied in a single update.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()));
    }

    private void setMarketArray(JSONArray jsonArray, boolean canShowBubble, boolean hideOtherBubble) throws JSONException {
        // A null or empty array returns before anything is cleared, so the previous markers,
        // bubbles and click listener stay in place.
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        if (mMarketIdMap == null) {
            mMarketIdMap = new HashMap<>();
        } else {
            mMarketIdMap.clear();
        }
        if (mInfoWindowMap == null) {
            mInfoWindowMap = new HashMap<>();
        } else {
            mInfoWindowMap.clear();
        }
        if (infoWindowList == null) {
            infoWindowList = new ArrayList<>();
        } else {
            infoWindowList.clear();
        }
        BaiduMap baiduMap = getHostView().getMap();
        // Clears the existing map overlays before the new set is added.
        baiduMap.clear();
        mMarkerHolderList = new ArrayList<>();
        // markers
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // 多图标点 策略
            JSONObject iconGroup = jsonObject.getJSONObject("icon");
            String pinIcon = iconGroup.getString("normal");
            String selectPinIcon = iconGroup.getString("click");

            MarkerHolder markerHolder = new MarkerHolder();
            mMarkerHolderList.add(markerHolder);
            // Both icons fall back to service_ic_pin when the path cannot be resolved.
            markerHolder.clickBitmap = getMarkerIcon(selectPinIcon, R.drawable.service_ic_pin);
            markerHolder.normalBitmap = getMarkerIcon(pinIcon, R.drawable.service_ic_pin);

            JSONArray markets = jsonObject.getJSONArray("list");
            DOFLogUtil.i(TAG, "list ->" + markets);
            for (int j = 0; j < markets.length(); j++) {
                // Each entry has its own try, so a bad entry is logged and skipped while the rest
                // are still added; an entry that fails before its id is read uses up no index.
                try {
                    JSONObject market = markets.getJSONObject(j);
                    DOFLogUtil.i(TAG, "market ->" + market);
                    double mLatitude = market.getDouble("latitude");
                    double mLongitude = market.getDouble("longitude");
                    int mCoordinateType = market.has("coordinateType") ? market.getInt("coordinateType") : 1;
                    LatLng mPosition = ExternalNavigatorUtil.convertLatLng(new LatLng(mLatitude, mLongitude), mCoordinateType);
                    String id = market.getString("id");
                    // The index is the count so far across all groups; with two markers in the
                    // first group, the second group's first marker gets index 2.
                    int index = mMarketIdMap.size();
                    mMarketIdMap.put(index, id);
                    // The index is stored as the zIndex so the click listener can recover the id
                    // from the clicked marker.
                    Marker mark = (Marker) baiduMap.addOverlay(getMarker(markerHolder.normalBitmap, mPosition, index));
                    markerHolder.markerSet.add(mark);
                    markerHolder.idSet.add(index);
                    if (canShowBubble) {
                        String showInfo = market.optString("address", "");
                        String img = market.optString("bubbleImg", "");
                        InfoWindow infoWindow = getInfoWindow(mPosition, img, showInfo, id);
                        mInfoWindowMap.put(id, infoWindow);
                        boolean show = market.optBoolean("showBubble", false);
                        if (show) {
                            // Passes false as the second flag, unlike the click path, so several
                            // preset bubbles can show at once.
                            baiduMap.showInfoWindow(infoWindow, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Replaces any earlier listener and reads the fields only when a click happens.
        baiduMap.setOnMarkerClickListener(marker -> {
            int index = marker.getZIndex();
            String id = mMarketIdMap.get(index);
            // Fires before any icon change, even for a repeated click; an index with no id sends
            // nothing because fireEventToVue ignores null.
            fireEventToVue(id, false);
            if (marker == lastClickMarket){
                return true;
            }
            // For each group, the clicked marker gets the click icon if its index belongs to the
            // group, and the previous marker gets the normal icon if the group holds it.
            for (MarkerHolder markerHolder : mMarkerHolderList) {
                if (markerHolder.idSet.contains(index)) {
                    marker.setIcon(markerHolder.clickBitmap);
                }
                if (lastClickMarket != null) {
                    if (markerHolder.markerSet.contains(lastClickMarket)) {
                        lastClickMarket.setIcon(markerHolder.normalBitmap);
                    }
                }
            }
            InfoWindow infoWindow = mInfoWindowMap.get(id);
            if (infoWindow != null) {
                // Passes hideBubbleWhenSelectOthers, which defaults to true, as the second flag.
                baiduMap.showInfoWindow(infoWindow, hideOtherBubble);
            }
            lastClickMarket = marker;
            return true;
        });
    }

    /**
     * status is always 0; isBubbleClick is true for a bubble tap and false for a marker tap.
     */
    void fireEventToVue(String id, boolean isWindow) {
        if (id == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("status", 0);
        params.put("id", id);
        params.put("isBubbleClick", isWindow);
        firePlatformEvent("markerPick", params);
    }

    public void firePlatformEvent(String event, Map<String, Object> params) {
        fireEvent(event, params);
    }

    private BitmapDescriptor getMarkerIcon(String filePath, int defaultIcon) {
        String bundleUrl = getInstance().getBundleUrl();
        BitmapDescriptor bitmapDescriptor = null;
        if (!TextUtils.isEmpty(bundleUrl)) {
            String path = PathUtils.getRealPath(PathUtils.getRootPath(bundleUrl), filePath);
            if (path.startsWith("file:///android_asset/")) {
                bitmapDescriptor = BitmapDescriptorFactory.fromAsset(path.replaceFirst("file:///android_asset/", ""));
            } else {
                bitmapDescriptor = BitmapDescriptorFactory.fromPath(path);
            }
        }
        if (bitmapDescriptor == null) {
            bitmapDescriptor = getMarkerIcon(defaultIcon);
        }
        return bitmapDescriptor == null ? getMarkerIcon(R.drawable.service_ic_pin) : bitmapDescriptor;
    }


    private InfoWindow getInfoWindow(LatLng latLng, String img, String info, String id) {
        // Text over 19 characters is cut to 19 plus an ellipsis, so a 25-character address shows
        // as 20 characters.
        if (info.length() > 19) {
            info = info.substring(0, 19) + "…";
        }
        View popup = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.weex_business_map_show_info, null);
        // Tapping the bubble fires "markerPick" with isBubbleClick set to true.
        popup.setOnClickListener(view -> {
            fireEventToVue(id, true);

        });
        TextView textView = popup.findViewById(R.id.tv_info);
        textView.setText(info);
        setTextViewImage(img, textView, popup.findViewById(R.id.img_right));
        // The negative 38dp offset lifts the bubble above the position that the pin's
        // bottom-centre anchor sits on.
        int offset = SizeUtils.dp2px(38);
        return new InfoWindow(popup, latLng, -offset);
    }

    private void setTextViewImage(String img, TextView textView, ImageView imageView) {
        if (!TextUtils.isEmpty(img)) {
            try {
                // A relative path is resolved against the bundle root and the method recurses, so
                // the resolved string then takes one of the other branches.
                if (img.startsWith("./") || img.startsWith("../")) {
                    // relative to the bundle root
                    setTextViewImage(PathUtils.getRealPath(PathUtils.getRootPath(getInstance().getBundleUrl()), img),
                            textView, imageView);

                } else if (img.startsWith("http")) {
                    // The remote image is downloaded and opened on an io thread; errors are
                    // dropped, so the bubble stays text-only.
                    Observable.just(img).subscribeOn(Schedulers.io()).map(url -> MImageLoader.with(getContext()).load(url).downloadOnly(1, 1).get())
                            .map(file -> new FileInputStream(file))
                            .subscribe(fileInputStream -> {
                                setDrawable(textView, imageView, fileInputStream);
                            }, throwable -> {
                            });
                } else if (img.startsWith("file://local")) {
                    img = img.substring(12);
                    FileInputStream inputStream = new FileInputStream(img);
                    setDrawable(textView, imageView, inputStream);
                } else if (img.startsWith("file:///android_asset/")) {
                    img = img.substring(22);
                    InputStream inputStream = getContext().getAssets().open(img);
                    setDrawable(textView, imageView, inputStream);
                } else {
                    // Any other string is opened as a plain file path.
                    FileInputStream inputStream = new FileInputStream(img);
                    setDrawable(textView, imageView, inputStream);
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    private void setDrawable(TextView textView, ImageView imageView, InputStream fileInputStream) {
        // Decoding runs on an io thread, try-with-resources closes the stream, and the views are
        // updated on the main thread.
        Observable.just(fileInputStream).subscribeOn(Schedulers.io()).
                map(fis -> {
                    try (InputStream in = fis) {
                        return Drawable.createFromResourceStream(getContext().getResources(), null, in, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(drawable -> {
                    // Adds 4dp to the left padding and sets the right padding to 2dp before the
                    // image appears.
                    textView.setPadding(textView.getPaddingLeft() + SizeUtils.dp2px(4), textView.getPaddingTop(), SizeUtils.dp2px(2), textView.getPaddingBottom());
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageDrawable(drawable);
                });
    }

    /**
     * Snapshots an ImageView showing the drawable resource into a marker icon.
     */
    private BitmapDescriptor getMarkerIcon(int source) {
        ImageView iv_marker = new ImageView(getContext());
        iv_marker.setImageResource(source);
        return BitmapDescriptorFactory.fromView(iv_marker);
    }

    private MarkerOptions getMarker(BitmapDescriptor bitmapDescriptor, LatLng latLng, int index) {
        // An anchor of (0.5, 1.0) puts the icon's bottom centre on the position.
        return new MarkerOptions().position(latLng).zIndex(index).icon(bitmapDescriptor).anchor(0.5f, 1.0f);
    }


    @WXComponentProp(name = "marker")
    public void setMark(String mark) {
        try {
            JSONObject object = new JSONObject(mark);
            // Both lat and lng are required; a missing key throws a JSONException, which is
            // printed.
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");
            BaiduMap baiduMap = getHostView().getMap();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Hosts a Baidu map as a Weex component and reports taps back to the page as events. The data prop
 * is parsed as JSON: it sets the map centre and zoom, then rebuilds marker groups, each with its
 * own normal and click icon and optional address bubbles. Each marker's z-index is its creation
 * index, and the click listener uses that index to find the data id, swap icons and show the
 * matching bubble. Marker and bubble taps fire markerPick, while a tap on empty map runs a reverse
 * geocode and fires pointPick. The id maps, the holder list and the last clicked marker are shared
 * between the data update and the click listener, so each update clears and rebuilds them before
 * the listener is registered again.
 */
package com.rentara.weex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.weex.commons.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.branoro.base.image.MImageLoader;
import com.branoro.iot_common.util.UiUtils;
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

public class MeijuWxMap extends WXComponent<MapView> {

    /**
     * Created on a map tap and destroyed once its reverse lookup answers, so while it is non-null
     * a lookup is pending and later taps start nothing.
     */
    GeoCoder geocoder = null;

    /**
     * Key is a marker's z-index, which counts up from 0 across all groups in creation order; value
     * is the id string from the data.
     */
    private HashMap<Integer, String> mMarketIdMap = null;

    /**
     * Keyed by data id, so two points sharing an id keep only the later point's bubble, and
     * tapping either marker shows that one.
     */
    private HashMap<String, InfoWindow> mInfoWindowMap = null;

    private List<InfoWindow> infoWindowList = null;

    /**
     * One holder per marker group, replaced on every non-empty update.
     */
    private List<MarkerHolder> mMarkerHolderList = null;

    /**
     * The marker now showing its click icon; the next tap compares against it by reference.
     */
    Marker lastClickMarket = null;

    private final String TAG = getClass().getSimpleName();

    public MeijuWxMap(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public MeijuWxMap(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected MapView initComponentHostView(Context context) {
        // The map fills its parent and hides Baidu's zoom buttons, so zoom comes only from the
        // data or from gestures.
        MapView mapView = new MapView(context);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.showZoomControls(false);
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                WeexDOFLog.i(TAG, " on map click  lat ->" + latLng.latitude + " lng ->" + latLng.longitude);
                // The handler below captures this tap's latLng, so the event reports the tap that
                // started the lookup and not any tap made while it was pending.
                if (geocoder == null) {
                    geocoder = GeoCoder.newInstance();
                    geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                            if (addressDetail == null) {
                                // 释放本次的 geocoder，以便下次点击地图时可以重新查询
                                if (geocoder != null) {
                                    geocoder.destroy();
                                    geocoder = null;
                                }
                                return;
                            }
                            WeexDOFLog.i(TAG, "onGetReverset geto on map click  lat ->" + latLng.latitude + " lng ->" + latLng.longitude + " province  ->" + addressDetail.province + " city ->" + addressDetail.city + " district ->" + addressDetail.district + "  ");
                            // Province, city and district come from the geocoder; the coordinates
                            // are the tapped point, not a point returned by the geocoder.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("platform", "baidu");
                            params.put("province", addressDetail.province);
                            params.put("city", addressDetail.city);
                            params.put("district", addressDetail.district);
                            params.put("longitude", latLng.longitude);
                            params.put("latitude", latLng.latitude);
                            fireEvent("pointPick", params);

                            // Releasing the geocoder here is what lets the next map tap start a
                            // new lookup.
                            if (geocoder != null) {
                                geocoder.destroy();
                                geocoder = null;
                            }
                        }

                    });
                    // The lookup runs asynchronously; its answer arrives in
                    // onGetReverseGeoCodeResult above.
                    geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        return mapView;

    }

    @WXComponentProp(name = "data")
    public void setData(String data) {
        try {
            // Any JSON error aborts the rest of the update; because the centre is applied first, a
            // missing markers key leaves the new centre with the old markers.
            JSONObject dataObject = new JSONObject(data);

            setMapCenter(dataObject.getJSONObject("center"));

            // 根据业务设置是否气泡是可见
            boolean canShowBubble = dataObject.optBoolean("canShowBubble", false);
            // Defaults to true when the key is absent, unlike canShowBubble.
            boolean hideBubbleWhenSelectOthers = dataObject.optBoolean("hideBubbleWhenSelectOthers", true);

            JSONArray marketInfo = dataObject.getJSONArray("markers");
            setMarketArray(marketInfo, canShowBubble, hideBubbleWhenSelectOthers);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setMapCenter(JSONObject center) throws JSONException {
        double lat = center.getDouble("latitude");
        double lng = center.getDouble("longitude");

        BaiduMap baiduMap = getHostView().getMap();

        LatLng latLng = new LatLng(lat, lng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);

        // 设置了地图缩放的参数
        if (center.has("zoom")) {
            // getDouble keeps a fractional zoom, so 15.7 stays 15.7.
            double zoom = center.getDouble("zoom");
            // The map takes a float zoom, so the double is narrowed here.
            builder.zoom((float) zoom);
            WeexDOFLog.i(TAG, " center is lat ->" + lat + " lng ->" + lng + " zoom ->" + zoom);
        }else{
            WeexDOFLog.i(TAG, " center is lat ->" + lat + " lng ->" + lng + " no zoom");
        }

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    private void setMarketArray(JSONArray markets, boolean canShowBubble, boolean hideBubbleWhenSelectOthers) throws JSONException {

        // An empty or missing array removes the previous markers and bubbles and empties the
        // lookup maps, so old clicks find no id and send no event.
        if (markets == null || 0 == markets.length()) {
            if (mMarketIdMap != null) {
                mMarketIdMap.clear();
            }
            if (mInfoWindowMap != null) {
                mInfoWindowMap.clear();
            }
            if (infoWindowList != null) {
                infoWindowList.clear();
            }
            BaiduMap emptyMap = getHostView().getMap();
            // Bubbles are hidden and overlays cleared so nothing from the previous data stays on
            // screen.
            emptyMap.hideInfoWindow();
            emptyMap.clear();
            lastClickMarket = null;
            return;
        }

        // 这里需要注意清除掉旧的数据，否则旧的点击事件仍然会生效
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
        // Removes every overlay from the previous update before the new markers are added.
        baiduMap.clear();

        // A fresh list, so the listener registered below sees only this update's groups.
        mMarkerHolderList = new ArrayList<>();

        for (int listId = 0; listId < markets.length(); listId++) {
            JSONObject markerObject = markets.getJSONObject(listId);
            // Unlike the per-point fields, a group missing icon or list throws out of this method,
            // leaving the earlier groups on the map and the previous click listener in place.
            JSONObject iconObject = markerObject.getJSONObject("icon");
            String normalsUrl = iconObject.getString("normal");
            String clickUrl = iconObject.getString("click");
            MarkerHolder markerHolder = new MarkerHolder();
            mMarkerHolderList.add(markerHolder);
            // Both icons are made once per group and shared by all of its markers.
            markerHolder.clickBitmap = getMarkerIcon(clickUrl, R.drawable.service_ic_pin);
            markerHolder.normalBitmap = getMarkerIcon(normalsUrl, R.drawable.service_ic_pin);

            JSONArray marketArray = markerObject.getJSONArray("list");
            WeexDOFLog.i(TAG, "list ->" + marketArray);
            // 逐个添加该组的标记点

            for (int id = 0; id < marketArray.length(); id++) {
                // A bad point is logged and skipped; the remaining points and groups are still
                // added.
                try {
                    JSONObject marketObject = marketArray.getJSONObject(id);
                    WeexDOFLog.i(TAG, "market ->" + marketObject);
                    double lat = marketObject.getDouble("latitude");
                    double lng = marketObject.getDouble("longitude");
                    LatLng point = new LatLng(lat, lng);
                    String markerId = marketObject.getString("id");
                    // Using the map size as the next index numbers markers across groups: a first
                    // group of two points gets 0 and 1, and the next group starts at 2.
                    int anId = mMarketIdMap.size();
                    this.mMarketIdMap.put(anId, markerId);
                    // The index is stored as the marker's z-index, which is how the click listener
                    // gets it back.
                    MarkerOptions markerOption = getMarker(markerHolder.normalBitmap, point, anId);
                    Marker marker = (Marker) baiduMap.addOverlay(markerOption);
                    markerHolder.markerSet.add(marker);
                    markerHolder.idSet.add(anId);
                    // 需要气泡时为该点创建气泡，并按 showBubble 决定是否默认显示
                    if (canShowBubble) {
                        String address = marketObject.optString("address", "");
                        String bubbleImg = marketObject.optString("bubbleImg", "");
                        // The bubble is built even when not shown at start, so a later marker tap
                        // can show it.
                        InfoWindow infoWindow = getInfoWindow(point, bubbleImg, address, markerId);
                        this.mInfoWindowMap.put(markerId, infoWindow);
                        boolean showBubble = marketObject.optBoolean("showBubble", false);
                        if (showBubble) {
                            // Passing false leaves other bubbles up, so several points can show
                            // their bubbles together at start.
                            baiduMap.showInfoWindow(infoWindow, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        // Setting the listener replaces the one from any earlier update; this lambda keeps this
        // call's map and hideBubbleWhenSelectOthers.
        baiduMap.setOnMarkerClickListener(marker -> {
            int anId = marker.getZIndex();
            String markerId = mMarketIdMap.get(anId);

            // The event goes out before the repeat check, so tapping the same marker again still
            // notifies the page.
            fireEventToVue(markerId, false);

            // 重复点击同一个点时不再切换样式
            if (marker == lastClickMarket) {
                return true;
            }

            // 如果点击了点，但是会把以前的点设置为默认样式
            for (MarkerHolder markerHolder : mMarkerHolderList) {
                if (markerHolder.idSet.contains(anId)) {
                    marker.setIcon(markerHolder.clickBitmap);
                }

                if (lastClickMarket != null) {
                    if (markerHolder.markerSet.contains(lastClickMarket)) {
                        lastClickMarket.setIcon(markerHolder.normalBitmap);
                    }
                }
            }

            // 显示选中点的 popview
            InfoWindow infoWindow = mInfoWindowMap.get(markerId);
            if (infoWindow != null) {
                // The flag is passed as Baidu's hide-others argument, deciding whether bubbles
                // already shown stay up.
                baiduMap.showInfoWindow(infoWindow, hideBubbleWhenSelectOthers);
            }
            lastClickMarket = marker;
            return true;
        });
    }

    /**
     * A null id, such as a marker index not in the map, sends nothing; status is always 0 and
     * isBubbleClick tells a bubble tap from a marker tap.
     */
    void fireEventToVue(String id, boolean isBubbleClick) {
        if (id == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("status", 0);
        params.put("id", id);
        params.put("isBubbleClick", isBubbleClick);
        fireEvent("markerPick", params);
    }

    /**
     * Groups one data entry's markers with its two icons; markerSet finds the group of the
     * previous marker object and idSet the group of a tapped index.
     */
    class MarkerHolder {
        Set<Marker> markerSet = new HashSet<>();
        Set<Integer> idSet = new HashSet<>();
        BitmapDescriptor clickBitmap;
        BitmapDescriptor normalBitmap;
    }


    /**
     * Resolves iconUrl against the root of the page's bundle URL, then falls back to the given
     * resource and then to the pin when no descriptor results or the bundle URL is empty.
     */
    private BitmapDescriptor getMarkerIcon(String iconUrl, int defResource) {

        String instanceUrl = getInstance().getBundleUrl();
        BitmapDescriptor descriptor = null;
        if (!TextUtils.isEmpty(instanceUrl)) {
            String bundleUrl = PathUtils.getRealPath(PathUtils.getRootPath(instanceUrl), iconUrl);
            if (bundleUrl.startsWith("file:///android_asset/")) {
                String headAsset = "file:///android_asset/";
                // Asset loading takes a path inside the assets folder, so the asset URL prefix is
                // stripped first.
                descriptor = BitmapDescriptorFactory.fromAsset(bundleUrl.replaceFirst(headAsset, ""));
            } else {
                descriptor = BitmapDescriptorFactory.fromPath(bundleUrl);
            }
        }

        if (descriptor == null) {
            descriptor = getMarkerIcon(defResource);
        }

        if (descriptor == null) {
            descriptor = getMarkerIcon(R.drawable.service_ic_pin);
        }

        return descriptor;
    }


    /**
     * Builds the bubble view for one point; tapping the bubble fires markerPick for its id with
     * isBubbleClick set.
     */
    private InfoWindow getInfoWindow(LatLng latLng, String bubble, String content, String id) {
        TextView infoTextView;
        String show = "";
        // Text longer than 19 characters is cut to 19 and given an ellipsis, so a 25-character
        // address shows its first 19 characters then "…"; 19 or fewer show whole.
        if (content.length() > 19) {
            show = content.substring(0, 19) + "…";
        } else {
            show = content;
        }
        View infoView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.weex_business_map_show_info, null);
        infoView.setOnClickListener(view -> fireEventToVue(id, true));
        infoTextView = infoView.findViewById(R.id.tv_info);
        infoTextView.setText(show);

        ImageView img_right = infoView.findViewById(R.id.img_right);
        setTextViewImage(bubble, infoTextView, img_right);

        int offsetDp = 38;
        int distance = (int) UiUtils.dpToPixel(offsetDp);
        // The negative y offset of 38 dp lifts the bubble above the point, clearing the pin whose
        // bottom centre sits on it.
        return new InfoWindow(infoView, latLng, 0 - distance);
    }

    /**
     * Loads the optional bubble image from a relative, http, local file, asset or plain path; any
     * failure is logged and the bubble keeps its text only.
     */
    private void setTextViewImage(String bubble, TextView infoTextView, ImageView img_right) {
        if (!TextUtils.isEmpty(bubble)) {
            try {
                if (bubble.startsWith("./") || bubble.startsWith("../")) {
                    String bundleUrl = PathUtils.getRealPath(PathUtils.getRootPath(getInstance().getBundleUrl()), bubble);
                    // A relative path is first made absolute against the bundle root and then sent
                    // through the other branches.
                    setTextViewImage(bundleUrl, infoTextView, img_right);
                } else if (bubble.startsWith("http")) {

                    // The image is downloaded on an io thread and the cached file opened as a
                    // stream; download errors are dropped silently.
                    Observable.just(bubble)
                            .subscribeOn(Schedulers.io())
                            .map(url -> MImageLoader.with(getContext()).load(url).downloadOnly(1, 1).get())
                            .map(FileInputStream::new)
                            .subscribe(imgStream -> {
                                setDrawable(infoTextView, img_right, imgStream);
                            }, throwable -> {
                            });

                } else if (bubble.startsWith("file://local")) {
                    String imgFilePath = bubble.substring(12);
                    InputStream imgStream = new FileInputStream(imgFilePath);
                    setDrawable(infoTextView, img_right, imgStream);
                } else if (bubble.startsWith("file:///android_asset/")) {
                    // Drops the 22-character asset prefix, leaving the path inside the assets
                    // folder.
                    String imgFilePath = bubble.substring(22);
                    InputStream imgStream = getContext().getAssets().open(imgFilePath);
                    setDrawable(infoTextView, img_right, imgStream);
                } else {
                    InputStream imgStream = new FileInputStream(bubble);
                    setDrawable(infoTextView, img_right, imgStream);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Decodes on an io thread, closes the stream whether or not decoding succeeds, and touches the
     * views only on the main thread.
     */
    private void setDrawable(TextView infoTextView, ImageView img_right, InputStream imgStream) {
        Observable.just(imgStream)
                .subscribeOn(Schedulers.io())
                .map(stream -> {
                    try {
                        return Drawable.createFromResourceStream(getContext().getResources(), null, stream, null);
                    } finally {
                        stream.close();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Adds 4 dp on the left and sets the right padding to 2 dp so the text sits
                    // next to the image.
                    infoTextView.setPadding(
                            infoTextView.getPaddingLeft() + (int) UiUtils.dpToPixel(4),
                            infoTextView.getPaddingTop(),
                            (int) UiUtils.dpToPixel(2),
                            infoTextView.getPaddingBottom()
                    );

                    img_right.setVisibility(View.VISIBLE);
                    img_right.setImageDrawable(resource);
                });
    }

    /**
     * Draws the resource into an ImageView and turns that view into the marker bitmap.
     */
    private BitmapDescriptor getMarkerIcon(int resId) {

        ImageView iconImg = new ImageView(getContext());
        iconImg.setImageResource(resId);
        BitmapDescriptor descriptor = BitmapDescriptorFactory
                .fromView(iconImg);
        return descriptor;
    }

    private MarkerOptions getMarker(BitmapDescriptor bitmap, LatLng point, int anId) {

        // The anchor puts the icon's bottom centre on the point, and the z-index carries the
        // lookup key used on click.
        MarkerOptions markerOption = new MarkerOptions()
                .position(point)//必传参数  图标添加的位置
                .zIndex(anId)//设置marker所在层级
                .icon(bitmap)
                .anchor(0.5f, 1.0f);
        return markerOption;
    }


    @WXComponentProp(name = "marker")
    public void setMark(String data) {
        try {

            JSONObject markerObject = new JSONObject(data);
            double lat;
            double lng;
            // Both keys are required; a missing one throws and is only logged.
            lat = markerObject.getDouble("lat");
            lng = markerObject.getDouble("lng");


            MapView mapView = getHostView();
            BaiduMap baiduMap = mapView.getMap();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

/*
 * Turns each Baidu SDK location callback into a LocationInfo and passes it to the LocationHelper
 * given at construction. The listener built here is the only path in: onReceiveLocation copies
 * coordinates, address parts, motion data and nearby POIs into a fresh LocationInfo, or builds an
 * error info, and always ends by calling the helper. logPositioningInfo only writes a log summary
 * and is called just before a successful result is copied. The handler keeps no state of its own
 * apart from the helper reference and the single listener instance.
 */
package com.branoro.service.location;

import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

import java.util.ArrayList;

/**
 * @Description: 定位结果处理类
 */

public class LocationResultHandler {

    /**
     * The simple class name is joined with a fixed suffix, so every log line from this handler
     * shares one tag.
     */
    private final String TAG = this.getClass().getSimpleName() + "LocationTestActivity";

    /**
     * locationListener 与百度地图提供的定位监听器的定位结果回调函数
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        // Runs for each result the SDK delivers to this listener, and calls the helper exactly
        // once per result whatever the outcome.
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.i(TAG,"LocationTestActivity return ，结果为："+bdLocation);

            // Stays null for a null result or TypeServerError; the helper then receives null.
            // TypeNetWorkException and TypeCriteriaException give an error with the SDK type as code.
            LocationInfo locationInfo = null;

            // The finally block means the helper is called even if a getter below throws. In that
            // case it receives whatever locationInfo held at that moment, which is null or a
            // partly filled object, and the exception still propagates afterwards.
            try{
                // TypeServerError, network exceptions and criteria exceptions count as failure
                // here; other types still produce a LocationInfo.
                if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError
                        && bdLocation.getLocType() != BDLocation.TypeNetWorkException
                        && bdLocation.getLocType() != BDLocation.TypeCriteriaException) {
                    // Logging happens before any field is copied, so a summary is written even if
                    // copying later fails.
                    logPositioningInfo(bdLocation);
                    // 定位成功，获取定位信息
                    locationInfo = new LocationInfo();
                    // Coordinates are kept twice, as strings here and as raw doubles just below,
                    // so callers can use either form without converting.
                    locationInfo.latitude = String.valueOf(bdLocation.getLatitude());
                    locationInfo.longitude = String.valueOf(bdLocation.getLongitude());
                    locationInfo.altitude = String.valueOf(bdLocation.getAltitude());
                    locationInfo.dLatitude = bdLocation.getLatitude();
                    locationInfo.dLongitude = bdLocation.getLongitude();
                    //省份和国家
                    locationInfo.provinceName = bdLocation.getProvince();
                    locationInfo.countryName = bdLocation.getCountry();
                    //城市
                    locationInfo.cityName = bdLocation.getCity();
                    locationInfo.district = bdLocation.getDistrict();
                    locationInfo.cityCode = bdLocation.getCityCode();
                    //街道
                    locationInfo.street = bdLocation.getStreet();
                    locationInfo.streetNumber = bdLocation.getStreetNumber();
                    //城市编码
                    locationInfo.adCode = bdLocation.getAdCode();
                    //设备方向
                    locationInfo.direction = bdLocation.getDirection();
                    //定位发生的误差范围半径
                    locationInfo.radius = bdLocation.getRadius();
                    //速度
                    locationInfo.speed = bdLocation.getSpeed();
                    //  时间戳
                    locationInfo.time = bdLocation.getTime();
                    //获取Locatin定位信息生成方式
                    locationInfo.locType = bdLocation.getLocType();

                    // When the SDK gives no Address object, locationInfo.address keeps its default
                    // value.
                    Address address = bdLocation.getAddress();
                    if(null != address){
                        locationInfo.address = address.address;
                    }

                    // poiInfoList stays null when the SDK returns no list. An empty SDK list gives
                    // an empty ArrayList. Otherwise the entries are copied in SDK order, keeping
                    // only id, name and rank.
                    ArrayList<LocationInfo.PoiInfo> poiInfoList = null;
                    if (null != bdLocation.getPoiList()) {
                        poiInfoList = new ArrayList<LocationInfo.PoiInfo>();
                        for (Poi poi : bdLocation.getPoiList()) {
                            LocationInfo.PoiInfo poiInfo = new LocationInfo.PoiInfo();
                            poiInfo.id = poi.getId();
                            poiInfo.name = poi.getName();
                            poiInfo.rank = poi.getRank();
                            poiInfoList.add(poiInfo);
                        }
                    }
                    locationInfo.poiInfoList = poiInfoList;

                    Log.i(TAG,"LocationTestActivity 定位成功，结果为："+bdLocation.toString());
                } else if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                    // Only network and criteria exceptions reach this branch, because server
                    // errors and null results are excluded by its condition. The SDK type becomes
                    // the error code.
                    locationInfo = LocationInfoCreator.createError(bdLocation.getLocType(), "location fail");
                }
            }finally {
                mLocationHelper.onReceiveLocation(locationInfo);
            }

        }
    };

    /**
     * Set once by the package-private constructor. The listener reads it inside its finally block,
     * so it must not be null when results arrive.
     */
    final LocationHelper  mLocationHelper;

    LocationResultHandler(LocationHelper locationHelper) {
        mLocationHelper = locationHelper;
    }

    /**
     * Returns the same listener instance on every call, so registering it more than once registers
     * one object.
     */
    public BDAbstractLocationListener getLocationListener() {
        return locationListener;
    }

    /**
     * 打印当前位置信息
     */
    void logPositioningInfo(BDLocation bdLocation) {
        // The text starts with the raw type code, city and district, and a verdict line is added
        // only for the six types tested below. Any other type gets no verdict.
        StringBuilder sb = new StringBuilder(256);
        sb.append("\nerror code : ");
        sb.append(bdLocation.getLocType());
        sb.append("\ncity : ");
        sb.append(bdLocation.getCity());
        sb.append("\nDistrict : ");
        sb.append(bdLocation.getDistrict());
        // When called from onReceiveLocation, only the first three branches can match, because the
        // server, network and criteria types are filtered out before this method runs.
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
            //可获取信息
            sb.append("\ngps定位成功");
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append("\n网络定位成功");
        } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\n离线定位成功，离线定位结果也是有效的");
        } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
            sb.append("\n服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\n网络不同导致定位失败，请检查网络是否通畅");
        } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\n无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        Log.i(TAG,"百度监听器内部定位完成! \n定位信息为" + sb.toString());

    }

}

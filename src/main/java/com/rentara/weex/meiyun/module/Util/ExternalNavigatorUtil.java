/*
 * Converts coordinates between the Baidu and GaoDe map frames and opens driving directions in an
 * installed map app, falling back to a Baidu web route page. The setExterNavigatorMessage
 * overloads drive the flow: each tries a Baidu app launcher, then a GaoDe launcher, then
 * openWebMap, stopping at the first success. App launchers check the target package through
 * AppUtils before calling startActivity and report whether they launched. Input coordinates are
 * treated as Baidu-frame: the GaoDe ByLocal launchers pass them through bdToGaoDe, while the Baidu
 * app and web calls use them unchanged.
 */
package com.rentara.weex.meiyun.module.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;
import com.rentara.weex.WeexDOFLog;

import java.net.URISyntaxException;

public class ExternalNavigatorUtil {
    /**
     * Instance field built from the runtime class, so the static helpers cannot log with it and a
     * subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * 百度地图 转 高德地图
     * @param baiduLat
     * @param baiduLon
     * @return
     */
    public static double[] bdToGaoDe(double baiduLat, double baiduLon) {
        // Index 0 holds the longitude and index 1 the latitude, and
        // callers read them that way. Example: (lat 0.006, lon 0.0065) gives x = y = 0 and z = 0,
        // so the result is (0, 0).
        double[] gdLonLat = new double[2];
        // X_PI is recomputed on every call and scales the coordinates inside the sin and cos
        // correction terms.
        double X_PI = Math.PI * 3000.0 / 180.0;

        // The fixed offsets are removed first; then the polar radius z and the angle theta each
        // get a small periodic correction before being turned back into x and y.
        double x = baiduLon - 0.0065;
        double y = baiduLat - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        gdLonLat[0] = z * Math.cos(theta);

        gdLonLat[1] = z * Math.sin(theta);
        return gdLonLat;
    }

    /**
     * 高德地图 转 百度地图
     * @param gdLon 高德经度
     * @param gdLat 高德纬度
     * @return
     */
    public static double[] gaoDeToBaidu(double gdLon, double gdLat) {

        // Applies the bdToGaoDe corrections with opposite signs and adds the offsets back at the
        // end. The parameters come in (lon, lat) order, the reverse of bdToGaoDe, and the result
        // again holds longitude at index 0. Example: (0, 0) gives z = 0, so the result is (0.0065,
        // 0.006).
        double[] bdLonLat = new double[2];
        double X_PI = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gdLon * gdLon + gdLat * gdLat) + 0.00002 * Math.sin(gdLat * X_PI);
        double theta = Math.atan2(gdLat, gdLon) + 0.000003 * Math.cos(gdLon * X_PI);
        bdLonLat[0] = z * Math.cos(theta) + 0.0065;
        bdLonLat[1] = z * Math.sin(theta) + 0.006;
        return bdLonLat;
    }

    public static void gotoTengxun(Context context, String des, double lat,
                                   double lng) {
        Intent intent;
        String sDesLoc;
        // The destination coordinate is written as "lat,lng". The from and fromcoord fields are
        // left empty, and des is inserted without URL encoding.
        sDesLoc = lat + "," + lng;
        String uri = "qqmap://map/routeplan?type=drive&from=" + ""
                + "&fromcoord=" + "" + "&to=" + des + "&tocoord=" + sDesLoc
                + "&policy=" + 0 + "&referer=" + "appName";
        // There is no install check or exception handling, so an ActivityNotFoundException from
        // startActivity reaches the caller when no app handles the qqmap scheme.
        intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
        context.startActivity(intent); // 启动调用

    }

    /**
     * 获取高德路径规划URI
     * @param sourceApplication
     * @param slat              当前纬度
     * @param slon              当前经度
     * @param sname             起点名称
     * @param dlat              终点纬度
     * @param dlon              终点经度
     * @param dname             终点名称
     * @return
     */
    public static String getGdMapUri(String sourceApplication, String slat, String slon, String sname,
                                     String dlat, String dlon, String dname) {
        // Positional %n$s placeholders bind each argument to a fixed slot. The names are URL
        // encoded; the other values are inserted as given.
        return String.format("androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2",
                sourceApplication, slat, slon, Uri.encode(sname), dlat, dlon, Uri.encode(dname));
    }

    /**
     * 高德地图是否安装
     * @return
     */
    public static boolean isGdMapInstalled() {
        // Static check usable without an instance; it tests the same package that the instance
        // GaoDe launchers check through isInstallByread.
        return isInstallPackage("com.autonavi.minimap");
    }

    private static boolean isInstallPackage(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    /**
     * Instance twin of isInstallPackage; every instance launcher checks installation through this
     * method.
     */
    private boolean isInstallByread(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public boolean  setUpGaodeAppByMine(Activity activity, double lat, double lon,
                                        String destName) {
        try {
            // The intent is parsed before the install check, so a URISyntaxException returns false
            // without checking. destName is URL encoded.
            Intent intent = Intent.getIntent("androidamap://route?sourceApplication=softname"
                    + "&sname=" + "我的位置" //sname标志起点名字
                    + "&dlat=" + lat
                    + "&dlon=" + lon
                    + "&dname=" + Uri.encode(destName)
                    + "&dev=0&m=0&t=1");
            // lat and lon go into dlat and dlon unchanged, without the bdToGaoDe conversion that
            // setUpGaodeAppByLocal applies; the start is given only by a fixed name.
            if(isInstallByread("com.autonavi.minimap")){
                activity.startActivity(intent);
                WeexDOFLog.i(TAG,"高德地图客户端已经安装");
                return true;
            }else {
                WeexDOFLog.i(TAG,"没有安装高德地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Coordinates are joined as "lat,lng" for origin and destination and passed unconverted. The
     * intent is built before the install check but is started only when the package is installed.
     */
    boolean setUpBaiduAPPByLocal(Activity activity, double originLat, double originLng, double destationLat, double destationLng) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin="+originLat+","+originLng+"&destination="+destationLat+","+destationLng+"&mode=driving"));

        if(isInstallByread("com.baidu.BaiduMap")){
            activity.startActivity(intent);
            WeexDOFLog.e(TAG,"百度地图客户端已经安装");
            return true;
        }else {
            WeexDOFLog.e(TAG,"没有安装百度地图客户端");
        }
        return false;
    }

    /**
     * 百度
     * 打开百度地图进行路径规划
     * @param activity
     * @param fromName
     * @param fromlat
     * @param fromlng
     * @param toName
     * @param tolat
     * @param tolng
     * @return
     */
    boolean setUpBaiduAPPByLocal(Activity activity,String fromName, double  fromlat, double fromlng, String toName, double tolat, double tolng) {
        // Each endpoint joins a name and a latlng with '|', in a different order for origin and
        // destination. The names are concatenated without URL encoding.
        Intent  intent = new Intent(Intent.ACTION_VIEW,Uri.parse("baidumap://map/direction?origin="+"name:"+fromName
                +"|latlng:"+fromlat+","+fromlng
                +"&destination=latlng:"+tolat+","+tolng+"|name:"+toName
                +"&mode=driving"));
        if(isInstallByread("com.baidu.BaiduMap")){
            activity.startActivity(intent);
            WeexDOFLog.e(TAG,"百度地图客户端已经安装");
            return true;
        }else {
            WeexDOFLog.e(TAG,"没有安装百度地图客户端");
        }
        return false;
    }

    /**
     * Converts both points with bdToGaoDe before building the GaoDe route, so callers pass the
     * same Baidu-frame coordinates they give to setUpBaiduAPPByLocal.
     */
    boolean setUpGaodeAppByLocal(Activity activity, double originLat, double originLng, double destinationLat, double destinationLng) {
        try {
            double[] originLatLng = bdToGaoDe(originLat, originLng);
            double glat = originLatLng[1];
            double glng = originLatLng[0];

            double[] destinationLatLng = bdToGaoDe(destinationLat, destinationLng);
            // sourceApplication is the literal softname here, whereas the name-taking overload
            // passes the activity's package name.
            Intent intent = Intent.getIntent("androidamap://route?sourceApplication=softname"
                    + "&slat=" + glat
                    + "&slon=" + glng
                    + "&dlat=" + destinationLatLng[1]
                    + "&dlon=" + destinationLatLng[0]
                    + "&dev=0&m=0&t=2");
            if(isInstallByread("com.autonavi.minimap")){
                activity.startActivity(intent);
                WeexDOFLog.e(TAG,"高德地图客户端已经安装");
                return true;
            }else {
                WeexDOFLog.e(TAG,"没有安装高德地图客户端");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }


    /***
     *
     * @param activity 代表当前activity
     * @param fromName 代表当前位置
     * @param fromlat 代表起点的纬度
     * @param fromlng 代表起点的经度
     * @param toName 代表终点位置的名称
     * @param tolat 代表终点纬度
     * @param tolng 代表终点经度
     * @return
     */
    boolean setUpGaodeAppByLocal(Activity activity, String fromName, double fromlat, double fromlng, String toName, double tolat, double tolng) {
        Intent intent = null;
        // The broad catch turns any failure into false, including ActivityNotFoundException, so
        // the caller can move on to the next fallback.
        try {
            // The install check comes first, so conversion and URI building happen only when the
            // GaoDe package is present.
            if(isInstallByread("com.autonavi.minimap")){
                double[] originLatLng = bdToGaoDe(fromlat, fromlng);
                double glat = originLatLng[1];
                double glng = originLatLng[0];

                double[] destinationLatLng = bdToGaoDe(tolat, tolng);
                double dlat = destinationLatLng[1];
                double dlng = destinationLatLng[0];
                // getGdMapUri URL-encodes fromName and toName; the converted numbers are inserted
                // through String.valueOf.
                String gaoDeUri = getGdMapUri(activity.getPackageName(), String.valueOf(glat), String.valueOf(glng), fromName,
                                    String.valueOf(dlat),  String.valueOf(dlng), toName);
                intent = new Intent( android.content.Intent.ACTION_VIEW );
                // setPackage restricts resolution to the GaoDe app, so no other handler of the
                // androidamap scheme is chosen.
                intent.setPackage( "com.autonavi.minimap" );
                intent.setData( Uri.parse( gaoDeUri) );
                activity.startActivity( intent );

                WeexDOFLog.e(TAG,"高德地图客户端已经安装");
                return true;
            }else {
                WeexDOFLog.e(TAG,"没有安装高德地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用百度地图显示目的的位置
     *
     * @param destName
     * @return
     */
    public boolean setUpBaiduAPPByMine(Activity activity, double lat, double lon,
                                       String destName) {
        try {

            // Intent.getIntent parses the intent: URI form, so the part after #Intent sets the
            // scheme to bdapp and the package to the Baidu app. The origin is a fixed name,
            // destName is URL encoded, and src is the application package name.
            Intent intent = Intent.getIntent("intent://map/direction?origin=我的位置"
                    + "&destination="
                    + Uri.encode(destName)
                    + "&mode=driving&src=" + activity.getApplication().getPackageName() + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            if(isInstallByread("com.baidu.BaiduMap")){
                activity.startActivity(intent);
                WeexDOFLog.i(TAG,"百度地图客户端已经安装");

                return true;
            }else {
                WeexDOFLog.i(TAG,"没有安装百度地图客户端");

            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     *生成百度web地图路径规划URI
     * @param originLat
     * @param originLng
     * @param originName
     * @param destinationLat
     * @param destinationLng
     * @param destinationName
     * @param region 设置检索的城市
     * @return
     */
    public String getWebBaiduMapUri(String originLat, String originLng, String originName, String destinationLat, String destinationLng, String destinationName, String region, String src) {

        // The eight values are placed by positional placeholders exactly as given, with no URL
        // encoding; this method only builds the string.
        return String.format("http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:%3$s" +
                        "&destination=latlng:%4$s,%5$s|name:%6$s" +
                        "&mode=driving&region=%7$s&output=html&src=%8$s",
                originLat, originLng, originName, destinationLat,  destinationLng, destinationName, region , src);
    }
    /**
     * Opens the web route with a plain ACTION_VIEW intent and no package, so any app that handles
     * http URIs may take it. Only ActivityNotFoundException becomes false; other exceptions
     * propagate.
     */
    private boolean openWebMap(Activity activity, double originLat, double originLng, String originName, double destinationLat, double destinationLng, String destinationName, String region) {
            String uri = getWebBaiduMapUri(String.valueOf(originLat), String.valueOf(originLng), originName,  String.valueOf(destinationLat),  String.valueOf(destinationLng), destinationName, region, activity.getApplication().getPackageName());
            Uri webUri = Uri.parse(uri);
            WeexDOFLog.i(TAG,"open baidu web url" + " ->" +uri );
            Intent intent = new Intent( android.content.Intent.ACTION_VIEW, webUri);
            try {
                activity.startActivity( intent );
            } catch (ActivityNotFoundException e) {
                return false;
            }
        return true;
    }
    /**
     * Fallback order is the Baidu app, then the GaoDe app, then the web page, stopping at the
     * first one that reports success.
     */
    public void setExterNavigatorMessage(Activity activity, double lat, double lon,
                                         String destName) {

            // This overload takes only a destination, and the Baidu and GaoDe launchers it calls
            // name the start as the current position.
            if (setUpBaiduAPPByMine(activity, lat, lon, destName)) {//使用用百度地图app进行调用
                WeexDOFLog.i(TAG,"百度地图客户端安装打开成功");
            }else if (setUpGaodeAppByMine(activity, lat, lon, destName)) {
                WeexDOFLog.i(TAG,"高德地图打开成功");
            }else {
                // The web fallback has no start coordinates, so lat and lon are sent as both
                // origin and destination, with a fixed origin name and region. The method returns
                // nothing, so a failed web fallback is neither logged nor reported.
                if(openWebMap(activity,lat, lon,"我的位置",lat,lon, destName , "深圳")){
                    WeexDOFLog.i(TAG,"打开web 进行地图导航");
                }
            }
    }


    /**
     * 调起百度或高德进行路径规划，客户手机最好安装百度或高德客户端。
     *
     * @param origLatitude  Start latitude
     * @param origLongitude Start longitude
     * @param endLatitude   end latitude
     * @param endLongitude  end longitude
     * @return
     */
    public boolean setExterNavigatorMessage(final Activity activity, double origLatitude, double origLongitude,
                                            double endLatitude, double endLongitude) {

        // Baidu gets the raw coordinates, while the GaoDe step converts them with bdToGaoDe. false
        // comes back only when both apps and the web page fail to open.
        boolean openedBaidu = setUpBaiduAPPByLocal(activity, origLatitude, origLongitude, endLatitude, endLongitude);
        if (openedBaidu) {
            WeexDOFLog.i(TAG,"打开百度app");
            return true;
        }else if (setUpGaodeAppByLocal(activity, origLatitude, origLongitude, endLatitude, endLongitude)) {
            WeexDOFLog.i(TAG,"打开高德app");
            return true;
        } else {
           // The web fallback uses the fixed strings "start", "end" and "region" for the names and
           // region, with the coordinates unchanged.
           if(openWebMap(activity,origLatitude,origLongitude,"start",endLatitude,endLongitude,"end","region")){
            WeexDOFLog.i(TAG,"打开web 进行地图导航");
               return true;
           }
        }
        return false;


    }


    /**
     * @param startName    Start name
     * @param startLat     Start latitude
     * @param startLon     Start longitude
     * @param endName      End name
     * @param endLatitude  End latitude
     * @param endLongitude End longitude
     * @return
     */
    public boolean setExterNavigatorMessage(final Activity activity, String startName, double startLat, double startLon,
                                            String endName, double endLatitude, double endLongitude) {
        boolean flag;
        // Follows the same fallback order as the coordinate overload but uses the name-carrying
        // launchers; flag holds each launcher's result in turn.
        flag = setUpBaiduAPPByLocal(activity, startName, startLat, startLon, endName, endLatitude, endLongitude);
        if (flag) {
            WeexDOFLog.i(TAG,"打开百度app");
            return flag;
        } else {
            flag = setUpGaodeAppByLocal(activity, startName, startLat, startLon, endName, endLatitude, endLongitude);
            if (flag) {
                WeexDOFLog.i(TAG,"打开高德app");
                return flag;
            }
        }
        // Reached only when neither app opened; the web page gets the caller's names and raw
        // coordinates, with the fixed string "region".
        if(openWebMap(activity,startLat,startLon,startName,endLatitude,endLongitude,endName,"region")){
            WeexDOFLog.i(TAG,"打开web 进行地图导航");
            return true;
        }
        return false;
    }
}

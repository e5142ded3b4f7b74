/*
 * Starts driving navigation in an external map app and converts coordinates between the BD09 and
 * GCJ02 systems. Each setUp* method builds a route URI for a single app, checks with AppUtils
 * whether that app's package is installed, and only then starts it through JumpAppUtil. It returns
 * true only when the intent was started. The setExterNavigatorMessage overloads try, in order, the
 * baidumap app, the androidamap app and finally a Baidu web direction page. Because openWebMap
 * always returns true, each chain stops at the web page at the latest. getGdMapUri and
 * getWebBaiduMapUri build the URI strings with positional format arguments.
 */
package com.branoro.service.location.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.blankj.utilcode.util.AppUtils;
import com.branoro.base.log.DOFLogUtil;
import com.taldaren.common.utils.JumpAppUtil;

import java.net.URISyntaxException;

/**
 * @Description: 根据地址调用第三方导航
 * 优先调用手机已有的导航地图，然后调动 web 百度地图
 */
public class ExternalNavigatorUtil {

    private static final String TAG = "ExternalNavigatorUtil";

    /**
     * @Description: BD09ToGCJ02 百度地图转高德
     *
     * @param bd_lat 百度地图纬度
     * @param bd_lon 百度地图经度
     * */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Takes (lat, lon) but returns [lon, lat]. It removes the two fixed offsets, moves to
        // polar form, nudges the radius by a sine term and the angle by a cosine term, then
        // converts back. For example, x=1 and y=0 give z=1, and since cos(x*xPi) is about -0.5,
        // theta is about 1.5e-6, so the output is roughly [1.0, 0.0000015].
        double[] gd_lon_lat = new double[2];
        // Equals about 52.36. It is only used as the frequency of the small sine and cosine
        // corrections.
        double xPi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        gd_lon_lat[0] = z * Math.cos(theta);
        gd_lon_lat[1] = z * Math.sin(theta);
        return gd_lon_lat;
    }

    /**
     * @param gd_lon GCJ02经度
     * @param gd_lat GCJ02纬度
     * @return double[]
     * @Description: GCJ02 to BD09 高德转百度
     */
    public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        // Unlike bdToGaoDe, it takes longitude first, and it also returns [lon, lat]. It applies
        // the opposite corrections and then adds the offsets back. The two methods are not exact
        // inverses, because the correction terms are evaluated at different points.
        double[] bd_lon_lat = new double[2];
        double xPi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        bd_lon_lat[0] = z * Math.cos(theta) + 0.0065;
        bd_lon_lat[1] = z * Math.sin(theta) + 0.006;
        return bd_lon_lat;
    }

    /**
     * 调用腾讯地图进行驾车导航
     */
    public static void gotoTengxun(Context context, String contextDesTitle, double destLatitude, double destLongitude) {
        // Builds a qqmap drive route whose start fields are left empty, so the app chooses the
        // origin. The destination is the title plus "lat,lng", and the context argument is not
        // read.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to="+contextDesTitle+"&tocoord="+destLatitude+","+destLongitude+"&policy=0&referer=appName"));
        JumpAppUtil.start(intent);
    }

    /**
     * 生成调用高德地图路线规划的 uri
     *
     * @param appName  应用名称
     * @param slat     起点纬度
     * @param slon     起点经度
     * @param sname    名称
     * @param dlat     终点纬度
     * @param dlon     终点经度
     * @param dname    名称
     */
    public static String getGdMapUri(String appName, String slat, String slon, String sname, String dlat, String dlon, String dname) {
        // Only the two names pass through Uri.encode. The coordinate strings are inserted as
        // given, and dev, m and t are fixed.
        return String.format("androidamap://route?sourceApplication=%1$s&slat=%2$s&slon=%3$s&sname=%4$s&dlat=%5$s&dlon=%6$s&dname=%7$s&dev=0&m=0&t=2", appName, slat, slon, Uri.encode(sname), dlat, dlon, Uri.encode(dname));
    }

    public static boolean isGdMapInstalled() {
        String packagename = "com.autonavi.minimap";
        return isInstallPackage(packagename);
    }

    private static boolean isInstallPackage(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    private static boolean isInstallByread(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }


    /**
     * @param activity 传入Activity对象
     * @desription 当使用我的位置开始导航，调用高德地图APP
     * @return boolean
     */
    public static boolean setUpGaodeAppByMine(final Activity activity, final double desLat , final double desLng, final String desName) {
        Intent intent;
        try {
            // The destination coordinates go into the URI unchanged, with no bdToGaoDe step,
            // unlike setUpGaodeAppByLocal. A malformed URI throws URISyntaxException, which is
            // caught, so the method returns false.
            intent = Intent.getIntent("androidamap://route?" +
                    "sourceApplication=softname&sname=我的位置&dlat="+desLat+"&dlon="+desLng+"&dname="+Uri.encode(desName)+"&dev=0&m=0&t=1");

            // The intent is built either way but started only when the app is installed.
            if(isInstallByread("com.autonavi.minimap")){
                JumpAppUtil.start(intent);
                DOFLogUtil.i(TAG, "高德地图客户端已经安装");
                return true;
            }else{
                DOFLogUtil.i(TAG, "没有安装高德地图客户端");
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * 使用起点和终点坐标，调用百度地图APP导航
    *
    * */
    static boolean setUpBaiduAPPByLocal(final Activity activity, final  double sLat , final  double slng , final double dLat , final double dlng) {
        // Both points are sent as raw "lat,lng" pairs in driving mode, with no conversion.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?origin="+sLat+","+slng+"&destination="+dLat+","+dlng+"&mode=driving"));
        if(isInstallByread("com.baidu.BaiduMap")){
            JumpAppUtil.start(intent);
            DOFLogUtil.e(TAG, "百度地图客户端已经安装");
            return  true;
        }else{
            DOFLogUtil.e(TAG, "没有安装百度地图客户端");
        }
        return false;
    }

    /*
    * 使用起点和终点的名称与坐标，调用百度地图APP导航
    *
    * */
    static boolean setUpBaiduAPPByLocal(final Activity activity ,final String source ,final  double sLat , final  double slng ,final String destination , final double dLat , final double dlng) {
        // Each point combines a name and latlng joined by a pipe. The names are concatenated
        // without encoding.
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("baidumap://map/direction?origin=name:"+source+"|latlng:"+sLat+","+slng+"&destination=latlng:"+dLat+","+dlng+"|name:"+destination+"&mode=driving"));
        if(isInstallByread("com.baidu.BaiduMap")){
            JumpAppUtil.start(intent);
            DOFLogUtil.e(TAG, "百度地图客户端已经安装");
            return  true;
        }else{
            DOFLogUtil.e(TAG, "没有安装百度地图客户端");
        }
        return false;
    }

    /**
     * 使用起点和终点坐标，调用高德地图APP
     *百度地图的经纬度转换为高德的经纬度
     */
    static boolean setUpGaodeAppByLocal( final Activity activity , final double slat, final double slon
            , final double dlat, final double dlon) {
        Intent intent;
        try {
            // Both endpoints are converted before the install check, and index [1] is taken as
            // latitude and [0] as longitude when building the strings.
            double[] gaoDemap = ExternalNavigatorUtil.bdToGaoDe(slat, slon);
            String start_slat = String.valueOf(gaoDemap[1]);
            String start_slon = String.valueOf(gaoDemap[0]);

            double[] des_gaoDeMap = ExternalNavigatorUtil.bdToGaoDe(dlat, dlon);
            String end_slat = String.valueOf(des_gaoDeMap[1]);
            String end_slon = String.valueOf(des_gaoDeMap[0]);
            intent = Intent.getIntent("androidamap://route?sourceApplication=softname&slat="+start_slat+"&slon="+start_slon+
                    "&dlat="+end_slat+"&dlon="+end_slon+"&dev=0&m=0&t=2");

            if(isInstallByread("com.autonavi.minimap")){
                JumpAppUtil.start(intent);
                DOFLogUtil.e(TAG, "高德地图客户端已经安装");
                return true;
            }else{
                DOFLogUtil.e(TAG, "没有安装高德地图客户端");
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * @param activity 传入Activity对象
     * @desription 调动高德地图app 进行地图导航
     * @return boolean
     */
    static boolean setUpGaodeAppByLocal( final Activity activity , final  String source,final double slat, final double slon
            , final String destination,final double dlat, final double dlon) {

        try {
            // This overload checks installation before converting, and it catches any Exception,
            // not only URISyntaxException.
            if(isInstallByread("com.autonavi.minimap")){
                // 百度坐标转换为高德坐标，结果数组 [0] 为经度，[1] 为纬度
                double[] gaoDemap = ExternalNavigatorUtil.bdToGaoDe(slat, slon);
                String start_slat = String.valueOf(gaoDemap[1]);
                String start_slon = String.valueOf(gaoDemap[0]);

                double[] des_gaoDeMap = ExternalNavigatorUtil.bdToGaoDe(dlat, dlon);
                String end_slat = String.valueOf(des_gaoDeMap[1]);
                String end_slon = String.valueOf(des_gaoDeMap[0]);


                // The calling activity's package name becomes sourceApplication. The source and
                // destination names are encoded inside getGdMapUri.
                String uriString = ExternalNavigatorUtil.getGdMapUri(activity.getPackageName(), start_slat, start_slon, source, end_slat, end_slon,destination);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Setting the package restricts the VIEW intent to that app instead of letting any
                // handler of the scheme answer.
                intent.setPackage("com.autonavi.minimap");
                intent.setData(Uri.parse(uriString));
                JumpAppUtil.start(intent);
                DOFLogUtil.e(TAG, "高德地图客户端已经安装");
                return  true;
            }else{
                DOFLogUtil.e(TAG, "没有安装高德地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 当使用我的位置开始导航，调用百度地图APP
     */
    public static boolean setUpBaiduAPPByMine(final Activity activity , final double desLat , final double desLng, final String desName) {
        Intent intent;
        try {
            // An intent: URI whose #Intent;...;end suffix is parsed into an intent with scheme
            // bdapp and package com.baidu.BaiduMap. The destination is given only by its encoded
            // name, and src is the application's package name.
            intent = Intent.getIntent("intent://map/direction?" + "origin=我的位置&destination="+Uri.encode(desName)+"&mode=driving&src="+activity.getApplication().getPackageName()+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

            if(isInstallByread("com.baidu.BaiduMap")){
                JumpAppUtil.start(intent);
                DOFLogUtil.i(TAG, "百度地图客户端已经安装");
                return true;
            }else{
                DOFLogUtil.i(TAG, "没有安装百度地图客户端");
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
       return false;
    }


    /**
     * @param originLat 开始坐标系纬度
     * @param originLon 开始坐标系经度
     * @param originName 开始坐标系名称
     * @param desLat 目的坐标系纬度
     * @param desLon 目的坐标系经度
     * @param destination 目的坐标系名称
     * @param region 搜索区域
     * @param appName 当前应用包名
     * @return java.lang.String
     * @descroption 获取百度 web 地图导航的 uri
     */
    public static String getWebBaiduMapUri( final String originLat ,final String originLon ,String originName , final String desLat ,final String desLon , final String destination , final String region , final String appName){
        // Origin and destination are each sent as latlng plus name, with output=html so the page
        // renders in a browser. None of the eight values is encoded here.
        return String.format("http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:%3$s&destination=latlng:%4$s,%5$s|name:%6$s&mode=driving&region=%7$s&output=html&src=%8$s"
                ,originLat , originLon , originName, desLat , desLon , destination, region , appName);
    }
    /**
     * @param activity 应用当前activity
     * @param slat 开始坐标系纬度
     * @param slon 开始坐标系经度
     * @param sname 开始坐标系名称
     * @param dlat 目的坐标系纬度
     * @param dlon 目的坐标系经度
     * @param dname 目的坐标系名称
     * @param region 搜索区域
     * @desription 使用web 地图实现地图导航
     * @return boolean
     */
    private static boolean openWebMap(Activity activity , final double slat, final double slon,String sname
            ,final double dlat, final double dlon,String dname , String region) {
        // Coordinates are turned into strings with String.valueOf, and the application's package
        // name is passed as src.
        String uriString = ExternalNavigatorUtil.getWebBaiduMapUri(String.valueOf(slat), String.valueOf(slon), sname, String.valueOf(dlat), String.valueOf(dlon),dname , region,activity.getApplication().getPackageName());
        Uri uri = Uri.parse(uriString);
        DOFLogUtil.i(TAG, "open baidu web url ->"+uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        JumpAppUtil.start(intent);
        // Always returns true after starting the intent, so callers treat the web page as the
        // final fallback.
        return true;
    }

    /**
     * @param desLat 目的坐标系纬度
     * @param desLng 目的坐标系经度
     * @param desName 目的坐标系名称
     * @desription 设置导航目的地位置信息
     * @return void
     */
    public static void setExterNavigatorMessage( Activity activity , final double desLat , final double desLng, final String desName){
        // Tries the baidumap app first, then the androidamap app, then the web page, and each
        // later step runs only when the earlier one returned false. Nothing is returned, and the
        // outcome only appears in the log.
        if(setUpBaiduAPPByMine(activity , desLat, desLng, desName)){
            DOFLogUtil.i(TAG, "百度地图客户端安装打开成功");
        }else if( setUpGaodeAppByMine(activity , desLat,desLng,desName)){
            DOFLogUtil.i(TAG, "高德地图打开成功");
        }else if (openWebMap(activity , desLat ,desLng , "我的位置" , desLat , desLng , desName , "深圳")){
            DOFLogUtil.i(TAG, "打开web 进行地图导航");
        }
    }

    /**
     * @desription 设置导航目的地位置信息
     * @return boolean
     */
    public static boolean setExterNavigatorMessage( final Activity activity,final double sourLat,final double sourLng,final double desLat , final double desLng){
        // The coordinates are passed to the baidumap app unchanged and converted with bdToGaoDe
        // for the androidamap app. The web fallback uses fixed names for both points.
        if(setUpBaiduAPPByLocal(activity , sourLat ,sourLng , desLat ,desLng)){
            DOFLogUtil.i(TAG, "打开百度app");
            return true;
        }else if (setUpGaodeAppByLocal(activity , sourLat, sourLng,desLat ,desLng)) {
            DOFLogUtil.i(TAG, "打开高德app");
            return true;
        }else if (openWebMap(activity , sourLat ,sourLng , "start" , desLat , desLng , "end" , "region")){
            DOFLogUtil.i(TAG, "打开web 进行地图导航");
            return true;
        }
        return false;
    }
    /**
     * @param source 开始地址名称
     * @param sourLat 开始坐标纬度
     * @param sourLng 开始坐标经度
     * @param destination 目的地址名称
     * @param desLat 目的地址纬度
     * @param desLng 目的地址经度
     * @desription 设置导航信息
     * @return boolean
     */
    public static boolean setExterNavigatorMessage( final Activity activity, final String source,final double sourLat,final double sourLng,  final String destination,final double desLat , final double desLng){
        // Same order as the coordinate-only overload, with the given names passed to every step,
        // including the web page.
        if(setUpBaiduAPPByLocal(activity , source, sourLat ,sourLng , destination , desLat ,desLng)){
            DOFLogUtil.i(TAG, "打开百度app");
            return true;
        }else if (setUpGaodeAppByLocal(activity , source ,sourLat, sourLng, destination,desLat ,desLng)) {
            DOFLogUtil.i(TAG, "打开高德app");
            return true;
        }else if (openWebMap(activity , sourLat ,sourLng , source , desLat , desLng , destination , "region")){
            DOFLogUtil.i(TAG, "打开web 进行地图导航");
            return true;
        }
        return false;
    }

    //坐标转化 高德转百度
    public static LatLng convertLatLng(LatLng sourceLatLng, int toIndexMap) {
        // A toIndexMap of 1 returns the input object unchanged. Any other value converts it from
        // CoordType.COMMON using the SDK's CoordinateConverter.
        if (toIndexMap == 1) {
            return sourceLatLng;
        } else {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(sourceLatLng);
            return converter.convert();
        }
    }
}

/*
 * Groups string and integer constants for gateway features in nested interfaces, whose fields are
 * implicitly public static final: server addresses and request paths, parameter keys with
 * link-mode codes, and command names for gateway control.
 */
package com.branoro.iot_common.constant;

import com.branoro.base.common.service.IGlobalConfig;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;

public class B2bConstants {
    /**
     * URL_SERVER_BASE picks one of the two listed addresses through the IGlobalConfig service when
     * this interface is first initialized, so a later change of server environment does not reach
     * it or the two zhiyin addresses built from it; the list address ends in cate= and needs a
     * category value appended.
     */
    public interface URL {
        //根据服务器环境选择正式或测试地址
        String URL_SERVER_BASE = ServiceLoaderHelper.getService(IGlobalConfig.class).isPublicServer()? "http://bbs.vendor.example" :"http://forum.vendor.example";
        //正式环境
        String URL_BBS_PUBLIC = "http://bbs.vendor.example";
        //测试环境
        String URL_BBS_TEST = "http://forum.vendor.example";
        //获取网关状态
        String GET_GATEWAY_STATUS = "/gateway/get_status";
        //网关告警
        String GATEWAY_ALARM_RELEASE = "/alarm/release";
        //智音列表
        String URL_ZHIYIN_LIST = URL_SERVER_BASE + "/msmart.php?mod=zhiyin&cate=";
        //智音
        String URL_ZHIYIN = URL_SERVER_BASE + "/msmart.php?mod=zhiyin";
    }

    public interface PARAMS{
        String SECOND_GATEWAY_SN8="second_gateway_sn8";
        String FIRST_GATEWAY_SN8 = "first_gateway_sn8";
        String GATEWAY_ID="gateway_id";
        String SET_WIFI_BY_LINE="set_wifi_by_line";
        String ELIAN_ENABLE="elian_enable";
        //第一个网关
        String FIRST_GATEWAY_AP_CONFIG_GUIDE_DATA = "first_gateway_ap_config_guide_data";
        String TITLE = "title";
        String SUMMARY = "summary";
        String IMG_URL = "imgUrl";
        //网关状态
        String GATEWAY_STATUS = "gateway_status";
        String GATEWAY_CONFIG_BY_WIFI = "gatewayConfigByWifi";
        String ADD_TYPE = "add_type";
        //通过有线设置网关wifi
        int GUIDE_LINK_By_LINE = 1;
        //通过WIFI连接设置网关wifi
        int GUIDE_LINK_By_WIFI = 2;
        /**
         * Third link mode, over the wifi access point; the three modes take distinct values 1 to
         * 3.
         */
        int GUIDE_LINK_By_WIFI_AP = 3;
    }

    /**
     * Gateway control command names, each constant holding its own name as its value.
     */
    public interface WEEX_KEY {
        //网关控制 Start
        String  Binding="Binding";
        String  GetBindingStatus="GetBindingStatus";
        String  SystemDefault="SystemDefault";
        String  GetGatewayInfo="GetGatewayInfo";
        String  SystemLogin="SystemLogin";
        String  SystemLogout="SystemLogout";
        String  SystemMainGet="SystemMainGet";
        String  GetWifiap="GetWifiap";
        String  SetWifiap="SetWifiap";
        String  SetLoginPassword="SetLoginPassword";
        String  GetDhcpd="GetDhcpd";
        String  GetApList="GetApList";
        String  SetDhcp="SetDhcp";
        String  SetDhcpd="SetDhcpd";
        String  SetWan="SetWan";
        //网关控制end

    }
}

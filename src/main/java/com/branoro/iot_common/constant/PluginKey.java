/*
 * Holds the string keys that plugins and the host use to name requests and events to one another,
 * as public static final String fields with no behaviour. Each field is a compile-time constant,
 * so javac copies its value into every class that reads it, and an edited value reaches those
 * classes only after they are recompiled. No two fields share a value, so a received key matches
 * at most one field, and only the value, not the field name, exists at run time.
 */
package com.branoro.iot_common.constant;

/**
 * 插件与插件,插件与系统交互定义的KEY
 */
public class PluginKey {

    //扫描二维码
    public final static String QrCodeScan="qrCodeScan";
    //条形码扫描二维码
    public final static String BarCodeScan="barCodeScan";
    //关闭进度对话框KEY
    public final static String CloseProgress = "closeProgress";
    //显示弹窗KEY
    public final static String ShowAlert = "showAlert";
    //显示进度对话框KEY
    public final static String ShowProgress = "showProgress";
    //系统振动增加KEY
    public final static String Haptic_Feedback = "hapticFeedback";
    //插件跳转其他插件key
    public final static String JumpOtherPlugin="jumpOtherPlugin";
    //插件消息发送key
    public final static String SendMessage="sendMessage";
    //调用中控服务请求key
    public final static String SEND_CENTRAL_CLOUND_REQUEST = "sendCentralCloundRequest";
    //H5调用系统连接蓝牙设备
    public final static String Connect_BluetoothDevice="connectBluetoothDevice";
    //H5调用系统断开蓝牙设备
    public final static String Disconnect_BluetoothDevice="disconnectBluetoothDevice";
    //蓝牙连接状态key
    public final static String BluetoothDevice_ConnectionStatus="bluetoothDeviceConnectionStatus";
    //拨打电话
    public final static String MakingCall="makingCall";
    //复制到剪切板
    public final static String PhoneNumber="phoneNumber";
    //刷新web页面KEY
    public final static String RefreshWeb="controlPanel.html";
    //打开web页面
    public final static String OpenWeb="openWeb";
    /**
     * GoBackWeb ("goBackWeb") and goBack ("goBack") are different strings, so code matching one
     * does not see the other.
     */
    public final static String GoBackWeb="goBackWeb";
    //增加account_info的get方法
    public final static String getAccountInfo="getAccountInfo";
    //关闭监视服务
    public final static String StopService="stopService";
    //调用路由故障诊断
    public final static String NativeNetService="nativeNetService";
    //调用中转服务配置家电
    public final static String JumpSubdevicePage="jumpSubdevicePage";
    //调用系统蓝牙连接设备
    public final static String Native_BluetoothPage="nativeBluetoothPage";
    //getUserInfo 接口数据
    public final static String GetUserInfo="getUserInfo";
    public final static String GetCurrentApplianceID="getCurrentApplianceID";
    public final static String GetCurrentDevSN="getCurrentDevSN";
    /**
     * The value is "getCurrentApplianceSubtype", not the field name; renaming the field changes
     * nothing at run time, but changing the string breaks any peer that sends it.
     */
    public final static String GetCurType="getCurrentApplianceSubtype";
    public final static String goBack="goBack";
    /**
     * A separate key from GetUserInfo ("getUserInfo"), so a request under one is not matched by
     * code handling the other.
     */
    public final static String GetUserInfoBase64="getUserInfoBase64";
    public final static String SetApplianceName="setApplianceName";
    public static final String Get_Firmware_Version = "getFirmwareVersion";
    public static final String Firmware_Upgrade = "firmwareUpgrade";
    /**
     * "FirmwareUpdate" (capital F) and Firmware_Upgrade's "firmwareUpgrade" are different strings
     * under any exact comparison, so the two keys cannot stand in for each other.
     */
    public static final String FirmwareUpdate = "FirmwareUpdate";
    public static final String Lock_Battery_Power = "lockBatteryPower";
    public static final String Sync_Lock_PasswordList = "syncLockPasswordList";
    public static final String Delete_Lock_Password = "deleteLockPassword";
    public final static String GetGPSInfo = "getGPSInfo";
    public final static String GetLangCode = "getLangCode";
    public final static String GetCurrentHomeInfo = "getCurrentHomeInfo";
    public  final static String GetCurrentFamilyCreaterID="getCurrentFamilyCreaterID";
    public  final static String GetFamilyCheckReport="getFamilyCheckReport";
    public  final static String GetAppInfo="getAppInfo";
    //美的智能产品
    public final static String CITY_LOCATION = "cityLocation";
    public final static String GetCardTitle = "getCardTitle";
    public final static String GetAuthToken = "getAuthToken";
    public final static String GetConfigDirection = "getConfigDirection";
    public final static String GetConfigInfo = "getConfigInfo";
    public final static String GetUserHomeInfo = "getUserHomeInfo";
    public final static String GetFamilyInfo = "getFamilyInfo";
    public final static String GetSubdeviceInfo = "getSubdeviceInfo";
    public final static String GetUserApplianceList = "getUserApplianceList";
    public final static String GetStartFamilyCheckAll = "getStartFamilyCheckAll";
    public final static String GetPlugVersion = "getPlugVersion";
    public final static String GetCommunicationMethod = "getCommunicationMethod";
    public final static String COMMAND_INTERFACE = "commandInterface";
    public final static String StartVoice = "startVoice";
    public final static String CancelVoice = "cancelVoice";
    public final static String StopVoice = "stopVoice";
    public final static String LUA_RECIEVE_MESSAGE = "luaRecieveMessage";
    /**
     * The value "networkStatus" lacks the lua prefix of the field name; peers see only the value.
     */
    public final static String LUA_NETWORK_STATUS = "networkStatus";
    public final static String BindSubdevice = "bindSubdevice";
    public final static String OPERATION_COUNTLY = "countly";
    public final static String LUA_CONTROL = "luaControl";
    /**
     * The value "luaControTXl" must be matched character for character as written; it is a
     * separate key from LUA_CONTROL's "luaControl".
     */
    public final static String LUA_CONTROL_TX = "luaControTXl";
    public final static String LUA_QUERY = "luaQuery";
    public final static String LUA_QUERY_TX = "luaQueryTX";
    public final static String JUMP_QIHOO_PAGE = "jumpQihooPage";
    public final static String GET_DEVICE_PLUGIN_INFO = "getDevicePluginInfo";

    public final static String Jump_To_GatewayBindPage = "jumpToGatewayBindPage";
    public final static String Go_To_Lock_Add_Password_Process = "goToLockAddPasswordProcess";
    //H5与原生通信
    public final static String BurialPoint= "burialPoint";
    public final static String BuyConsumable= "buyConsumable";
    public final static String getCookingDeviceInfo = "getCookingDeviceInfo";
    public final static String StartCmdV2Process = "startCmdV2Process";
    //美居
    public final static String Gateway_Bind_Status= "gatewayBindStatus";

    /**
     * MiLogin through MiScan start with a capital letter, unlike most values here; an exact
     * comparison treats "MiLogin" and "miLogin" as different keys.
     */
    public final static String MiLogin ="MiLogin";
    public final static String DecodeAES128 ="decodeAES128";
    public final static String MiDeviceId ="MiDeviceId";
    public final static String MiUpgradeProgress ="MiUpgradeProgress";
    public final static String MiScan ="MiScan";
    /**
     * Neither of these two values carries the Get or Push of its field name, so searching for the
     * field name's text will not find what peers send.
     */
    public final static String GetUMengshare= "UMengshare";
    public final static String PushUMengevent= "UMengevent";

    public final static String RequestDataTransmit="requestDataTransmit";

    public final static  String Unbind_Gateway = "unbindGateway";

    /**
     * "sendMessageToH5" and SendMessage's "sendMessage" are separate keys; one being a prefix of
     * the other matters only to code that matches by prefix rather than by whole string.
     */
    public final static String SEND_MESSAGE_TO_H5 = "sendMessageToH5";
    public final static String SHOW_CONTROL_PANEL_PAGE = "showControlPanelPage";
    public final static String Bluetooth_Status="bluetoothStatus";

    public final static String share= "share";
    public final static String appVersion= "appVersion";

    /**
     * Send_MCloud_Request and SEND_CENTRAL_CLOUND_REQUEST carry distinct values, so neither
     * matches the other.
     */
    public final static String Send_MCloud_Request = "sendMCloudRequest";
}

/*
 * Records user-interface analytics events for the device-adding, device-control, scene, recipe,
 * NFC and Wi-Fi flows. Each public event method picks a MainAction category and a SubAction,
 * builds a fresh MopEvent with a page identifier and optional extras, and hands it to the shared
 * MopCountly through appAction. Some methods also pass a caller-supplied timestamp. Two pieces of
 * state are shared between calls: the mopEvent field, which every method overwrites, and the value
 * held by SubAction.CUSTOM_ACTION, which several methods change just before they use it. Callers
 * reach the methods through getInstance because the constructor is private;
 * onHomePageNavigatorClick alone sends through BuryingPointUtil instead of MopCountly.
 */
package com.branoro.iot_common.util;

import com.branoro.service.moa.BuryingPointUtil;
import com.branoro.service.moa.MainAction;
import com.branoro.service.moa.MopCountly;
import com.branoro.service.moa.SubAction;
import com.branoro.service.moa.entity.MopEvent;

/**
 * Keeps one lazily built instance, and every event method follows the same pattern: choose the
 * action pair, construct the MopEvent, set any extras, then send. In the MopEvent constructor
 * calls, the fifth argument is the page identifier (feedBack passes its pageName parameter there),
 * and the seventh argument carries free text such as a custom label, search word or result. The
 * other positions are almost always empty strings.
 */
public class DeviceBuringPointUtil {
    /**
     * Fetched once from MopCountly.sharedInstance() in the constructor; every event method except
     * onHomePageNavigatorClick sends through this reference.
     */
    private MopCountly mopCountly;
    /**
     * Replaced by each event method before it is sent, so it holds only the most recently built
     * event; no method reads an event built by an earlier call.
     */
    private MopEvent mopEvent;
    /**
     * Singleton holder; it stays null until the first getInstance call creates the instance.
     */
    private static DeviceBuringPointUtil sBuryingPointUtil;

    private DeviceBuringPointUtil() {
        // Resolving the shared MopCountly here means the event methods can call appAction directly
        // without looking it up each time.
        mopCountly = MopCountly.sharedInstance();
    }

    public static DeviceBuringPointUtil getInstance() {
        // On the first call the field is null, so an instance is created; every later call skips
        // creation and returns that same object.
        if (sBuryingPointUtil == null)
            sBuryingPointUtil = new DeviceBuringPointUtil();
        return sBuryingPointUtil;
    }

    /**
     * 根据deviceId和wifiName生成设备的modelId
     *
     * @param deviceId 设备的deviceId
     * @param wifiName 设备的wifiName
     * @return 设备modelId
     */
    public static String getIotDeviceId(String deviceId, String wifiName) {
        // Joins the two values with a pipe and no escaping: "A1" and "Office" give "A1|Office".
        // Java string concatenation turns a null into the text "null", so null and "Office" give
        // "null|Office". The method is static, so callers can build the id without an instance;
        // onHomePageDeviceIconClick uses it for the iot device id.
        return deviceId + "|" + wifiName;
    }

    /**
     * 在首页点击添加设备按钮
     */
    public void findDeviceAddClick(String deviceId, String wifiName) {
        // Here deviceId goes to the iot device id and wifiName to extra2 as two separate fields,
        // rather than being joined by getIotDeviceId as onHomePageDeviceIconClick does.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.FIND_DEVICE_ADD_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setExtra2(wifiName);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Same main action and home page identifier as findDeviceAddClick, but no device id or Wi-Fi
     * name is attached, so the sub action alone separates the two events.
     */
    public void findDeviceLaterAddClick() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.FIND_DEVICE_LATER_ADD_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 首页设备点击添加
     */
    public void deviceAddClick() {
        // Sends a plain DEVICE event from the home page with no extras and no timestamp.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.DEVICE_ADD_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 进入设备添加页面
     */
    public void entryDeviceAddPage(long timestamp) {
        MainAction mainAction = MainAction.DEVICE;
        // Uses the lowercase page_view constant, which is a different SubAction member from the
        // PAGE_VIEW used by most other page methods here, so the two kinds are recorded under
        // different sub actions.
        SubAction subAction = SubAction.page_view;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        // The three-argument appAction overload receives the caller's timestamp in place of
        // leaving the timing to the two-argument form.
        mopCountly.appAction(mopEvent, false, timestamp);

    }

    /**
     * 点击三角按钮进入设备添加页面
     */
    public void entryDeviceAddScanPage(long timestamp) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.add_device_scan;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        // Like entryDeviceAddPage, this forwards the caller's timestamp, but it uses the scan page
        // identifier and the add_device_scan sub action.
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    /**
     * 点击扫码页面的选第三方产品按钮
     */
    public void chooselistlick() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.chooselist_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        // The only call in this class that passes an empty string as the third appAction argument;
        // every other three-argument call passes a long timestamp.
        mopCountly.appAction(mopEvent, false, "");
    }

    /**
     * 尝试手动添加
     */
    public void AddDeviceManual() {
        // Shares the scan page identifier with the other scan-page buttons, so only
        // ADD_DEVICE_MANUAL tells this event apart from them.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_MANUAL;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);

    }

    /**
     * 更多功能点击
     */
    public void moreFunctionClick() {
        // Uses the lowercase moreFunction_click member on the scan page; deviceAddPageMoreClick
        // reaches a differently named member, Morefuction_click, on the same page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.moreFunction_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 帮助功能页面
     */
    public void helpFunctionClick() {
        // A scan-page event with no device fields; helpFunction_click is a separate member from
        // help_clik, which deviceAddPageQuestionClick sends from the type list page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.helpFunction_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 发现附近设备
     */
    public void aroundeviceFound() {
        // Records that nearby devices were found, without identifying them; aroundeviceFoundDetail
        // is the variant that attaches device id and Wi-Fi name.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.around_device_found;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 点击附近设备链接
     */
    public void aroundeviceFoundDetail(String deviceId, String wifiName) {
        MainAction mainAction = MainAction.DEVICE;
        // SubAction.CUSTOM_ACTION names one shared object, and setValue changes it for every later
        // reader, so the value is set just before the MopEvent is built. Every CUSTOM_ACTION
        // method in this class sets its own value first for the same reason.
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("around_device_link");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        // Device id and Wi-Fi name go to separate fields here, as in findDeviceAddClick.
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(wifiName);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 返回首页
     */
    public void deviceAddScanPageClick() {
        MainAction mainAction = MainAction.DEVICE;
        // scan_back is a different member from SCAN_BACK used by addDeviceScanBack on the same
        // scan page, so the two methods produce distinct sub actions.
        SubAction subAction = SubAction.scan_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);

    }

    /**
     * 点击设备添加页面的问号按钮
     */
    public void deviceAddPageQuestionClick() {
        MainAction mainAction = MainAction.DEVICE;
        // Sends the help_clik member with the type list page identifier and no extras.
        SubAction subAction = SubAction.help_clik;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加页面的高级按钮1
     */
    public void deviceAddPageMoreClick() {
        MainAction mainAction = MainAction.DEVICE;
        // setValue is called on a named member, not only on CUSTOM_ACTION, so this changes the
        // text that Morefuction_click carries for every later user of that member.
        SubAction subAction = SubAction.Morefuction_click;
        subAction.setValue("moreFunction_click");
        // The page identifier here is the scan page, whereas deviceAddBatchClick sends the same
        // member with the type list page.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加页面的高级按钮2
     */
    public void deviceAddBatchClick() {
        MainAction mainAction = MainAction.DEVICE;
        // Reuses Morefuction_click without calling setValue itself, and records the type list page
        // instead of the scan page.
        SubAction subAction = SubAction.Morefuction_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加页面搜索设备
     */
    public void addDeviceClickSearch() {
        MainAction mainAction = MainAction.DEVICE;
        // The no-argument overload uses ADD_DEVICE_CLICK_SEARCH; the two-argument overload below
        // switches to ADD_DEVICE_SEARCH.
        SubAction subAction = SubAction.ADD_DEVICE_CLICK_SEARCH;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Overload taking a label and a status: custom becomes the seventh constructor argument, and
     * cloudPowerStatus is stored through setIotDeviceId. Its sub action is ADD_DEVICE_SEARCH, the
     * same one addDeviceSearch sends without extras.
     */
    public void addDeviceClickSearch(String custom, String cloudPowerStatus) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_SEARCH;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", custom);
        mopEvent.setIotDeviceId(cloudPowerStatus);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备连接状态页面
     */
    public void deviceConnectPage(long timestamp, String cloudPowerStatus, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        // Timed overload of deviceConnectPage. The other overload, taking three strings, puts its
        // result in extra1 and sends without a timestamp, so which overload gets called decides
        // both the fields and the timing.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopEvent.setExtra2(custom);
        // As in the two-argument addDeviceClickSearch, the cloudPowerStatus string is what ends up
        // in the iot device id field.
        mopEvent.setIotDeviceId(cloudPowerStatus);
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    /**
     * 进入添加设备完成界面
     */
    public void addDeviceFinishPage(long timestamp, String deviceId, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        // The result text goes to extra2 and the device id to the iot device id; the timestamp is
        // forwarded unchanged.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitFinishPage", "", "");
        mopEvent.setExtra2(result);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    /**
     * 添加设备完成界面-完成点击右上角✔
     */
    public void addDeviceFinishPageFinishClick(String custom) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.Finish_click;
        // custom is passed as the seventh constructor argument, not through setExtra2 as most
        // methods with a custom parameter do.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitFinishPage", "", custom);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 推送弹窗
     */
    public void deviceConnectPagePopup() {
        // The POPUP main action with the Wifi_select push, confirm and cancel members is shared by
        // two groups of three methods; only the page identifier separates the connect page group
        // from the AP startup page group.
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_push;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 确认弹窗
     */
    public void deviceConnectPagePopupConfirm() {
        // Confirm counterpart of deviceConnectPagePopup on the same page.
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_confirm;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 取消弹窗
     */
    public void deviceConnectPagePopupCancle() {
        // Cancel counterpart on the connect page; the Wifi_select_cancle member is used exactly as
        // spelled.
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_cancle;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * wifi连接状态推送弹窗
     */
    public void wifiConnectPagePopup() {
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_push;
        // Same sub action as deviceConnectPagePopup, recorded against the AP startup page instead.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * wifi连接状态点击确认推送弹窗
     */
    public void wifiConnectPagePopupConfirm() {
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_confirm;
        // Confirm event for the AP startup page popup; it mirrors deviceConnectPagePopupConfirm
        // except for the page identifier.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * wifi连接状态点击取消推送弹窗
     */
    public void wifiConnectPagePopupCancle() {
        MainAction mainAction = MainAction.POPUP;
        SubAction subAction = SubAction.Wifi_select_cancle;
        // Cancel event for the AP startup page popup.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加页面搜索文本框
     */
    public void addDeviceSearch() {
        MainAction mainAction = MainAction.DEVICE;
        // Same sub action and page as the two-argument addDeviceClickSearch, but no label or
        // status is attached.
        SubAction subAction = SubAction.ADD_DEVICE_SEARCH;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 扫描页面的后退按钮点击
     */
    public void addDeviceScanBack() {
        MainAction mainAction = MainAction.DEVICE;
        // SCAN_BACK here and scan_back in deviceAddScanPageClick are separate members on the same
        // page.
        SubAction subAction = SubAction.SCAN_BACK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加界面后退按钮
     */
    public void addDeviceBack() {
        MainAction mainAction = MainAction.DEVICE;
        // Back event for the type list page, with no extras.
        SubAction subAction = SubAction.ADD_DEVICE_BACK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加界面选择类别按钮
     */
    public void addDeviceSelectCategory(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_SELECT_CATEGORY;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceTypeListPage", "", "");
        // The deviceId parameter is stored as the iot device id, and the event is recorded on the
        // type list page.
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加界面型号按钮
     */
    public void addDeviceSelectModel(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_SELECT_MODEL;
        // The single-argument overload attaches only the device id; the two-argument overload
        // below adds custom as extra2.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加界面型号按钮
     */
    public void addDeviceSelectModel(String deviceId, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_SELECT_MODEL;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        // Apart from this extra2 value, the event matches the single-argument overload.
        mopEvent.setExtra2(custom);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备添加界面型号界面返回按钮
     */
    public void addDeviceSelectModelBack() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_SELECT_MODEL_BACK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适页-显示配适界面
     */
    public void addDeviceFitShow(String deviceId, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        // ADD_DEVICE_DEVICE_FIT_INIT on the fit page is also sent by blueauthenticaConfigPage and
        // zibeeAuthenticaPageNew; the extra2 value is what separates those flows.
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_FIT_INIT;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(custom);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面点击下一步按钮
     */
    public void addDeviceFitNextClick() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_FIT_NEXT_CLICK;
        // Fit page next step with no device fields attached.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面next step 显示AP启动指导界面
     */
    public void addDeviceAPPage(long timestamp, String deviceId, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        // Timed page view on the AP startup page; bindGuidePage records the same action pair and
        // page but without a timestamp.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(custom);
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    /**
     * 绑定提醒页
     */
    public void bindGuidePage(String deviceId, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        // Same DEVICE plus PAGE_VIEW pair and AP startup page as addDeviceAPPage; the result text
        // goes to extra2 where addDeviceAPPage puts its custom value.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * AP启动引导页-下一步按钮
     */
    public void addDeviceAPNextClick(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.APstartup_next_step;
        // The next-step click on the AP startup page carries the device id so it can be matched
        // with the page view events above.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * AP启动引导页-后退按钮
     */
    public void addDeviceAPBack(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.APstartup_back;
        // Back click on the AP startup page, also tagged with the device id.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APstartupPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 手动选择热点AP页
     */
    public void addDeviceManualAPPage(long timestamp, String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        // Timed page view for the manual choose page, tagged with the device id.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "manualChoosePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    /**
     * 配适界面-手动选择设备AP按钮
     */
    public void addDeviceManualAPPageClick(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.WiFi_manual_choose_click;
        // Click event on the manual choose page, using the WiFi_manual_choose_click member.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "manualChoosePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面-返回按钮
     */
    public void addDeviceFitBack() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_FIT_BACK;
        // Back event on the fit page, with no extras.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面-连接界面 返回按钮
     */
    public void addDeviceLinkBack() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_LINK_BACK;
        // The link page back and next events share a page identifier and differ only by sub
        // action.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceLinkPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面-连接界面 下一步 按钮
     */
    public void addDeviceLinkNextClick() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_LINK_NEXT_CLICK;
        // Next-step event on the link page, with no extras.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceLinkPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配适界面-连接界面 连接错误
     */
    public void addDeviceLinkError() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_LINK_ERROR;
        // Uses its own link error page identifier rather than the link page used by the two
        // methods above.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceLinkErrorPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 绑定设备界面-显示
     */
    public void bindDeviceConnectAPView(String deviceId) {
        // Pairs the VIEW main action with PAGE_VIEW, unlike the DEVICE plus PAGE_VIEW pairs used
        // by the other page view methods in the adding flow.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "connectDevicePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 绑定设备界面-返回按钮
     */
    public void addDeviceConnectDeviceBack(String deviceId, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_CONNECT_DEVICE_BACK;
        // This back event is recorded against the device connect page, not the connect device page
        // used by the neighbouring bind-screen methods.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(custom);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 配网失败重连页 返回
     */
    public void wifiManualChooseBack(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.WIFI_MANUAL_CHOOSE_BACK;
        // Recorded against the connect device page, tagged with the device id.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "connectDevicePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 绑定设备界面-未找到设备按钮
     */
    public void addDeviceConnectDeviceNotfound(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_CONNECT_DEVICE_NOTFOUND;
        // Not-found click on the connect device page, tagged with the device id.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "connectDevicePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 绑定设备界面-重新配适
     */
    public void addDeviceConnectDeviceFit(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_CONNECT_DEVICE_FIT;
        // Refit click on the connect device page, tagged with the device id.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "connectDevicePage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 连接成功
     */
    public void addDeviceFinish(String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_FINISH;
        // Only the result text is attached, in extra2; no device id is set.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkSuccessPage", "", "");
        mopEvent.setExtra2(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 连接失败
     */
    public void addDeviceFail(int errorCode, String custom, String deviceId) {
        // Fixed-sub-action overload of addDeviceFail. Unlike most methods, custom goes into the
        // sixth constructor argument, and errorCode becomes extra2 as decimal text, for example
        // 404 gives "404" and -1 gives "-1".
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_FAIL;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", custom, "");
        mopEvent.setExtra2(String.valueOf(errorCode));
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    public void addDeviceFailPage(long timestamp, String deviceId, String result) {
        // Timed page view for the connect fail page, with the result in extra2 and the device id
        // attached.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "ConnectFailPage", "", "");
        mopEvent.setExtra2(result);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false, timestamp);
    }

    public void addDeviceFailPageRetry(String deviceId, String result) {
        MainAction mainAction = MainAction.DEVICE;
        // retry_click is also sent by retryClick, but that method uses the Bluetooth connect fail
        // page identifier and attaches no extras.
        SubAction subAction = SubAction.retry_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "ConnectFailPage", "", "");
        mopEvent.setExtra2(result);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Same as the fixed overload above except that the caller picks the SubAction, which is passed
     * to MopEvent unchanged.
     */
    public void addDeviceFail(SubAction subAction, int errorCode, String custom, String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", custom, "");
        mopEvent.setExtra2(String.valueOf(errorCode));
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * This overload takes no device id, so setIotDeviceId is never called and the event carries
     * only the error code and custom text.
     */
    public void addDeviceFail(SubAction subAction, int errorCode, String custom) {
        MainAction mainAction = MainAction.DEVICE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", custom, "");
        mopEvent.setExtra2(String.valueOf(errorCode));
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 连接失败页重试按钮
     */
    public void addDeviceFailRetry(String custom, String deviceId) {
        // Here custom is sent as extra2, whereas the addDeviceFail overloads put their custom
        // parameter into the constructor.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_FAIL_RETRY;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", "", "");
        mopEvent.setExtra2(custom);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 后退取消按钮
     */
    public void addDeviceFailCancel() {
        // Cancel event on the same link fail page identifier as the addDeviceFail overloads.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_FAIL_CANCEL;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 添加失败页检查按钮
     */
    public void addDeviceFailCheck() {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_FAIL_CHECK;
        // Uses a separate add-failed page identifier, not the link fail page shared by the methods
        // above.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceAddFailedPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙门铃/转发器配适页点击下一步
     */
    public void addDeviceBtNextClick() {
        // The two Bluetooth guide events share one page identifier and differ only by sub action.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_BT_NEXT_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceBLEGuidePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙搜索进入蓝牙扫描设备界面
     */
    public void addDeviceBtSearch() {
        // Search event on the Bluetooth guide page, with no extras.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_BT_SEARCH;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceBLEGuidePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /*-----------------------设备情况 操作码---------------------------------*/

    /**
     * 设备情况界面-风扇开
     */
    public void deviceSituationFanOn() {
        // Each device situation method sends a SMART event with the smart device main page
        // identifier and no extras, so the SubAction is the only field that varies between them.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FAN_ON;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-风扇关
     */
    public void deviceSituation_FanOff() {
        // Off counterpart of deviceSituationFanOn.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FAN_OFF;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-空调开
     */
    public void deviceSituationAircleaner0n() {
        // Sends the same AIRCONDITIONER_ON member as deviceSituationAirconditionerOn, so the two
        // methods record identical events.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_AIRCONDITIONER_ON;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-空调关
     */
    public void deviceSituationAircleaner0ff() {
        // Sends the same AIRCONDITIONER_OFF member as deviceSituationAirconditionerOff, so the two
        // methods record identical events.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_AIRCONDITIONER_OFF;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-冰箱开
     */
    public void deviceSituationFridge0n() {
        // Fridge on event; the method name spells On with a zero, and callers must use it as
        // spelled.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FRIDGE_ON;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-冰箱关
     */
    public void deviceSituationFridge0ff() {
        // Fridge off event, likewise named with a zero in place of the letter O.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FRIDGE_OFF;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-空调柜机开
     */
    public void deviceSituationAirconditionerOn() {
        // Shares its SubAction and page with deviceSituationAircleaner0n.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_AIRCONDITIONER_ON;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-空调柜机关
     */
    public void deviceSituationAirconditionerOff() {
        // Shares its SubAction and page with deviceSituationAircleaner0ff.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_AIRCONDITIONER_OFF;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-风扇调节
     */
    public void deviceSituationFanOperate() {
        // Adjustment events, unlike the on and off events, each have their own member per
        // appliance.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FAN_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-冰箱调节
     */
    public void deviceSituationFridgeOperate() {
        // Fridge adjustment event on the smart device main page.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_FRIDGE_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-空调调节
     */
    public void deviceSituationAirconditionerOperate() {
        // Air conditioner adjustment event, with no separate member for the other air conditioner
        // methods above.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_AIRCONDITIONER_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-洗衣机调节
     */
    public void deviceSituationWasherOperate() {
        // Washer adjustment event.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_WASHER_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-热水器调节
     */
    public void deviceSituationWaterheater0perate() {
        // The method name uses a zero in place of the letter O in Operate.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_WATERHEATER_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-电饭煲调节
     */
    public void deviceSituationCookerOperate() {
        // Cooker adjustment event.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_COOKER_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }


    /**
     * 设备情况界面-微波炉调节
     */
    public void deviceSituationMicrowaveOvenOperate() {
        // The member name is spelled MICOWAVE, and the event uses it as spelled.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_MICOWAVE_OVEN_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备情况界面-烤箱调节
     */
    public void deviceSituationOvenOperate() {
        // Oven adjustment event; it closes the SMART group.
        MainAction mainAction = MainAction.SMART;
        SubAction subAction = SubAction.DEVICE_SITUATION_OVEN_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "smartDeviceMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /*-----------------------场景操作码--------------------------------------*/

    public void sceneSelectAndEdit() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_SELECT_AND_EDIT;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Create counterpart of sceneSelectAndEdit.
     */
    public void sceneSelectAndCreate() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_SELECT_AND_CREATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Operation event for one room scene.
     */
    public void sceneLivingroomOperate() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_LIVINGROOM_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * The balcony water and electric scenes have separate sub actions but the same page
     * identifier.
     */
    public void sceneBalconyWaterOperate() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_BALCONY_WATER_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Balcony electric scene operation event.
     */
    public void sceneBalconyElectricOperate() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_BALCONY_ELECTRIC_OPERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * The member is spelled SCENE_SHORTCUT_ORERATE, and it is used as spelled.
     */
    public void sceneShortcutOperate() {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_SHORTCUT_ORERATE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 场景推送
     *
     * @param sceneName 场景名称
     * @param text      推送消息
     * @param read      是否已读
     */
    public void scenePopup(String sceneName, String text, boolean read) {
        MainAction mainAction = MainAction.SCENE;
        SubAction subAction = SubAction.SCENE_POPUP;
        // Builds the seventh argument by joining fields with double pipes and no escaping:
        // sceneName "Home", text "Hi" and read true give "scenename:Home||text:Hi||read:已读", while
        // read false puts 未读 at the end. A null name or text appears as "null" through string
        // concatenation.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "sceneMainPage", "", "scenename:" + sceneName + "||text:" + text + "||read:" + (read ? "已读" : "未读"));
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ------------------------智能菜谱操作码-----------------------------------------
     */
    public void recipeSearch() {
        MainAction mainAction = MainAction.RECIPE;
        // Search click on the health home page under the RECIPE main action.
        SubAction subAction = SubAction.RECIPE_SEARCH_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 智能菜谱搜索时搜索关键词
     */
    public void recipeSearchWith(String word) {
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.RECIPE_SEARCH_WORD;
        // The search word travels as the seventh constructor argument and is passed as given, with
        // no trimming or empty check.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage", "", word);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Uses the HEALTH main action on the food detail page, whereas the search and medal events
     * around it use RECIPE.
     */
    public void recipeCollect() {
        MainAction mainAction = MainAction.HEALTH;
        SubAction subAction = SubAction.RECIPE_COLLECT;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthFoodDetailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 登录或注册时 设置选项
     */
    public void recipeOptionsSet() {
        // Also HEALTH, recorded against the user info page.
        MainAction mainAction = MainAction.HEALTH;
        SubAction subAction = SubAction.RECIPE_OPTIONS_SET;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthUserInfoPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 点击页面底部前往获取
     */
    public void medalToObtain() {
        // The two medal events share the my-recipes page identifier and differ only by sub action.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.MEDAL_TOOBTAIN;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage_myRecipes", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 点击页面底部点击查看
     */
    public void medalToView() {
        // View-medal event on the same page as medalToObtain.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.MEDAL_TOVIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage_myRecipes", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Cancel click on the link active page, with the result in extra2.
     */
    public void congigDeviceCancel(String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.DEVICE_ACTIVIVE_CANCEL_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkactivePage", "", "");
        mopEvent.setExtra2(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * Page view for the same link active page; linkactivePage below uses the same action pair and
     * page but also attaches a device id.
     */
    public void congigPage(String result) {
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkactivePage", "", "");
        mopEvent.setExtra2(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙适配点击带推送弹窗的 确定按钮
     */
    public void bluetoothConfirmClick() {
        // The five Bluetooth popup methods use the MESSAGE main action with the sub type list page
        // identifier; only the sub action varies.
        MainAction mainAction = MainAction.MESSAGE;
        SubAction subAction = SubAction.bluetooth_confirm_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙适配点击蓝牙按钮带的推送弹窗
     */
    public void bluetoothConfirmPush() {
        // Push event for the popup shown by the Bluetooth button.
        MainAction mainAction = MainAction.MESSAGE;
        SubAction subAction = SubAction.bluetooth_confirm_push;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙适配点击推送弹窗的取消按钮
     */
    public void bluetoothCancleClick() {
        // Cancel click; the member is spelled bluetooth_cancle_click.
        MainAction mainAction = MainAction.MESSAGE;
        SubAction subAction = SubAction.bluetooth_cancle_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙适配蓝牙未打开弹窗点击打开按钮
     */
    public void bluetoothOpenClick() {
        // Open click on the Bluetooth-not-open popup.
        MainAction mainAction = MainAction.MESSAGE;
        SubAction subAction = SubAction.bluetooth_open_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙适配 蓝牙未打开弹窗
     */
    public void bluetoothNotopenPush() {
        // Push event for the Bluetooth-not-open popup itself.
        MainAction mainAction = MainAction.MESSAGE;
        SubAction subAction = SubAction.bluetooth_notopen_push;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceSubTypeListPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 操作说明页的back按钮
     */
    public void operatingInstructionsBack() {
        // Back click on the instructions page; instructionsPage records the page view for the same
        // identifier.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.operating_instructions_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "instructionsPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙配网界面返回按钮
     */
    public void authenticaBack() {
        // authentica_back is also sent by zibeeAuthenticaBack; the page identifier separates the
        // Bluetooth and zibee screens.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.authentica_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "blueAuthenticaPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 搜索失败页面的搜索按钮
     */
    public void searchClick() {
        // Search click on the search fail page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.search_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "searchFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 搜索失败页面的返回按钮
     */
    public void searchFailBack() {
        // Back click on the search fail page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.searchFail_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "searchFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 联网失败页面的重试按钮
     */
    public void retryClick() {
        // Same retry_click member as addDeviceFailPageRetry, but on the Bluetooth connect fail
        // page and without extras.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.retry_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "bluetoothConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 联网失败页面的返回按钮
     */
    public void connectFailBack(String event_label) {
        // connectFail_back is also sent by zibeeConnectFailBack; only this method attaches a
        // label, which goes to extra2.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.connectFail_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "bluetoothConnectFailPage", "", "");
        mopEvent.setExtra2(event_label);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 操作说明页
     */
    public void instructionsPage() {
        // VIEW plus PAGE_VIEW page views in this block differ only by their page identifier.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "instructionsPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙配网界面
     */
    public void blueauthenticaPage() {
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        // The page identifier here is blueauthenticaPage in lower case, while authenticaBack
        // records blueAuthenticaPage with a capital A, so the two strings differ.
        mopEvent = new MopEvent(mainAction, subAction, "", "", "blueauthenticaPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙配网界面 进入
     */
    public void blueauthenticaConfigPage(String deviceId, String result) {
        // Uses the same fit-init action and fit page as addDeviceFitShow; the caller's result text
        // in extra2 is what marks this flow.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_FIT_INIT;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopEvent.setExtra2(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 搜索失败页面
     */
    public void searchFailPage() {
        // Page view for the search fail page.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "searchFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 蓝牙联网失败页面
     */
    public void bluetoothConnectFailPage() {
        // Page view for the Bluetooth connect fail page.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "bluetoothConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * AP配网失败页面
     */
    public void APConnectFailPage() {
        // Page view for the AP connect fail page; no method here records clicks on that page
        // identifier.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "APConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ZIBEE配网界面返回
     */
    public void zibeeAuthenticaBack() {
        // Zibee counterpart of authenticaBack, sharing its sub action.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.authentica_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "zibeeAuthenticaPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ZIBEE配网界面
     */
    public void zibeeAuthenticaPage() {
        // Page view for the zibee authentication page.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "zibeeAuthenticaPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ZIBEE配网界面 -新
     */
    public void zibeeAuthenticaPageNew() {
        // Same fit-init event as addDeviceFitShow, but extra2 is fixed to "zibee" and no device id
        // is set.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.ADD_DEVICE_DEVICE_FIT_INIT;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopEvent.setExtra2("zibee");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 添加子设备 第一步点击取消
     */
    public void otherClick() {
        // Recorded against the zibee connect fail page with the other_click member.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.other_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "zibeeConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ZIBEE联网失败页返回按钮
     */
    public void zibeeConnectFailBack() {
        // Same sub action as connectFailBack but without a label, on the zibee connect fail page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.connectFail_back;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "zibeeConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * zibee 添加第一步失败点击取消
     */
    public void zibeeConnectFailBackNew(String event_label) {
        // Records device_activeFail_cancel against the link fail page, with the caller's label as
        // extra2.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.device_activeFail_cancel;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkFaliPage", "", "");
        mopEvent.setExtra2(event_label);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * ZIBEE联网失败页
     */
    public void zibeeConnectFailPage() {
        // Page view for the zibee connect fail page.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "zibeeConnectFailPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备跳转点击
     */
    public void devicePluginClick(String modelId) {
        // The modelId parameter is stored as the iot device id, on the home page identifier.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PLUGIN_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备跳转loading页
     *
     * @param start   开始时间戳
     */
    public void devicePluginLonding(long start, String modelId) {
        // The loading, success and failure methods all send Plugin_loading with the same page and
        // model id; only this one forwards a start timestamp.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.Plugin_loading;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * 设备跳转loading页 成功
     */
    public void devicePluginLondingSuccess(String modelId) {
        // Builds the same fields as devicePluginLondingFail; neither passes a timestamp.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.Plugin_loading;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备跳转loading页 失败
     */
    public void devicePluginLondingFail(String modelId) {
        // Identical in content to the success variant above.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.Plugin_loading;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 开始添加子设备
     */
    public void connectZeroDevice(String deviceId) {
        MainAction mainAction = MainAction.DEVICE;
        // Sets the shared CUSTOM_ACTION value, then tags the event with "zibee" and the device id
        // on the fit page.
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("device_add_zibee_start");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceFitPage", "", "");
        mopEvent.setExtra2("zibee");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 激活页
     */
    public void linkactivePage(String deviceId, String result) {
        // VIEW page view for the link active page, with the result and device id attached.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "linkactivePage", "", "");
        mopEvent.setExtra2(result);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备连接成功页 可按钮对应参数
     *
     * @param deviceId 设备modelId
     * @param result   连接结果
     * @param type     设备类型
     */
    public void deviceConnectPage(String deviceId, String result, String type) {
        // Untimed overload of deviceConnectPage: result goes to extra1, the only setExtra1 call in
        // this class, and type goes to extra2.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "");
        mopEvent.setExtra1(result);
        mopEvent.setExtra2(type);
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 进入轻松点餐页，记载页面显示
     */
    public void enterEasymeal() {
        // The recipe page views use RECIPE with PAGE_VIEW rather than the VIEW main action used by
        // the device screens.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "Easymeal", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 显示菜谱列表页，参数：提交时选择的模式
     */
    public void enterEasymealDetail(String type){
        // The chosen mode string is passed as the seventh constructor argument.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "Easymealdetailpage", "", type);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 进入热门菜谱页面
     */
    public void enterInternetmealpage(){
        // Page view for the popular recipes page, with no extras.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "internetmealpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     *  点击网络菜谱中的一个菜，进入对应文本指导页面
     *  参数 自定义事件名称， name为来源
     */
    public void enterCookbookDetailPage(String type, String pageName){
        // The only method that fills the fourth constructor argument, with pageName; type goes
        // into the seventh.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", pageName, "CookbookDetailActivity", "", type);
        mopCountly.appAction(mopEvent, false);
    }

    /*-----------------------网络菜谱智能识图操作码--------------------------------------*/

    /**
     * 点击识图入口
     */
    public void enterIdentification(){
        // Entry click for the image recognition feature, recorded on the health home page.
        MainAction mainAction = MainAction.RECIPE;
        SubAction subAction = SubAction.COOKBOOK_IDENTIFICATION_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 进入识图对应的模块
     */
    public void identificationClickWith(SubAction subAction){
        // The caller picks the SubAction, so this single method covers every recognition module;
        // the page identifier is fixed.
        MainAction mainAction = MainAction.RECIPE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage_foodIdentification", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 识图结果页点击
     */
    public void foodResultClickWith(SubAction subAction, String foodName){
        // Caller-chosen SubAction again, with foodName passed as the seventh argument.
        MainAction mainAction = MainAction.RECIPE;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "healthHomePage_foodresults", "", foodName);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 首页下拉
     */
    public void pullDown(){
        // The pull-down and NFC events use the COMMON main action on the home page identifier.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.PULLDOWN;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 打开NFC读取方式的设备
     */
    public void enterNFC(String modelId) {
        // The three NFC methods differ only by sub action, and each attaches the model id.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.NFCSTARTUP;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 打开NFC读取设备过程
     */
    public void enterNFCLoading(String modelId) {
        // NFC loading event, tagged with the model id.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.NFCLOADING;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 打开插件页面读取设备过程
     */
    public void enterNFCPluginLoading(String modelId) {
        // NFC plugin load event, tagged with the model id.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.NFCPLUGINLOAD;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "mideaHomePage", "", "");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 跳过按钮点击次数
     */
    public void skipClick() {
        // Skip click on the Wi-Fi page, with no extras.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.skip_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "wifiPage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * wifi设置保存按钮点击次数和结果
     */
    public void saveClick(String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.save_click;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "wifiPage", "", "");
        // The only call to setActionResult in this class; other methods put their result text into
        // extra2 or the constructor.
        mopEvent.setActionResult(result);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * AP配网链接设备
     *
     * @param start   时间戳
     * @param result  结果
     */
    public void ap_connect_device(String modelId, long start, String result) {
        // The connect-flow methods through connect_wifi share one recipe: set CUSTOM_ACTION's
        // value, pass result as the seventh argument, name the pairing method in extra2, attach
        // the model id and forward start as the timestamp. Values such as "bind_account" repeat
        // across methods, so extra2 ("ap", "quicklink", "Bluetooth", "dynmicQR") is what separates
        // them.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("connect_device");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("ap");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void ap_LAN_WAN_broadcast(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // The value contains a slash, "LAN/WAN_broadcast", and is passed to setValue as is.
        subAction.setValue("LAN/WAN_broadcast");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("ap");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void ap_bind_account(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Same "bind_account" value as the quicklink, Bluetooth and dynmicQR variants; the "ap" in
        // extra2 separates them.
        subAction.setValue("bind_account");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("ap");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * quicklink配网链接设备
     *
     * @param start   时间戳
     * @param result  结果
     */
    public void quicklink_connect_device(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Same "connect_device" value as ap_connect_device; only extra2 changes, to "quicklink".
        subAction.setValue("connect_device");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("quicklink");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void quicklink_broadcast(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Broadcast step for the quicklink flow; this one has its own value,
        // "quicklink_broadcast".
        subAction.setValue("quicklink_broadcast");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("quicklink");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void quicklink_bind_account(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Bind step for the quicklink flow, again relying on extra2 to tell it apart.
        subAction.setValue("bind_account");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("quicklink");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * 蓝牙配网链接设备
     *
     * @param start   时间戳
     * @param result  结果
     */
    public void bluetooth_connect_device(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Unlike the AP and quicklink connect methods, this one sets "connect_bluetooth" rather
        // than "connect_device".
        subAction.setValue("connect_bluetooth");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("Bluetooth");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void bluetooth_broadcast(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // The value starts with a capital B, "Bluetooth_broadcast", and matches the extra2
        // spelling "Bluetooth".
        subAction.setValue("Bluetooth_broadcast");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("Bluetooth");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    public void bluetooth_bind_account(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Bind step for the Bluetooth flow.
        subAction.setValue("bind_account");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("Bluetooth");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * 动态二维码配网链接设备
     */
    public void dynmicQR_bind_account(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // The only method that sets extra2 to "dynmicQR"; that flow has no connect or broadcast
        // method here.
        subAction.setValue("bind_account");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("dynmicQR");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * Also tagged "ap" in extra2, so it joins the AP flow events, under its own "connect_wifi"
     * value.
     */
    public void connect_wifi(String modelId, long start, String result) {
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("connect_wifi");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", result);
        mopEvent.setExtra2("ap");
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false, start);
    }

    /**
     * 扫码无结果弹窗
     */
    public void scan_fail_popup() {
        // The three scan-fail popup methods set CUSTOM_ACTION's value to their own name and record
        // the scan page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("scan_fail_popup");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 扫码无结果弹窗点击取消
     */
    public void scan_fail_popup_cacel() {
        // The value "scan_fail_popup_cacel" is sent exactly as spelled.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("scan_fail_popup_cacel");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 扫码无结果弹窗点击重试
     */
    public void scan_fail_popup_retry() {
        // Retry click on the scan-fail popup.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("scan_fail_popup_retry");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceScanpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    //语音
    public void voice_lanch(String pageName) {
        // Uses the caller's pageName as the page identifier, so the same voice launch event can be
        // recorded from any screen.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("voice_lanch");
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * VIEW page view for whatever page name the caller passes.
     */
    public void feedBack(String pageName) {
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * The only use of the HELPCENTER main action here; custom goes into the seventh argument.
     */
    public void feedBackSubmission(String pageName, String custom) {
        MainAction mainAction = MainAction.HELPCENTER;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("feedback_submission");
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", custom);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * WiFi无网点击
     */
    public void WiFinone_click() {
        // CUSTOM_ACTION event recorded against the Wi-Fi hotpoint page.
        MainAction mainAction = MainAction.DEVICE;
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("WiFinone_click");
        mopEvent = new MopEvent(mainAction, subAction, "", "", "WiFiHotpointpage", "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 绑定设备界面 自定义参数WiFinone
     */
    public void WiFinonePage(String result, String modelId) {
        // The seventh argument is fixed to "WiFinone", and the caller's result and model id fill
        // extra2 and the iot device id.
        MainAction mainAction = MainAction.VIEW;
        SubAction subAction = SubAction.PAGE_VIEW;
        mopEvent = new MopEvent(mainAction, subAction, "", "", "deviceConnectPage", "", "WiFinone");
        mopEvent.setExtra2(result);
        mopEvent.setIotDeviceId(modelId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备列表页 扫码按钮点击
     */
    public void onDevicesPageAddBarcodeClick(String pageName) {
        // The barcode and manual-input clicks record the caller's page name and no extras.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.DEVICE_PAGE_BARCODE_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备列表页 设备手动输入按钮点击
     */
    public void onDevicesPageAddInputClick(String pageName) {
        // Manual-input counterpart of onDevicesPageAddBarcodeClick.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.DEVICE_PAGE_INPUT_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 设备变更添加按钮
     */
    public void onDeviceTransferClick(String pageName, String deviceId) {
        // Transfer click recorded with the caller's page name and the device id.
        MainAction mainAction = MainAction.COMMON;
        SubAction subAction = SubAction.DEVICE_TRANSFER_CLICK;
        mopEvent = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        mopEvent.setIotDeviceId(deviceId);
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 首页插件卡片设备点击
     */
    public void onHomePageDeviceIconClick(String deviceId, String wifiName) {
        // The MainAction is passed inline as PLUGIN_CARD, the only use of that member here.
        SubAction subAction = SubAction.CUSTOM_ACTION;
        subAction.setValue("PD_deviceicon_click");
        mopEvent = new MopEvent(MainAction.PLUGIN_CARD, subAction, "", "", "mideaHomePage", "", "");
        // Unlike findDeviceAddClick, the two values are joined into one field: "D7" and "Home" are
        // stored as "D7|Home", and wifiName is not sent separately.
        mopEvent.setIotDeviceId(getIotDeviceId(deviceId, wifiName));
        mopCountly.appAction(mopEvent, false);
    }

    /**
     * 首页设备导航点击
     */
    public void onHomePageNavigatorClick(int position) {
        // CUSTOM_ACTION's value is set inside the switch before the send, so the shared object
        // carries the navigator label at the moment BuryingPointUtil reads it.
        SubAction subAction = SubAction.CUSTOM_ACTION;
        // Position 0 selects the shortcut label and 1 the whole-house label; every other value,
        // including negatives or 2 and above, falls to default, so position 5 records
        // PD_thesittingroom_click.
        switch (position) {
            case 0:
                subAction.setValue("PD_shortcut_click");
                break;
            case 1:
                subAction.setValue("PD_wholehouse_click");
                break;
            default:
                subAction.setValue("PD_thesittingroom_click");
                break;
        }
        // The only send that goes through BuryingPointUtil.getInstance().buryingPoint with a main
        // action, sub action and page name; it builds no MopEvent and leaves the mopEvent field
        // untouched.
        BuryingPointUtil.getInstance().buryingPoint(MainAction.COMMON, subAction, "mideaHomePage");
    }
}

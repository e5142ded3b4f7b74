package com.branoro.service.moa;

import java.util.Locale;

/**
 * The sub actions of MOP app events (sub_action). A constant written in capitals is sent in lower
 * case (PAGE_VIEW as "page_view"); any other is sent as written (help_clik as "help_clik").
 * The value can be changed: CUSTOM_ACTION is given each custom event's name before it is sent,
 * and the change stays for later users of the same constant.
 */
public enum SubAction {
    ADD_DEVICE_BACK, ADD_DEVICE_BT_NEXT_CLICK, ADD_DEVICE_BT_SEARCH, ADD_DEVICE_CLICK_SEARCH,
    ADD_DEVICE_CONNECT_DEVICE_BACK, ADD_DEVICE_CONNECT_DEVICE_FIT,
    ADD_DEVICE_CONNECT_DEVICE_NOTFOUND, ADD_DEVICE_DEVICE_FIT_BACK, ADD_DEVICE_DEVICE_FIT_INIT,
    ADD_DEVICE_DEVICE_FIT_NEXT_CLICK, ADD_DEVICE_DEVICE_LINK_BACK, ADD_DEVICE_DEVICE_LINK_ERROR,
    ADD_DEVICE_DEVICE_LINK_NEXT_CLICK, ADD_DEVICE_FAIL, ADD_DEVICE_FAIL_CANCEL,
    ADD_DEVICE_FAIL_CHECK, ADD_DEVICE_FAIL_RETRY, ADD_DEVICE_FINISH, ADD_DEVICE_MANUAL,
    ADD_DEVICE_SEARCH, ADD_DEVICE_SELECT_CATEGORY, ADD_DEVICE_SELECT_MODEL,
    ADD_DEVICE_SELECT_MODEL_BACK, APstartup_back, APstartup_next_step,
    COOKBOOK_IDENTIFICATION_CLICK, CUSTOM_ACTION, DEVICE_ACTIVIVE_CANCEL_CLICK, DEVICE_ADD_CLICK,
    DEVICE_PAGE_BARCODE_CLICK, DEVICE_PAGE_INPUT_CLICK, DEVICE_SITUATION_AIRCONDITIONER_OFF,
    DEVICE_SITUATION_AIRCONDITIONER_ON, DEVICE_SITUATION_AIRCONDITIONER_OPERATE,
    DEVICE_SITUATION_COOKER_OPERATE, DEVICE_SITUATION_FAN_OFF, DEVICE_SITUATION_FAN_ON,
    DEVICE_SITUATION_FAN_OPERATE, DEVICE_SITUATION_FRIDGE_OFF, DEVICE_SITUATION_FRIDGE_ON,
    DEVICE_SITUATION_FRIDGE_OPERATE, DEVICE_SITUATION_MICOWAVE_OVEN_OPERATE,
    DEVICE_SITUATION_OVEN_OPERATE, DEVICE_SITUATION_WASHER_OPERATE,
    DEVICE_SITUATION_WATERHEATER_OPERATE, DEVICE_TRANSFER_CLICK, FIND_DEVICE_ADD_CLICK,
    FIND_DEVICE_LATER_ADD_CLICK, Finish_click, MEDAL_TOOBTAIN, MEDAL_TOVIEW, Morefuction_click,
    NFCLOADING, NFCPLUGINLOAD, NFCSTARTUP, PAGE_VIEW, PLUGIN_CLICK, PULLDOWN, Plugin_loading,
    RECIPE_COLLECT, RECIPE_OPTIONS_SET, RECIPE_SEARCH_CLICK, RECIPE_SEARCH_WORD, SCAN_BACK,
    SCENE_BALCONY_ELECTRIC_OPERATE, SCENE_BALCONY_WATER_OPERATE, SCENE_LIVINGROOM_OPERATE,
    SCENE_POPUP, SCENE_SELECT_AND_CREATE, SCENE_SELECT_AND_EDIT, SCENE_SHORTCUT_ORERATE,
    WIFI_MANUAL_CHOOSE_BACK, WiFi_manual_choose_click, Wifi_select_cancle, Wifi_select_confirm,
    Wifi_select_push, add_device_scan, around_device_found, authentica_back,
    bluetooth_cancle_click, bluetooth_confirm_click, bluetooth_confirm_push,
    bluetooth_notopen_push, bluetooth_open_click, chooselist_click, connectFail_back,
    device_activeFail_cancel, helpFunction_click, help_clik, moreFunction_click,
    operating_instructions_back, other_click, page_view, retry_click, save_click, scan_back,
    searchFail_back, search_click, skip_click;

    private String value;

    SubAction() {
        String name = name();
        value = name.equals(name.toUpperCase(Locale.ROOT)) ? name.toLowerCase(Locale.ROOT) : name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

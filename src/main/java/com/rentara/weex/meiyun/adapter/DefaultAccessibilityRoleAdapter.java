package com.rentara.weex.meiyun.adapter;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;

/**
 * The accessibility role adapter WeexManager gives to WXSDKManager: it keeps the roles a page
 * declares as they are (no role is renamed).
 */
public class DefaultAccessibilityRoleAdapter implements IWXAccessibilityRoleAdapter {
}

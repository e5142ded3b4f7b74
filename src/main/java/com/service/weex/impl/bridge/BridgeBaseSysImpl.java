/*
 * Exposes device and system actions to Weex pages: dialing a number, picking a number from a list
 * dialog, vibrating, reporting the ROM name and opening system or vendor settings screens. Both
 * phone methods end in the private callTel helper, which opens the dialer with the number filled
 * in rather than placing the call. The Intents built here are started through JumpAppUtil.
 * openNativeSystemSetting picks a screen from the "setting" value, and the shortcut branch falls
 * back to the app-details screen when a vendor screen cannot be found. Most methods reply "0" on
 * success.
 */
package com.service.weex.impl.bridge;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RomUtils;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.ui.dialog.DialogSelectFragment;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseSys;
import com.taldaren.common.utils.JumpAppUtil;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统功能相关
 *
 */
public class BridgeBaseSysImpl extends BaseBridge implements IBridgeBaseSys{

    public BridgeBaseSysImpl(WXSDKInstance wxSdkInstance) {
        super(wxSdkInstance);
    }

    private void callTel(String phone) {
        // ACTION_DIAL only pre-fills the dialer, so the user still confirms the call.
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + phone);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JumpAppUtil.start(intent);
    }

    /**
     * 拨打电话
     */
    @JSMethod(uiThread = true)
    @Override
    public void callTel(JSONObject paramsObject, final JSCallback callback, JSCallback callbackFail) {

        // Runs on the UI thread because it may show a dialog. Missing keys read as empty strings.
        // With isDirectCall the dialer opens at once; otherwise a dialog shows the title and
        // description and opens the dialer only from its right button.
        final String phone = paramsObject.optString("tel");
        String title = paramsObject.optString("title");
        String desc = paramsObject.optString("desc");
        boolean isDirectCall = paramsObject.optBoolean("isDirectCall", false);

        if (isDirectCall) {
            callTel(phone);
        } else {
            MideaDialog dialog = new MideaDialog(mContext);
            dialog.setTitle(title);
            dialog.setMessage(desc);
            dialog.setButtonLeft(R.string.cancel, null);
            dialog.setButtonRight(R.string.base_ui_common_dialog_btn_call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dailog, int which) {
                    callTel(phone);
                }
            });
            dialog.show();
        }

        // "0" is sent as soon as the dialer or dialog appears, before the user chooses anything.
        callback.invoke("0");
    }

    @JSMethod(uiThread = true)
    @Override
    public void callTelList(JSONObject paramsObject, final JSCallback callback, JSCallback callbackFail) {
        // Both guards report "0" to callbackFail. A FragmentActivity is required because the
        // dialog is shown through its support fragment manager.
        if (mWXSDKInstance == null || mContext == null) {
            callbackFail.invoke("0");
            return;
        }

        if (!(mContext instanceof FragmentActivity)) {
            callbackFail.invoke("0");
            return;
        }

        final Context context = mContext;

        try {
            JSONArray arrays = paramsObject.getJSONArray("params");
            String[] itemTitleList = new String[arrays.length()];
            String[] itemList = new String[arrays.length()];
            // Entries are keyed by their description, which is also the text the dialog returns on
            // a tap. If two entries share a description, the later one overwrites the earlier, and
            // a tap on that description dials the later entry's tel.
            final Map<String, JSONObject> map = new HashMap<>();
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject js = arrays.getJSONObject(i);
                String title = js.optString("title");
                String desc = js.optString("desc");
                if (title == null) {
                    title = "";
                }
                itemTitleList[i] = title;
                if (desc == null) {
                    desc = "";
                }
                itemList[i] = desc;
                map.put(itemList[i], js);
            }
            DialogSelectFragment dialogSelectFragment = new DialogSelectFragment();
            dialogSelectFragment.setOnItemClickListener(new DialogSelectFragment.OnItemClickListener() {
                @Override
                public void onItemClick(String item) {
                    // Empty items, unknown descriptions and entries without a tel are ignored.
                    if (TextUtils.isEmpty(item)) {
                        return;
                    }
                    JSONObject js = map.get(item);
                    if (js == null) {
                        return;
                    }
                    String tel = js.optString("tel");
                    if (TextUtils.isEmpty(tel)) {
                        return;
                    }
                    // The special tel value "onlineService" opens a native page through the same
                    // "renvavex-mall" payload that jumpNativePage builds, with "onlineService" as
                    // pageName.
                    if ("onlineService".equals(tel)) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", "jumpNative");
                            JSONObject param = new JSONObject();
                            param.put("pageName", tel);
                            object.put("param", param);
                            DOFRouter.INSTANCE.create("renvavex-mall").withString("jsonStr", object.toString()).navigate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    try{
                        // Only values that are numeric after trimming are dialed, and the
                        // untrimmed string is passed on. Non-numeric values and any exception end
                        // the tap silently.
                        if(CommandUtil.isNumeric(tel.trim())){
                            callTel(tel);
                        }
                    }catch (Exception e){
                    }
                }
            });
            // The dialog reads its layout, item color and the parallel title and description
            // arrays from these arguments. Index i of both arrays comes from the same entry.
            Bundle bundle = new Bundle();
            bundle.putInt("resId", R.layout.dialog_set_select);
            bundle.putInt("itemColor", context.getResources().getColor(R.color.color_tel));
            bundle.putStringArray("itemTitleList", itemTitleList);
            bundle.putStringArray("itemList", itemList);
            dialogSelectFragment.setArguments(bundle);
            // The success "0" below follows the show, before any choice. A missing or malformed
            // "params" array instead sends "0" to callbackFail.
            dialogSelectFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "DialogSelectFragment");
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFail.invoke("0");
            return;
        }
        callback.invoke("0");
    }

    /**
     * 系统震动
     */
    @Override
    public void hapticFeedback(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {

        // One fixed 70 ms vibration; no parameters are read.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(70);
        callback.invoke("0");
    }

    /**
     * 获取手机ROM名称
     */
    public void getPhoneRomName(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
        // Replies with {"romName": name}; "获取失败" goes to callbackFail only if building the JSON
        // fails.
        String romName = RomUtils.getRomInfo().getName();
        try {
            JSONObject js = new JSONObject();
            js.put("romName", romName);
            callback.invoke(js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFail.invoke("获取失败");
        }
    }

    @Override
    public void openNativeSystemSetting(JSONObject paramsObject, JSCallback callback, JSCallback callbackFail) {
        // The "setting" value is matched case-insensitively. A missing or unrecognized value opens
        // the wireless settings, and every branch replies "0".
        String type = paramsObject.optString("setting");
        WeexDOFLog.i(TAG, type);
        if ("permission".equalsIgnoreCase(type)) {
            PermissionUtil.gotoPermissionSetting(mContext);
        } else if ("shortcut".equalsIgnoreCase(type)) {
            // Vendor checks run in order, and other devices get the quick-launch settings. If any
            // of these starts throws ActivityNotFoundException, the app-details screen for this
            // package opens instead.
            try {
                if (RomUtils.isXiaomi()) {
                    startXiaoMiPermissionActivity();
                } else if (RomUtils.isOppo()) {
                    startOppoShortcutSettingActivity();
                } else if (RomUtils.isVivo()) {
                    startVivoShortcutSettingActivity();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_QUICK_LAUNCH_SETTINGS);
                    JumpAppUtil.start(intent);
                }

            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                JumpAppUtil.start(intent);
            }
        } else if("notification".equalsIgnoreCase(type)){
            openNotificationSetting(mContext);
        } else if ("origin".equalsIgnoreCase(type)){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            JumpAppUtil.start(intent);
        } else if ("location".equalsIgnoreCase(type)){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            JumpAppUtil.start(intent);
        }else {
            NetworkUtils.openWirelessSettings();
        }
        callback.invoke("0");
    }

    private void startOppoShortcutSettingActivity() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = ComponentName.unflattenFromString("com.oppo.launcher/.shortcut.ShortcutSettingsActivity");
        intent.setComponent(componentName);
        JumpAppUtil.start(intent);
    }

    /**
     * Tries the permission editor activity first and, on ActivityNotFoundException, a second
     * editor activity. If that also fails, the exception reaches the caller's fallback.
     */
    private void startXiaoMiPermissionActivity() {
        try {
            Intent intent = new Intent("com.miui.securitycenter");
            intent.putExtra("extra_pkgname", mContext.getPackageName());
            intent.setClassName("miui.intent.action.APP_PERM_EDITOR", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            JumpAppUtil.start(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("com.miui.securitycenter");
            intent.putExtra("extra_pkgname", mContext.getPackageName());
            intent.setClassName("miui.intent.action.APP_PERM_EDITOR", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            JumpAppUtil.start(intent);
        }
    }

    /**
     * A narrow set of model strings opens the permission tab screen with tab "1". A model
     * containing "Y85" but not "Y85A" takes this branch, while "Y85A" and all other models open
     * the per-app permission detail screen.
     */
    private void startVivoShortcutSettingActivity() {
        // vivo 快捷权限页面
        if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A"))
                || Build.MODEL.contains("vivo Y53L")) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.putExtra("packagename", mContext.getPackageName());
            intent.putExtra("tabId", "1");
            JumpAppUtil.start(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            intent.setAction("secure.intent.action.softPermissionDetail");
            intent.putExtra("packagename", mContext.getPackageName());
            JumpAppUtil.start(intent);
        }
    }

    private void openNotificationSetting(Context context) {
        Intent intent = new Intent();
        // The extras depend on the API level: Android O and later pass EXTRA_APP_PACKAGE. Lollipop
        // up to O passes "app_package" and "app_uid" with the same action. Older releases open the
        // app-details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start is only logged; the caller still replies "0".
        try {
            JumpAppUtil.start(intent);
        } catch (Exception e) {
            WeexDOFLog.d(TAG, "openNotificationSetting failed: " + e.getMessage());
        }
    }
}

/*
 * Static helpers for Weex modules that answer JavaScript through JSCallback: a SHA-1 fingerprint
 * of the app's signing certificate, regex checks for numbers and names, permission checks that
 * send a failure callback, and builders for JSON error payloads. The checkPermission overloads all
 * funnel into the last one: the int forms resolve resource ids with context.getString, and the
 * forms without willShowDialog pass true. Every error payload is a JSONObject turned into a string
 * before JSCallback.invoke. An instance only holds a WXSDKInstance and a Context, which onDestroy
 * sets to null.
 */
package com.rentara.weex.meiyun.module.Util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.weex.commons.R;
import com.branoro.base.util.permission.PermissionUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandUtil {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set by the constructor or setWXSDKInstance; getWXSDKInstance returns null after onDestroy.
     */
    private WXSDKInstance mWXSDKInstance;
    private Context mContext;

    public CommandUtil(WXSDKInstance WXSDKInstance, Context context) {
        this.mContext = context;
        this.mWXSDKInstance = WXSDKInstance;
    }

    /**
     * Hashes the first signature's bytes with SHA-1 and writes each byte as two uppercase hex
     * digits plus a colon. For example, bytes 0x0A, 0xFF give "0A:FF:", and the trailing colon is
     * cut to give "0A:FF". Returns null when the package or the algorithm is not found.
     */
    public static String getSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            byte[] cert = info.signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer
                        .toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Integer.toHexString drops leading zeros, so 0x0A alone gives "A"; the padding
                // keeps every byte two characters wide.
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }
        return null;

    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    public void setWXSDKInstance(WXSDKInstance WXSDKInstance) {
        mWXSDKInstance = WXSDKInstance;
    }

    public void onDestroy() {
        mWXSDKInstance = null;
        mContext = null;
    }

    /**
     * matches() must cover the whole string, so "-12" and "007" pass while "1.5", "+3" and ""
     * fail. str must not be null, because Pattern.matcher throws on null.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^-?[0-9]+");
        if (!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 相机权限检测
     * @param context
     * @param callBackFailed
     * @return false:没权限并弹框，true:有权限
     */
    public static boolean checkCameraPermission(Context context, JSCallback callBackFailed) {
        // Returns false whenever PermissionUtil.willShowCheckDialog returns true for CAMERA with
        // these two strings, first sending {"errorCode":-1} if callBackFailed is non-null;
        // otherwise returns true.
        if (PermissionUtil.willShowCheckDialog(context, context.getString(R.string.please_enable_base_permission_title), context.getString(R.string.login_agreement_warning_camera_permission), Manifest.permission.CAMERA)) {
            if (callBackFailed != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errorCode", -1);
                    callBackFailed.invoke(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
        return true;
    }

    /**
     * 没权限则弹框并回调失败
     * @param context
     * @param title
     * @param msg
     * @param callBackFailed
     * @param permissions
     * @return
     */
    public static boolean checkPermission(Context context, int title, int msg, JSCallback callBackFailed, String... permissions) {

      return checkPermission(context, true, title, msg, callBackFailed, permissions);

    }

    public static boolean checkPermission(Context context, String title, String msg, JSCallback callBackFailed, String... permissions) {

      return checkPermission(context, true, title, msg, callBackFailed, permissions);

    }


    /**
     * @param context
     * @param title
     * @param msg
     * @param callBackFailed
     * @param permissions
     * @param willShowDialog 缺少权限时，是否弹框
     * @return
     */
    public static boolean checkPermission(Context context, boolean willShowDialog, int title, int msg, JSCallback callBackFailed, String... permissions) {

        return checkPermission(context, willShowDialog, context.getString(title), context.getString(msg), callBackFailed, permissions);

    }

    public static boolean checkPermission(Context context, boolean willShowDialog, String title, String msg, JSCallback callBackFailed, String... permissions) {

        // With willShowDialog, the PermissionUtil dialog check decides. Without it only
        // hasPermissions is consulted, so the caller gets false and the -1 callback with no dialog
        // path. A null callBackFailed only skips the callback.
        if (willShowDialog ? PermissionUtil.willShowCheckDialog(context, title, msg, permissions) : !PermissionUtil.hasPermissions(context, permissions)) {
            if (callBackFailed != null) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errorCode", -1);
                    callBackFailed.invoke(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
        return true;
    }

    public static void invokeError(JSCallback callbackFailed, int errorCode, String errorMsg) {

        // callbackFailed is invoked without a null check, so it must not be null. org.json drops a
        // key put with a null value, so a null errorMsg yields a payload with only errorCode.
        JSONObject object = new JSONObject();
          try {
              object.put("errorCode" , errorCode);
              object.put("errorMessage" , errorMsg);
              callbackFailed.invoke(object.toString());
          } catch (JSONException e) {
              e.printStackTrace();
          }



    }

    public static void invokeCommonError(JSCallback callbackFailed) {

        JSONObject object = new JSONObject();
          try {
              // Sends the bare {"errorCode":-1} payload, the same shape the permission checks
              // send.
              object.put("errorCode" , -1);
              callbackFailed.invoke(object.toString());
          } catch (JSONException e) {
              e.printStackTrace();
          }



    }

    public static void invokeGetParamsError(JSCallback callbackFailed) {
        JSONObject object = new JSONObject();
          try {
              object.put("errorCode" , -1);
              // Same -1 code as invokeCommonError, plus a fixed errorMessage text.
              object.put("errorMessage" , "原生解析参数失败");
              callbackFailed.invoke(object.toString());
          } catch (JSONException e) {
              e.printStackTrace();
          }
    }

    //验证中英文、数字、下划线的正则表达式
    public static boolean checkName(String name){
        // Accepts one or more ASCII letters, digits, underscores or CJK ideographs in U+4E00 to
        // U+9FA5, so "abc_01" passes while "a b", "a-b" and "" fail.
        Pattern nameCheckPattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]+$");
        Matcher matcher = nameCheckPattern.matcher(name);
        return matcher.matches();
    }
}

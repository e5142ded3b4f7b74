/*
 * Drives the payment Cordova plugins through a CordovaInterfaceImpl over a plain
 * AppCompatActivity, recording each PluginResult as its status name and message. A union payment
 * must start the pay screen, and a cancelled result routed back through onActivityResult must
 * answer errCode -2. The Cordova pay action must resolve to MallCordovaPayActivity, whose plugin
 * manager reaches UnionPayPlugin. Calls with missing or empty arguments must answer with each
 * plugin's own error text.
 */
package com.renvavex.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.renvavex.pay.constant.Constants;
import com.unionpay.UPPayStandInActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Cordova plugins driven through the framework's own CordovaInterfaceImpl; no web view is needed. */
@RunWith(RobolectricTestRunner.class)
public class PayPluginsTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * Only sendPluginResult is overridden, so no web view is needed. The status int indexes
     * PluginResult.Status to give its name, for example OK or ERROR.
     */
    private final CallbackContext js = new CallbackContext("c1", null) {
        @Override
        public void sendPluginResult(PluginResult result) {
            answers.add(PluginResult.Status.values()[result.getStatus()] + " " + result.getStrMessage());
        }
    };
    /**
     * JUnit makes a new test object for each method, so every test gets its own activity, cordova
     * interface and answer list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);

    @Test
    public void unionPayAnswersTheCancelledPayment() throws Exception {
        UnionPayPlugin plugin = new UnionPayPlugin();
        // Binds the plugin to the cordova interface without a web view or preferences, so execute
        // can start activities through it.
        plugin.privateInitialize("UnionPayPlugin", cordova, null, null);
        plugin.execute("unionPay", new JSONArray().put("{\"tn\":\"201\"}"), js);
        Intent payScreen = shadowOf(activity.getApplication()).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(UPPayStandInActivity.class, payScreen).create().get();
        // The pay screen's own result intent is handed back under the union pay request code, so
        // the plugin's result handling runs as it would after a real cancel.
        cordova.onActivityResult(Constants.UNION_PAY_REQUEST_CODE, Activity.RESULT_CANCELED, shadowOf(answer).getResultIntent());

        assertEquals(List.of("OK {\"errCode\":-2,\"errStr\":\"\"}"), answers);
    }

    /** The pay action that MallWxEventModule starts opens the Cordova screen; its config names the plugins. */
    @Test
    public void payActionOpensTheCordovaScreenWhosePluginReceivesTheCall() {
        Intent pay = new Intent("com.renvavex.mall.action.mallCordovaPay").addCategory("com.renvavex.mall.action.category")
                .putExtra("URL", "https://shop.example/pay.html");
        assertEquals(MallCordovaPayActivity.class.getName(),
                activity.getPackageManager().resolveActivity(pay, 0).activityInfo.name);
        MallCordovaPayActivity screen = Robolectric.buildActivity(MallCordovaPayActivity.class, pay).setup().get();
        // appView is read by reflection to reach the screen's Cordova web view and its plugin
        // manager.
        CordovaWebView page = ReflectionHelpers.getField(screen, "appView");
        assertEquals("https://shop.example/pay.html", page.getUrl());
        // The args are a JSON array holding one string that is itself JSON with tn "201", the same
        // shape as the direct call in the first test.
        page.getPluginManager().exec("UnionPayPlugin", "unionPay", "c2", "[\"{\\\"tn\\\":\\\"201\\\"}\"]");
        // the plugin started a union payment (PayHelper opens the pay screen from its first context)
        assertEquals("value_type_pay_union", SPUtils.getInstance("file_send_state").getString("key_pay_type"));
    }

    @Test
    public void callsWithMissingParametersGetTheirError() throws Exception {
        UnionPayPlugin union = new UnionPayPlugin();
        MideaCommonWallet wallet = new MideaCommonWallet();
        union.privateInitialize("UnionPayPlugin", cordova, null, null);
        wallet.privateInitialize("MideaCommonWallet", cordova, null, null);
        union.execute("unionPay", new JSONArray(), js);
        wallet.execute("aliPay", new JSONArray().put(""), js);
        wallet.execute("wechatPay", new JSONArray().put("{}"), js);
        wallet.execute("h5WalletResult", new JSONArray().put("{}"), js);

        assertEquals(List.of("ERROR args的长度为空", "ERROR aliPay--->payInfo为空",
                "ERROR wechatPay--->支付异常", "ERROR code异常"), answers);
    }
}

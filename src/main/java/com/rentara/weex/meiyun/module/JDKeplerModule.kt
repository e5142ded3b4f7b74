/*
 * Exposes JD shopping actions to Weex JavaScript: opening an item page, adding SKUs to the cart,
 * opening the order page, and choosing replacement goods for an ingredient. Each method parses a
 * JSON string argument and hands the work to JdHelper or to a routed activity, passing the JS
 * callbacks along. A JSONException from missing or malformed keys is only printed, so neither
 * callback fires in that case.
 */
package com.rentara.weex.meiyun.module

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.GsonUtils
import com.rentara.weex.JdHelper
import com.branoro.base.common.bean.BasketItemBean
import com.branoro.base.common.bean.CookBookFoodGoods
import com.taldaren.base.service.weex.WeexActivityInterface
import com.taldaren.base.service.weex.WeexActivityListener
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

import org.json.JSONException
import org.json.JSONObject

class JDKeplerModule : WXModule() {
    val jdHelper = JdHelper.getInstance()

    @JSMethod
    fun openJDItemDetail(params: String, onSuccess: JSCallback, callBackFailed: JSCallback) {
        val UrlFormat = "https://item.m.jd.com/ware/view.action?utm_campaign=t_YOUR_CAMPAIGN_ID&wareId=%s"
        try {
            val jsonObject = JSONObject(params)
            val skuId = jsonObject.getString("skuId")
            // openByH5 is stored on JdHelper itself rather than on this instance, so the value
            // from the latest call stays set for later ones.
            JdHelper.openByH5 = jsonObject.getBoolean("openByH5");

            jdHelper.url = UrlFormat
            jdHelper.skuId = skuId
            // The template's %s is filled with the SKU, e.g. skuId "100012" yields a URL ending in
            // wareId=100012.
            JdHelper.getInstance().url = String.format(JdHelper.getInstance().url, skuId)

            JdHelper.getInstance().toJd(mWXSDKInstance.context, onSuccess, callBackFailed)
        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }

    /**
     * 添加到购物车
     */
    @JSMethod
    fun addToCartWithSku(params: String, onSuccess: JSCallback, callBackFailed: JSCallback) {
        try {

            val jsonObject = JSONObject(params)
            // skus is required and nums is optional; when nums is absent or empty, each SKU gets
            // quantity "1", e.g. two SKUs give ["1", "1"].
            val skuids = JSON.parseArray(jsonObject.getString("skus"), String::class.java)
            var nums = emptyList<String>()
            if (jsonObject.opt("nums") != null) {
                nums = JSON.parseArray(jsonObject.getString("nums"), String::class.java)
            }
            if (nums.isNullOrEmpty()) {
                nums = skuids.map { "1" }
            }
            // The regex strips brackets, the text null and spaces from a list's toString, turning
            // [123, 456] into the comma-separated string 123,456 that addSkusToCar receives.
            val removeReg = Regex("(?:\\[|null|\\]| +)")

            var skusString = skuids.toString()
            skusString = removeReg.replace(skusString, "")

            var numsStrings = nums.toString()
            numsStrings = removeReg.replace(numsStrings, "")

            jdHelper.addSkusToCar(mWXSDKInstance.context, skusString, numsStrings, onSuccess, callBackFailed)
        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }

    @JSMethod
    fun gotoMoreGoodsPage(params: String, onSuccess: JSCallback, callBackFailed: JSCallback) {
        try {
            val context = mWXSDKInstance.context
            // Only a context that is both an Activity and a WeexActivityInterface can launch for a
            // result and receive it; with any other context the call does nothing and no callback
            // fires.
            if (context is Activity && context is WeexActivityInterface) {
                val bean = GsonUtils.fromJson(params, BasketItemBean.FoodsBean::class.java)
                DOFRouter.create("cookbook/BasketMoreActivity")
                        .withParcelable("FoodsBean", bean)
                        .withParcelable("FoodsGoods", bean.foodGoods)
                        .withRequestCode(context, 100).navigate()
                context.setWeexActivityListener(object : WeexActivityListener {
                    override fun onNewIntent(intent: Intent) {

                    }

                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Request code 100 matches the launch above, and result code 998 signals
                        // that goods were chosen; the JS side gets status 1 with the goods as a
                        // JSON object, or null when no CurrentGoods extra came back.
                        if (requestCode == 100 && resultCode == 998 && data != null) {
                            val good: CookBookFoodGoods? = data.getParcelableExtra("CurrentGoods")
                            val jsonObject = JSONObject()
                            jsonObject.put("status", 1)
                            jsonObject.put("replaceFoodGoods", if (good != null) JSONObject(GsonUtils.toJson(good)) else null)
                            onSuccess.invoke(jsonObject.toString())
                        }
                    }

                })
            }
        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }

    @JSMethod
    fun gotoJDOrderPage(params: String, onSuccess: JSCallback, callBackFailed: JSCallback) {
        try {
            val jsonObject = JSONObject(params)
            if (jsonObject.getBoolean("openByH5")) {
                jdHelper.openWebViewOderPage(mWXSDKInstance.context, onSuccess, callBackFailed)
            } else {
                jdHelper.openAppOrderPage(mWXSDKInstance.context, onSuccess, callBackFailed)
            }
            // After the chosen order page is opened, status "1" is also sent through onSuccess.
            val result = JSONObject()
            result.put("status", "1")
            onSuccess.invoke(result)
        } catch (e: JSONException) {
            e.printStackTrace();
        }
    }
}

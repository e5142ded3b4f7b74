package com.renvavex.mall.welcome.navigate

import android.app.Activity
import com.branoro.base.core.dofrouter.api.core.DOFRouter
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper
import com.renvavex.mall.R
import com.taldaren.base.service.IGlobalConfig

/**
 * Opens the policy pages that the agreement dialog links to, in the mall web page.
 */
object NavigateHelper {

    private const val LAW_POLICY_PATH = "/app/law_policy.html"
    private const val LICENSE_AGREEMENT_PATH = "/app/license_agreement.html"

    fun goLawPolicy(activity: Activity) {
        open(activity, LAW_POLICY_PATH, activity.getString(R.string.agreement_privacy))
    }

    fun goLicenseAndAgreement(activity: Activity) {
        open(activity, LICENSE_AGREEMENT_PATH, activity.getString(R.string.agreement_protocol))
    }

    private fun open(activity: Activity, path: String, title: String) {
        // The host and the path are joined as plain strings, so no slash is added or removed
        // between them.
        val host = ServiceLoaderHelper.getService(IGlobalConfig::class.java).getHttpServer("HTTP_SERVER_MALL_WEEX")
        DOFRouter.create("/mall/mallWebView")
            .withString("URL", host + path)
            .withString("title", title)
            .navigate(activity)
    }
}

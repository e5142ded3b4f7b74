package com.taldaren.common.utils

/**
 * nameStr is the Android package name, used for install checks and stored approvals.
 */
enum class AppPkg(val nameStr: String) {
    WECHAT("com.tencent.mm"), //微信
    QQ("com.tencent.mobileqq"), //qq
    QZONE("com.qzone"), //qq空间
    ALIPAY("com.eg.android.AlipayGphone"), //支付宝
    UNIONPAY("com.unionpay"), //银联
}

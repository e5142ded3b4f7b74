package com.branoro.business.mall.mallUtils

import com.branoro.base.log.DOFLogUtil

/**
 * Risk detection (device risk token) for pages that ask for it before sensitive calls. No risk
 * detection SDK is part of this build, so every request is answered through onError.
 */
object TuringUtil {

    private const val TAG = "TuringUtil"

    const val ERROR_UNAVAILABLE = "risk detection is not available"

    @JvmStatic
    fun reqRiskDetect(shouldUseCachedMessage: Boolean, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        DOFLogUtil.e(TAG, "reqRiskDetect(cached=$shouldUseCachedMessage): $ERROR_UNAVAILABLE")
        onError(ERROR_UNAVAILABLE)
    }
}

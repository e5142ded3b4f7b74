/*
 * Keeps the context passed to onCreate for module code; reading it before onCreate throws.
 */
package com.branoro.business.ad

import android.content.Context
import com.branoro.base.core.lifecycle.api.DefaultAppLike

class AdAppLike  : DefaultAppLike() {

    override fun onCreate(context: Context) {
        applicationContext = context
    }

    companion object {
        lateinit var applicationContext: Context
            private set
    }
}

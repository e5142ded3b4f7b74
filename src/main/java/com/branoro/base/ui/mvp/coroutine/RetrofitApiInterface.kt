/*
 * Stub login that switches to the IO dispatcher and returns a fixed success string.
 */
package com.branoro.base.ui.mvp.coroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RetrofitApiInterface {

    suspend fun login(): String {
        return withContext(Dispatchers.IO) {
            "login success."
        }
    }

}

/*
 * Receives loaded JavaScript text, or an error message, from JSFileLoader.
 */
package com.branoro.business.mall.cache

interface LoadCallback {

    fun onSuccess(content: String)

    fun onError(msg: String)

}

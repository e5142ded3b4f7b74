/*
 * Named base URLs whose url is a var and so can be reassigned.
 */
package com.branoro.base.http.constant

enum class BaseUrl(var url: String) {
    MAS(""),
    MUC("")
}

package com.branoro.base.http.bean

/**
 * Carries data that may be null through an Rx stream, which does not accept null items.
 */
class Optional<T>(private val value: T?) {
    val includeNull: T?
        get() = value
}

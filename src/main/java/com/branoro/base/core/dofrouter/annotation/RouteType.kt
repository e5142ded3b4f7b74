package com.branoro.base.core.dofrouter.annotation

/**
 * What a route opens; UNKNOWN marks a route whose type was never set.
 */
enum class RouteType {
    ACTIVITY,
    UNKNOWN
}

/*
 * Holds one route's type, priority, name and class, plus its path matching values: an exact path,
 * a prefix and a pattern, each empty by default.
 */
package com.branoro.base.core.dofrouter.annotation.data

import com.branoro.base.core.dofrouter.annotation.RouteType

data class RouteMetaData(
    val routeType: RouteType = RouteType.UNKNOWN,
    val priority:Int=-1,
    val name:String= "undefine",
    val path: String = "",
    val pathPrefix: String = "",
    val pathPattern: String = "",
    val clazz: Class<*> = Any::class.java

)

/*
 * Holds the priority, name and class recorded for one interceptor.
 */
package com.branoro.base.core.dofrouter.annotation.data

data class InterceptorMetaData(
    val priority:Int=-1,
    val name:String= "undefine",
    val clazz: Class<*> = Any::class.java
)

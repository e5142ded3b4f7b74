/*
 * Runtime marker that MidwayActionExecutor checks by reflection to decide which JSAction methods
 * may run.
 */
package com.branoro.business.mall.weex.plugin

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class H5Fun

package com.branoro.base.core.dofrouter.api.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.branoro.base.core.dofrouter.annotation.RouteType
import com.branoro.base.core.dofrouter.api.interfaces.IInterceptorLoader
import com.branoro.base.core.dofrouter.api.interfaces.IRouteInterceptor
import com.branoro.base.core.dofrouter.api.interfaces.IRouteLoader
import com.branoro.base.core.dofrouter.api.table.RouteTable
import com.branoro.base.core.dofrouter.api.utils.Logger

/**
 * Opens screens by path. Routes and interceptors come from the generated DOFRouter_* loaders,
 * which are loaded by name in init, as the lifecycle proxies are.
 */
object DOFRouter {

    private lateinit var appContext: Context

    private val interceptorInstances = HashMap<Class<*>, IRouteInterceptor>()

    /**
     * A loader whose module is not in the app is skipped.
     */
    private val ROUTE_LOADERS = arrayOf(
        "com.branoro.base.core.dofrouter.DOFRouter_RouteLoader_app",
        "com.branoro.base.core.dofrouter.DOFRouter_RouteLoader_ad",
        "com.branoro.base.core.dofrouter.DOFRouter_RouteLoader_mall",
        "com.branoro.base.core.dofrouter.DOFRouter_RouteLoader_business_weex"
    )

    private val INTERCEPTOR_LOADERS = arrayOf(
        "com.branoro.base.core.dofrouter.DOFRouter_InterceptorLoader_app"
    )

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        for (name in ROUTE_LOADERS) {
            (newInstance(name) as? IRouteLoader)?.loadInto(RouteTable.routes)
        }
        for (name in INTERCEPTOR_LOADERS) {
            (newInstance(name) as? IInterceptorLoader)?.loadInto(RouteTable.interceptors)
        }
        Logger.i("init: ${RouteTable.routes.size} routes, ${RouteTable.interceptors.size} interceptors")
    }

    private fun newInstance(name: String): Any? {
        return try {
            Class.forName(name).getConstructor().newInstance()
        } catch (e: Exception) {
            Logger.w("loader $name not loaded", e)
            null
        }
    }

    fun create(path: String): Navigator {
        return Navigator(path)
    }

    /**
     * Runs the interceptors in ascending priority; the first that returns true ends the navigation.
     */
    private fun intercept(context: Context, navigator: Navigator): Boolean {
        for (meta in RouteTable.interceptors.values) {
            val interceptor = interceptorInstances.getOrPut(meta.clazz) {
                meta.clazz.getConstructor().newInstance() as IRouteInterceptor
            }
            if (interceptor.intercept(context, navigator)) {
                Logger.d("${navigator.path} intercepted by ${meta.clazz.simpleName}")
                return true
            }
        }
        return false
    }

    private fun findRoute(path: String) = RouteTable.routes.entries.firstOrNull { entry ->
        RouteTable.matchers.any { it.match(path, entry.key) }
    }?.value

    class Navigator(path: String) {

        var path: String = path
            private set

        val extras: Bundle = Bundle()

        var flags: Int = 0
            private set

        private var requestActivity: Activity? = null
        private var requestCode = -1
        private var transitionActivity: Activity? = null
        private var enterAnim = 0
        private var exitAnim = 0
        private var arrivedCallback: ((Navigator) -> Unit)? = null

        fun withString(key: String, value: String?): Navigator {
            extras.putString(key, value)
            return this
        }

        fun withBoolean(key: String, value: Boolean): Navigator {
            extras.putBoolean(key, value)
            return this
        }

        fun withInt(key: String, value: Int): Navigator {
            extras.putInt(key, value)
            return this
        }

        fun withBundle(key: String, value: Bundle?): Navigator {
            extras.putBundle(key, value)
            return this
        }

        fun withParcelable(key: String, value: Parcelable?): Navigator {
            extras.putParcelable(key, value)
            return this
        }

        fun withExtras(bundle: Bundle?): Navigator {
            bundle?.let { extras.putAll(it) }
            return this
        }

        fun withFlags(flags: Int): Navigator {
            this.flags = this.flags or flags
            return this
        }

        fun withRequestCode(activity: Activity, requestCode: Int): Navigator {
            requestActivity = activity
            this.requestCode = requestCode
            return this
        }

        fun withTransition(activity: Activity, enterAnim: Int, exitAnim: Int): Navigator {
            transitionActivity = activity
            this.enterAnim = enterAnim
            this.exitAnim = exitAnim
            return this
        }

        fun onArrived(callback: (Navigator) -> Unit): Navigator {
            arrivedCallback = callback
            return this
        }

        /**
         * Points this navigation at another path; extras and flags stay.
         */
        fun redirect(path: String): Navigator {
            this.path = path
            return this
        }

        /**
         * What the navigation hands back: null, as every route opens a screen.
         */
        fun navigate(): Any? {
            return navigate(requestActivity ?: appContext)
        }

        fun navigate(context: Context): Any? {
            if (intercept(context, this)) {
                return null
            }
            val route = findRoute(path)
            if (route == null || route.routeType != RouteType.ACTIVITY) {
                Logger.w("no route for $path")
                return null
            }
            val intent = Intent(context, route.clazz).putExtras(extras).addFlags(flags)
            val activity = requestActivity
            if (activity != null && requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
            transitionActivity?.overridePendingTransition(enterAnim, exitAnim)
            arrivedCallback?.invoke(this)
            return null
        }
    }
}

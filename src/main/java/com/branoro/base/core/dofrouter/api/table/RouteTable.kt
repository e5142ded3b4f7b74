/*
 * Process-wide registry that holds routes by key, interceptors ordered by integer key, and path
 * matchers, seeded with exact matching. clear empties all three.
 */
package com.branoro.base.core.dofrouter.api.table

import com.branoro.base.core.dofrouter.annotation.data.InterceptorMetaData
import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData
import com.branoro.base.core.dofrouter.api.matcher.DefaultMatcher
import com.branoro.base.core.dofrouter.api.matcher.PathMatcher

import java.util.HashMap
import java.util.TreeMap

object RouteTable {

    internal val routes : HashMap<String, RouteMetaData> = HashMap()

    /**
     * TreeMap keeps interceptors sorted by ascending Int key, so iterating them follows that
     * order.
     */
    internal val interceptors : TreeMap<Int, InterceptorMetaData> = TreeMap()

    internal val matchers : MutableList<PathMatcher> = mutableListOf(DefaultMatcher)

    fun clear() {
        routes.clear()
        matchers.clear()
        interceptors.clear()
    }
}

/*
 * Matches a request path only when it equals the route path exactly.
 */
package com.branoro.base.core.dofrouter.api.matcher

object DefaultMatcher : PathMatcher {
    override fun match(path: String, routePath: String): Boolean {
        return path == routePath
    }
}

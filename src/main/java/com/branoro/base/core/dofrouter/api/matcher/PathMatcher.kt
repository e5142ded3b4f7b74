/*
 * Contract for deciding whether a request path matches a registered route path.
 */
package com.branoro.base.core.dofrouter.api.matcher

interface PathMatcher {

    fun match(path : String , routePath: String) : Boolean
}

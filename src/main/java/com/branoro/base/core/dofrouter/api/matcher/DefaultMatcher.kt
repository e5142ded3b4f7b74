package com.branoro.base.core.dofrouter.api.matcher

object DefaultMatcher : PathMatcher {
    override fun match(path: String, path2: String): Boolean {
        return path == path2
    }
}

package com.branoro.base.ui.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Presenter bound to its view's lifecycle: every lifecycle event reaches [onLifecycleChanged];
 * after ON_DESTROY the presenter stops observing.
 */
open class BasePresenter<V : IView>(view: V) : LifecycleEventObserver {

    init {
        view.lifecycle.addObserver(this)
    }

    final override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onLifecycleChanged(source, event)
    }

    open fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
        }
    }
}

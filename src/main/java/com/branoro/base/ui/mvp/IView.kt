package com.branoro.base.ui.mvp

import androidx.lifecycle.LifecycleOwner

/**
 * The view side of a presenter: an activity or fragment, whose lifecycle the presenter follows.
 */
interface IView : LifecycleOwner

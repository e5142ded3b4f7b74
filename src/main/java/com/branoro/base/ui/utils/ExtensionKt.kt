/*
 * Small Android UI helpers: LiveData bridged into a coroutine Flow, click listeners that drop
 * repeated taps, lenient string-to-int parsing, starting an activity with a transition, dp/sp/px
 * conversions based on the system display metrics, RxJava thread switching and disposal grouping,
 * and toast and color shortcuts. The functions are independent of each other; the only state they
 * keep lives inside the listener objects they create.
 */
package com.branoro.base.ui.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.branoro.base.ui.toast.MToast

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * The flow first emits the current value, which is null before any value is set, then each later
 * change; when the collector is cancelled, awaitClose removes the forever-observer so the LiveData
 * stops holding it.
 */
fun <T> LiveData<T>.asFlow(): Flow<T?> = channelFlow {
    trySend(this@asFlow.value)
    val observer = Observer<T> {
        trySend(it)
    }
    this@asFlow.observeForever(observer)
    awaitClose { this@asFlow.removeObserver(observer) }
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Each listener object keeps its own last-fire time, starting at 0. With the default 1000 ms, taps
 * at 5000 and 5400 ms run the action once, and a tap at 6100 ms runs it again.
 */
fun View.clickWithDebounce(debounceTime: Long = 1000L, action: (View) -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action(v)
            // The time is taken after the action returns, so the window counts from the end of a
            // slow action, and ignored taps never extend it.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Same debounce as clickWithDebounce, applied to whole-item clicks; one timer is shared by every
 * position, so a tap on another row inside the window is also dropped.
 */
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.itemClickWithDebounce(
    debounceTime: Long = 1000L, action: (BaseQuickAdapter<*, *>?, View?, Int)
    -> Unit
) {
    this.setOnItemClickListener(object : OnItemClickListener {
        private var lastClickTime: Long = 0
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action(adapter, view, position)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * One timer covers all child views of all rows, so taps on different children share the same
 * window.
 */
fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.itemChildClickWithDebounce(
    debounceTime: Long = 1000L,
    action: (BaseQuickAdapter<*, *>?, View?, Int) -> Unit
) {
    this.setOnItemChildClickListener(object : OnItemChildClickListener {
        private var lastClickTime: Long = 0
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action(adapter, view, position)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * Null input, unparsable text such as "12a", and values beyond Int range such as "3000000000" all
 * yield defaultValue.
 */
fun String?.toIntSafeDefault(defaultValue: Int = 0): Int = try {
    this?.toInt() ?: defaultValue
} catch (e: Exception) {
    defaultValue
}

/**
 * Non-null receiver variant; the return type is inferred as Int.
 */
fun String.toIntSafely(defaultValue: Int = 0) = try {
    this.toInt()
} catch (e: Exception) {
    defaultValue
}

fun Activity.startActivityWithAnim(
    intent: Intent,
    inAnim: Int,
    outAnim: Int,
    options: Bundle? = null
) {
    startActivity(intent, options)
    // This is called right after startActivity so the given enter and exit animations apply to
    // that transition.
    overridePendingTransition(inAnim, outAnim)
}
fun Float.getDp():Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,this,Resources.getSystem().displayMetrics)
}
fun Float.getSp():Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics)
}
/**
 * px转dp, 四舍五入, 0.5的小数入
 * 注意px值可能为负
 */
fun Int.pxToDp() = this.toFloat().pxToDp()

fun Long.pxToDp() = this.toFloat().pxToDp()

fun Double.pxToDp() = this.toFloat().pxToDp()

/**
 * Adds 0.5 and then truncates, so positive halves round up: 3 px at density 2.0 gives 1.5 + 0.5 =
 * 2.0, which becomes 2.
 */
fun Float.pxToDp(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this / density + 0.5f).toInt()
}



/**
 * px转sp
 */
fun Int.pxToSp() = this.toFloat().pxToSp()

fun Long.pxToSp() = this.toFloat().pxToSp()

fun Double.pxToSp() = this.toFloat().pxToSp()

/**
 * Same rounding as pxToDp, but divides by scaledDensity, which includes the user's font scale.
 */
fun Float.pxToSp(): Int {
    val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity
    return (this / scaledDensity + 0.5f).toInt()
}



/**
 * dp转px
 */
inline fun <reified T> Resources.dpToPx(value: Int): T {
    val px: Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value.toFloat(),
        this.displayMetrics
    )

    // T is fixed at the call site. Float returns the exact value, and Int truncates: 10 dp at
    // density 2.625 gives 26.25, which becomes 26. Any other type throws.
    return when (T::class) {
        Float::class -> px
        Int::class -> px.toInt()
        else -> throw IllegalStateException("Type not supported")
    } as T
}


/**
 * Upstream work runs on the computation pool and results are delivered on the main thread; the
 * Flowable overload below does the same.
 */
fun <T> Observable<T>.comput2Main(): Observable<T> =
    subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.comput2Main(): Flowable<T> =
    subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Returns the Boolean from add, which is false when the composite is already disposed; in that
 * case the disposable is disposed at once.
 */
fun Disposable.bindTo(compositeDisposable: CompositeDisposable) =
        compositeDisposable.add(this)

/**
 * A null context skips the toast without error.
 */
fun String.showMToast(context: Context?) {
    context?.let { MToast.show(it,this) }
}

fun Int.showMToast(context: Context){
    MToast.show(context,this)
}

fun Context.getCompatColor(@ColorRes colorRes: Int)=ContextCompat.getColor(this, colorRes)

/**
 * The Int variant truncates the result to Int; the Long and Double variants below return the
 * unrounded Float.
 */
fun Int.getDp()= TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics).toInt()
fun Long.getDp()=TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics)
fun Double.getDp()=TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    Resources.getSystem().displayMetrics)

/**
 * These are scaled by the system font scale as well as density; the Int result is truncated.
 */
fun Int.getSp()= TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    Resources.getSystem().displayMetrics).toInt()
fun Long.getSp()=TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    Resources.getSystem().displayMetrics)
fun Double.getSp()=TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP,
    this.toFloat(),
    Resources.getSystem().displayMetrics)

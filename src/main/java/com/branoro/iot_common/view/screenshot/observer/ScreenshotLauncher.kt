/*
 * Watches the device image store while the app is in the foreground. When the newest image looks
 * like a screenshot taken within the last 30 seconds, it shows a view over the current activity
 * for five seconds, offering share, feedback and customer-service actions. init must run first,
 * and only in the main process: it keeps the Application context, registers activity lifecycle
 * callbacks, starts a background HandlerThread and builds the ContentObserver on it. The lifecycle
 * callbacks keep a deque of started activities and register or unregister the observer as the app
 * moves between foreground and background. Registration needs the active flag, and mIsRegistered
 * prevents a second registration. onChange runs on the background thread: it reads the newest
 * image, checks the path and the date, and hands the path to showScreenshotView, which posts the
 * attach to the main looper.
 */
package com.branoro.iot_common.view.screenshot.observer

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import com.branoro.base.log.DOFLogUtil
import com.branoro.iot_common.view.screenshot.ui.ScreenshotViewManager
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.LazyThreadSafetyMode
import kotlin.text.contains

/**
 * @ClassName: ScreenshotLauncher
 * @Description: 截屏管理类
 */
class ScreenshotLauncher private constructor() {

    companion object {
        /**
         * 允许从截屏开始到读取该图片的最大间隔时间
         */
        private const val VALID_TIME_INTERVAL_SECONDS = 30L

        /**
         * 截屏界面显示时间，单位：毫秒
         */
        private const val DISPLAY_TIME_MILLISECONDS = 5000L

        private val TAG = ScreenshotLauncher::class.java.simpleName

        /**
         * The constructor is private, so this lazily built, synchronized value is the only
         * instance.
         */
        val INSTANCE: ScreenshotLauncher by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ScreenshotLauncher()
        }

        /**
         * 媒体库查询字段
         */
        private val PROJECTION = arrayOf(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED
        )

        /**
         * 媒体库查询结果排序方式：按照添加时间倒序（最新的在最前面）
         */
        private const val ORDER = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        /**
         * 判断当前运行的进程是否为主进程
         */
        private fun isMainProcess(context: Context): Boolean {
            // 获取当前运行的进程名
            return context.applicationContext.packageName == getCurrentProcessName(context)
        }

        /**
         * 获取当前运行的进程名
         */
        private fun getCurrentProcessName(context: Context): String {
            // Stays empty when no running process has this pid, the list is null or the lookup
            // throws. isMainProcess then returns false and init does nothing.
            var processName = ""
            // 获取当前进程ID
            val pid = android.os.Process.myPid()
            // 通过ActivityManager获取进程名
            val manager = context.applicationContext.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager
            try {
                manager.runningAppProcesses?.forEach {
                    if (it.pid == pid) {
                        processName = it.processName
                    }
                }
            } catch (e: Exception) {
                DOFLogUtil.d(TAG)
            }
            return processName
        }

    }

    /**
     * These lateinit fields are assigned only in init. Any access before init, or in a non-main
     * process where init returns early, throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var mActivityLifeCycleCallbackImpl: ActivityLifeCycleCallbackImpl
    private lateinit var mHandlerThread: HandlerThread
    /**
     * Set to true after registration even if either registerContentObserver call threw. It makes
     * the repeated register calls from every onActivityStarted no-ops.
     */
    private var mIsRegistered = false
    private lateinit var mScreenshotHandler: Handler

    /**
     * 截屏主动观察者
     */
    private var mScreenshotObserver: ContentObserver? = null

    /**
     * 截屏view管理器
     */
    private var mScreenshotViewManager: ScreenshotViewManager? = null

    /**
     * 用于比对截屏路径
     */
    private var mLastPath: String? = null

    /**
     * Setting true before init does nothing yet, because the observer is still null; init then
     * registers it. Setting false unregisters even in the foreground, and later activity starts do
     * not re-register while it stays false.
     */
    var active: Boolean = false

        /**
         * 是否启动监听截屏图片变化
         */
        set(value) {
            field = value
            when (value) {
                true -> registerScreenshotObserver(mScreenshotObserver)
                false -> unregisterScreenshotObserver(mScreenshotObserver)
            }
        }

    /**
     * 初始化
     */
    fun init(applicationContext: Context) {
        // 判断是否为主进程
        if (!isMainProcess(applicationContext)) {
            return
        }
        mContext = applicationContext
        mActivityLifeCycleCallbackImpl = ActivityLifeCycleCallbackImpl()
        (mContext as Application).registerActivityLifecycleCallbacks(mActivityLifeCycleCallbackImpl)
        mHandlerThread = HandlerThread("screenshot_thread")
        mHandlerThread.start()
        // The observer is built on this background looper, so onChange and its media query run off
        // the main thread.
        mScreenshotHandler = Handler(mHandlerThread.looper)
        mScreenshotObserver = ScreenshotObserver(mScreenshotHandler)
        // Registers at once only if active was already set to true; otherwise registration waits
        // for the setter or the next activity start.
        registerScreenshotObserver(mScreenshotObserver)
    }

    /**
     * 界面弹出时再延迟初始化
     */
    private fun lazyInit() {
        // Built on the first display only. Each listener forwards to mScreenshotListener with the
        // top activity at click time. The click is dropped if there is no started activity or no
        // listener is set.
        mScreenshotViewManager = ScreenshotViewManager(mContext).apply {
            setOnShareListener(object : ScreenshotViewManager.OnShareListener {
                override fun onShare() {
                    mActivityLifeCycleCallbackImpl.currentActivity?.let { context ->
                        mScreenshotListener?.onShare(context)
                    }
                }
            })
            setOnFeedbackListener(object : ScreenshotViewManager.OnFeedbackListener {
                override fun onFeedback() {
                    mActivityLifeCycleCallbackImpl.currentActivity?.let { context ->
                        mScreenshotListener?.onFeedback(context)
                    }
                }
            })
            setOnCustomerServiceListener(object : ScreenshotViewManager.OnCustomerServiceListener {
                override fun onCustomerService() {
                    mActivityLifeCycleCallbackImpl.currentActivity?.let { context ->
                        mScreenshotListener?.onCustomerService(context)
                    }
                }
            })
        }
    }

    /**
     * 检查路径是否截图路径
     */
    private fun isValidPath(filePath: String?, fileName: String?): Boolean {
        DOFLogUtil.d(TAG, "filePath:$filePath, fileName:$fileName")
        // Branch order matters. An empty or null path is rejected first. Any path containing one
        // of the four messaging-app words, ignoring case, is rejected even if it is a screenshot.
        // Then a null name is rejected, and the image is accepted if the name or path contains
        // "screenshot" or "截屏". For example, "/DCIM/Screenshots/Screenshot_1.png" passes on the
        // name, while "/tencent/MicroMsg/Screenshot.png" fails on the path.
        return when {
            filePath.isNullOrEmpty() -> {
                false
            }
            filePath.contains("tencent", true) -> {
                // 屏蔽腾讯系应用（QQ、微信、weixin）添加的截屏，含有截屏字样的截屏文件
                false
            }
            filePath.contains("qq", true) -> {
                false
            }
            filePath.contains("wechat", true) -> {
                false
            }
            filePath.contains("weixin", true) -> {
                false
            }
            fileName == null -> {
                false
            }
            fileName.contains("screenshot", true) -> {
                true
            }
            filePath.contains("screenshot", true) -> {
                true
            }
            fileName.contains("截屏", true) -> {
                true
            }
            filePath.contains("截屏", true) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * 校验添加截屏时间与当前时间的差值是否不大于[VALID_TIME_INTERVAL_SECONDS]
     */
    private fun isValidDate(addedTime: Long): Boolean {
        // 当前时间，单位：秒
        val currentTime = System.currentTimeMillis() / 1000
        DOFLogUtil.d(TAG, "added time:$addedTime, current time:$currentTime")
        // DATE_ADDED is expected in seconds. A value ahead of the current second is taken as
        // milliseconds and divided by 1000. With current 1000: added 990 gives 10 and passes,
        // added 960 gives 40 and fails, and added 1,000,500 becomes 1000 and passes.
        val newAddedTime = when {
            currentTime - addedTime < 0 -> {
                // 防止出现日期单位为毫秒的时间戳
                addedTime / 1000
            }
            else -> {
                addedTime
            }
        }
        // 当前时间 - 截屏图片添加时间 <= VALID_TIME_INTERVAL_SECONDS
        return currentTime - newAddedTime <= VALID_TIME_INTERVAL_SECONDS
    }

    /**
     * 注册主动截屏监听器
     */
    private fun registerScreenshotObserver(screenshotObserver: ContentObserver?) {
        if (screenshotObserver == null) {
            return
        }
        // Both checks must pass: the feature is active and the observer is not yet registered.
        if (!active || mIsRegistered) {
            return
        }
        try {
            // notifyForDescendants is true for both URIs, so inserts of single image rows under
            // either collection reach onChange.
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                screenshotObserver
            )
            mContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                true,
                screenshotObserver
            )
        } catch (e: Exception) {
            DOFLogUtil.d(TAG, "registerContentObserver exception: ${e.message}")
        }
        mIsRegistered = true
    }

    /**
     * 取消注册主动截屏监听器
     */
    private fun unregisterScreenshotObserver(screenshotObserver: ContentObserver?) {
        if (screenshotObserver == null) {
            return
        }
        if (!mIsRegistered) {
            return
        }
        try {
            // A single unregister call detaches the observer from both URIs it was registered on.
            mContext.contentResolver.unregisterContentObserver(screenshotObserver)
        } catch (e: Exception) {
            DOFLogUtil.d(TAG, "unregisterContentObserver exception: ${e.message}")
        }
        mIsRegistered = false
    }

    /**
     * 显示截屏view
     */
    private fun showScreenshotView(screenshotPath: String) {
        if (mScreenshotViewManager == null) {
            this.lazyInit()
        }
        // 将截屏控制view绑定到当前正在显示的activity窗口
        mActivityLifeCycleCallbackImpl.currentActivity?.let { context ->
            // 延迟15毫秒后在主线程绑定截屏view
            Handler(Looper.getMainLooper()).postDelayed({
                mScreenshotViewManager?.attach(WeakReference(context), screenshotPath)
            }, 15L)
            // Called at once on the observer thread, so it is requested before the attach posted
            // 15 ms later runs on the main thread.
            mScreenshotViewManager?.detachDelay(DISPLAY_TIME_MILLISECONDS)
        }
    }

    /**
     * 获取最近一次截图路径
     */
    fun getLatestScreenShot(): String? {
        // Holds the last path seen by onChange, whether or not it passed the screenshot checks.
        return mLastPath
    }

    /**
     * 截屏view回调listener
     */
    interface ScreenshotListener {

        /**
         * 分享
         */
        fun onShare(context: Context)

        /**
         * 反馈
         */
        fun onFeedback(context: Context)

        /**
         * 客服咨询
         */
        fun onCustomerService(context: Context)

    }

    private var mScreenshotListener: ScreenshotListener? = null

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setScreenshotListener(listener: ScreenshotListener) {
        mScreenshotListener = listener
    }

    /**
     * 监听应用前后台，并注册/取消注册截屏监听器
     * （主动截屏监听并非全局存在，而是定向监听）
     */
    inner class ActivityLifeCycleCallbackImpl : Application.ActivityLifecycleCallbacks {

        /**
         * activity栈，栈顶元素为当前显示界面
         */
        private val activityRecorder = ConcurrentLinkedDeque<Activity>()

        /**
         * 获取当前界面
         */
        val currentActivity: Activity?
            get() {
                return activityRecorder.peekLast()
            }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Foreground is re-checked on every start; repeated registration is harmless because
            // of mIsRegistered.
            activityRecorder.add(activity)
            if (isApplicationForeground(mContext)) { // 应用切换到前台
                registerScreenshotObserver(mScreenshotObserver)
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Removes every occurrence of the stopped activity, so a duplicate entry cannot stay
            // as currentActivity.
            val iterator = activityRecorder.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == activity) {
                    iterator.remove()
                }
            }
            // After the stop, the observer is dropped if the process no longer reports foreground
            // importance.
            if (isApplicationNotForeground(mContext)) { // 应用切换到后台
                unregisterScreenshotObserver(mScreenshotObserver)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

    }

    /**
     * 判断app是不是不在前台
     *
     * @param context AppContext
     * @return 是否应用不在前台运行
     */
    fun isApplicationNotForeground(context: Context): Boolean {
        return !isApplicationForeground(context)
    }

    /**
     * Returns true only when a running process named exactly like the package has
     * IMPORTANCE_FOREGROUND. A null context or a null process list gives false.
     */
    fun isApplicationForeground(context: Context?): Boolean {
        context ?: return false
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.packageName
        val appProcesses = activityManager.runningAppProcesses
        // 枚举进程
        appProcesses?.forEach { appProcess ->
            if (appProcess.processName == packageName
                && ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 截屏被动监听器
     */
    inner class ScreenshotObserver(handler: Handler) : ContentObserver(handler) {

        /**
         * A null uri is ignored. Otherwise the changed uri is queried newest-first and only its
         * first row is read.
         */
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)

            DOFLogUtil.d(TAG, "onChange: ${uri?.toString()}")

            if (uri != null) {
                var cursor: Cursor? = null
                try {
                    // 按添加时间降序查询，只取最新的一条记录
                    cursor = mContext.contentResolver.query(
                        uri, PROJECTION, null, null, ORDER
                    )
                    // An empty result or a missing column makes the lookup fail, and the exception
                    // is caught below.
                    if (cursor != null && cursor.moveToFirst()) {
                        val displayName =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                        val filePath =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                        val addedTime =
                            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))

                        // A repeat notification for the same newest path is skipped. The path is
                        // stored before the checks, so a rejected image also becomes the value
                        // compared against next time.
                        if (mLastPath == null || filePath != mLastPath) {
                            // 更新最新截屏文件路径
                            mLastPath = filePath
                            if (isValidPath(filePath, displayName) && isValidDate(addedTime)) {
                                showScreenshotView(filePath)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The cursor is closed whether the query or the reads succeeded or threw.
                    cursor?.close()
                }
            }
        }
    }

}

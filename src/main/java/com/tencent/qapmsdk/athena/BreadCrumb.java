/*
 * Lazily created singleton monitor plugin that produces breadcrumb strings through a delegate.
 * start() runs the delegate's setup only when not already enabled and then sets the flag; stop()
 * only clears the flag, so a later start() runs the setup again. setFlag and generateUserEvent act
 * only while enabled, and generateUserEvent returns null otherwise. generateEvent maps an integer
 * id to an event kind and does not check the enabled flag.
 */
package com.tencent.qapmsdk.athena;

import com.tencent.qapmsdk.base.breadcrumbreflect.AthenaInfo;
import com.tencent.qapmsdk.base.listener.IBaseListener;
import com.tencent.qapmsdk.base.monitorplugin.QAPMMonitorPlugin;

import java.util.Map;

public class BreadCrumb extends QAPMMonitorPlugin {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BreadCrumb instance;
    private boolean enabled = false;
    private a delegate = null;

    private BreadCrumb() {
        delegate = new a();
    }

    public static BreadCrumb getInstance() {
        if (instance == null) {
            synchronized (BreadCrumb.class) {
                if (instance == null) {
                    instance = new BreadCrumb();
                }
            }
        }
        return instance;
    }

    @Override
    public void start() {
        if (delegate != null && !this.enabled) {
            delegate.b();
            this.enabled = true;
        }
    }

    @Override
    public void stop() {
        this.enabled = false;
    }

    /**
     * The listener argument is ignored.
     */
    @Override
    public void setListener(IBaseListener baseListener) {
    }

    public boolean isEnable() {
        return enabled;
    }

    /**
     * @param flag 状态变更
     */
    public void setFlag(int flag) {
        if (delegate != null && this.enabled) {
            delegate.a(flag);
        }
    }

    /**
     * 获取用户自定义事件的面包屑。
     *
     * @return 面包屑，未启用时为 null
     */
    public String generateUserEvent(String editor, String scope, String code, int level, Map<String, String> detail, Map<String, Integer> metric) {
        if (delegate != null && enabled) {
            return delegate.a(editor, scope, code, level, detail, metric);
        }
        return null;
    }

    public String generateEvent(int eventId, AthenaInfo athenaInfo) {
        switch (eventId) {
            case 0:
                return generateEvent(b.EVENT_CRASH, athenaInfo);
            case 1:
                return generateEvent(b.EVENT_LAG, athenaInfo);
            // Example: id 0 reaches the crash branch, 1 the lag branch, and any other id, such as
            // 5, falls through to an empty string.
            default:
                return generateEvent(b.EVENT_NONE, athenaInfo);
        }
    }

    private String generateEvent(b event, AthenaInfo athenaInfo) {
        String result = "";
        switch (event) {
            case EVENT_LAG:
                result = delegate.a(athenaInfo);
                break;
            case EVENT_CRASH:
                result = delegate.a();
                break;
            default:
                break;
        }
        return result;
    }

}

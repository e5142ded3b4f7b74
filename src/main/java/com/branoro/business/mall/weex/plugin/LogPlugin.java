/*
 * Plugin that lets page JavaScript write to the Android log and change the level threshold.
 * runAction sends "log" and "changeLevel" to handlers that parse the JSON args. Messages below the
 * current level are dropped; the threshold starts at Debug, so everything is logged. Registering
 * the plugin queues js/plugins/logPlugin.js for injection.
 */
package com.branoro.business.mall.weex.plugin;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogPlugin extends MidwayPlugin {
    private static final String TAG = LogPlugin.class.getSimpleName();

    protected final String ACTION_LOG = "log";
    protected final String ACTION_CHANGE_LEVEL = "changeLevel";

    public enum LogLevel {
        Debug(1, "DEBUG"),
        Info(2, "INFO"),
        Warn(3, "WARN"),
        Error(4, "ERROR");

        public final int value;
        public final String name;

        LogLevel(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Returns null for a number with no level, such as 0 or 5.
         */
        public static LogLevel fromValue(int value) {
            for (LogLevel level : values()) {
                if (level.value == value) {
                    return level;
                }
            }
            return null;
        }

        /**
         * Matches the upper-case label without regard to case, so "warn" gives Warn; an unknown
         * name gives null.
         */
        public static LogLevel fromName(String name) {
            for (LogLevel level : values()) {
                if (level.name.equalsIgnoreCase(name)) {
                    return level;
                }
            }
            return null;
        }
    }

    private LogLevel logLevel = LogLevel.Debug;

    public boolean isLoggable(LogLevel level) {
        // With the threshold at Warn (3), Info (2) is dropped and Error (4) is logged.
        return level.value >= logLevel.value;
    }

    public void setLogLevel(String level) {
        setLogLevel(LogLevel.fromName(level));
    }

    public void setLogLevel(int level) {
        setLogLevel(LogLevel.fromValue(level));
    }

    public void setLogLevel(LogLevel level) {
        // A null level, from an unknown name or number, leaves the threshold unchanged.
        if (level != null) {
            logLevel = level;
            Log.i(TAG, "change actionLog level to " + level.name);
        }
    }

    public void log(LogLevel level, String tag, String message) {
        if (!isLoggable(level))
            return;

        switch (level) {
            case Debug:
                Log.d(tag, message);
                break;
            case Info:
                Log.i(tag, message);
                break;
            case Warn:
                Log.w(tag, message);
                break;
            case Error:
                Log.e(tag, message);
                break;
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Queues the page-side script during registration, before PluginManager injects plugin
        // scripts.
        addInjectJsFiles("js/plugins/logPlugin.js");
    }

    @Override
    public boolean runAction(ExecutionContext context, String action, String args) throws JSONException {
        if (action.equals(ACTION_LOG)) {
            actionLog(context, args);
            return true;
        } else if (action.equals(ACTION_CHANGE_LEVEL)) {
            actionSetLogLevel(context, args);
            return true;
        }
        return false;
    }

    /**
     * Expects args like {"level":2,"tag":"x","message":"y"}. A missing key or unknown level raises
     * JSONException, which PluginManager turns into an InvalidAction reply. A successful log sends
     * no reply.
     */
    protected void actionLog(ExecutionContext context, String args) throws JSONException {
        JSONObject obj = new JSONObject(args);
        int level = obj.getInt("level");
        String tag = obj.getString("tag");
        String msg = obj.getString("message");
        LogLevel logLevelValue = LogLevel.fromValue(level);
        if (logLevelValue == null)
            throw new JSONException("Unknown log level: " + level);
        log(logLevelValue, tag, msg);
    }

    protected void actionSetLogLevel(ExecutionContext context, String args) throws JSONException {
        JSONObject obj = new JSONObject(args);
        int level = obj.getInt("level");
        // An unknown level number leaves the threshold unchanged but still replies OK.
        setLogLevel(level);
        context.sendResult(new PluginResult(PluginResult.Status.OK));
    }
}

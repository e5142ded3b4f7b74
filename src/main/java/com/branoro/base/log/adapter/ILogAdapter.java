/*
 * Declares a log output that can be switched on or off, narrowed to priority and tag pairs, given
 * a thread-info flag and a maximum file size, and fed messages at android.util.Log priorities for
 * the strategy to lay out.
 */
package com.branoro.base.log.adapter;

import com.branoro.base.log.strategy.ILogStrategy;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A log output: takes lines at android.util.Log priorities, formatted by its strategy.
 */
public interface ILogAdapter {

    void setLogStrategy(ILogStrategy logStrategy);

    void setLogThreadInfo(boolean isLogThreadInfo);

    /**
     * The six log overloads share priority, className and tag and differ only in the payload,
     * which covers the same kinds DOFLogUtil hands to ILogStrategy.format.
     */
    void log(int priority, String className, String tag, String msg);

    void log(int priority, String className, String tag, Throwable msg);

    void log(int priority, String className, String tag, JSONObject jsonObj);

    void log(int priority, String className, String tag, JSONArray jsonArr);

    void log(int priority, String className, String tag, Map obj);

    void log(int priority, String className, String tag, List obj);

    void setLogable(boolean isLoggable);

    void setMaxFileSize(long maxSize);

    void addLogableLevel(int priority, String tag);

    boolean isLogable(int priority, String tag);
}

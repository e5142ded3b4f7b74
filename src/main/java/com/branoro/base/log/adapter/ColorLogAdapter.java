/*
 * Sends log calls to ColorLogger. Each payload overload first renders its value to text with the
 * current ILogStrategy, then hands that text to the string overload, which adds the strategy's
 * header and picks ColorLogger's d, i, w or e by Android priority. A non-string payload is
 * therefore formatted twice: once as a block, then prefixed. setLogable opens or closes
 * ColorLogger and stores the flag that isLogable returns.
 */
package com.branoro.base.log.adapter;

import android.util.Log;

import com.branoro.base.log.strategy.ILogStrategy;
import com.tencent.tmf.colorlog.api.ColorLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorLogAdapter implements ILogAdapter {

    /**
     * Used by every log path; the constructor sets it, and a null strategy would make any log call
     * fail with a NullPointerException.
     */
    private ILogStrategy mLogStrategy;
    private boolean isLogThread = false;
    /**
     * Starts true, so isLogable answers true until setLogable(false) is called.
     */
    private boolean isLoggable = true;

    public ColorLogAdapter(ILogStrategy logStrategy) {
        setLogStrategy(logStrategy);
    }

    @Override
    public void setLogStrategy(ILogStrategy logStrategy) {
        this.mLogStrategy = logStrategy;
    }

    @Override
    public void setLogThreadInfo(boolean isLogThreadInfo) {
        this.isLogThread = isLogThreadInfo;
    }


    /**
     * Maps VERBOSE and DEBUG to ColorLogger.d, INFO to i, WARN to w, and ERROR and ASSERT to e;
     * any other priority matches no case and nothing is written. The text passed on is
     * format(className, tag, msg), so the time, class, tag, caller, process and thread header is
     * added here.
     */
    @Override
    public void log(int priority, String className, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
                ColorLogger.d(tag, mLogStrategy.format(className,tag, msg));
                break;
            case Log.INFO:
                ColorLogger.i(tag, mLogStrategy.format(className,tag, msg));
                break;
            case Log.WARN:
                ColorLogger.w(tag, mLogStrategy.format(className,tag, msg));
                break;
            case Log.ERROR:
            case Log.ASSERT:
                ColorLogger.e(tag, mLogStrategy.format(className,tag, msg));
                break;
        }
    }

    /**
     * Renders the throwable as an ErrorStart/ErrorEnd stack block, then the string overload
     * prefixes it, giving header, colon and block.
     */
    @Override
    public void log(int priority, String className, String tag, Throwable msg) {
        log(priority, className, tag,mLogStrategy.format(msg));
    }

    @Override
    public void log(int priority, String className, String tag, JSONObject jsonObj) {
        log(priority, className, tag,mLogStrategy.format(jsonObj));
    }

    @Override
    public void log(int priority, String className, String tag, JSONArray jsonArr) {
        log(priority, className, tag,mLogStrategy.format(jsonArr));
    }

    /**
     * The map becomes a MapStart/MapEnd block of "|key=value" lines before being prefixed and
     * routed by priority.
     */
    @Override
    public void log(int priority, String className, String tag, Map obj) {
        log(priority, className, tag, mLogStrategy.format(obj));
    }

    @Override
    public void log(int priority, String className, String tag, List obj) {
        log(priority, className, tag, mLogStrategy.format(obj));
    }

    /**
     * Stores the flag and opens or closes ColorLogger to match, keeping isLogable and the logger's
     * own state in step.
     */
    @Override
    public void setLogable(boolean isLoggable) {
        this.isLoggable = isLoggable;
        if (isLoggable) {
            ColorLogger.openLog();
        } else {
            ColorLogger.closeLog();
        }
    }

    @Override
    public void setMaxFileSize(long maxSize){

    }

    @Override
    public void addLogableLevel(int priority, String tag) {

    }

    /**
     * Returns the single stored flag; priority and tag play no part, so every level and tag gets
     * the same answer.
     */
    @Override
    public boolean isLogable(int priority, String tag) {
        return isLoggable;
    }
}

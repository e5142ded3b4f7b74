/*
 * Turns log payloads into text. The three-argument format builds a bracketed header of time, class
 * name, tag, the first caller frame outside the logging code (file, method, line), process name
 * and thread name, then adds a colon, the message and a newline. The other overloads render
 * throwables, JSON, maps and lists as multi-line blocks framed by start and end marker lines, with
 * no header of their own. Every header walks the current thread's stack.
 */
package com.branoro.base.log.strategy;

import android.text.TextUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.branoro.base.log.utils.TimeUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AndroidLogStrategy implements ILogStrategy {

    /**
     * A frame is skipped as logging code when its class name contains this text anywhere, so
     * "com.branoro.base.logging.X" is skipped too, not only classes in this package.
     */
    private static final String PACKAGE_NAME = "com.branoro.base.log";
    /**
     * Frames whose class name contains this text are also skipped when searching for the caller.
     */
    private static final String CLASS_SUFFIX = "DOFLog";

    /**
     * Passes empty class name and tag, so the header shows "[]" in those two slots, e.g.
     * "[time][][][file][method()][line][process][thread]:msg".
     */
    @Override
    public String format(String msg) {
        return format("","",msg);
    }

    /**
     * Example: className "Main", tag "net" and msg "ok" give
     * "[time][Main][net][file][method()][line][process][thread]:ok" plus a newline. StringBuffer
     * appends null as "null".
     */
    @Override
    public String format(String className,String tag ,String msg) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(getInfoTag(className,tag))
                .append(":")
                .append(msg)
                .append("\n");
        return strBuff.toString();
    }

    /**
     * Prints class name and message, then one line per frame as class.method(file:line), between
     * ErrorStart and ErrorEnd lines. Only this throwable's own frames are printed; its cause is
     * not walked. A null message prints as "null".
     */
    @Override
    public String format(Throwable msg) {
        StringBuffer strBuff = new StringBuffer();
        StackTraceElement stackTraceElements[] = msg.getStackTrace();
        strBuff.append("-----------------ErrorStart---------------\n");
        strBuff.append(String.format("%s:%s\n",msg.getClass().getName(),msg.getMessage()));
        for(StackTraceElement element:stackTraceElements){
            strBuff.append(element.getClassName())
            .append(".")
            .append(element.getMethodName())
            .append("(")
            .append(element.getFileName())
            .append(":")
            .append(element.getLineNumber())
            .append(")")
            .append("\n");
        }
        // The last frame line already ends in a newline, so this adds a blank line before the end
        // marker.
        strBuff.append("\n")
        .append("-----------------ErrorEnd-----------------\n");
        return strBuff.toString();
    }

    /**
     * Gives the object's one-line toString text plus a newline, with no start or end markers,
     * unlike the array form.
     */
    @Override
    public String format(JSONObject jsonObj) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(jsonObj.toString())
        .append("\n");
        return strBuff.toString();
    }

    /**
     * Puts the array's toString text between JsonArrayStart and JsonArrayEnd lines, each on its
     * own line.
     */
    @Override
    public String format(JSONArray jsonArr) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("-----------------JsonArrayStart---------------")
                .append("\n")
                .append(jsonArr.toString())
                .append("\n")
                .append("-----------------JsonArrayEnd-----------------\n");
        return strBuff.toString();
    }

    /**
     * Writes one "|" line per entry using the entry's toString, e.g. "|a=1" for a common map
     * entry, in the map's own iteration order. An empty map yields only the two marker lines.
     */
    @Override
    public String format(Map obj) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("-----------------MapStart---------------");
        strBuff.append("\n");
        for (Object entry:obj.entrySet()) {
            strBuff.append(String.format("|%s",entry.toString()));
            strBuff.append("\n");
        }
        strBuff.append("-----------------MapEnd---------------\n");
        return strBuff.toString();
    }

    /**
     * Indexes count from 0, and an empty list yields only the start and end marker lines.
     */
    @Override
    public String format(List obj) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("-----------------ListStart---------------");
        strBuff.append("\n");
        // A null element prints like "|null[0]:null"; a non-null one prints like
        // "|String[0]:abc".
        for (int index = 0;index<obj.size();index++) {
            Object singleObj = obj.get(index);
            strBuff.append(String.format("|%s",singleObj == null ? "null" : singleObj.getClass().getSimpleName()));
            strBuff.append(String.format("[%d]:",index));
            strBuff.append(String.valueOf(singleObj));
            strBuff.append("\n");
        }
        strBuff.append("-----------------ListEnd---------------\n");
        return strBuff.toString();
    }

    /**
     * Called for every formatted message, so each header costs a stack walk plus process and
     * thread name lookups. A null className or tag appears as "null" in its brackets.
     */
    private static String getInfoTag(String className,String tag){
        String strInfos[] = getAutoJumpLogInfos();
        StringBuffer strBuffer =new StringBuffer();
        strBuffer.append("[")
                .append(TimeUtil.getCurrentTime())
                .append("]");
        strBuffer.append("[")
                .append(className)
                .append("]");

        strBuffer.append("[").append(tag).append("]")
                 .append("[").append(strInfos[0]).append("]")
                 .append("[").append(strInfos[1]).append("]")
                 .append("[").append(strInfos[2]).append("]");//输出所在文件的行

        // Whatever ProcessUtils returns is placed between brackets as is; a null name would appear
        // as "null".
        String processName = ProcessUtils.getCurrentProcessName();
        strBuffer.append("[").append(processName).append("]");

        String threadName = Thread.currentThread().getName();
        strBuffer.append("[").append(threadName).append("]");
        return strBuffer.toString();
    }

    /**
     * 返回当前的调用栈信息
     * @return [fileName, methodName, lineNumber]
     */
    private static  String[] getAutoJumpLogInfos() {
        // Starts as three empty strings, returned unchanged when the stack has two frames or
        // fewer, or when every frame is filtered out below.
        String autoJumpLogInfos[] = new String[] { "", "", "" };
        StackTraceElement stackTraceElements[] = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length <= 2) {
            return autoJumpLogInfos;
        }
        // Frames 0 and 1 are never read; from index 2 on, frames of this class and other logging
        // classes are dropped by the name checks below.
        for (int i = 2; i < stackTraceElements.length; i++) {
            stackTraceElements[i].getClassName();
            String className = stackTraceElements[i].getClassName();
            if (TextUtils.isEmpty(className))
                continue;
            // The first frame passing both checks is taken as the caller: a frame in
            // com.branoro.base.log.adapter is skipped, while a frame in an app Activity is
            // reported.
            if (className.contains(PACKAGE_NAME)
                    || className.contains(CLASS_SUFFIX))
                continue;
            else {
                // A frame without file information gives a null file name, which later appears as
                // "null" in the header.
                autoJumpLogInfos[0] = stackTraceElements[i].getFileName();
                autoJumpLogInfos[1] = stackTraceElements[i].getMethodName()+"()";
                // The line number becomes text as is, so a frame without line information shows a
                // negative number.
                autoJumpLogInfos[2] = String.valueOf(stackTraceElements[i].getLineNumber());
                break;
            }
        }
        return autoJumpLogInfos;
    }
}

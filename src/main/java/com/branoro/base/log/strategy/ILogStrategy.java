/*
 * Declares text formatting for each payload kind that the log adapters accept: plain strings,
 * strings with a class-and-tag header, throwables, JSON objects and arrays, maps and lists.
 */
package com.branoro.base.log.strategy;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ILogStrategy {
    String format(String msg);
    String format(String className,String tag ,String msg);
    String format(Throwable msg);
    String format(JSONObject jsonObj);
    String format(JSONArray jsonArr);
    String format(Map obj);
    String format(List obj);
}

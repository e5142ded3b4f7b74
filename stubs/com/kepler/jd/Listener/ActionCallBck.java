/*
 * Stand-in for the JD Kepler SDK's action callback, which no registry serves: the methods the app
 * implements.
 */
package com.kepler.jd.Listener;

public interface ActionCallBck {

    boolean onDateCall(int code, String data);

    boolean onErrCall(int code, String message);
}

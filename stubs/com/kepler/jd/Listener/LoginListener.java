/*
 * Stand-in for the JD Kepler SDK's login callback, which no registry serves: the methods the app
 * implements.
 */
package com.kepler.jd.Listener;

public interface LoginListener {

    void authSuccess();

    void authFailed(int code);
}

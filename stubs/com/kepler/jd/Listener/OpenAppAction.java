/*
 * Stand-in for the JD Kepler SDK's page-opening status callback, which no registry serves: the
 * method the app implements (status 1 means opening is under way).
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int status);
}

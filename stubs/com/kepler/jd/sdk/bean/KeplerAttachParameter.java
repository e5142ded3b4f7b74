/*
 * Stand-in for the JD Kepler SDK's extra page parameters, which no registry serves: the app only
 * creates it empty.
 */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}

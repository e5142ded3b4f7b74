/*
 * Stand-in for the Umeng share SDK's Config, which no registry serves: only the member the app
 * calls. It only keeps the setting (share mini programs as their preview version).
 */
package com.umeng.socialize;

public class Config {

    private static boolean sMiniPreview;

    public static void setMiniPreView() {
        sMiniPreview = true;
    }
}

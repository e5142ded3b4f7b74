// Stand-in for the app protection SDK's settings (com.bridalix.drisk.IjiamiConfig): keeps the last
// base station signal strength reported to it.
package com.bridalix.drisk;

public class IjiamiConfig {

    private static volatile String sBSSS = "";

    public static void setBSSS(String bsss) {
        sBSSS = bsss == null ? "" : bsss;
    }
}

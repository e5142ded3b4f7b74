/*
 * Holds a version string that may carry a prefix before an underscore, and orders versions by
 * their numeric dot-separated segments.
 */
package com.branoro.update.bean;

import android.text.TextUtils;

public class Version implements Comparable<Version> {
    private  String version;
    private  String environment;

    public Version(String version) {
        this.version=getVersionString(version);
        this.environment=getEnvirmentString(version);
    }

    /**
     * "x_1.2.3" gives "1.2.3"; only the second underscore part is kept, and the input must be
     * non-null.
     */
    public String getVersionString(String version){
        return version.contains("_")?version.split("_")[1]:version;
    }
    public String getEnvirmentString(String version){
        return version.contains("_")?version.split("_")[0]:"";
    }

    @Override
    public int compareTo(Version that) {
        if (that == null || TextUtils.isEmpty(that.version) || TextUtils.isEmpty(version)) {
            return 0;
        }
        String[] thisParts = this.version.split("\\.");
        String[] thatParts = that.version.split("\\.");
        int length = Math.max(thatParts.length, thisParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            if (thisPart > thatPart) {
                return -1;
            } else if (thisPart < thatPart) {
                return 1;
            }
        }
        return 0;
    }
}

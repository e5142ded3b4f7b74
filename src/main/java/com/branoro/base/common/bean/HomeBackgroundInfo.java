package com.branoro.base.common.bean;

/**
 * A home's background picture; localPath is the downloaded file, empty before it is downloaded.
 */
public class HomeBackgroundInfo {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }
}

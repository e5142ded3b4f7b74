package com.branoro.iot_common.config;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files of the device plugins: unpacked ones on disk (under FileUtils.CUSPATH) and
 * bundled ones in the assets (paths starting with file:///android_asset/).
 */
public class PluginPackageManager {

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final PluginPackageManager INSTANCE = new PluginPackageManager();

    private PluginPackageManager() {
    }

    public static PluginPackageManager getInstance() {
        return INSTANCE;
    }

    /** The plugin file at path, open for reading, or null when there is none. */
    public InputStream getInputStream(String path) {
        if (path == null) {
            return null;
        }
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                return Utils.getApp().getAssets().open(path.substring(ASSET_PREFIX.length()));
            }
            File file = new File(path);
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }
}

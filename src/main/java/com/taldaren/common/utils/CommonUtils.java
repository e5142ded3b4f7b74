package com.taldaren.common.utils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public class CommonUtils {

    /**
     * The app's own files folder, ending with a separator: the root of the downloaded pages,
     * caches and downloads.
     */
    public static final String BASE_PATH = PathUtils.getInternalAppFilesPath() + File.separator;
}

package com.taldaren.common.utils;

import com.branoro.base.util.PhotoUploadUtil;

/**
 * The photo upload the Weex bridges use; it uploads as PhotoUploadUtil does.
 */
public class PhotoUploadCompactUtil extends PhotoUploadUtil {
}

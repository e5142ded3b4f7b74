/*
 * Lifecycle hook that logs creation and starts IjiamiUtil's native security setup with the
 * application context, reporting priority 5 to the lifecycle framework.
 */
package com.branoro.service.encryption;

import android.content.Context;

import com.branoro.base.core.lifecycle.api.DefaultAppLike;
import com.branoro.base.log.DOFLogUtil;

public class EncryptionAppLike extends DefaultAppLike {

    @Override
    public void onCreate(Context context) {
        DOFLogUtil.i("EncryptionAppLike","onCreate");
        IjiamiUtil.init(context);
    }

    @Override
    public int getPriority() {
        return 5;
    }
}

/*
 * Opens an in-app route through DOFRouter from a path string or a Uri, passing fixed extras: an
 * empty title, hidden share menu and the bind-page-finish flag off.
 */
package com.renvavex.mall.main;

import android.net.Uri;
import android.text.TextUtils;

import com.branoro.base.core.dofrouter.api.core.DOFRouter;

public class JumpActivityUtil {

    public static void jumpActivityNew(String urlPath) {
        if (!TextUtils.isEmpty(urlPath)) {
            DOFRouter.INSTANCE.create(urlPath)
                    .withString("title", "")
                    .withBoolean("hide_share_more", true)
                    .withBoolean("from_bind_page_finish", false)
                    .navigate();
        }
    }

    public static void jumpActivityNew(Uri data) {
        // A null Uri does nothing, and an empty string skips routing.
        if (data == null) return;
        jumpActivityNew(data.toString());
    }
}

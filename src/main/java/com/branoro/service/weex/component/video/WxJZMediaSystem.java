/*
 * Wraps the library media system so start and pause do nothing while mMediaHandler is null, and
 * pause is posted to that handler and skipped when there is no media player.
 */
package com.branoro.service.weex.component.video;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class WxJZMediaSystem extends JZMediaSystem {

    public WxJZMediaSystem(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void start() {

        if (mMediaHandler == null) return;

        super.start();
    }


    @Override
    public void pause() {
        if (mMediaHandler == null) return;
        mMediaHandler.post(() -> {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        });
    }

}

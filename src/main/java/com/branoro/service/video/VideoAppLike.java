package com.branoro.service.video;

import com.branoro.base.core.lifecycle.api.DefaultAppLike;

/**
 * The video module's entry in the app lifecycle. Its players choose their media class (JZMediaIjk)
 * when they are set up, so start-up has nothing to prepare and the default hooks are kept.
 */
public class VideoAppLike extends DefaultAppLike {
}

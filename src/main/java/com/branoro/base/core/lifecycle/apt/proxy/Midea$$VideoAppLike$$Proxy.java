/*
 * Forwards every IAppLike call, priority included, to a single VideoAppLike it owns. This gives
 * the lifecycle manager a class it can load by name and build without arguments.
 */
package com.branoro.base.core.lifecycle.apt.proxy;

import android.content.Context;

import com.branoro.base.core.lifecycle.api.IAppLike;
import com.branoro.service.video.VideoAppLike;

public class Midea$$VideoAppLike$$Proxy implements IAppLike {

  /**
   * One wrapped instance per proxy; its getPriority decides which onCreate group this proxy joins.
   */
  private VideoAppLike mAppLike = new VideoAppLike();

  public int getPriority() {
    return mAppLike.getPriority();
  }

  public void onCreate(Context application) {
    mAppLike.onCreate(application);
  }

  public void onCreate(Context application, int time) {
    mAppLike.onCreate(application, time);
  }

  public void onTerminate() {
    mAppLike.onTerminate();
  }

  public void onEnterBackground() {
    mAppLike.onEnterBackground();
  }

  public void onEnterForeground() {
    mAppLike.onEnterForeground();
  }

  public void onLowMemory() {
    mAppLike.onLowMemory();
  }

}

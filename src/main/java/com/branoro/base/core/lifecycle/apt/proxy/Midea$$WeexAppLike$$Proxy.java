/*
 * Wraps one WeexAppLike and passes each IAppLike call straight through to it, so the lifecycle
 * manager can load this class by name and construct it without arguments.
 */
package com.branoro.base.core.lifecycle.apt.proxy;

import android.content.Context;

import com.rentara.weex.WeexAppLike;
import com.branoro.base.core.lifecycle.api.IAppLike;

public class Midea$$WeexAppLike$$Proxy implements IAppLike {

  private WeexAppLike mAppLike = new WeexAppLike();

  /**
   * The wrapped priority is the value AppLifeCycleManager sorts and groups this proxy by.
   */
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

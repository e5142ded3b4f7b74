/*
 * Mall contract covering setup, URL checks, opening mall web or Weex pages, reading cookies,
 * mapping an action to a class, and testing fragments.
 */
package com.taldaren.base.service;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface IMall {
    void initialEcc();
    boolean isTaldaRenUrl(String url);
    /**
     * Callers may pass a null url. The overload below also accepts a null title.
     */
    void openMallWebPage(Context context, @Nullable String url);
    void openMallWebPage(Context context, @Nullable String url, @Nullable String title);
    void openMallWeexPage(Context context, String path);
    String getCookies(String key);
    String getValueFromCookie(String cookie, String key);
    Class getCurrentClass(String action);
    boolean isChildMallFragment(Fragment fragment);

    /**
     * Reports through a boolean whether setup completed.
     */
    interface InitialCallback{
        void onInitial(boolean isDone);
    }
}

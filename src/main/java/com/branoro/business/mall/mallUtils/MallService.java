/*
 * Exposes the mall module through the IMall service interface by forwarding each call to
 * MallUtils, or for openMallWeexPage to Navigator, and keeps no state of its own. Only
 * getCurrentClass changes the result on the way, turning a missing activity class into null.
 */
package com.branoro.business.mall.mallUtils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.branoro.business.mall.navigator.Navigator;
import com.branoro.business.mall.ui.ChildMallFragment;
import com.branoro.business.mall.ui.ChildNewMallFragment;
import com.taldaren.base.service.IMall;

public class MallService implements IMall {
    @Override
    public String getCookies(String url) {
        return MallUtils.getCookies(url);
    }

    @Override
    public String getValueFromCookie(String cookieString, String keyWord) {
        return MallUtils.getValueFromCookie(cookieString, keyWord);
    }

    @Override
    public boolean isTaldaRenUrl(String url) {
        return MallUtils.isTaldaRenUrl(url);
    }

    @Override
    public void openMallWebPage(Context context, String url) {
        MallUtils.openMallWebPage(context, url);
    }

    @Override
    public void openMallWebPage(Context context, String url, String title) {
        MallUtils.openMallWebPage(context, url, title);
    }

    @Override
    public void openMallWeexPage(Context context, String url) {
        Navigator.openMallWeexPage(context, url);
    }

    @Override
    public void initialEcc() {
        MallUtils.initialEcc();
    }

    @Override
    public Class getCurrentClass(String activityName) {
        // MallUtils puts the weex package in front of the name. If no such class exists, the stack
        // trace is printed and null is returned, so callers must check for null.
        try {
            return MallUtils.getCurrentClass(activityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Whether the fragment is one of the mall's web pages opened on a screen of their own. */
    @Override
    public boolean isChildMallFragment(Fragment fragment) {
        return fragment instanceof ChildMallFragment || fragment instanceof ChildNewMallFragment;
    }
}

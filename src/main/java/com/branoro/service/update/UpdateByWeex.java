/*
 * A lazily created singleton whose two updateEvent overloads each log a marker and open an app
 * market page through UpdateUtils, using the application context. Neither overload reads its data
 * or argument parameters.
 */
package com.branoro.service.update;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.log.DOFLogUtil;
import com.taldaren.common.update.UpdateUtils;

import org.json.JSONObject;

public class UpdateByWeex {
    private volatile static UpdateByWeex instance;

    private UpdateByWeex() {
    }

    /**
     * Double-checked locking creates the instance once; the volatile field makes sure other
     * threads see it fully built.
     */
    public static UpdateByWeex getInstance() {
        if (instance == null) {
            synchronized (UpdateByWeex.class) {
                if (instance == null) {
                    instance = new UpdateByWeex();
                }
            }
        }
        return instance;
    }


    public void updateEvent(String data) {
        DOFLogUtil.e("--------event-----");
        UpdateUtils.getInstance().gotoMarket(Utils.getApp());
    }


    public void updateEvent(String data, JSONObject argument) {
        DOFLogUtil.e("--------event-----2----");
        UpdateUtils.getInstance().gotoMarket(Utils.getApp());

    }
}

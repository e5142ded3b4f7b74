/*
 * A lazy singleton that builds UpdateApi through DOFHttp against BaseUrl.MAS when the instance is
 * created. getUpdateInfo passes its ints to that API and returns the Observable unchanged, so the
 * request runs only when a caller subscribes.
 */
package com.branoro.service.update.api;

import com.branoro.base.http.DOFHttp;
import com.branoro.base.http.constant.BaseUrl;
import com.branoro.service.update.bean.UpdateInfo;

import io.reactivex.Observable;

public class UpdateService {
    private volatile static UpdateService updateService;
    private UpdateApi updateApi = DOFHttp.INSTANCE.createApi(UpdateApi.class, BaseUrl.MAS);

    private UpdateService() {
    }

    public static UpdateService getInstance() {
        if (updateService == null) {
            synchronized (UpdateService.class) {
                if (updateService == null) {
                    updateService = new UpdateService();
                }
            }
        }
        return updateService;
    }

    public Observable<UpdateInfo> getUpdateInfo(int arg1, int arg2) {
        return updateApi.getAppUpdateInfo(arg1, arg2);
    }
}

/*
 * A callback that receives either the fetched update info or an error message.
 */
package com.branoro.service.update.api;

import com.branoro.service.update.bean.UpdateInfo;

public interface IUpdate {
    void doUpdate(UpdateInfo info);
    void errorMsg(String msg);
}

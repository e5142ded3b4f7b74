package com.branoro.base.common.service.usercenter;

import android.content.Context;

/**
 * The user center: asks the server whether the user's account is being cancelled.
 */
public interface IUserCenter {

    void queryCancelAccountState(Context context);
}

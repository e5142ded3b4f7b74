package com.branoro.iot_common.util;

import com.taldaren.common.utils.StatusBarUtil;

/**
 * The status bar calls of the MVP mall activities (setTranslucent, canImmersion): the same as
 * StatusBarUtil's.
 */
public class StatusBarUtil2 extends StatusBarUtil {
}

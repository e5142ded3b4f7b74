package com.branoro.iot_common.base;

import com.taldaren.common.base.BaseModel;

/**
 * The plain model of an MVP mall activity that needs no model of its own; TUtil creates it
 * through its no-argument constructor.
 */
public class BaseAppModel implements BaseModel {
}

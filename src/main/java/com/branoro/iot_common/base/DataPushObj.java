package com.branoro.iot_common.base;

/**
 * A message pushed to the app, as handed to a screen's catchPushMessage; no field of it is read.
 */
public class DataPushObj {
}

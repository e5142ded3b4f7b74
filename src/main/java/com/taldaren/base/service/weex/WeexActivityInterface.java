/*
 * Lets an activity accept a WeexActivityListener that receives its intents and results.
 */
package com.taldaren.base.service.weex;

public interface WeexActivityInterface {

    public void setWeexActivityListener(WeexActivityListener listener);
}

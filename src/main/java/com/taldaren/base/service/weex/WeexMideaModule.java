/*
 * Exposes the module name string used when the module is registered.
 */
package com.taldaren.base.service.weex;

public interface WeexMideaModule {
    String getRegisterModuleName();
}
